/*
 * Poster cells for PlaylistInfoBean2 items: each shows the name and cover, and a tap opens that
 * playlist's collection page by its id.
 */
package com.media.movzy.mvc.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.media.movzy.R;
import com.media.movzy.mvc.model.ConfigItem;
import com.media.movzy.mvc.model.PlaylistInfoBean2;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.ImageLoader;

import java.util.List;

/**
 * Playlist covers (cover, name) of a home module; a tap opens the playlist's page.
 */
public class PlaylistAdapter3 extends BaseAdapter<PlaylistInfoBean2> {

    public PlaylistAdapter3(Context context, List<PlaylistInfoBean2> items, ConfigItem module) {
        super(context, R.layout.item_poster, items);
    }

    @Override
    public void bindItem(ViewHolder holder, final PlaylistInfoBean2 item, int position) {
        holder.setText(R.id.item_title, item.name);
        // Loads the cover with the same mipmap option as the other poster grids.
        ImageLoader.loadImageWithOption(context, (ImageView) holder.findView(R.id.item_cover), item.cover, R.mipmap.s11serial_relation);
        // Same launcher call and arguments as a non-category PlaylistAdapter cell, so both open
        // the collection page the same way; the row position plays no part.
        holder.itemView.setOnClickListener(v -> ActivityLauncher.openCollectionPageWithCover(context, item.name, item.id, 0, item.cover, 4));
    }
}
