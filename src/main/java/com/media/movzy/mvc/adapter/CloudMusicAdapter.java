package com.media.movzy.mvc.adapter;

import android.content.Context;
import android.view.View;

import com.media.movzy.R;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.Song;
import com.media.movzy.mvc.model.LocalVideoBean;
import com.media.movzy.mvc.model.SongFilterParams;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.media.movzy.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.media.movzy.util.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * Songs or videos saved to the account (title, artist). A row tap plays the whole list from that
 * row; the menu icon (ifae) goes to the listener. With download options on, rows whose id is in
 * the downloaded ids show the download mark (igyi).
 */
public class CloudMusicAdapter extends BaseAdapter<LocalVideoBean> {

    public interface CloudMusicAdapterListener {
        void onItemClick(View view, int position);
    }

    private final CloudMusicAdapterListener listener;
    private boolean showDownloads;
    private String extension;
    private SongFilterParams filter;
    private List<String> youtubeIds = new ArrayList<>();

    public CloudMusicAdapter(Context context, List<LocalVideoBean> items, CloudMusicAdapterListener listener) {
        super(context, R.layout.item_song, items);
        this.listener = listener;
    }

    /** extension is the local file suffix of this list's downloads (audio or video). */
    public void setDownloadOptions(boolean showDownloads, String extension) {
        this.showDownloads = showDownloads;
        this.extension = extension;
    }

    /** Play source handed on when a row starts playback; its type is the queue's playlist type. */
    public void setFilter(SongFilterParams filter) {
        this.filter = filter;
    }

    public void setYoutubeIds(List<String> ids) {
        youtubeIds = ids == null ? new ArrayList<String>() : ids;
    }

    @Override
    public void bindItem(ViewHolder holder, LocalVideoBean item, final int position) {
        holder.setText(R.id.item_title, item.title + "");
        holder.setText(R.id.item_subtitle, item.artist == null ? "" : item.artist);
        holder.setVisibility(R.id.igyi, showDownloads && youtubeIds.contains(item.ytbid) ? View.VISIBLE : View.GONE);
        holder.findView(R.id.igyi).setSelected(true); // shown for a downloaded song only
        holder.setOnClickListener(R.id.ifae, v -> listener.onItemClick(v, position));
        holder.setOnClickListener(R.id.ijqg, v -> play(position));
    }

    private void play(int position) {
        List<Song> songs = new ArrayList<>();
        for (LocalVideoBean bean : items) {
            songs.add(new Song(bean.title, "", "", bean.artist, bean.ytbid));
        }
        PlayList playList = new PlayList();
        playList.addSong(songs, 0);
        playList.playingIndex = position;
        playList.prepare();
        ActivityLauncher.playPlaylist(context, playList, filter == null ? 0 : filter.type, 103, 1, null);
    }
}
