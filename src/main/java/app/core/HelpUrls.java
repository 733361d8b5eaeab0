/*
 * Supplies the customer-service help address and wraps it in an in-app jump link. A non-empty
 * custom URL set through setCustomUrl() replaces the built-in default for every later call.
 */
package app.core;

import android.text.TextUtils;

import app.lib.common.IntentFactory;

public class HelpUrls {
    public static HelpUrls instance;
    public String customUrl;

    public static HelpUrls getInstance() {
        synchronized (HelpUrls.class) {
            if (instance == null) {
                instance = new HelpUrls();
            }
            return instance;
        }
    }

    public String getHelpUrl() {
        if (TextUtils.isEmpty(customUrl)) {
            return "http://help.support-host.example/admin/pub/question";
        }
        return customUrl;
    }

    public String getJumpUrl(int type) {
        // Example: type 3 with a help URL that has no '?' appends "?type=3", while one that
        // already has a query appends "&type=3". The result is jumpBase plus a jump query whose
        // JSON content holds the URL, a contact-service title and not_title "1".
        if (getHelpUrl().contains("?")) {
            return IntentFactory.jumpBase + "jump?type=2&content={\"url\":\"" + getHelpUrl() + "&type=" + type + "\",\"title\":\"联系客服\",\"not_title\":\"1\"}";
        } else {
            return IntentFactory.jumpBase + "jump?type=2&content={\"url\":\"" + getHelpUrl() +
                    "?type=" + type + "\",\"title\":\"联系客服\",\"not_title\":\"1\"}";
        }
    }

    public void setCustomUrl(String url) {
        // Null or empty input is ignored, so the custom URL cannot be reset to the default here.
        if (TextUtils.isEmpty(url)) return;
        this.customUrl = url;
    }
}
