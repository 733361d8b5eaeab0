/*
 * Listens to activity lifecycle events across the application. It counts started activities,
 * remembers the last resumed and current top activity, and measures the gap between the last
 * activity stopping and the next one starting. After register() hooks it into the Application,
 * onActivityResumed also carries out a pending jump stored in AppManager. All state lives on one
 * lazily created instance from getInstance().
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.lib.common.IntentFactory;

import com.dravalia.dedicated.user.ui.LoginActivity;
import com.selveria.common.manager.AppManager;
import com.selveria.splash.activity.SplashActivity;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * volatile so that the double-checked creation in getInstance() hands other threads a fully
     * built object.
     */
    public static volatile ActivityTracker instance;
    /**
     * Goes up in onActivityStarted and down in onActivityStopped. Zero means no activity is
     * started.
     */
    public int startedCount = 0;
    public long foregroundDuration;
    public long stoppedAt;
    public Activity topActivity;
    public Activity resumedActivity;

    /**
     * 单例模式初始化
     */
    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    public long getForegroundDuration() {
        return foregroundDuration;
    }

    public Activity getTopActivity() {
        return topActivity;
    }

    public Activity getResumedActivity() {
        return resumedActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        foregroundDuration = 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: a stop at 1000 ms sets stoppedAt, and the next first start at 4000 ms sets
        // foregroundDuration to 3000. stoppedAt stays 0 until the first full stop, so the first
        // launch leaves the value alone.
        if (++startedCount == 1) {
            if (stoppedAt > 0) {
                foregroundDuration = System.currentTimeMillis() - stoppedAt;
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

        setForeground(true);
        resumedActivity = activity;

        if (activity == null) return;
        this.setTopActivity(activity);

        // Splash and login screens are skipped, so the jump runs on the first later screen.
        // Clearing it afterwards makes it fire once.
        if (!(activity instanceof SplashActivity)
                && !(activity instanceof LoginActivity)
                && !TextUtils.isEmpty(AppManager.getInstance().getPendingJump())) {
            Intent i = IntentFactory.buildIntent(IntentFactory.parseJump(AppManager.getInstance().getPendingJump()), activity);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(i);
            AppManager.getInstance().setPendingJump(null);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        setForeground(false);
        // Cleared on pause, so getTopActivity() is null between screens while resumedActivity
        // still holds the last resumed one.
        this.setTopActivity(null);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedCount == 0) {
            stoppedAt = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }


    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void unregister(Application application) {
        // Clearing the static makes getInstance() build a fresh tracker. startedCount and
        // resumedActivity are not reset on this object.
        application.unregisterActivityLifecycleCallbacks(instance);
        instance = null;
        this.topActivity = null;
        this.stoppedAt = 0;
        this.foregroundDuration = 0;
    }

    public void setTopActivity(Activity activity) {
        this.topActivity = activity;
    }

    public void setForeground(boolean isForeground) {
    }


}
