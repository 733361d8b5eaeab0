/*
 * setHole sets the paint colour, converts the hole and its corner radius from dp to pixels with
 * DisplayUtils.dp2px, and asks for a redraw. onDraw then paints the cover around the hole. Until
 * setHole is called, the whole view is covered in the paint's default colour.
 */
package com.dravalia.dedicated.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.common.helper.DisplayUtils;

/**
 * A guide's cover: a colour over everything but one rounded rectangle, the hole, that lets the
 * view under it show. The hole is given in dp.
 */
public class FrameLayoutWithHole extends FrameLayout {
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF hole;
    public float radius;

    public FrameLayoutWithHole(Context context) {
        this(context, null);
    }

    public FrameLayoutWithHole(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this line the cover would never be painted.
        setWillNotDraw(false);
    }

    public void setHole(int color, int radius, int left, int top, int width, int height) {
        paint.setColor(color);
        this.radius = DisplayUtils.dp2px(radius);
        // Right and bottom come from the summed dp edges: left 20 and width 100 give dp2px(120).
        hole = new RectF(DisplayUtils.dp2px(left), DisplayUtils.dp2px(top),
                DisplayUtils.dp2px(left + width), DisplayUtils.dp2px(top + height));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path cover = new Path();
        cover.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (hole != null) {
            // The full rectangle and the rounded one overlap only inside the hole, and even-odd
            // filling leaves that overlap unpainted, so the view below shows through.
            cover.addRoundRect(hole, radius, radius, Path.Direction.CCW);
            cover.setFillType(Path.FillType.EVEN_ODD);
        }
        canvas.drawPath(cover, paint);
        super.onDraw(canvas);
    }
}
