/*
 * Binds mood playlist beans into rows showing name, tag, play count and cover. Tapping the tag
 * reports a statistics event with the playlist id and opens the tag detail page directly. Tapping
 * the row passes the position, item and view to the registered listener, if there is one.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.media.movzy.R;
import com.media.movzy.data.bean.MoodsDetailBean;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.StatsReporter;

import java.util.List;

public class MoodsPlaylistAdapter extends BaseAdapter<MoodsDetailBean.MoodsPlaylistBean> {

    private ItemClickListener<MoodsDetailBean.MoodsPlaylistBean> listener;

    public MoodsPlaylistAdapter(Context context, List<MoodsDetailBean.MoodsPlaylistBean> data) {
        super(context, R.layout.p7concern_left, data);
    }

    @Override
    public void bindItem(ViewHolder helper, final MoodsDetailBean.MoodsPlaylistBean item, final int position) {

        // The play count is turned into a string by concatenation, so setText receives text and
        // not a resource id.
        helper.setText(R.id.iivc, item.getName())
                .setText(R.id.icnv, item.getTag())
                .setText(R.id.iocp, item.getPlay_cnts() + "");

        ImageView ivCover = helper.findView(R.id.iqfy);

        ImageLoader.loadImage(context, ivCover, item.getCover());

        helper.findView(R.id.icnv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the playlist id, while the page is opened with the tag name
                // and the tag id.
                StatsReporter.reportEvent(2, 4, item.getId() + "");
                ActivityLauncher.openTagDetail(context,item.getTag(),item.getTag_id() + "" );
            }
        });

        helper.setOnClickListener(R.id.iknk, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, item, v);
                }
            }
        });
    }

    public void setOnItemClickListener(ItemClickListener<MoodsDetailBean.MoodsPlaylistBean> listener) {
        this.listener = listener;
    }
}
