package com.media.movzy.ui.adapter;

import android.app.Activity;

import com.media.movzy.R;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.ClickUtils;

/**
 * Movie downloads of the library card; a row shows the newest data pushed into the item (progress
 * first, then status) and a tap opens the movie.
 */
public class MovieDownloadAdapter extends BaseAdapter<DownloadItem> {
    private final Activity activity;

    public MovieDownloadAdapter(Activity activity) {
        super(activity, R.layout.item_media, null);
        this.activity = activity;
    }

    @Override
    public void bindItem(ViewHolder holder, final DownloadItem item, int position) {
        DownloadItem state = item.dataProgress != null ? item.dataProgress : item.data != null ? item.data : item;
        holder.setText(R.id.item_title, item.getMovie_id());
        holder.setText(R.id.item_subtitle, String.valueOf(state.getDownStatus()));
        holder.itemView.setOnClickListener(v -> {
            if (!ClickUtils.isDoubleClick()) ActivityLauncher.showMovieDetail(activity, item.getMovie_id(), "", 1, 3, "", "");
        });
    }
}
