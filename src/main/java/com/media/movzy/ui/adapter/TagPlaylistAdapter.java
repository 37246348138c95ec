/*
 * Fills the poster item layout with each playlist's name and cover so playlists of a tag appear as
 * a grid of covers. ImageLoader loads each cover.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.movzy.R;
import com.media.movzy.data.bean.PlaylistBean;
import com.media.movzy.util.ImageLoader;

import java.util.List;

/**
 * Playlists of a tag as a cover grid (cover, name).
 */
public class TagPlaylistAdapter extends BaseQuickAdapter<PlaylistBean, BaseViewHolder> {

    public TagPlaylistAdapter(Context context, List<PlaylistBean> data) {
        super(R.layout.item_poster, data);
        // convert hands mContext to ImageLoader, so it must be set here rather than left to the
        // base class.
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PlaylistBean item) {
        helper.setText(R.id.item_title, item.name);
        // The cover URL and a mipmap resource are both passed to ImageLoader for the cover view.
        ImageLoader.loadImageWithOption(mContext, helper.getView(R.id.item_cover), item.cover, R.mipmap.s11serial_relation);
    }
}
