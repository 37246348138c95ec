/*
 * Shows each search suggestion's key as a one-line text row and passes a tap on the row to the
 * registered ItemClickListener, together with the row's position, the suggestion and the tapped
 * view.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;

import com.media.movzy.data.bean.ThinkWordsBean;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.ViewHolder;

import java.util.List;

/**
 * Search suggestion rows; a tap hands the suggestion to the listener.
 */
public class SuggestAdapter extends BaseAdapter<ThinkWordsBean.GossipBean.ResultsBean> {
    private ItemClickListener<ThinkWordsBean.GossipBean.ResultsBean> listener;

    public SuggestAdapter(Context context, List<ThinkWordsBean.GossipBean.ResultsBean> items) {
        // The platform one-line layout supplies the android.R.id.text1 view that bindItem fills
        // with the suggestion key.
        super(context, android.R.layout.simple_list_item_1, items);
    }

    public void setOnItemClickListener(ItemClickListener<ThinkWordsBean.GossipBean.ResultsBean> listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(ViewHolder holder, final ThinkWordsBean.GossipBean.ResultsBean item, final int position) {
        holder.setText(android.R.id.text1, item.getKey());
        holder.itemView.setOnClickListener(v -> {
            // With no listener set the tap is ignored; position is the value captured when this
            // row was last bound.
            if (listener != null) listener.onItemClick(position, item, v);
        });
    }
}
