/*
 * Paints a light grey oval filling the view, then a pie slice on top whose sweep is the stored
 * angle in degrees. setProgress keeps the angle and invalidates, so the next onDraw uses it.
 */
package com.media.movzy.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pie-shaped progress: setProgress takes the swept angle, 0 to 360, drawn clockwise from 12 o'clock.
 */
public class SectorProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int angle;

    public SectorProgressView(Context context) {
        super(context);
    }

    public SectorProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int angle) {
        this.angle = angle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        oval.set(0, 0, getWidth(), getHeight());
        paint.setColor(Color.LTGRAY);
        canvas.drawOval(oval, paint);
        paint.setColor(Color.parseColor("#FF4081"));
        // Canvas angles start at 3 o'clock and positive sweeps run clockwise, so a start of -90
        // begins at 12 o'clock. useCenter true closes the arc into a wedge; an angle of 90 fills
        // the top-right quarter.
        canvas.drawArc(oval, -90, angle, true, paint);
    }
}
