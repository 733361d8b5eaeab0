package app.common.util;

import android.widget.Toast;

import app.core.AppState;

/**
 * Short messages to the person, each kind under the name its callers use.
 */
public class ToastUtils {

    public static void show(String text) {
        Toast.makeText(AppState.getApplication(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String text) {
        show(text);
    }

    public static void showTip(String text) {
        show(text);
    }

    public static void showMessage(String text) {
        show(text);
    }

    public static void showErrorToast(String text) {
        show(text);
    }

    public static void showFailure(String text) {
        show(text);
    }
}
