/*
 * Builds columns of song search results. Items holds one inner list per column, and each bind
 * rebuilds the column with one item_song row per song. Download marks come from songInfoMap,
 * looked up by youtube_id at bind time. A new map therefore shows only after rows are bound again.
 * Click handlers are attached only if a listener exists at bind time.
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
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.SearchResponse;
import com.media.movzy.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Song results of a search, one column per inner list. A row tap plays the song, the action icon
 * downloads it (selected when the song is already downloaded) and the menu icon opens its
 * options, all through the listener.
 */
public class PlaylistAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface PlaylistListener {
        void playSong(SearchResponse.SearceAllSearchYoutubeBean song);

        void downloadSong(SearchResponse.SearceAllSearchYoutubeBean song);

        void showSongOptions(SearchResponse.SearceAllSearchYoutubeBean song);

        void onMoreSongs();
    }

    private final Activity activity;
    /**
     * One inner list per column. getItemCount returns the number of columns, not the number of
     * songs.
     */
    private final List<List<SearchResponse.SearceAllSearchYoutubeBean>> items = new ArrayList<>();
    /**
     * Held by reference as the caller passes it. Null means no song shows as downloaded.
     */
    private Map<String, DownloadItem> songInfoMap;
    private PlaylistListener listener;
    private String sourceTag;

    public PlaylistAdapter2(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null list empties the adapter. The outer list is copied into items, while the inner lists
     * remain the caller's.
     */
    public void setItems(List<List<SearchResponse.SearceAllSearchYoutubeBean>> list) {
        items.clear();
        if (list != null) items.addAll(list);
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setListener(PlaylistListener listener) {
        this.listener = listener;
    }

    /** Downloaded songs keyed by youtube id. */
    public void setSongInfoMap(Map<String, DownloadItem> songInfoMap) {
        this.songInfoMap = songInfoMap;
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
        // Column width is 9/10 of the display width by integer division. For example, 720 * 9 / 10
        // = 648 px.
        column.setLayoutParams(new RecyclerView.LayoutParams(activity.getResources().getDisplayMetrics().widthPixels * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(column) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LinearLayout column = (LinearLayout) holder.itemView;
        // A recycled column still holds its earlier rows, so they are removed before this
        // position's rows are added.
        column.removeAllViews();
        for (final SearchResponse.SearceAllSearchYoutubeBean song : items.get(position)) {
            View row = LayoutInflater.from(activity).inflate(R.layout.item_song, column, false);
            ((TextView) row.findViewById(R.id.item_title)).setText(song.name);
            ((TextView) row.findViewById(R.id.item_subtitle)).setText(song.artist_name);
            ImageLoader.loadImageWithOption(activity, row.findViewById(R.id.item_cover), song.cover, R.mipmap.s11serial_relation);
            // Selected only when a map is set and it has the song's youtube_id as a key. Otherwise
            // the icon is explicitly unselected.
            row.findViewById(R.id.igyi).setSelected(songInfoMap != null && songInfoMap.containsKey(song.youtube_id));
            // Without a listener at bind time, the row, igyi and ifae get no click handlers. Taps
            // then do nothing until the column is bound again.
            if (listener != null) {
                row.setOnClickListener(v -> listener.playSong(song));
                row.findViewById(R.id.igyi).setOnClickListener(v -> listener.downloadSong(song));
                row.findViewById(R.id.ifae).setOnClickListener(v -> listener.showSongOptions(song));
            }
            column.addView(row);
        }
    }
}
