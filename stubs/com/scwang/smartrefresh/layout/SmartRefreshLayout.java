// Stand-in for SmartRefreshLayout 1.1 (not served): a ViewGroup hosting one content view; pulling it down
// refreshes, pulling it up or scrolling its list to the end loads more. No header/footer drawing.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int NONE = 0, REFRESHING = 1, LOADING = 2;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore, manualLoadMore, noMoreData;
    private int state = NONE, dir;
    private float downY;
    private final int touchSlop, trigger;
    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = this::autoLoadMore;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Both pull directions release at this fixed 60dp here, where the library derives its
        // trigger distances from the header and footer heights.
        trigger = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    /** A finished pull-to-refresh starts over, so "no more data" is cleared. */
    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> {
            if (state == REFRESHING) {
                noMoreData = false;
                settle();
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == LOADING) settle();
        return this;
    }

    private void settle() {
        state = NONE;
        View c = content();
        if (c != null) c.animate().translationY(0).setDuration(200);
    }

    private boolean canLoadMore() {
        return enableLoadMore && loadMoreListener != null && !noMoreData;
    }

    /**
     * This stub takes the first child as the content and gives no child a header or footer role,
     * unlike the library, which recognises header and footer children.
     */
    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** The view whose scroll position decides when a pull starts: the first scrolling view inside the content. */
    private View target() {
        View c = content(), s = c == null ? null : scrollable(c);
        return s != null ? s : c;
    }

    private static View scrollable(View v) {
        if (v instanceof ScrollingView || v instanceof AbsListView || v instanceof ScrollView || v instanceof WebView) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View s = scrollable(((ViewGroup) v).getChildAt(i));
                if (s != null) return s;
            }
        }
        return null;
    }

    private void autoLoadMore() {
        View t = target();
        if (state == NONE && canLoadMore() && t != null && t.canScrollVertically(-1) && !t.canScrollVertically(1)) {
            state = LOADING;
            loadMoreListener.onLoadMore(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = 0, h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            measureChild(v, widthSpec, heightSpec);
            w = Math.max(w, v.getMeasuredWidth());
            h = Math.max(h, v.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            v.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + v.getMeasuredWidth(), getPaddingTop() + v.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        View t = target();
        if (t == null || state != NONE) return false;
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            dir = 0;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && dir == 0) {
            float dy = e.getY() - downY;
            if (dy > touchSlop && refreshListener != null && !t.canScrollVertically(-1)) dir = 1;
            else if (dy < -touchSlop && canLoadMore() && !t.canScrollVertically(1)) dir = -1;
        }
        return dir != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        View c = content();
        if (c == null || state != NONE) return false;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                dir = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - downY;
                if (dir == 0) dir = dy > touchSlop && refreshListener != null ? 1 : dy < -touchSlop && canLoadMore() ? -1 : 0;
                c.setTranslationY(dir > 0 ? Math.max(0, dy / 2) : dir < 0 ? Math.min(0, dy / 2) : 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float off = c.getTranslationY();
                boolean up = e.getActionMasked() == MotionEvent.ACTION_UP;
                if (up && dir > 0 && off >= trigger) {
                    state = REFRESHING;
                    c.animate().translationY(trigger).setDuration(200);
                    refreshListener.onRefresh(this);
                } else if (up && dir < 0 && -off >= trigger) {
                    state = LOADING;
                    c.animate().translationY(-trigger).setDuration(200);
                    loadMoreListener.onLoadMore(this);
                } else {
                    c.animate().translationY(0).setDuration(200);
                }
                dir = 0;
                return true;
        }
        return true;
    }
}
