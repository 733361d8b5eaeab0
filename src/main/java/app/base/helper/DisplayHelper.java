package app.base.helper;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import app.common.helper.DisplayUtils;

/**
 * The newbie page's sizes (dp and px, the screen width in dp) and its gradient buttons.
 */
public class DisplayHelper {

    public static int dp2px(float dp) {
        return DisplayUtils.dp2px(dp);
    }

    public static int pxToDp(float px) {
        return DisplayUtils.px2dp(px);
    }

    /** The screen's width in dp. */
    public static int getScreenWidth() {
        return DisplayUtils.getScreenWidthDp();
    }

    /** A rounded left-to-right gradient between the two colours behind the view. */
    public static void setGradientBackground(View view, String startColor, String endColor) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        drawable.setCornerRadius(dp2px(20));
        view.setBackground(drawable);
    }
}
