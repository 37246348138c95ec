/*
 * Binds RecommendResponse.DataBean items into item_media rows through BaseAdapter. Each row's
 * cover is loaded into item_cover with ImageLoader.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;

import com.media.movzy.R;
import com.media.movzy.data.bean.RecommendResponse;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.media.movzy.util.ImageLoader;

import java.util.List;

/**
 * Playlists recommended for a song (cover, name); a tap hands the playlist to the listener.
 */
public class RecommendAdapter extends BaseAdapter<RecommendResponse.DataBean> {
    private ItemClickListener<RecommendResponse.DataBean> listener;

    public RecommendAdapter(Context context, List<RecommendResponse.DataBean> items) {
        super(context, R.layout.item_media, items);
    }

    public void setItemClickListener(ItemClickListener<RecommendResponse.DataBean> listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(ViewHolder holder, final RecommendResponse.DataBean item, final int position) {
        // Appending "" means setText always gets a String. A null name shows as the text "null".
        holder.setText(R.id.item_title, item.getName() + "");
        ImageLoader.loadImage(context, holder.findView(R.id.item_cover), item.getCover());
        // The listener is read at tap time, so it may be set after binding. A null listener makes
        // the tap a no-op. The position passed is the one captured at bind.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(position, item, v);
        });
    }
}
