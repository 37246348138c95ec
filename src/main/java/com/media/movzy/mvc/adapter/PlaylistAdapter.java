package com.media.movzy.mvc.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.media.movzy.R;
import com.media.movzy.mvc.model.RecommendPlaylistBean;
import com.media.movzy.mvc.model.SectionBean;
import com.media.movzy.mvc.user.MediaHelper;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.ImageLoader;

import java.util.List;

/**
 * Playlist covers (cover, name) of a section, an artist or a parent playlist; a tap opens the
 * playlist's page (a section's category opens its list).
 */
public class PlaylistAdapter extends BaseAdapter<RecommendPlaylistBean> {

    public PlaylistAdapter(Context context, List<RecommendPlaylistBean> items) {
        super(context, R.layout.item_poster, items);
    }

    private boolean categories;

    /** A section's items are categories: a tap opens the category's playlist list. */
    public PlaylistAdapter(Context context, List<RecommendPlaylistBean> items, SectionBean section) {
        this(context, items);
        categories = true;
    }

    public PlaylistAdapter(Context context, List<RecommendPlaylistBean> items, RecommendPlaylistBean parent) {
        this(context, items);
    }

    @Override
    public void bindItem(ViewHolder holder, final RecommendPlaylistBean item, int position) {
        holder.setText(R.id.item_title, item.name);
        ImageLoader.loadImageWithOption(context, (ImageView) holder.findView(R.id.item_cover), item.cover, R.mipmap.s11serial_relation);
        holder.itemView.setOnClickListener(v -> {
            if (categories) MediaHelper.startListActivity(context, JsonUtils.toJson(item));
            else ActivityLauncher.openCollectionPageWithCover(context, item.name, item.id, 0, item.cover, 4);
        });
    }
}
