/*
 * Lets a layout supplied by a subclass be dragged around inside its parent by touch while still
 * acting as a pressable view. The constructor inflates getLayoutId() into this view and passes it
 * to bindContentView; onMeasure and onLayout size the first child and place it at the top-left
 * corner. onTouchEvent records the start point and parent size on down, then moves the view by
 * each pointer delta clamped to the parent's bounds. The shared dragging flag decides whether the
 * gesture is consumed and whether the view ends pressed.
 */
package com.media.movzy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * DraggableFloatActionButton
 */
public abstract class AbastractDragFloatActionButton extends RelativeLayout {
    private int lastRawX, lastRawY;
    private int parentHeight, parentWidth;
    private boolean dragging;

    public AbastractDragFloatActionButton(Context context) {
        this(context, null);
    }

    public AbastractDragFloatActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbastractDragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These abstract methods run inside the superclass constructor, before the subclass's
        // field initializers, so implementations must not depend on subclass fields.
        View contentView = LayoutInflater.from(context).inflate(getLayoutId(), this);
        bindContentView(contentView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getChildAt(0);
        // Only the first child is laid out, at its measured size from (0,0).
        child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                dragging = false;
                // The parent is asked not to intercept this gesture, so later moves keep arriving
                // here.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastRawX = rawX;
                lastRawY = rawY;
                ViewGroup parent = null;
                if (getParent() != null) {
                    parent = (ViewGroup) getParent();
                    parentHeight = parent.getHeight();
                    parentWidth = parent.getWidth();
                }
                break;
            case MotionEvent.ACTION_UP:
                // After a drag the pressed state is cleared; a tap leaves it set while
                // super.onTouchEvent handles the release.
                setPressed(!dragging);
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging needs a parent size recorded on down; if either dimension is 0, the
                // move is ignored.
                dragging = parentHeight > 0 && parentWidth > 0;
                if (!dragging) {
                    break;
                }
                int dx = rawX - lastRawX;
                int dy = rawY - lastRawY;
                // Any nonzero dx or dy gives a length of at least 1 after the int cast, so even a
                // one-pixel move counts as a drag; there is no slop.
                dragging = ((int) Math.sqrt(dx * dx + dy * dy) > 0);
                if (!dragging) {
                    break;
                }
                float x = getX() + dx;
                float y = getY() + dy;
                // Clamp example: parent width 1000, view width 100, getX 950 and dx 80 give 1030,
                // which is clamped to 900 so the right edge stays inside the parent.
                if (x < 0) {
                    x = 0;
                } else if (x > parentWidth - getWidth()) {
                    x = parentWidth - getWidth();
                }
                if (y < 0) {
                    y = 0;
                } else if (y > parentHeight - getHeight()) {
                    y = parentHeight - getHeight();
                }
                setX(x);
                setY(y);
                // The last raw position is updated only after a move is applied, so each delta is
                // measured from the previous applied move.
                lastRawX = rawX;
                lastRawY = rawY;
                break;
        }
        // While dragging, the event is consumed, which also keeps the release at the end of a drag
        // from reaching the default handling.
        return dragging || super.onTouchEvent(event);
    }

    public abstract int getLayoutId();

    public abstract void bindContentView(View view);
}
