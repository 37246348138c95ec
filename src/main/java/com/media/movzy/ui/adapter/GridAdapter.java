/*
 * Shows MovieHomeBean2 entries in item_poster cells, loading each cover with a placeholder image.
 * A tap that is not caught as a double click opens the movie's detail page, passing the movie's
 * own type.
 */
package com.media.movzy.ui.adapter;

import android.app.Activity;

import com.media.movzy.R;
import com.media.movzy.data.bean.MovieHomeResponse;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.ClickUtils;
import com.media.movzy.util.ImageLoader;

/**
 * Poster grid of home movies (cover, title, rating); a tap opens the movie's detail page.
 */
public class GridAdapter extends BaseAdapter<MovieHomeResponse.MovieHomeBean2> {
    private final Activity activity;

    public GridAdapter(Activity activity) {
        super(activity, R.layout.item_poster, null);
        this.activity = activity;
    }

    @Override
    public void bindItem(ViewHolder holder, final MovieHomeResponse.MovieHomeBean2 movie, int position) {
        // A null title shows as the text "null" because of the string concatenation.
        holder.setText(R.id.item_title, movie.title + "");
        ImageLoader.loadImageWithOption(activity, holder.findView(R.id.item_cover), movie.cover, R.mipmap.s11serial_relation);
        holder.itemView.setOnClickListener(v -> {
            // Passes the movie's type where FeatureGridAdapter passes 1, and 2 where it passes 3,
            // with empty section name and list id.
            if (!ClickUtils.isDoubleClick()) ActivityLauncher.showMovieDetail(activity, movie.id, movie.title, movie.type, 2, "", "");
        });
    }
}
