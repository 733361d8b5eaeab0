package app.common.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.widget.TextView;

import app.core.AppState;

/**
 * Sizes on the screen: dp and px, the screen and window, the status bar.
 */
public class DisplayUtils {

    public static DisplayMetrics metrics() {
        return AppState.getApplication().getResources().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / metrics().density + 0.5f);
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getScreenWidthDp() {
        return px2dp(metrics().widthPixels);
    }

    /**
     * The height the activity's window can draw in, below the status bar.
     */
    public static int getWindowHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.height() > 0 ? frame.height() : getScreenHeight();
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Paints the text with a left-to-right gradient between the two colours.
     */
    public static void setGradientColor(TextView view, String startColor, String endColor) {
        float width = view.getPaint().measureText(view.getText().toString());
        view.getPaint().setShader(new LinearGradient(0, 0, width, 0, Color.parseColor(startColor),
                Color.parseColor(endColor), Shader.TileMode.CLAMP));
        view.invalidate();
    }
}
