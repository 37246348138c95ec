/*
 * Binds related videos into the video row layout: title, view count and cover. The cover, the
 * share icon and the whole row share one click handler. That handler forwards the position, the
 * item and the tapped view to the listener, so the host tells the targets apart by view id.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.view.View;

import com.media.movzy.R;
import com.media.movzy.data.bean.VideoDetail;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.media.movzy.util.ImageLoader;

import java.util.List;

/**
 * Related-video rows (cover, title, view count). Taps on the cover (ijqg), the share icon (ilaf) or
 * the row go to the listener with the tapped view.
 */
public class VideoListAdapter2 extends BaseAdapter<VideoDetail.DataBean> {
    private ItemClickListener<VideoDetail.DataBean> listener;

    public VideoListAdapter2(Context context, List<VideoDetail.DataBean> items) {
        // Rows use item_video_row, which must contain the item_title, item_subtitle, ijqg and ilaf
        // views referenced in bindItem.
        super(context, R.layout.item_video_row, items);
    }

    public void setOnItemClickListener(ItemClickListener<VideoDetail.DataBean> listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(ViewHolder holder, final VideoDetail.DataBean item, final int position) {
        holder.setText(R.id.item_title, item.getName() + "");
        holder.setText(R.id.item_subtitle, item.getBrowser_count() + "");
        // The cover is loaded into the ijqg view, which is also one of the click targets below.
        ImageLoader.loadImage(context, holder.findView(R.id.ijqg), item.getCover());
        // One lambda per bind captures this row's position and item; with no listener set, every
        // tap is ignored.
        View.OnClickListener click = v -> {
            if (listener != null) listener.onItemClick(position, item, v);
        };
        holder.setOnClickListener(R.id.ijqg, click);
        holder.setOnClickListener(R.id.ilaf, click);
        // The whole-row handler covers taps outside the two child views that have their own click
        // handler.
        holder.itemView.setOnClickListener(click);
    }
}
