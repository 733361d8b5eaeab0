/*
 * Lets a view be moved by dragging and still act as a button. onInterceptTouchEvent takes every
 * touch away from the children, and onTouchEvent tracks the gesture in screen coordinates and
 * moves the layout through its translation. A gesture that never passes the touch slop ends in
 * performClick, which also calls the OnViewClickListener.
 */
package com.selveria.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A floating view the person can drag around its parent; a tap without a drag is a click.
 */
public class DragViewLayout2 extends FrameLayout {
    public OnViewClickListener onViewClickListener;
    /**
     * These hold the raw pointer position and the translation at ACTION_DOWN; each move is
     * measured against them, not against the previous move.
     */
    public float downX, downY, startX, startY;
    public boolean dragging;

    public interface OnViewClickListener {
        void onClick(View view);
    }

    public DragViewLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        onViewClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true routes all touches here, so child views never get their own clicks or
        // presses.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because getX and getY are relative to this view,
                // which moves under the finger as it is translated.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getTranslationX();
                startY = getTranslationY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                // Once the finger passes the touch slop, the gesture stays a drag until the next
                // down. For example, with a slop of 8 px, a move of (5, 5) px is 7.07 px and still
                // counts as a tap.
                if (!dragging && Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging) {
                    View parent = (View) getParent();
                    // Kept inside the parent.
                    setTranslationX(clamp(startX + dx, -getLeft(), parent.getWidth() - getRight()));
                    // The range lets the view's edges reach the parent's edges; for example, a
                    // view with left 900 and right 1000 in a 1080 px parent gets an x range of
                    // -900 to 80.
                    setTranslationY(clamp(startY + dy, -getTop(), parent.getHeight() - getBottom()));
                }
                break;
            case MotionEvent.ACTION_UP:
                // An ACTION_UP after a drag sends no click, so moving the view never triggers the
                // listener.
                if (!dragging) {
                    performClick();
                }
                break;
        }
        return true;
    }

    public static float clamp(float value, float min, float max) {
        // If min exceeds max, as when the view is larger than its parent, min wins.
        return Math.max(min, Math.min(max, value));
    }

    @Override
    public boolean performClick() {
        // super.performClick runs any OnClickListener and the accessibility event. The method
        // returns true when the own listener exists and otherwise returns what super reported.
        boolean handled = super.performClick();
        if (onViewClickListener != null) {
            onViewClickListener.onClick(this);
            return true;
        }
        return handled;
    }
}
