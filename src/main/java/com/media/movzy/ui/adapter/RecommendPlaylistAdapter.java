/*
 * Binds AlbumInfo.RecommendPlaylistBean items into item_media rows through BaseAdapter. Each row
 * loads its cover with ImageLoader.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;

import com.media.movzy.R;
import com.media.movzy.data.bean.AlbumInfo;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.media.movzy.util.ImageLoader;

import java.util.List;

/**
 * Recommended playlists (cover, name); a tap hands the playlist to the listener.
 */
public class RecommendPlaylistAdapter extends BaseAdapter<AlbumInfo.RecommendPlaylistBean> {
    private ItemClickListener<AlbumInfo.RecommendPlaylistBean> listener;

    public RecommendPlaylistAdapter(Context context, List<AlbumInfo.RecommendPlaylistBean> items) {
        super(context, R.layout.item_media, items);
    }

    public void setItemClickListener(ItemClickListener<AlbumInfo.RecommendPlaylistBean> listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(ViewHolder holder, final AlbumInfo.RecommendPlaylistBean item, final int position) {
        // String concatenation with "" turns a null name into the visible text "null" rather than
        // passing null.
        holder.setText(R.id.item_title, item.getName() + "");
        ImageLoader.loadImage(context, holder.findView(R.id.item_cover), item.getCover());
        // The listener is checked when the row is tapped, not when it is bound, so a later
        // setItemClickListener still applies. With none set, taps are ignored.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(position, item, v);
        });
    }
}
