/*
 * On creation, the app keeps itself as the static instance, hands itself to AppState and registers
 * with ActivityTracker.
 */
package com.dravalia.dedicated;

import android.app.Application;

import app.core.ActivityTracker;
import app.core.AppState;

public class MyApplication extends Application {
    public static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this line runs, getInstance returns null.
        instance = this;
        AppState.setApplication(this);
        ActivityTracker.getInstance().register(this);
    }
}
