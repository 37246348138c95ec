/*
 * Binds topic rows into the media item layout: the topic's name, plus the cover of its first
 * entry. A tap opens MediaListActivity with the topic's playlist key, name, info type and data
 * type, unless ClickUtils reports a double click.
 */
package com.media.movzy.ui.adapter;

import android.app.Activity;

import com.media.movzy.R;
import com.media.movzy.data.bean.CastListResponse;
import com.media.movzy.ui.activity.MediaListActivity;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.media.movzy.util.ClickUtils;
import com.media.movzy.util.ImageLoader;

/**
 * Topic rows (name, cover of its first entry); a tap opens the topic's list.
 */
public class TopicListAdapter extends BaseAdapter<CastListResponse.DataBeanX> {
    private final Activity activity;

    public TopicListAdapter(Activity activity) {
        // No initial item list is passed to the base adapter here.
        super(activity, R.layout.item_media, null);
        this.activity = activity;
    }

    @Override
    public void bindItem(ViewHolder holder, final CastListResponse.DataBeanX topic, int position) {
        // Concatenating with "" turns a null name into the text "null" instead of throwing.
        holder.setText(R.id.item_title, topic.getName() + "");
        // Topics with a null or empty entry list get a null cover; otherwise entry 0's cover is
        // used.
        String cover = topic.getData() != null && !topic.getData().isEmpty() ? topic.getData().get(0).getCover() : null;
        ImageLoader.loadImageWithOption(activity, holder.findView(R.id.item_cover), cover, R.mipmap.s11serial_relation);
        holder.itemView.setOnClickListener(v -> {
            // Repeated quick taps are dropped so the list screen is not started twice.
            if (!ClickUtils.isDoubleClick()) {
                MediaListActivity.start(activity, topic.getPlaylist_key(), topic.getName(), topic.getInfo_type(), topic.getData_type());
            }
        });
    }
}
