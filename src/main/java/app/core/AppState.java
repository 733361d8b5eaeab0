/*
 * Holds process-wide app flags and a channel string on one eagerly created instance, plus a static
 * Application reference. Each field is read and written through plain getters and setters, with no
 * checks or side effects.
 */
package app.core;

import android.app.Application;

public class AppState {
    /**
     * Created when the class loads, so getInstance() never returns null unless this public field
     * is reassigned.
     */
    public static AppState instance = new AppState();
    /**
     * Static and separate from the instance. It stays null until setApplication() runs, and
     * nothing here sets it otherwise.
     */
    public static Application application;
    /**
     * Null until setChannel() is called.
     */
    public String channel;
    public boolean debugMode = false;
    public boolean firstRun = false;
    public boolean pendingUpdate = false;
    public boolean adBlocked = false;
    public boolean networkReady = false;
    public boolean loginRequired = false;
    public boolean splashShown = false;
    public boolean notificationsMuted = false;
    public boolean withdrawEnabled = false;
    public boolean updateForced = false;
    /**
     * Has no initializer, but as a boolean field it still starts false like the others.
     */
    public boolean initialized;

    public static Application getApplication() {
        return application;
    }

    /**
     * Overwrites any earlier value without a check, so a later call replaces the stored
     * Application.
     */
    public static void setApplication(Application app) {
        application = app;
    }

    public static AppState getInstance() {
        return instance;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isAdBlocked() {
        return adBlocked;
    }

    public boolean isNetworkReady() {
        return networkReady;
    }

    public boolean isLoginRequired() {
        return loginRequired;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isWithdrawEnabled() {
        return withdrawEnabled;
    }

    public boolean isUpdateForced() {
        return updateForced;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isFirstRun() {
        return firstRun;
    }

    public boolean isSplashShown() {
        return splashShown;
    }

    public void setSplashShown(boolean shown) {
        splashShown = shown;
    }

    public boolean isPendingUpdate() {
        return pendingUpdate;
    }

    public void setPendingUpdate(boolean pending) {
        pendingUpdate = pending;
    }

    public boolean isNotificationsMuted() {
        return notificationsMuted;
    }

    public void setNotificationsMuted(boolean muted) {
        notificationsMuted = muted;
    }

    public void setAdBlocked(boolean blocked) {
        adBlocked = blocked;
    }

    public void setNetworkReady(boolean ready) {
        networkReady = ready;
    }

    public void setLoginRequired(boolean required) {
        loginRequired = required;
    }

    public void setInitialized(boolean init) {
        initialized = init;
    }

    public void setWithdrawEnabled(boolean enabled) {
        withdrawEnabled = enabled;
    }

    public void setUpdateForced(boolean forced) {
        updateForced = forced;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public void setFirstRun(boolean firstRun) {
        this.firstRun = firstRun;
    }
}
