/*
 * Base list adapter that inflates one layout per row through ViewHolder.create and leaves binding
 * to the subclass's bindItem. Rows for the empty page and the load-more footer are plain Object
 * entries in the same items list. Both bind paths find them with isPlaceholder and skip them.
 * Flags control whether setEmptyShown and showFooter act at all. The methods that change the list
 * call the RecyclerView notify methods themselves, except showFooter and hideFooter.
 */
package com.media.movzy.ui.widget.refreshrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter {
    protected static final int TYPE_NORMAL = 1;
    protected static final int TYPE_FOOTER = 2;

    protected Context context;
    protected LayoutInflater inflater;
    protected int layoutId;
    protected List<T> items;

    protected boolean emptyEnabled = false;  // 是否启用空数据页面
    protected boolean emptyShown = false;  // 空数据页面是否显示

    protected boolean loadMoreEnabled = false;  // 是否启用加载更多
    protected boolean footerShown = false;  // 加载更多页面是否显示

    /**
     * A non-null list is kept as given, not copied, so later changes the caller makes to it show
     * up in the adapter.
     */
    public BaseAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.items = items;
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
    }

    /**
     * 创建ViewHolder
     *
     */
    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        // Every viewType gets the same layoutId. A subclass that needs other layouts overrides
        // this method.
        return ViewHolder.create(context, parent, layoutId);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindHolderWithPayloads((ViewHolder) holder, position, payloads);
    }

    /**
     * 绑定ViewHolder
     *
     */
    public void bindHolder(ViewHolder holder, int position) {
        T item = items.get(position);
        // Placeholder rows are left unbound and keep what the inflated layout shows.
        if (isPlaceholder(item)) {
            return;
        }
        bindItem(holder, item, position);
    }

    private boolean isPlaceholder(Object item) {
        // Only objects of exactly the Object class count, so a String or a null item is passed on
        // to bindItem.
        return item != null && item.getClass() == Object.class;
    }

    public void bindHolderWithPayloads(ViewHolder holder, int position, List<Object> payloads) {
        if (isPlaceholder(items.get(position))) {
            return;
        }
        // Empty or null payloads mean a full rebind, as in RecyclerView's own rule for payload
        // binds.
        if (payloads == null || payloads.isEmpty()) {
            bindItem(holder, items.get(position), position);
            return;
        }
        T item = items.get(position);
        bindItemWithPayloads(holder, item, position, payloads);
    }

    /**
     * 绑定数据
     *
     */
    public abstract void bindItem(ViewHolder holder, T item, int position);

    /**
     * By default the payloads are ignored and the row is fully rebound.
     */
    protected void bindItemWithPayloads(ViewHolder holder, T item, int position, List<Object> payloads) {
        bindItem(holder, item, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
        if (this.items == null) {
            this.items = new ArrayList<>();
            // A null list sets emptyShown even when emptyEnabled is false, unlike setEmptyShown.
            emptyShown = true;
        } else {
            emptyShown = false;
        }
        notifyDataSetChanged();
    }

    public void addFirst(T item) {
        if (items != null) {
            items.add(0, item);
        } else {
            items = new ArrayList<>();
            items.add(item);
        }
        notifyDataSetChanged();
    }

    public void addAll(List<T> data) {
        if (items == null) {
            items = new ArrayList<>();
        }
        // The size is taken before appending, so the insert range covers only the new rows. For
        // example, 5 items plus 3 gives notifyItemRangeInserted(5, 3). The data must be non-null.
        int start = items.size();
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public void addLast(T item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(item);
        notifyDataSetChanged();
    }

    public void insert(T item, int position) {
        if (items == null) {
            items = new ArrayList<>();
        }
        // The position must be from 0 to size, or List.add throws.
        items.add(position, item);
        notifyDataSetChanged();
    }

    public void removeAt(int position) {
        // Positions at or past the end are ignored. The position must not be negative.
        if (items == null || items.size() <= position) {
            return;
        }
        items.remove(position);
        notifyItemRemoved(position);
        // The rows from the removed position onward are rebound so their position-based bindings
        // move down by one.
        notifyItemRangeChanged(position, items.size());
    }

    public void setEmptyEnabled(boolean emptyEnabled) {
        this.emptyEnabled = emptyEnabled;
    }

    /**
     * 设置是否显示空数据页面
     *
     */
    public void setEmptyShown(boolean emptyShown) {
        // While the empty page is disabled, the call changes nothing, not even the flag.
        if (!emptyEnabled) {
            return;
        }
        this.emptyShown = emptyShown;
        // Showing the page replaces all items with one placeholder, and addFirst then notifies.
        // Passing false only resets the flag and leaves the items as they are.
        if (this.emptyShown) {
            items.clear();
            addFirst((T) new Object());
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public void showFooter() {

        // These guards allow at most one footer placeholder, and only while load-more is enabled.
        if (footerShown || !loadMoreEnabled) {
            return;
        }
        footerShown = true;
        if (items == null) {
            items = new ArrayList<>();
        }
        // The placeholder goes at the end. Only the list and the flag change here, with no notify
        // call.
        items.add((T) new Object());
    }

    public void hideFooter() {
        if (!footerShown || !loadMoreEnabled) {
            return;
        }
        footerShown = false;
        // The last element is taken to be the footer and removed whatever it is, so items must not
        // be appended after showFooter until the footer is hidden.
        if (items != null && items.size() > 0) {
            items.remove(items.size() - 1);
        }
    }
}
