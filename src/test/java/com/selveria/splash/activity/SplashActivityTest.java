/*
 * Checks that the splash screen asks the backend for the app config once and then starts the main
 * screen, and that it still starts the main screen when the backend is stopped.
 */
package com.selveria.splash.activity;

import android.content.Intent;

import app.config.AppConfigManager;
import app.testing.BackendTest;

import com.dravalia.dedicated.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends BackendTest {

    @Test
    public void loadsTheConfigThenOpensTheMainScreen() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> splash.get().isFinishing());

        // This value can only come from the backend's app config, so it shows the fetched config
        // was parsed and stored.
        assertEquals("1200", AppConfigManager.getInstance().getAppConfig().getInster_global().getDelayed_eject_millisecond());
        assertEquals(1, api.callsTo("user/app_config").size());
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void opensTheMainScreenWhenTheConfigCannotLoad() {
        // With the server stopped the config request fails, yet the splash still finishes and
        // moves on.
        api.stop();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> splash.get().isFinishing());

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("MainActivity"));
    }
}
