/*
 * Binds Song items into item_song rows through BaseAdapter. The constructor passes null as the
 * item list, so songs arrive later through setData, which hands them to setItems.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.view.View;

import com.media.movzy.R;
import com.media.movzy.data.bean.Song;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.ViewHolder;

import java.util.List;

/**
 * Recently played songs: a row tap plays, the action icon (selected once downloaded) downloads
 * and the menu icon deletes the entry, each through the listener.
 */
public class RecentSongAdapter extends BaseAdapter<Song> {

    public interface OnItemActionListener {
        void onDownloadClick(View view, Song song, int position);

        void onPlayClick(View view, Song song, int position);

        void onSongDelete(Song song, int position);
    }

    private OnItemActionListener listener;

    public RecentSongAdapter(Context context) {
        super(context, R.layout.item_song, null);
    }

    public void setData(List<Song> songs) {
        setItems(songs);
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(ViewHolder holder, final Song song, final int position) {
        holder.setText(R.id.item_title, song.song_name);
        holder.setText(R.id.item_subtitle, song.artist_name);
        // Selected only when getDownStatus() returns 8. Any other status sets it unselected, which
        // also clears a recycled row.
        holder.findView(R.id.igyi).setSelected(song.getDownStatus() == 8);
        // With no listener set, no click handlers are attached at all. The listener must be set
        // before rows are bound.
        if (listener == null) return;
        // Each callback receives the position captured at bind time, unchanged.
        holder.setOnClickListener(R.id.ijqg, v -> listener.onPlayClick(v, song, position));
        holder.setOnClickListener(R.id.igyi, v -> listener.onDownloadClick(v, song, position));
        holder.setOnClickListener(R.id.ifae, v -> listener.onSongDelete(song, position));
    }
}
