/*
 * setViewData reads the label and the seconds from a PartJobIndexBean and shows them at once. It
 * then schedules run on a main-looper Handler, which takes off one second per tick and calls the
 * listener when left reaches zero. A new setViewData, hiding or detaching removes the pending
 * tick. Showing the view again doesn't resume the count; that takes another setViewData.
 */
package com.dravalia.dedicated.activity.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import app.util.convert.ConvertUtils;

import com.dravalia.dedicated.activity.bean.PartJobIndexBean;

import java.util.Locale;

/**
 * Counts down the index's count_down_second as hh:mm:ss and tells the listener when it reaches
 * zero; hidden, it stops.
 */
public class PartTaskTimerView extends TextView implements Runnable {
    public Handler handler = new Handler(Looper.getMainLooper());
    public long left;
    public String label;
    public TimerListener mTimerListener;

    public interface TimerListener {
        void onTimeUp();
    }

    public PartTaskTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmTimerListener(TimerListener listener) {
        mTimerListener = listener;
    }

    public void setViewData(PartJobIndexBean bean) {
        // The old countdown is cancelled first so two ticks never run side by side.
        handler.removeCallbacks(this);
        label = bean.getCount_down_txt() == null ? "" : bean.getCount_down_txt();
        left = ConvertUtils.getInstance().toLong(bean.getCount_down_second());
        show();
        handler.postDelayed(this, 1000);
    }

    public void show() {
        // Hours don't wrap: 3725 seconds shows 01:02:05, and 90000 shows 25:00:00.
        setText(String.format(Locale.US, "%s %02d:%02d:%02d", label, left / 3600, left / 60 % 60, left % 60));
    }

    @Override
    public void run() {
        // Clamped at zero, so a start value of 0 still makes one tick after a second and then
        // fires onTimeUp.
        left = Math.max(0, left - 1);
        show();
        if (left > 0) {
            handler.postDelayed(this, 1000);
        } else if (mTimerListener != null) {
            mTimerListener.onTimeUp();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE) {
            handler.removeCallbacks(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(this);
    }
}
