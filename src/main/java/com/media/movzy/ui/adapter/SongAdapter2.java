/*
 * Binds play-queue Song items into item_song rows showing song_name and artist_name. Only the ijqg
 * view gets a click handler.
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
 * Songs of the play queue (title, artist); a row tap goes to the song click listener.
 */
public class SongAdapter2 extends BaseAdapter<Song> {

    public interface SongClickListener {
        void onSongClick(View view, Song song, int position);
    }

    private SongClickListener listener;

    public SongAdapter2(Context context, List<Song> songs) {
        super(context, R.layout.item_song, songs);
    }

    public void setSongClickListener(SongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(ViewHolder holder, final Song song, final int position) {
        holder.setText(R.id.item_title, song.song_name);
        holder.setText(R.id.item_subtitle, song.artist_name);
        // The listener is read at tap time, so setting it after binding still works, and taps are
        // ignored while it is null. The position is the bind-time value.
        holder.setOnClickListener(R.id.ijqg, v -> {
            if (listener != null) listener.onSongClick(v, song, position);
        });
    }
}
