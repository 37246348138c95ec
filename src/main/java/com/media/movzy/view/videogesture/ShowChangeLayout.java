/*
 * Builds its own children in code: an icon, white text and a horizontal progress bar stacked on a
 * translucent dark box that starts hidden. Callers set the icon, text and progress, then call
 * show(), which makes the box visible and restarts a one-second hide timer. Repeated show() calls
 * during a gesture therefore keep it on screen until one second after the last one.
 */
package com.media.movzy.view.videogesture;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The small box a player shows while a gesture changes brightness, volume or position: an icon, a text and a
 * progress bar. show() makes it visible for one second after the last change.
 */
public class ShowChangeLayout extends LinearLayout {
    private static final long SHOW_MS = 1000L;
    private final ImageView icon;
    private final TextView text;
    private final ProgressBar progress;
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public ShowChangeLayout(Context context) {
        this(context, null);
    }

    public ShowChangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 12dp turned into pixels; the progress bar width below reuses it as 8 × 12 = 96dp.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setBackgroundColor(0x99000000);
        icon = new ImageView(context);
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        // The horizontal style attribute gives a bar instead of a spinner; a maximum of 100
        // matches the 0 to 100 range of setProgress.
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progress.setMax(100);
        addView(icon);
        addView(text);
        addView(progress, new LayoutParams(pad * 8, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void setImageResource(int resId) {
        icon.setImageResource(resId);
    }

    public void setTvProgress(String value) {
        text.setText(value);
    }

    /** 0 to 100. */
    public void setProgress(int value) {
        // Each value shown brings the bar back, even after setProgressVisibility(GONE).
        progress.setVisibility(VISIBLE);
        progress.setProgress(value);
    }

    public void setProgressVisibility(int visibility) {
        progress.setVisibility(visibility);
    }

    public void show() {
        setVisibility(VISIBLE);
        // Dropping the pending hide first means only the latest show() schedules one.
        removeCallbacks(hide);
        postDelayed(hide, SHOW_MS);
    }
}
