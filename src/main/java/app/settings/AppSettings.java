package app.settings;

import app.util.PrefsHelper;

/**
 * The app's own settings: getAdSource() is the ad-source override ("1", "3" or "5"), unset unless
 * the "ad_source" setting holds one.
 */
public class AppSettings {
    public static AppSettings instance;

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    public String getAdSource() {
        return PrefsHelper.getInstance().getString("ad_source");
    }
}
