/*
 * Adapter with an optional header view that takes position 0, followed by the data items. While a
 * header exists every adapter position is one more than its data index, so getItemCount,
 * getItemViewType and getDataPosition all account for it. Grid span lookup and staggered full span
 * stretch the first row across the whole width. Subclasses make and bind the item holders. The
 * click listener receives the data index, not the adapter position.
 */
package com.media.movzy.ui.widget.refreshrecyclerview.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    private OnItemClickListener<T> itemClickListener;

    /**
     * Starts empty. addAll only appends to it.
     */
    private List<T> items = new ArrayList<>();

    private View headerView;

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    public void setHeaderView(View headerView) {
        // A header in place that is cleared or replaced leaves as a removal at 0, and a new header
        // comes as an insert at 0, matching the extra row that getItemCount adds while one exists.
        if (this.headerView != null && this.headerView != headerView) {
            this.headerView = null;
            notifyItemRemoved(0);
        }
        if (this.headerView == null && headerView != null) {
            this.headerView = headerView;
            notifyItemInserted(0);
        }
    }

    public View getHeaderView() {
        return headerView;
    }

    public void addAll(List<T> data) {
        // Null data is ignored and nothing is notified.
        if (data != null) {
            this.items.addAll(data);
            notifyDataSetChanged();
        }
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView == null) {
            return TYPE_ITEM;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder always wraps the same View instance that setHeaderView stored.
        if (headerView != null && viewType == TYPE_HEADER) {
            return new Holder(headerView);
        }
        return createItemViewHolder(parent, viewType);
    }

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // With a header, layout position 3 maps to data index 2.
        final int dataPosition = getDataPosition(holder);
        final T item = items.get(dataPosition);
        bindItem(holder, dataPosition, item);
        if (itemClickListener != null) {
            // The index and item are captured when the row is bound, and a new click listener
            // replaces the old one on each bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(dataPosition, item);
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The span lookup is only set if a GridLayoutManager is already in place when the adapter
        // is attached.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // For example, with 3 spans the header takes all 3 and each item takes 1.
                    return getItemViewType(position) == TYPE_HEADER ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // In a staggered grid, layout position 0 spans the full width whether or not it holds the
        // header.
        if (params != null && params instanceof StaggeredGridLayoutManager.LayoutParams
                && holder.getLayoutPosition() == 0) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }

    public abstract void bindItem(RecyclerView.ViewHolder holder, int position, T item);

    public int getDataPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // This uses the layout position, not the adapter position, and subtracts the header row.
        return headerView != null ? position - 1 : position;
    }

    @Override
    public int getItemCount() {
        return headerView == null ? items.size() : items.size() + 1;
    }

    public class Holder extends RecyclerView.ViewHolder {

        public Holder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }
}
