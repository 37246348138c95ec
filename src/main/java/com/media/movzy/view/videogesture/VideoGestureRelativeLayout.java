/*
 * Once a listener is set, passes every touch to a GestureDetector and maps its callbacks to
 * listener calls. The mode of a drag is chosen on the first scroll after each down: mostly
 * horizontal means seek, otherwise the start x picks brightness on the left half or volume on the
 * right. Later scrolls keep that mode even if the direction changes. The shared mode field also
 * lets onTouchEvent report the end of a seek when the finger lifts.
 */
package com.media.movzy.view.videogesture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Player overlay that turns touches into player gestures: a vertical drag on the left half is brightness, on the
 * right half volume, a horizontal drag seeks (onEndFF_REW when the finger lifts), plus single and double taps.
 * The direction is fixed by the first move of each drag.
 */
public class VideoGestureRelativeLayout extends RelativeLayout {
    private static final int NONE = 0, VOLUME = 1, BRIGHTNESS = 2, FF_REW = 3;
    private final GestureDetector detector;
    private VideoGestureListener listener;
    private int mode = NONE;

    public interface VideoGestureListener {
        void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onFF_REWGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onSingleTapGesture(MotionEvent e);

        void onDoubleTapGesture(MotionEvent e);

        void onDown(MotionEvent e);

        void onEndFF_REW(MotionEvent e);
    }

    public VideoGestureRelativeLayout(Context context) {
        this(context, null);
    }

    public VideoGestureRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Resetting on each down lets every new drag choose its mode again; returning true
                // is needed for the detector to report later scrolls and taps.
                mode = NONE;
                if (listener != null) listener.onDown(e);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (listener == null || e1 == null) return false;
                if (mode == NONE) {
                    // Compares only this step's distances, and a tie goes to seek: distanceX -5
                    // with distanceY 5 is seek.
                    if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                        mode = FF_REW;
                    } else {
                        // Uses where the drag began (e1), so moving across the middle does not
                        // switch: width 1000 and start x 300 give brightness.
                        mode = e1.getX() < getWidth() / 2f ? BRIGHTNESS : VOLUME;
                    }
                }
                if (mode == FF_REW) {
                    listener.onFF_REWGesture(e1, e2, distanceX, distanceY);
                } else if (mode == BRIGHTNESS) {
                    listener.onBrightnessGesture(e1, e2, distanceX, distanceY);
                } else {
                    listener.onVolumeGesture(e1, e2, distanceX, distanceY);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) listener.onSingleTapGesture(e);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) listener.onDoubleTapGesture(e);
                return true;
            }
        });
    }

    public void setVideoGestureListener(VideoGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener, touches get the normal RelativeLayout handling and are not consumed
        // here.
        if (listener == null) return super.onTouchEvent(event);
        // Checked before the detector sees the up event; mode is cleared only on the next down, so
        // it still reads FF_REW for a seek that just ended.
        if (event.getAction() == MotionEvent.ACTION_UP && mode == FF_REW) {
            listener.onEndFF_REW(event);
        }
        detector.onTouchEvent(event);
        return true;
    }
}
