/*
 * Checks the ad managers against the local backend and AdStandIns, with time moved by hand on
 * Robolectric's main looper. In the interstitial tests, loadConfig must run first, because the
 * config load is what gives InterstitialAdManager, SplashAdManager and RewardAdManager their
 * settings. The tests then wait for the preloaded interstitial before asking for a show.
 * AdStandIns.reset runs before each test so earlier shows do not carry over.
 */
package app.ad.manager;

import android.app.Activity;
import android.os.Looper;

import app.config.AppConfigManager;
import app.testing.AdStandIns;
import app.testing.BackendTest;
import app.ui.base.BaseAdListener;
import app.util.PrefsHelper;

import com.google.gson.JsonElement;
import com.selveria.ad.bean.AdConfig;
import com.selveria.splash.bean.VideoTips;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdManagersTest extends BackendTest {
    public Activity activity;
    public InterstitialAdManager interstitial;

    @Before
    public void reset() {
        AdStandIns.reset();
    }

    /** Loads the app config (which hands the managers their part) and waits for the preloaded interstitial. */
    public void loadConfig() {
        AppConfigManager.getInstance().load().toBlocking().first();
        interstitial = InterstitialAdManager.getInstance();
        // A show needs a loaded ad, so the test waits until the interstitial reports ready.
        waitFor(() -> interstitial.interstitialAd.isAdReady());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Whether the show puts the ad up; a shown ad is closed again and the next one awaited. */
    public boolean shows(Runnable show) {
        show.run();
        // 3000 ms covers the show delays seen in these tests, which are 800 ms plus up to 1200 ms.
        idleFor(3000);
        if (AdStandIns.shownAd() == null) {
            return false;
        }
        // Closing the ad and waiting for the next ready one leaves the manager able to show again
        // on the next call.
        AdStandIns.pressClose();
        waitFor(() -> interstitial.interstitialAd.isAdReady());
        return true;
    }

    @Test
    public void eachNamedSceneShowsOnceAndOnlyWithItsSwitchOn() {
        loadConfig();
        // Each named scene shows on its first call, and a second call for the same scene returns
        // false.
        assertTrue(shows(() -> interstitial.showMineInterstitial(activity, false)));
        assertFalse(shows(() -> interstitial.showMineInterstitial(activity, false)));
        // the config has walk's switch off
        assertFalse(shows(() -> interstitial.showWalkInterstitial(activity)));
        assertTrue(shows(() -> interstitial.showPartInterstitial(activity)));
        assertFalse(shows(() -> interstitial.showPartInterstitial(activity)));
        assertTrue(shows(() -> interstitial.showSignInterstitial(activity, false)));
        assertFalse(shows(() -> interstitial.showSignInterstitial(activity, false)));
        assertTrue(shows(() -> interstitial.showTaskInterstitial(activity, false)));
        assertFalse(shows(() -> interstitial.showTaskInterstitial(activity, false)));

        // The four shows were reported in order for mine, part, sign and task, so the positions
        // map mine to 2, part to 13, sign to 3 and task to 14; the refused calls and walk add no
        // report.
        waitFor(() -> api.state.getAsJsonArray("ad_reports").size() == 4);
        List<String> positions = new ArrayList<>();
        for (JsonElement report : api.state.getAsJsonArray("ad_reports")) {
            // Every report in this run carries ad_type 2.
            assertEquals("2", report.getAsJsonObject().get("ad_type").getAsString());
            positions.add(report.getAsJsonObject().get("position").getAsString());
        }
        assertEquals(Arrays.asList("2", "13", "3", "14"), positions);
    }

    @Test
    public void aReadyAdWaitsAndTheListenerLearnsOfTheTap() {
        loadConfig();
        // 800 ms, plus the config's 1200 ms when asked
        interstitial.showAd(activity, true);
        // At 1999 ms the ad is still held back, and the next millisecond puts it up.
        idleFor(1999);
        assertNull(AdStandIns.shownAd());
        idleFor(1);
        AdStandIns.pressClose();
        waitFor(() -> interstitial.interstitialAd.isAdReady());

        List<String> heard = new ArrayList<>();
        BaseAdListener listener = new BaseAdListener() {
            @Override
            public void onAdClicked() {
                heard.add("clicked");
            }

            @Override
            public void onAdFinished(boolean clicked) {
                heard.add("finished " + clicked);
            }
        };
        // Without the flag, only the 800 ms base delay applies: nothing is shown at 799 ms, and
        // the ad appears at 800 ms.
        interstitial.showWithListener(activity, listener);
        idleFor(799);
        assertNull(AdStandIns.shownAd());
        idleFor(1);
        // A tap before the close makes the close report finished true, after clicked.
        AdStandIns.pressTapAd();
        AdStandIns.pressClose();
        waitFor(() -> interstitial.interstitialAd.isAdReady());
        interstitial.showWithListener(activity, listener);
        idleFor(800);
        AdStandIns.pressClose();
        // The second show closed without a tap, hence finished false and no second clicked.
        assertEquals(Arrays.asList("clicked", "finished true", "finished false"), heard);
    }

    /**
     * Builds an AdConfig with only a source and a weight string set.
     */
    public static AdConfig ad(String source, String prob) {
        AdConfig ad = new AdConfig();
        ad.setAd_source(source);
        ad.setProb(prob);
        return ad;
    }

    @Test
    public void selectAdGoesByWeightOrByTheSourceOverride() {
        SplashAdManager splash = SplashAdManager.getInstance();
        AdConfig never = ad("1", "0");
        AdConfig bad = ad("3", "x");
        AdConfig five = ad("5", "0");
        // The null entry is passed over, never has weight 0, bad has a weight that is not a
        // number, and five has weight 0.
        List<AdConfig> ads = Arrays.asList(null, never, bad, five);
        for (int i = 0; i < 20; i++) {
            // a prob that is no number counts 1, so it takes the whole draw
            assertSame(bad, splash.selectAd(ads));
        }
        // With every weight at 0 no ad can be drawn, so the result is null.
        assertNull(splash.selectAd(Arrays.asList(never, five)));

        // A stored ad_source overrides the weights: the ad with that source is returned even at
        // weight 0.
        PrefsHelper.getInstance().putString("ad_source", "5");
        assertSame(five, splash.selectAd(ads));
        PrefsHelper.getInstance().putString("ad_source", "3");
        assertSame(bad, splash.selectAd(ads));
        // With 8 stored, the four-entry list yields never, while a list of bad and five yields
        // null, and a null list also yields null.
        PrefsHelper.getInstance().putString("ad_source", "8");
        assertSame(never, splash.selectAd(ads));
        assertNull(splash.selectAd(Arrays.asList(bad, five)));
        assertNull(splash.selectAd(null));
    }

    @Test
    public void theConfigReachesTheManagersAsItLoads() {
        loadConfig();
        // The config's popup delay of 1200 ms, the part-job switch on and walk's switch off have
        // all reached the manager by the time loadConfig returns.
        assertEquals(1200, interstitial.delayMillis);
        assertTrue(interstitial.isPartJobEnabled());
        assertFalse(interstitial.isWalkEnabled());
        assertNotNull(SplashAdManager.getInstance().getCurrentAd());
        // The chosen splash ad's code is also stored in the preferences under startad_code.
        assertEquals(SplashAdManager.getInstance().getCurrentAd().getAd_code(), PrefsHelper.getInstance().getString("startad_code"));
        assertEquals("reward_csj", RewardAdManager.getInstance().getDefaultAd().getAd_code());
    }

    @Test
    public void tipsRepeatEveryShowSecondPlusThreeUntilCancelled() {
        VideoTips tips = new VideoTips();
        tips.txt = "看完视频即可领取奖励";
        tips.show_second = "5";
        // The first toast shows at once. The repeat period is show_second plus 3, so 5 + 3 = 8 s,
        // and the next toasts come at 8000 and 16000 ms.
        TipsToastManager.getInstance().showTips(tips);
        assertEquals(1, ShadowToast.shownToastCount());
        idleFor(7999);
        assertEquals(1, ShadowToast.shownToastCount());
        idleFor(1);
        assertEquals(2, ShadowToast.shownToastCount());
        idleFor(8000);
        assertEquals(3, ShadowToast.shownToastCount());
        // After cancelRepeat, 30 s pass with no new toast, and the latest text is still the tip's.
        TipsToastManager.getInstance().cancelRepeat();
        idleFor(30000);
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("看完视频即可领取奖励", ShadowToast.getTextOfLatestToast());
    }
}
