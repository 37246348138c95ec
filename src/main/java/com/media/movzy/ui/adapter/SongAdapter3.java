/*
 * Binds playlist songs into item_song rows and keeps the checked ones in selected. setSongs,
 * selectAll, setSelectable and each check box click all change selected. Each of them then calls
 * selectionChanged, so the playlist page always sees whether anything is checked. Download marks
 * combine a song's own status with downloadedMap.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.media.movzy.R;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.Song;
import com.media.movzy.ui.activity.PlaylistDetailActivity;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Songs of a playlist. A row tap goes to onItemClick; the menu (ifae), action (igyi, selected
 * when the song is downloaded) and check box (ipwb, shown in select mode) go to onChildClick.
 * Checked songs are kept for getSelectedSongs; each change of them goes to the playlist page's
 * setSelectMode, which lights its bulk buttons while any song is checked.
 */
public class SongAdapter3 extends BaseAdapter<Song> {

    public interface OnSongActionListener {
        void onChildClick(View view, Song song, int position);

        void onItemClick(View view, Song song, int position);
    }

    /**
     * Songs in the order they were checked. getSelectedSongs returns this same list, not a copy,
     * so callers see later changes. contains and remove rely on Song's equals.
     */
    private final List<Song> selected = new ArrayList<>();
    /**
     * Starts as an empty map so bindItem can call containsKey without a null check.
     * setDownloadedMap keeps that rule by replacing null with an empty map.
     */
    private Map<String, DownloadItem> downloadedMap = new HashMap<>();
    private boolean selectable;
    private OnSongActionListener listener;

    public SongAdapter3(Context context, List<Song> songs) {
        super(context, R.layout.item_song, songs);
    }

    public void setOnSongActionListener(OnSongActionListener listener) {
        this.listener = listener;
    }

    public void setSongs(List<Song> songs) {
        // Selection is cleared before the new songs go in, so no song from the old list stays
        // checked.
        selected.clear();
        setItems(songs);
        selectionChanged();
    }

    public List<Song> getSongs() {
        return getItems();
    }

    public List<Song> getSelectedSongs() {
        return selected;
    }

    /**
     * true checks every current item and false clears all. Either way every row is redrawn so the
     * check boxes match.
     */
    public void selectAll(boolean all) {
        selected.clear();
        if (all) selected.addAll(getItems());
        notifyDataSetChanged();
        selectionChanged();
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        // Leaving select mode drops every checked song. Entering it keeps any existing selection.
        if (!selectable) selected.clear();
        notifyDataSetChanged();
        selectionChanged();
    }

    private void selectionChanged() {
        // Reports only when BaseAdapter's context is a PlaylistDetailActivity. Any other host gets
        // no signal.
        if (context instanceof PlaylistDetailActivity) ((PlaylistDetailActivity) context).setSelectMode(!selected.isEmpty());
    }

    public void setDownloadedMap(Map<String, DownloadItem> map) {
        downloadedMap = map == null ? new HashMap<String, DownloadItem>() : map;
    }

    @Override
    public void bindItem(ViewHolder holder, final Song song, final int position) {
        holder.setText(R.id.item_title, song.song_name);
        holder.setText(R.id.item_subtitle, song.artist_name);
        // Marked when getDownStatus() is 8 or when the song's youtube_id is a key of
        // downloadedMap.
        holder.findView(R.id.igyi).setSelected(song.getDownStatus() == 8 || downloadedMap.containsKey(song.youtube_id));
        CheckBox check = holder.findView(R.id.ipwb);
        check.setVisibility(selectable ? View.VISIBLE : View.GONE);
        check.setOnClickListener(null);
        check.setChecked(selected.contains(song));
        check.setOnClickListener(v -> {
            // isChecked already reflects the tap when the click handler runs. A checked box adds
            // the song and an unchecked box removes it.
            if (check.isChecked()) selected.add(song);
            else selected.remove(song);
            selectionChanged();
            if (listener != null) listener.onChildClick(v, song, position);
        });
        // The check box handler above is set even without a listener, so selection still works.
        // ijqg, igyi and ifae get handlers only when a listener exists.
        if (listener == null) return;
        holder.setOnClickListener(R.id.ijqg, v -> listener.onItemClick(v, song, position));
        holder.setOnClickListener(R.id.igyi, v -> listener.onChildClick(v, song, position));
        holder.setOnClickListener(R.id.ifae, v -> listener.onChildClick(v, song, position));
    }
}
