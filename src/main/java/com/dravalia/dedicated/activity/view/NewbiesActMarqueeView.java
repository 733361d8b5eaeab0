/*
 * setList shows the first line. startScroll queues next, which steps index forward, slides the new
 * line up from below and queues itself again every INTERVAL ms. showLine keeps index inside the
 * list by modulo, so the lines repeat in order.
 */
package com.dravalia.dedicated.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of a withdraw list at a time (the newbie and the part-job pages); startScroll rolls
 * the next line up every few seconds.
 */
public class NewbiesActMarqueeView extends TextView {
    public static final long INTERVAL = 3000;
    public List<String> list = new ArrayList<>();
    public int index;
    public Runnable next = new Runnable() {
        @Override
        public void run() {
            showLine(index + 1);
            // The text starts one view height lower and moves to 0, so the line rises into place
            // over 300 ms.
            TranslateAnimation in = new TranslateAnimation(0, 0, getHeight(), 0);
            in.setDuration(300);
            startAnimation(in);
            postDelayed(this, INTERVAL);
        }
    };

    public NewbiesActMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public void setList(List<String> list) {
        // The list must not be null, because showLine calls isEmpty on it.
        this.list = list;
        showLine(0);
    }

    public void showLine(int i) {
        index = list.isEmpty() ? 0 : i % list.size();
        setText(list.isEmpty() ? "" : list.get(index));
    }

    public void startScroll() {
        removeCallbacks(next);
        // A list of 0 or 1 lines never scrolls; a repeated call only restarts the wait and never
        // doubles the ticks.
        if (list.size() > 1) {
            postDelayed(next, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
