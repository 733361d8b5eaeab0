/*
 * Draws evenly spaced dots along the view's border and recolours them from a colour array every
 * STEP milliseconds. The step runnable drives the animation: it bumps offset, redraws and reposts
 * itself. onAttachedToWindow starts it, onDetachedFromWindow stops it, and setColors restarts it
 * only while attached. Each start path removes any pending post first, so at most one loop is
 * queued.
 */
package com.selveria.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.common.helper.DisplayUtils;

/**
 * A border of small lights around the view; the colours given run along it, one step at a time.
 */
public class RunLightView extends View {
    /**
     * Milliseconds between colour steps.
     */
    public static final long STEP = 150;
    public int[] colors = new int[0];
    /**
     * The count of steps taken, which shifts the colour each dot reads.
     */
    public int offset;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Runnable step = new Runnable() {
        @Override
        public void run() {
            offset++;
            invalidate();
            postDelayed(this, STEP);
        }
    };

    public RunLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        removeCallbacks(step);
        if (isAttachedToWindow()) {
            postDelayed(step, STEP);
        }
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(step);
        postDelayed(step, STEP);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An empty array, as set at construction, draws nothing.
        if (colors.length == 0) {
            return;
        }
        float r = DisplayUtils.dp2px(2), gap = DisplayUtils.dp2px(10);
        // w and h are the track of the dot centres, inset by the radius so every dot stays inside
        // the view. For example, with r at 2 px and gap at 10 px, a 100 × 50 px view gives w 96, h
        // 46 and int(2 × 142 / 10) = 28 dots.
        float w = getWidth() - 2 * r, h = getHeight() - 2 * r;
        int count = (int) (2 * (w + h) / gap);
        for (int i = 0; i < count; i++) {
            // Walks the border clockwise from the top left corner.
            float d = i * gap, x, y;
            // The distance d picks the edge: the top up to w, the right up to w + h, the bottom up
            // to 2w + h, then the left back toward the start.
            if (d < w) { x = d; y = 0; }
            else if (d < w + h) { x = w; y = d - w; }
            else if (d < 2 * w + h) { x = 2 * w + h - d; y = h; }
            else { x = 0; y = 2 * (w + h) - d; }
            // At each step every dot takes the colour its clockwise neighbour had, so the pattern
            // moves anticlockwise; with 3 colours, dot 0 shows colour 0, 1, 2, 0 over successive
            // offsets.
            paint.setColor(colors[(i + offset) % colors.length]);
            canvas.drawCircle(x + r, y + r, r, paint);
        }
    }
}
