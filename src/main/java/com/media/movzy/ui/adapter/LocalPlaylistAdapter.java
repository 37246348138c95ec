/*
 * Lists LocalPlayList entries in item_media rows, showing only the name, and sends each row tap to
 * a listener set after construction.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;

import com.media.movzy.R;
import com.media.movzy.localplayer.LocalPlayList;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.ViewHolder;

import java.util.List;

/**
 * Device playlists by name; a tap hands the playlist to the listener.
 */
public class LocalPlaylistAdapter extends BaseAdapter<LocalPlayList> {
    private ItemClickListener<LocalPlayList> listener;

    public LocalPlaylistAdapter(Context context, List<LocalPlayList> items) {
        super(context, R.layout.item_media, items);
    }

    public void setOnItemClickListener(ItemClickListener<LocalPlayList> listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(ViewHolder holder, final LocalPlayList item, final int position) {
        // A null name shows as the text "null" because of the concatenation.
        holder.setText(R.id.item_title, item.getName() + "");
        holder.itemView.setOnClickListener(v -> {
            // The position is captured at bind time; with no listener set, the tap is ignored.
            if (listener != null) listener.onItemClick(position, item, v);
        });
    }
}
