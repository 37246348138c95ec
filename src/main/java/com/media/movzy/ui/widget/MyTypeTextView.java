/*
 * Reveals a string one character per step. startType resets the state and posts typeStep, which
 * grows the shown prefix by one and re-posts itself until the whole text is visible, then calls
 * the listener. Pending steps are removed on restart and on detach, so only one chain runs and
 * none runs after the view leaves its window.
 */
package com.media.movzy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that shows its text one character at a time (typewriter style) and tells the listener
 * when the whole text is shown.
 */
public class MyTypeTextView extends AppCompatTextView {

    public interface OnTypeViewListener {
        void onTypeOver();
    }

    /**
     * Milliseconds between steps. "hello" shows its first letter at once and its fifth after 320
     * ms, and the listener is called at about 400 ms.
     */
    private static final long TYPE_DELAY = 80;
    private OnTypeViewListener listener;
    private String fullText = "";
    private int shown;

    private final Runnable typeStep = new Runnable() {
        @Override
        public void run() {
            // Once shown equals the length, the chain stops re-posting. Empty text reaches this
            // branch on the first run and calls the listener straight away.
            if (shown < fullText.length()) {
                shown++;
                setText(fullText.substring(0, shown));
                postDelayed(this, TYPE_DELAY);
            } else if (listener != null) {
                listener.onTypeOver();
            }
        }
    };

    public MyTypeTextView(Context context) {
        super(context);
    }

    public MyTypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTypeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTypeViewListener(OnTypeViewListener listener) {
        this.listener = listener;
    }

    public void startType(String text) {
        // Cancels a chain still running from an earlier call, since both chains would otherwise
        // advance the shared shown counter.
        removeCallbacks(typeStep);
        fullText = text == null ? "" : text;
        shown = 0;
        setText("");
        post(typeStep);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(typeStep);
        super.onDetachedFromWindow();
    }
}
