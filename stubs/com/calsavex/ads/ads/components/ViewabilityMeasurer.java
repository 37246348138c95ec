// Stand-in for the com.calsavex ad SDK core (not served): measures how much of a view is on screen and reports changes.
package com.calsavex.ads.ads.components;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class ViewabilityMeasurer {
    public enum POSISTION { NOT_VISIBLE, TOP_IS_VISIBLE, BOTTOM_IS_VISIBLE }

    public interface ViewabilityListener {
        void onViewabilityChanged(int viewability, POSISTION position);
    }

    private final long interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewabilityListener listener;
    private View view;
    private int current = -1;

    /** interval: time between two checks in ms (at least 100). */
    public ViewabilityMeasurer(long interval) { this.interval = Math.max(100, interval); }

    public void setListener(ViewabilityListener listener) { this.listener = listener; }

    public int getCurrentViewability() { return Math.max(current, 0); }

    public void startMeasuring(View view) {
        stopMeasuring();
        this.view = view;
        handler.post(tick);
    }

    public void stopMeasuring() {
        handler.removeCallbacks(tick);
        view = null;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (view == null) return;
            Rect r = new Rect();
            int area = view.getWidth() * view.getHeight();
            int pct = area > 0 && view.isShown() && view.getLocalVisibleRect(r) ? 100 * r.width() * r.height() / area : 0;
            POSISTION pos = pct == 0 ? POSISTION.NOT_VISIBLE : r.bottom >= view.getHeight() ? POSISTION.BOTTOM_IS_VISIBLE : POSISTION.TOP_IS_VISIBLE;
            boolean changed = pct != current;
            current = pct;
            if (changed && listener != null) listener.onViewabilityChanged(pct, pos);
            handler.postDelayed(this, interval);
        }
    };
}
