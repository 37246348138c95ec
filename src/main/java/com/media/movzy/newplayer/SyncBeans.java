package com.media.movzy.newplayer;

import android.text.TextUtils;

import com.media.movzy.data.bean.MusicItem;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.RadioStation;
import com.media.movzy.data.bean.Song;
import com.media.movzy.localplayer.LocalMusic;
import com.media.movzy.newplayer.playlist.ExternalPlayQueue;
import com.media.movzy.newplayer.playlist.PlayQueue;
import com.media.movzy.newplayer.playlist.PlayQueueItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Turns the app's song, radio and file lists into play queues. Each returns null when nothing is playable. */
public class SyncBeans {
    public static final String WATCH_URL = "https://www.youtube.com/watch?v=";

    /** One item per song with a YouTube id, starting at the playlist's playing song (or the next playable one). */
    public static PlayQueue initPlayList(PlayList playList) {
        if (playList == null || playList.songs == null) return null;
        List<PlayQueueItem> items = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < playList.songs.size(); i++) {
            if (i == playList.playingIndex) index = items.size();
            Song song = playList.songs.get(i);
            if (song == null || TextUtils.isEmpty(song.youtube_id)) continue;
            items.add(new PlayQueueItem(song.youtube_id, song.song_name, WATCH_URL + song.youtube_id, song.artist_name));
        }
        return queue(index, items);
    }

    /** One item per stream URL of the station, so a dead URL can give way to the next. */
    public static PlayQueue initEpisodesList(RadioStation radio, int index) {
        List<PlayQueueItem> items = new ArrayList<>();
        if (radio != null && radio.stream != null) {
            for (String url : radio.stream) {
                if (!TextUtils.isEmpty(url)) items.add(new PlayQueueItem(String.valueOf(radio.id), radio.radio_name, url, radio.genres));
            }
        }
        return queue(0, items);
    }

    /** The one downloaded file at path. */
    public static PlayQueue getPlayList(String path, int tag, long playlistId) {
        if (TextUtils.isEmpty(path)) return null;
        List<PlayQueueItem> items = new ArrayList<>();
        items.add(new PlayQueueItem(String.valueOf(playlistId), titleOf(path), path, ""));
        return queue(0, items);
    }

    /** The downloaded files of the list, starting at the one at path (or with id playlistId). */
    public static PlayQueue getPlayList(String path, int tag, long playlistId, List<MusicItem> musicItems) {
        if (musicItems == null || musicItems.isEmpty()) return getPlayList(path, tag, playlistId);
        List<PlayQueueItem> items = new ArrayList<>();
        int index = 0;
        for (MusicItem m : musicItems) {
            if (m == null || TextUtils.isEmpty(m.getAbsPath())) continue;
            if (m.getAbsPath().equals(path) || String.valueOf(m.getnId()).equals(String.valueOf(playlistId))) index = items.size();
            String title = TextUtils.isEmpty(m.getFileName()) ? titleOf(m.getAbsPath()) : m.getFileName();
            items.add(new PlayQueueItem(String.valueOf(m.getnId()), title, m.getAbsPath(), ""));
        }
        return queue(index, items);
    }

    /** Device music files, starting at position pos. */
    public static PlayQueue getPlayStorageList(List<LocalMusic> musics, int pos) {
        List<PlayQueueItem> items = new ArrayList<>();
        int index = 0;
        if (musics != null) {
            for (int i = 0; i < musics.size(); i++) {
                LocalMusic m = musics.get(i);
                if (i == pos) index = items.size();
                if (m == null || TextUtils.isEmpty(m.getLocalPath())) continue;
                String title = TextUtils.isEmpty(m.getName()) ? titleOf(m.getLocalPath()) : m.getName();
                items.add(new PlayQueueItem(String.valueOf(m.getId()), title, m.getLocalPath(), ""));
            }
        }
        return queue(index, items);
    }

    private static String titleOf(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static PlayQueue queue(int index, List<PlayQueueItem> items) {
        return items.isEmpty() ? null : new ExternalPlayQueue(index, items);
    }
}
