/*
 * Builds columns of playlist search results. Each entry of items is one column, and each bind
 * fills that column with one item_media row per playlist. The followed set of playlist ids is
 * shared by every column. A follow icon therefore shows a toggle made earlier even after its
 * column is rebuilt. Taps first go to the listener, if one is set, and then open the collection
 * page.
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Playlist results of a search, one column per inner list. A tap opens the playlist; the action
 * icon toggles following it. Both are reported to the listener.
 */
public class MovieRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface MovieListener {
        void onPlaylistClick(SearchResponse.SearceAllPlayListBean playlist);

        void onPlaylistFollow(SearchResponse.SearceAllPlayListBean playlist, boolean follow);

        void onMorePlaylists();
    }

    private final Activity activity;
    /**
     * One inner list per column, so getItemCount counts columns, not playlists: two inner lists of
     * five playlists give a count of 2.
     */
    private final List<List<SearchResponse.SearceAllPlayListBean>> items = new ArrayList<>();
    /**
     * Ids of playlists toggled to followed in this adapter. The set is held only in memory and is
     * empty for each new adapter.
     */
    private final Set<String> followed = new HashSet<>();
    private MovieListener listener;
    private String sourceTag;

    public MovieRowAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Copies the outer list into items, but the inner lists stay shared with the caller. A null
     * list leaves the adapter empty.
     */
    public void setItems(List<List<SearchResponse.SearceAllPlayListBean>> list) {
        items.clear();
        if (list != null) items.addAll(list);
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setListener(MovieListener listener) {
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
        // Each column is 9/10 of the display width by integer division. For example, 1080 * 9 / 10
        // = 972 px.
        column.setLayoutParams(new RecyclerView.LayoutParams(activity.getResources().getDisplayMetrics().widthPixels * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(column) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LinearLayout column = (LinearLayout) holder.itemView;
        // A recycled holder still has the rows of its previous position, so they are removed
        // first. Otherwise the rows would pile up on each rebind.
        column.removeAllViews();
        for (final SearchResponse.SearceAllPlayListBean playlist : items.get(position)) {
            View row = LayoutInflater.from(activity).inflate(R.layout.item_media, column, false);
            ((TextView) row.findViewById(R.id.item_title)).setText(playlist.name);
            ImageLoader.loadImageWithOption(activity, row.findViewById(R.id.item_cover), playlist.cover, R.mipmap.s11serial_relation);
            final View follow = row.findViewById(R.id.item_action);
            follow.setVisibility(View.VISIBLE);
            // The selected state comes from followed, not from the bean, so it only reflects
            // toggles made in this adapter.
            follow.setSelected(followed.contains(playlist.getId()));
            follow.setOnClickListener(v -> {
                // Set.remove returns true when the id was present, so now is false for an
                // unfollow. Example: the first tap removes nothing, so now = true and the id is
                // added. A second tap removes the id, so now = false.
                boolean now = !followed.remove(playlist.getId());
                if (now) followed.add(playlist.getId());
                v.setSelected(now);
                if (listener != null) listener.onPlaylistFollow(playlist, now);
            });
            // The listener is told first. The collection page opens whether or not a listener is
            // set.
            row.setOnClickListener(v -> {
                if (listener != null) listener.onPlaylistClick(playlist);
                ActivityLauncher.openCollectionPageWithCover(activity, playlist.name, playlist.getId(), 0, playlist.cover, 4);
            });
            column.addView(row);
        }
    }
}
