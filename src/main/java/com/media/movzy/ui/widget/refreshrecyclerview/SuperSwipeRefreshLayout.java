/*
 * Shifts one content child and optional header and footer views by a shared vertical offset. The
 * header rests just above the content and the footer just below, so a positive offset slides the
 * header into view and a negative one the footer. onInterceptTouchEvent takes a gesture only when
 * it passes the touch slop toward an edge the content cannot scroll past and a matching listener
 * is set. onTouchEvent then turns half the finger travel into the offset and reports distances and
 * threshold crossings. A release past the header or footer height enters a refreshing or loading
 * state, which holds the offset and blocks new drags until setRefreshing(false) or
 * setLoadMore(false).
 */
package com.media.movzy.ui.widget.refreshrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Layout around one scrolling child: pulling down at the top reveals the header view and, released
 * past the header height, starts a refresh; pushing up at the bottom reveals the footer and starts
 * a load-more the same way.
 */
public class SuperSwipeRefreshLayout extends FrameLayout {

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance, boolean triggerFlag);

        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }

    /**
     * The offset follows half the finger travel, so a 120 px drag moves the views 60 px.
     */
    private static final float DRAG_RATE = 0.5f;
    private final int touchSlop;
    private View headerView, footerView;
    private OnPullRefreshListener pullListener;
    private OnPushLoadMoreListener pushListener;
    /**
     * lastTrigger holds the last reported threshold state, so onPullEnable and onPushEnable fire
     * only when a drag crosses the threshold. It is reset on release.
     */
    private boolean refreshing, loadingMore, dragging, lastTrigger;
    private float downY;
    /**
     * Positive while the header shows, negative while the footer shows, and 0 at rest.
     */
    private int offset;

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View view) {
        if (headerView != null) removeView(headerView);
        headerView = view;
        // A previous header is removed first. applyOffset then moves the new header off screen at
        // once.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        applyOffset();
    }

    public void setFooterView(View view) {
        if (footerView != null) removeView(footerView);
        footerView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        applyOffset();
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        pullListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        pushListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // Holding the offset at the header height keeps the header fully shown and pushes the
        // content down by that amount.
        offset = refreshing && headerView != null ? headerView.getHeight() : 0;
        applyOffset();
    }

    public void setLoadMore(boolean loadMore) {
        this.loadingMore = loadMore;
        offset = loadMore && footerView != null ? -footerView.getHeight() : 0;
        applyOffset();
    }

    /**
     * The content is the first child that is neither header nor footer, so it may come before or
     * after them in child order.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) return child;
        }
        return null;
    }

    private void applyOffset() {
        View content = content();
        if (content != null) content.setTranslationY(offset);
        // The header is placed one header height above its top slot plus the offset. A header of
        // 80 px is hidden at offset 0, half shown at 40 and fully shown at 80.
        if (headerView != null) headerView.setTranslationY(offset - headerView.getHeight());
        // Mirrors the header below the bottom edge, so a negative offset equal to the footer
        // height brings it fully into view.
        if (footerView != null) footerView.setTranslationY(offset + footerView.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layout can change header and footer heights, so the translations are recomputed from the
        // stored offset after every layout.
        applyOffset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        // While refreshing or loading, gestures are never taken, so the content scrolls normally.
        if (content == null || refreshing || loadingMore) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            // canScrollVertically(-1) false means the content is at its top, and (1) false means
            // at its bottom. The flag is re-evaluated on every move and the gesture is taken once
            // it holds.
            dragging = (dy > touchSlop && pullListener != null && !content.canScrollVertically(-1))
                    || (dy < -touchSlop && pushListener != null && !content.canScrollVertically(1));
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                // Measured from the downY recorded when the gesture was intercepted, e.g. a 300 px
                // downward drag gives an offset of 150.
                offset = (int) ((ev.getY() - downY) * DRAG_RATE);
                if (offset > 0 && pullListener != null && headerView != null) {
                    // With a 100 px header, an offset of 150 sets trigger true; onPullEnable(true)
                    // fires once when the drag first passes 100.
                    boolean trigger = offset >= headerView.getHeight();
                    pullListener.onPullDistance(offset, trigger);
                    if (trigger != lastTrigger) pullListener.onPullEnable(trigger);
                    lastTrigger = trigger;
                } else if (offset < 0 && pushListener != null && footerView != null) {
                    boolean trigger = -offset >= footerView.getHeight();
                    pushListener.onPushDistance(-offset);
                    if (trigger != lastTrigger) pushListener.onPushEnable(trigger);
                    lastTrigger = trigger;
                } else {
                    // Dragging toward a side with no listener or view keeps everything at rest.
                    offset = 0;
                }
                applyOffset();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                lastTrigger = false;
                // Past the threshold, setRefreshing snaps the header to its full height before the
                // listener is told. Below it, the views return to rest.
                if (offset > 0 && headerView != null && offset >= headerView.getHeight()) {
                    setRefreshing(true);
                    pullListener.onRefresh();
                } else if (offset < 0 && footerView != null && -offset >= footerView.getHeight()) {
                    setLoadMore(true);
                    pushListener.onLoadMore();
                } else {
                    offset = 0;
                    applyOffset();
                }
                return true;
        }
        // Any other action is handled by FrameLayout as usual.
        return super.onTouchEvent(ev);
    }
}
