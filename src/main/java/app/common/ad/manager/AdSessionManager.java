package app.common.ad.manager;

import android.app.Activity;

import app.ad.manager.InterstitialAdManager;

/**
 * Ties the part-job interstitial to the page it belongs to: attach shows it for that page.
 */
public class AdSessionManager {
    public static AdSessionManager instance;

    public static synchronized AdSessionManager getInstance() {
        if (instance == null) {
            instance = new AdSessionManager();
        }
        return instance;
    }

    public void attach(Activity activity) {
        InterstitialAdManager.getInstance().showPartInterstitial(activity);
    }
}
