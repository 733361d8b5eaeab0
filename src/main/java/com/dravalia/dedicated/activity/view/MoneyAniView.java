/*
 * setMoney counts money from its current value to the target over 800 ms and writes each step with
 * two decimals. money starts at 0, so the first call counts up from 0.00.
 */
package com.dravalia.dedicated.activity.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A money text that counts from the amount it shows to the new one.
 */
public class MoneyAniView extends TextView {
    public float money;
    public ValueAnimator animator;

    public MoneyAniView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMoney(float target) {
        if (animator != null) {
            // A new target cancels the running count; the new count starts from the value reached
            // so far, so the text doesn't jump back.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(money, target);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                money = (Float) animation.getAnimatedValue();
                // Locale.US keeps a dot as the decimal mark, so 12.5 shows as 12.50.
                setText(String.format(Locale.US, "%.2f", money));
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }
}
