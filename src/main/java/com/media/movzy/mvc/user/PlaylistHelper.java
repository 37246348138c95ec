/*
 * Reads playlists and related records through the shared LiteOrm instance and derives counts from
 * them. getAllPlaylists is the common source: it loads every PlayList and, when the
 * "_KEY_FAVORITE" or "_KEY_RECENTLY" playlist is missing, creates and saves it, so the favorite
 * and recent lookups find it again after deletion. Lookup methods scan that list by exact name and
 * return the first match. Count methods return a list size, or 0 when a playlist or its songs are
 * null.
 */
package com.media.movzy.mvc.user;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.media.movzy.base.App;
import com.media.movzy.data.bean.LocalSong;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.PlaylistEntity;
import com.media.movzy.data.bean.Song;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.mvc.download.LocalSongRepository;
import com.media.movzy.mvc.utils.LogUtils;
import com.media.movzy.util.PlaylistFactory;

import java.util.ArrayList;
import java.util.List;

public class PlaylistHelper {

    /**
     * Get the number of recently added entries
     */
    public static int countRecentEntries() {
        // Counts what LocalSongRepository returns as recent entries; the size is recomputed on
        // every call.
        return LocalSongRepository.getRecentEntries().size();
    }

    /**
     * Get the number of offline entries
     */
    public static int countOfflineEntries() {
        // Counts the entries LocalSongRepository returns as offline entries, fetched anew on each
        // call.
        return LocalSongRepository.getOfflineEntries().size();
    }

    //===========================================================================================================//

    private static synchronized List<PlayList> getAllPlaylists() {
        // Synchronized on the class, so two concurrent calls of this method cannot both find a
        // default playlist missing and each save a copy.
        List<PlayList> temp = new ArrayList<>();
        LiteOrm liteOrm = LiteOrmHelper.getInstance();
        List<PlayList> all = liteOrm.query(PlayList.class);
        if (all != null && all.size() > 0) {
            // temp is a non-null copy used only for the existence checks; defaults created below
            // are appended to all, which is the list returned.
            temp.addAll(all);
        }
        boolean favoriteExists = false;
        for (PlayList playListEntity : temp) {
            // Names are compared exactly and case-sensitively against the reserved key.
            if (playListEntity.name.equals("_KEY_FAVORITE")) {
                favoriteExists = true;
                break;
            }
        }
        if (!favoriteExists) {
            // 如果默认列表被删除则重新创建
            PlayList favorite = PlaylistFactory.createFavoritePlaylist(App.getAppContext());
            // save's return value is logged as success only when it equals 1.
            long insert = liteOrm.save(favorite);
            all.add(favorite);
            LogUtils.log("Create default playlist(Favorite) with " + (insert == 1 ? "success" : "failure"));
        }
        boolean recentExists = false;
        for (PlayList playListEntity : temp) {
            if (playListEntity.name.equals("_KEY_RECENTLY")) {
                recentExists = true;
                break;
            }
        }
        if (!recentExists) {
            // 如果默认列表被删除则重新创建
            PlayList recently = PlaylistFactory.createRecentlyPlaylist(App.getAppContext());
            long insert = liteOrm.save(recently);
            all.add(recently);
            LogUtils.log("Create default playlist(recent) with " + (insert == 1 ? "success" : "failure"));
        }
        return all;
    }

    //===========================================================================================================//

    public static List<Song> getRecentSongs() {
        // Returns a fresh copy of the recent playlist's songs, or an empty list when the playlist
        // or its songs are null, so callers can change it without altering the playlist.
        List<PlayList> all = getAllPlaylists();
        PlayList recently = null;
        for (PlayList playListEntity : all) {
            if (playListEntity.name.equals("_KEY_RECENTLY")) {
                recently = playListEntity;
                break;
            }
        }
        List<Song> temp = new ArrayList<>();
        if (recently != null && recently.songs != null) {
            temp.addAll(recently.songs);
        }
        return temp;
    }

    /**
     * May return null when no playlist carries the recent key, for example if recreating it
     * failed.
     */
    public static PlayList getRecentPlaylist() {
        List<PlayList> all = getAllPlaylists();
        PlayList recently = null;
        for (PlayList playListEntity : all) {
            if (playListEntity.name.equals("_KEY_RECENTLY")) {
                recently = playListEntity;
                break;
            }
        }
        return recently;
    }

    public static int getRecentPlaylistSize() {
        PlayList recentPlaylist = getRecentPlaylist();
        // 0 when the playlist is missing or its songs are null; otherwise the song count.
        return recentPlaylist == null ? 0 : (recentPlaylist.songs == null ? 0 : recentPlaylist.songs.size());
    }

    //===========================================================================================================//

    /**
     * Get the playlists that have an album id
     *
     * @return list of album playlists
     */
    public static List<PlayList> getAlbumPlaylists() {
        List<PlayList> lists = new ArrayList<>();
        List<PlayList> allPlaylists = getAllPlaylists();
        for (PlayList playListEntity : allPlaylists) {
            // Any playlist with a non-null albumId counts, including the defaults if theirs is
            // set.
            if (playListEntity.albumId != null) lists.add(playListEntity);
        }
        return lists;
    }

    /**
     * Get the number of playlists that have an album id
     *
     * @return number of album playlists
     */
    public static int getAlbumPlaylistCount() {
        return getAlbumPlaylists().size();
    }

    //===========================================================================================================//

    /**
     * Get all stored PlaylistEntity records
     *
     * @return list of stored records
     */
    public static List<PlaylistEntity> getLocalVideos() {
        List<PlaylistEntity> lists = new ArrayList<>();
        LiteOrm liteOrm = LiteOrmHelper.getInstance();
        // Reads every PlaylistEntity row; a null or empty result gives an empty list, never null.
        ArrayList<PlaylistEntity> allVideos = liteOrm.query(PlaylistEntity.class);
        if (allVideos != null && allVideos.size() > 0) {
            lists.addAll(allVideos);
        }
        return lists;
    }

    /**
     * Get the number of stored PlaylistEntity records
     *
     * @return number of stored records
     */
    public static int getLocalVideoCount() {
        return getLocalVideos().size();
    }

    //===========================================================================================================//

    /**
     * Get the playlist entity for favorite
     */
    public static PlayList getFavoritePlaylist() {
        // Goes through getAllPlaylists, so a missing favorite playlist is recreated before the
        // search; null is returned only if no entry carries the key.
        List<PlayList> all = getAllPlaylists();
        PlayList favorite = null;
        for (PlayList entity : all) {
            if (entity.name.equals("_KEY_FAVORITE")) {
                favorite = entity;
                break;
            }
        }
        return favorite;
    }

    /**
     * Get the number of favorite entries
     */
    public static int getFavoritePlaylistSize() {
        PlayList favoritePlaylist = getFavoritePlaylist();
        return favoritePlaylist == null ? 0 : (favoritePlaylist.songs == null ? 0 : favoritePlaylist.songs.size());
    }

    //===========================================================================================================//

    public static List<LocalSong> getPlaylistEntriesBySong(int songId) {
        LiteOrm liteOrm = LiteOrmHelper.getInstance();
        // whereIn with the single songId selects LocalSong rows whose songId equals it; the result
        // is copied into a new list, which is empty when nothing matches.
        List<LocalSong> query = liteOrm.query(QueryBuilder.create(LocalSong.class).whereIn("songId", songId));
        List<LocalSong> temp = new ArrayList<>();
        if (query != null && query.size() > 0) {
            temp.addAll(query);
        }
        return temp;
    }
}
