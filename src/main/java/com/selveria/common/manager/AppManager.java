package com.selveria.common.manager;

import android.app.Activity;
import android.content.Intent;

import com.dravalia.dedicated.activity.activity.PartJobActivity;
import com.selveria.withdrawal.ui.PartExchangeActivity;

/**
 * Holds the jump to open once the app reaches a screen past splash and login, and opens the
 * app's numbered pages.
 */
public class AppManager {
    public static AppManager instance;
    public String pendingJump;

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public String getPendingJump() {
        return pendingJump;
    }

    public void setPendingJump(String pendingJump) {
        this.pendingJump = pendingJump;
    }

    /**
     * 7: the part-job page (part_job/index7), opened afresh; 10: the withdraw page.
     */
    public void openPage(Activity activity, int page) {
        if (page == 7) {
            activity.startActivity(new Intent(activity, PartJobActivity.class));
        } else if (page == 10) {
            activity.startActivity(new Intent(activity, PartExchangeActivity.class));
        }
    }
}
