/*
 * Paints a light grey track across the whole view, then a bar from the left whose width is the
 * current share of max. setProgress stores both values and invalidates, so onDraw repaints with
 * them.
 */
package com.media.movzy.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar: the full width stands for max, the filled part for current.
 */
public class ProgressLineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max;
    private int current;

    public ProgressLineView(Context context) {
        super(context);
    }

    public ProgressLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int max, int current) {
        this.max = max;
        this.current = current;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        // When max is 0 or less, only the track is drawn, which also avoids dividing by zero.
        if (max > 0) {
            paint.setColor(Color.parseColor("#FF4081"));
            // current is capped at max so the bar never passes the right edge. For example, width
            // 200, max 50 and current 20 give 200*20/50 = 80 px.
            canvas.drawRect(0, 0, getWidth() * Math.min(current, max) / (float) max, getHeight(), paint);
        }
    }
}
