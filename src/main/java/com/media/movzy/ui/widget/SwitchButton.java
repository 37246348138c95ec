/*
 * Draws a pill-shaped switch and flips it on each tap. The view is its own click listener, so
 * onClick toggles through setChecked, which only repaints, and then reports the new value. A
 * direct setChecked call therefore changes the look without calling the listener. onDraw picks the
 * track colour and the knob side from checked.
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
 * Drawn on/off switch; a tap toggles it and tells the listener. setChecked does not notify.
 */
public class SwitchButton extends View implements View.OnClickListener {

    public interface CheckedChangeListener {
        void onCheckedChanged(SwitchButton button, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    private CheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A view holds one click listener, so a caller's own setOnClickListener would replace this
        // toggle.
        setOnClickListener(this);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        setChecked(!checked);
        // The listener receives the value after the flip.
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the height, which gives the track semicircular ends. The knob is centred r in
        // from the left or right edge, with 80% of r as its radius; a 100x40 view has its knob
        // centred at x=20 when off and x=80 when on, with radius 16.
        float w = getWidth(), h = getHeight(), r = h / 2f;
        rect.set(0, 0, w, h);
        paint.setColor(checked ? Color.parseColor("#FF4081") : Color.LTGRAY);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(checked ? w - r : r, r, r * 0.8f, paint);
    }
}
