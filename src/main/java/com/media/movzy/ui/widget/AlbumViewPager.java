/*
 * Turns a near-stationary tap into a single-touch callback instead of passing it to the pager, and
 * stops the parent from intercepting when the pager has more than one child.
 */
package com.media.movzy.ui.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class AlbumViewPager extends ViewPager {
    PointF downPoint = new PointF();

    public AlbumViewPager(Context context) {
        super(context);
    }

    public AlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPoint.x = event.getX();
                downPoint.y = event.getY();
                // With a single child there is nothing to page, so the parent may still take the
                // gesture.
                if (getChildCount() > 1) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                float dist = PointF.length(event.getX() - downPoint.x, event.getY() - downPoint.y);
                // Movement under 5 px counts as a tap. Down at (10,10) and up at (12,13) give
                // about 3.6 and notify the listener, while up at (13,14) gives exactly 5 and goes
                // to the pager. A tap returns true without ViewPager seeing the up event.
                if (dist < 5) {
                    notifySingleTouch(this);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public interface OnSingleTouchListener {
        void onSingleTouch(View view);
    }

    OnSingleTouchListener singleTouchListener;

    public void notifySingleTouch(View view) {
        if (singleTouchListener != null) {
            singleTouchListener.onSingleTouch(view);
        }
    }

    public void setOnSingleTouchListener(OnSingleTouchListener singleTouchListener) {
        this.singleTouchListener = singleTouchListener;
    }
}
