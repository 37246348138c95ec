/*
 * A RecyclerView adapter that keeps its items in a DataList and forwards every list operation to
 * it. It delegates layout choice, view type and binding to listeners. The constructor requires a
 * bind listener and an init listener. Each view type is inflated from the layout id the init
 * listener gives, and every holder is a RecyclerViewHolder. An optional click listener is attached
 * on each bind.
 */
package com.media.movzy.ui.widget.refreshrecyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.util.ViewUtils;

import java.util.List;

public class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DataList<T>, DataObserver<T> {

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only returns holders from
        // createItemViewHolder.
        bindViewHolder((RecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public interface ItemClickListener<T> {
        void onItemClick(final View view, final int position, final T model);

        boolean onItemLongClick(final View view, final int position, final T model);
    }

    public interface BindListener<T> {
        void bind(final RecyclerViewHolder holder, final int position, final T item);
    }

    public interface ItemInitListener<T> {
        int getItemLayoutId(final int viewType);

        int getItemType(final int position, final T item);
    }

    private BindListener<T> bindListener;
    private ItemInitListener<T> initListener;
    private ItemClickListener<T> itemListener;
    private DataList<T> dataManager;

    public BaseRecyclerViewAdapter(BindListener<T> bindDataListener, ItemInitListener<T> itemInitListener) {
        if (bindDataListener == null)
            throw new NullPointerException("OnRecyclerViewBindDataListener cannot be null");
        if (itemInitListener == null)
            throw new NullPointerException("OnRecyclerViewItemInitListener cannot be null");

        // The default list receives this adapter, which implements DataObserver, as its observer.
        dataManager = new DataList.DefaultDataList<>(this);
        bindListener = bindDataListener;
        initListener = itemInitListener;
    }

    @Override
    public int getItemCount() {
        return dataManager.getItemCount();
    }

    @Override
    public void addAll(final List<T> models) {
        dataManager.addAll(models);
    }

    @Override
    public void appendAll(List<T> products) {
        dataManager.appendAll(products);
    }

    @Override
    public void add(final T model) {
        dataManager.add(model);
    }

    @Override
    public boolean remove(final int location) {
        return dataManager.remove(location);
    }

    @Override
    public boolean removeItem(final T model) {
        return dataManager.removeItem(model);
    }

    @Override
    public int size() {
        return dataManager.size();
    }

    @Override
    public T get(final int location) {
        return dataManager.get(location);
    }

    @Override
    public List<T> getItems() {
        return dataManager.getItems();
    }

    /**
     * Replacing the store always triggers a full notifyDataSetChanged.
     */
    @Override
    public void setDataList(final DataList<T> dataList) {
        this.dataManager = dataList;

        notifyDataSetChanged();
    }

    @Override
    public void notifyChanged() {
        notifyDataSetChanged();
    }

    public final RecyclerViewHolder createItemViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final int layoutId = initListener.getItemLayoutId(viewType);

        // attachToRoot is false because RecyclerView attaches item views itself, while parent
        // still supplies layout params.
        return new RecyclerViewHolder(inflater.inflate(layoutId, parent, false));
    }

    /**
     * Listeners are set again on every bind, and the item is looked up with get(position) when the
     * click happens, not when binding.
     */
    public final void bindViewHolder(final RecyclerViewHolder holder, final int position) {
        if (itemListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // position is the one captured at bind time, so it can be stale if items move
                    // without a rebind.
                    itemListener.onItemClick(holder.itemView, position, get(position));
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View v) {
                    return itemListener.onItemLongClick(holder.itemView, position, get(position));
                }
            });
        }

        if (bindListener != null) {
            bindListener.bind(holder, position, get(position));
        } else {
            // Falls back to the overridable onBindItem hook when no bind listener is set.
            onBindItem(holder, position, get(position));
        }
    }

    public void setItemClickListener(final ItemClickListener<T> listener) {
        itemListener = listener;
    }

    public void onBindItem(final RecyclerViewHolder holder, final int position, final T model) {
    }

    @Override
    public final int getItemViewType(final int position) {
        // final so view types always come from initListener, which pairs with getItemLayoutId in
        // createItemViewHolder.
        return initListener.getItemType(position, get(position));
    }

    public static final class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public RecyclerViewHolder(final View itemView) {
            super(itemView);
        }

        /**
         * The generic return type lets callers assign without a cast, and a mismatched type fails
         * with ClassCastException at the call site.
         */
        public <T extends View> T findViewById(final int id) {
            return ViewUtils.ViewHolder2.findViewCached(itemView, id);
        }
    }
}
