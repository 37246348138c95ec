/*
 * Builds columns of movie search results, one column per inner list of items. Each bind rebuilds
 * the column with one item_poster row per movie. These columns get no explicit layout params, so
 * their size comes from the layout manager's defaults. A tap tells the listener, if one is set,
 * and then opens the movie's detail page.
 */
package com.media.movzy.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.R;
import com.media.movzy.data.bean.SearchResponse;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Movie results of a search, one column per inner list. A tap opens the movie's detail page and
 * tells the listener.
 */
public class SongAdapter4 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface SongListener {
        void onVideoClick(SearchResponse.SearceAllSearchMovieDetail movie);

        void onMoreVideos();
    }

    private final Activity activity;
    /**
     * One inner list per column. getItemCount returns the number of columns, not the number of
     * movies.
     */
    private final List<List<SearchResponse.SearceAllSearchMovieDetail>> items = new ArrayList<>();
    private SongListener listener;
    private String sourceTag;

    public SongAdapter4(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null list empties the adapter. The outer list is copied, while the inner lists are shared
     * with the caller.
     */
    public void setItems(List<List<SearchResponse.SearceAllSearchMovieDetail>> list) {
        items.clear();
        if (list != null) items.addAll(list);
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setListener(SongListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        return new RecyclerView.ViewHolder(column) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LinearLayout column = (LinearLayout) holder.itemView;
        // A recycled column keeps the rows of its previous position, so they are removed before
        // this position's movies are added.
        column.removeAllViews();
        for (final SearchResponse.SearceAllSearchMovieDetail movie : items.get(position)) {
            View row = LayoutInflater.from(activity).inflate(R.layout.item_poster, column, false);
            ((TextView) row.findViewById(R.id.item_title)).setText(movie.title);
            ImageLoader.loadImageWithOption(activity, row.findViewById(R.id.item_cover), movie.cover, R.mipmap.s11serial_relation);
            // The detail page opens even when no listener is set. showMovieDetail gets movie.id
            // and movie.title along with the fixed values 1, 1 and two empty strings.
            row.setOnClickListener(v -> {
                if (listener != null) listener.onVideoClick(movie);
                ActivityLauncher.showMovieDetail(activity, movie.id, movie.title, 1, 1, "", "");
            });
            column.addView(row);
        }
    }
}
