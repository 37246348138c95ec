/*
 * The RecyclerView's real adapter is a private wrapper that lists the headers first, then the
 * inner adapter's items, then one footer row while load-more is on. An observer on the inner
 * adapter shifts its change notices by the header count. Header and footer rows use reserved view
 * types at the bottom of the int range, and a grid layout gives them the full span. Refresh is
 * detected from the touch stream and load-more from downward scrolls while the footer is attached.
 */
package com.media.movzy.ui.irecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.ui.irecyclerview.footer.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with header views, a load-more footer and pull-down refresh. The item adapter is
 * given through setIAdapter and shown between the headers and the footer; a pull past the top
 * calls the refresh listener, reaching the footer calls the load-more listener.
 */
public class IRecyclerView extends RecyclerView {

    /**
     * Header i gets type TYPE_HEADER + i; with two headers that is MIN_VALUE+1 and MIN_VALUE+2.
     * Inner view types must stay out of MIN_VALUE up to MIN_VALUE plus the header count.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 1;

    /**
     * List order is display order; there is no removal method.
     */
    private final List<View> headers = new ArrayList<>();
    private final LoadMoreFooterView footerView;
    private final int pullThreshold;
    private Adapter<ViewHolder> inner;
    private boolean refreshEnabled, loadMoreEnabled, refreshing;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    /**
     * The y position of the last ACTION_DOWN, used to measure the pull when the finger lifts.
     */
    private float downY;

    private final Adapter<ViewHolder> wrapper = new Adapter<ViewHolder>() {
        @Override
        public int getItemCount() {
            // For example, 2 headers, 10 items and load-more on give 13 rows, with the footer at
            // position 12.
            return headers.size() + (inner == null ? 0 : inner.getItemCount()) + (loadMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) return TYPE_HEADER + position;
            int p = position - headers.size();
            // Positions past the headers and the items fall through to the footer type. This
            // includes every non-header position when no inner adapter is set.
            if (inner != null && p < inner.getItemCount()) return inner.getItemViewType(p);
            return TYPE_FOOTER;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // There is only one footer view, so each footer holder wraps that same instance.
            if (viewType == TYPE_FOOTER) return new FixedHolder(footerView);
            if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
                return new FixedHolder(headers.get(viewType - TYPE_HEADER));
            }
            // Any type that is neither footer nor header is handed to the inner adapter.
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Sends the plain bind through the payload path with an empty list, so binding has one
            // code path.
            onBindViewHolder(holder, position, new ArrayList<Object>());
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // Header and footer holders need no binding. Item positions are shifted back: position
            // 3 with 2 headers binds inner item 1.
            if (!(holder instanceof FixedHolder)) inner.onBindViewHolder(holder, position - headers.size(), payloads);
        }
    };

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapper.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int start, int count, Object payload) {
            // Inner positions are moved past the headers; with 2 headers, inner item 0 is wrapper
            // row 2.
            wrapper.notifyItemRangeChanged(start + headers.size(), count, payload);
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            wrapper.notifyItemRangeInserted(start + headers.size(), count);
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            wrapper.notifyItemRangeRemoved(start + headers.size(), count);
        }

        @Override
        public void onItemRangeMoved(int from, int to, int count) {
            // Moves are not mapped row by row but redrawn as a full change.
            wrapper.notifyDataSetChanged();
        }
    };

    private static class FixedHolder extends ViewHolder {
        FixedHolder(View view) {
            super(view);
            // A view can have only one parent. When a new holder is made for a header or the
            // footer, the view is first taken out of the list row that held it.
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public IRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public IRecyclerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        footerView = new LoadMoreFooterView(context);
        footerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // 80 dp in pixels; at density 2 that is 160 px.
        pullThreshold = (int) (80 * context.getResources().getDisplayMetrics().density);
        // The wrapper is the adapter from construction on. Items come in through setIAdapter, not
        // setAdapter.
        super.setAdapter(wrapper);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // the footer row is laid out once the list's end is in view (the scroll range counts the 0 px footer as a row)
                if (loadMoreEnabled && loadMoreListener != null && dy > 0 && footerView.getParent() != null) {
                    // This fires on every downward scroll event while the footer is attached, with
                    // no guard here. Repeat calls must be filtered on the listener's side, for
                    // example with the footer's canLoadMore.
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void setIAdapter(Adapter adapter) {
        // The old adapter is unregistered so its changes stop reaching the wrapper.
        if (inner != null) inner.unregisterAdapterDataObserver(observer);
        inner = adapter;
        if (inner != null) inner.registerAdapterDataObserver(observer);
        // Re-set so the rows the previous adapter made (same view type) are dropped, not rebound.
        super.setAdapter(wrapper);
    }

    public Adapter getIAdapter() {
        return inner;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // A grid's span lookup is replaced only when the grid is passed in through this method.
        // The lookup reads the header count at query time, so headers added later are covered.
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = wrapper.getItemViewType(position);
                    // With a span count of 3, headers and the footer take all 3 spans and each
                    // item takes 1.
                    return type == TYPE_FOOTER || (type >= TYPE_HEADER && type < TYPE_HEADER + headers.size()) ? grid.getSpanCount() : 1;
                }
            });
        }
        super.setLayoutManager(layout);
    }

    public void addHeaderView(View view) {
        // A header without layout params gets full width and wrapped height.
        if (view.getLayoutParams() == null) view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        headers.add(view);
        // A full change is sent because the new header shifts every row after it.
        wrapper.notifyDataSetChanged();
    }

    public View getLoadMoreFooterView() {
        return footerView;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        // The footer row appears or disappears with this flag, so the row count changes.
        wrapper.notifyDataSetChanged();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * The refresh gesture sets this to true itself; pass false when loading ends, or later pulls
     * are ignored.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && refreshEnabled && !refreshing
                && refreshListener != null && !canScrollVertically(-1) && e.getY() - downY > pullThreshold) {
            // Set before calling the listener, so a second pull during the refresh does nothing.
            refreshing = true;
            refreshListener.onRefresh();
        }
        // Every event still goes to the normal handling, so the list scrolls as usual during a
        // pull.
        return super.dispatchTouchEvent(e);
    }
}
