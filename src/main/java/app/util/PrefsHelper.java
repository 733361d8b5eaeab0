/*
 * A lazily created singleton whose reads and writes all go to the private "app_prefs"
 * SharedPreferences of AppState's application.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.AppState;

/**
 * The app's settings, kept in SharedPreferences.
 */
public class PrefsHelper {
    public static PrefsHelper instance;

    public static synchronized PrefsHelper getInstance() {
        if (instance == null) {
            instance = new PrefsHelper();
        }
        return instance;
    }

    public SharedPreferences prefs() {
        // Looked up on every call rather than stored, so AppState must already hold the
        // application.
        return AppState.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply() writes to disk in the background, while the new value can be read at once.
        prefs().edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        // An unset key gives null.
        return prefs().getString(key, null);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
