/*
 * Binds genre playlists through the shared BaseAdapter into the p7concern_left layout. Each row
 * shows the playlist's name, optional tag, play count and cover. A tap on the tag reports an event
 * and opens that tag's detail page. A tap on the row root is forwarded to the optional listener.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.media.movzy.R;
import com.media.movzy.data.bean.GenresResponse;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.StatsReporter;

import java.util.List;

public class PlaylistGenreAdapter extends BaseAdapter<GenresResponse.GenresPlaylistBean> {

    /**
     * Null until setListener is called, and row clicks are ignored while it is null.
     */
    private ItemClickListener<GenresResponse.GenresPlaylistBean> listener;

    public PlaylistGenreAdapter(Context context, List<GenresResponse.GenresPlaylistBean> list) {
        super(context, R.layout.p7concern_left, list);
    }


    @Override
    public void bindItem(final ViewHolder holder, final GenresResponse.GenresPlaylistBean item, final int position) {
        holder.setText(R.id.iivc, item.getName());
        // icnv is shown with the tag's text when the tag is set, and hidden when the tag is
        // empty.
        if (!TextUtils.isEmpty(item.getTag())) {
            holder.setText(R.id.icnv, item.getTag());
            holder.findView(R.id.icnv).setVisibility(View.VISIBLE);


        } else {
            holder.findView(R.id.icnv).setVisibility(View.GONE);

        }
        // The concatenation turns the count into a String before it is handed to setText.
        holder.setText(R.id.iocp, "" + item.getPlay_cnts());
        ImageView image = holder.findView(R.id.iqfy);
        ImageLoader.loadImage(context, image, item.getCover());

        // Set on every bind, even when the tag view is hidden. The event carries the playlist id,
        // while the tag page gets the tag text and tag_id as a string.
        holder.findView(R.id.icnv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReporter.reportEvent(4, 4, item.getId() + "");
                ActivityLauncher.openTagDetail(context, item.getTag(), item.getTag_id() + "");
            }
        });


        // The position passed on is the one captured at bind time.
        holder.setOnClickListener(R.id.iknk, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, item, v);
                }
            }
        });

    }


    public void setListener(ItemClickListener<GenresResponse.GenresPlaylistBean> listener) {
        this.listener = listener;
    }
}
