/*
 * Shows only the app name as a TextView while AppConfigManager's load runs. Success and error both
 * lead to openMain, so the loaded value itself is not used here. The subscription field ties the
 * load to this activity's life, and onDestroy cancels it.
 */
package com.selveria.splash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import app.config.AppConfigManager;

import com.dravalia.dedicated.MainActivity;
import com.dravalia.dedicated.R;
import com.selveria.base.BaseActivity;
import com.selveria.splash.bean.AppConfigBean;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The launcher: loads the app config, then opens the main screen and finishes. The main screen
 * opens after a failed load too, without a config.
 */
public class SplashActivity extends BaseActivity {
    public Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setText(R.string.app_name);
        setContentView(name);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        // Results are delivered on the main thread because openMain starts an activity and
        // finishes this one, which are UI-thread calls.
        subscription = AppConfigManager.getInstance().load()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AppConfigBean>() {
                    @Override
                    public void call(AppConfigBean config) {
                        openMain();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed load still moves on, so an error does not leave the app sitting
                        // on this screen.
                        openMain();
                    }
                });
    }

    public void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops a load that ends after destruction from calling openMain on a
        // finished activity; the field is null when initData never ran.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
