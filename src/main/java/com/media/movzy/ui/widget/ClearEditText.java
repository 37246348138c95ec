/*
 * A touch released over the right compound drawable counts as a clear tap: the cancel listener is
 * called and the event is consumed. Every other touch gets the normal edit handling. Text watching
 * is passed through setListener.
 */
package com.media.movzy.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText whose right compound drawable works as a clear button: a tap on it calls the cancel
 * listener.
 */
public class ClearEditText extends AppCompatEditText {

    public interface OnCancelClickListener {
        void clearSearchText();
    }

    private OnCancelClickListener cancelListener;

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCancelClickListener(OnCancelClickListener listener) {
        this.cancelListener = listener;
    }

    public void setListener(TextChangeListener listener) {
        // Each call adds another watcher, and none is removed, so calling it twice means both
        // watchers get every change.
        addTextChangedListener(listener);
    }

    /**
     * Does nothing when there is no right drawable. Otherwise the drawables are set again so the
     * view lays out with the new bounds.
     */
    public void setClearIconBounds(int left, int top, int right, int bottom) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables[2] != null) {
            drawables[2].setBounds(left, top, right, bottom);
            setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable clear = getCompoundDrawables()[2];
        if (clear != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - clear.getBounds().width()) {
            if (cancelListener != null) {
                cancelListener.clearSearchText();
            }
            // The touch is consumed even with no listener set, so a tap on the icon never moves
            // the cursor.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
