package com.media.movzy.util;

import android.app.DownloadManager;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.Song;
import com.media.movzy.data.bean.UserPlaylists;
import com.media.movzy.data.bean.YtbChannel;
import com.media.movzy.data.bean.YtbPlaylist;
import com.media.movzy.localplayer.LocalMusic;
import com.media.movzy.localplayer.Music;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns playlists into the summaries sent to the sync server (the *Info strings are the JSON of the matching
 * summaries), and local or downloaded files into songs, reading title, artist, album and duration from the file.
 */
public class MusicMetadataUtil {
    private static final Gson GSON = new Gson();

    public static List<UserPlaylists.FavSongPlBean> songsSummary(List<Song> songs) {
        List<UserPlaylists.FavSongPlBean> out = new ArrayList<>();
        for (Song song : songs) {
            UserPlaylists.FavSongPlBean bean = new UserPlaylists.FavSongPlBean();
            bean.setS_id(String.valueOf(song.id));
            bean.setYoutube_id(song.youtube_id);
            out.add(bean);
        }
        return out;
    }

    /** Album playlists go by their album id, the user's own ones by their row id. */
    public static List<UserPlaylists.OwnCreatePlBean> playlistsSummary(List<PlayList> playLists) {
        List<UserPlaylists.OwnCreatePlBean> out = new ArrayList<>();
        for (PlayList playList : playLists) {
            UserPlaylists.OwnCreatePlBean bean = new UserPlaylists.OwnCreatePlBean();
            bean.setPlaylist_id(playList.albumId != null ? playList.albumId : String.valueOf(playList.id));
            bean.setPlaylist_name(playList.name);
            out.add(bean);
        }
        return out;
    }

    public static String playlistInfo(PlayList playList) {
        return GSON.toJson(songsSummary(playList.songs));
    }

    public static String playlistsInfo(List<PlayList> playLists) {
        return GSON.toJson(playlistsSummary(playLists));
    }

    public static String ytbPlaylistsInfo(List<YtbPlaylist> playlists) {
        return GSON.toJson(playlists);
    }

    public static String ytbChannelsInfo(List<YtbChannel> channels) {
        return GSON.toJson(channels);
    }

    /** One song per file; the path stands in for the YouTube id, as for imported local downloads. */
    public static List<Song> localSongsInfo(List<File> files) {
        List<Song> out = new ArrayList<>();
        for (File file : files) {
            String[] tags = readTags(file.getAbsolutePath());
            String title = TextUtils.isEmpty(tags[0]) ? FileUtil.getFileName(file.getName()) : tags[0];
            out.add(new Song(title, tags[2], "", tags[1], file.getAbsolutePath()));
        }
        return out;
    }

    public static List<Music> localMusicInfo(List<File> files) {
        List<Music> out = new ArrayList<>();
        for (File file : files) {
            out.add(new Music(FileUtil.getFileName(file.getName()), file.getAbsolutePath(),
                    parseLong(readTags(file.getAbsolutePath())[3]), file.length()));
        }
        return out;
    }

    public static LocalMusic readMetadata(File file) {
        String[] tags = readTags(file.getAbsolutePath());
        LocalMusic music = new LocalMusic();
        music.setName(TextUtils.isEmpty(tags[0]) ? FileUtil.getFileName(file.getName()) : tags[0]);
        music.setLocalPath(file.getAbsolutePath());
        music.setDuration(parseLong(tags[3]));
        music.setFileSize(file.length());
        return music;
    }

    /** Finished downloads of the given DownloadItem type, as songs. */
    public static List<Song> downloadSongs(List<DownloadItem> items, int downloadType) {
        List<Song> out = new ArrayList<>();
        for (DownloadItem item : items) {
            if (item.type != downloadType || item.downStatus != DownloadManager.STATUS_SUCCESSFUL) continue;
            String title = TextUtils.isEmpty(item.title) ? item.fileName : item.title;
            out.add(new Song(title, "", "", "", item.getYoutubeId()));
        }
        return out;
    }

    /** title, artist, album, duration (ms); entries are null when the file has no such tag. */
    private static String[] readTags(String path) {
        String[] tags = new String[4];
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            tags[0] = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            tags[1] = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            tags[2] = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            tags[3] = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (RuntimeException e) {
            // unreadable file: names fall back to the file name, duration to 0
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return tags;
    }

    private static long parseLong(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0L : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
