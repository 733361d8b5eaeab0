package app.testing;

import android.app.AlertDialog;
import android.os.Looper;

import app.activity.cache.DownloadCache;
import app.ad.manager.InterstitialAdManager;
import app.ad.manager.RewardAdManager;
import app.ad.manager.SplashAdManager;
import app.ad.manager.TipsToastManager;
import app.config.AppConfigManager;

import com.anythink.core.api.ATStandIn;

import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test help for the ad stand-ins: clears the ad singletons and stand-in settings, which outlive a
 * test, and finds and presses the dialog that stands for a shown ad.
 */
public class AdStandIns {

    public static void reset() {
        AppConfigManager.instance = null;
        SplashAdManager.instance = null;
        InterstitialAdManager.instance = null;
        RewardAdManager.instance = null;
        TipsToastManager.instance = null;
        DownloadCache.instance = null;
        ATStandIn.failNextLoad = null;
        ATStandIn.firmId = 15;
        ATStandIn.downloadFile = null;
    }

    /** The ad on screen, or null. */
    public static AlertDialog shownAd() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Presses a button of the ad on screen: NEUTRAL taps the ad, NEGATIVE closes (early), POSITIVE watches to the end. */
    public static void press(int button) {
        shownAd().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void pressTapAd() {
        press(AlertDialog.BUTTON_NEUTRAL);
    }

    public static void pressClose() {
        press(AlertDialog.BUTTON_NEGATIVE);
    }
}
