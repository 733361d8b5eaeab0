/*
 * Shows a long toast and cancels it on the main looper once the given number of milliseconds has
 * passed.
 */
package app.widget;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.core.AppState;

/**
 * A toast shown for a given number of milliseconds (older systems, where TipsToastManager uses it).
 */
public class ToastHelper {
    public static ToastHelper instance;

    public static synchronized ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }

    /**
     * The cancel can only shorten the toast, so a duration beyond LENGTH_LONG still ends when the
     * long toast does.
     */
    public void show(String text, long millis) {
        final Toast toast = Toast.makeText(AppState.getApplication(), text, Toast.LENGTH_LONG);
        toast.show();
        // The cancel is posted to the main looper, so it runs on the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, millis);
    }
}
