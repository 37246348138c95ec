/*
 * Shows saved trailers as poster items with their title. A tap opens the movie detail page through
 * ActivityLauncher, keyed by the trailer's movieId, unless ClickUtils reports a double click.
 */
package com.media.movzy.ui.adapter;

import android.app.Activity;

import com.media.movzy.R;
import com.media.movzy.data.bean.MovieTrailer;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.ClickUtils;
import com.media.movzy.util.ImageLoader;

/**
 * Saved trailers (poster, title); a tap opens the movie's detail page.
 */
public class TrailerAdapter extends BaseAdapter<MovieTrailer> {
    private final Activity activity;

    public TrailerAdapter(Activity activity) {
        super(activity, R.layout.item_poster, null);
        this.activity = activity;
    }

    @Override
    public void bindItem(ViewHolder holder, final MovieTrailer trailer, int position) {
        // A null title is shown as the text "null" because of the string concatenation.
        holder.setText(R.id.item_title, trailer.title + "");
        ImageLoader.loadImageWithOption(activity, holder.findView(R.id.item_cover), trailer.postUrl, R.mipmap.s11serial_relation);
        holder.itemView.setOnClickListener(v -> {
            // The movieId and title come from the trailer; the remaining arguments are fixed
            // values for every trailer.
            if (!ClickUtils.isDoubleClick()) ActivityLauncher.showMovieDetail(activity, trailer.movieId, trailer.title, 1, 3, "", "");
        });
    }
}
