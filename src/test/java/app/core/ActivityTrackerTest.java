package app.core;

import android.content.Intent;

import com.dravalia.dedicated.MainActivity;
import com.selveria.common.manager.AppManager;
import com.selveria.splash.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {

    @Test
    public void helpUrlsGiveAJumpToTheHelpPageOfAType() {
        HelpUrls help = new HelpUrls();
        assertEquals("dedicated://app/jump?type=2&content={\"url\":\"http://help.support-host.example/admin/pub/question?type=3\",\"title\":\"联系客服\",\"not_title\":\"1\"}",
                help.getJumpUrl(3));
        // An empty custom URL is set and then replaced; only the later value is checked.
        help.setCustomUrl("");
        help.setCustomUrl("http://help.example/q?app=1");
        // The custom URL already has a query, so the type is appended with "&": "...q?app=1" with
        // type 5 gives "...q?app=1&type=5".
        assertTrue(help.getJumpUrl(5).contains("\"url\":\"http://help.example/q?app=1&type=5\""));
    }

    @Test
    public void aPendingJumpOpensOnTheFirstScreenPastTheSplash() {
        AppManager.getInstance().setPendingJump(HelpUrls.getInstance().getJumpUrl(3));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash leaves the jump in place, while ActivityTracker reports the splash as the
        // resumed activity.
        assertTrue(AppManager.getInstance().getPendingJump() != null);
        assertEquals(splash, ActivityTracker.getInstance().getResumedActivity());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://help.support-host.example/admin/pub/question?type=3", opened.getDataString());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The jump is consumed once opened, so a later MainActivity would not open it again.
        assertNull(AppManager.getInstance().getPendingJump());
    }
}
