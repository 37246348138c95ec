/*
 * Keeps a signed-in user's listening data in step with the backend. Local play history, downloaded
 * files and playlists are serialised and uploaded, and the server's copies are fetched back into
 * the local DAOs. On success, each upload sets a per-user flag inside the JSON map stored under
 * the All_PERSONAL_DATA preference, then starts the matching pull. Each pull writes to the
 * database and sets a second "saved to db" flag. Every read-modify-write of All_PERSONAL_DATA here
 * holds the SyncManager class monitor. The other methods add or remove songs in favourites and
 * saved playlists through the API and mirror the change locally.
 */
package com.media.movzy.mvc.download;

import android.content.Context;
import android.text.TextUtils;

import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.LocalSong;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.PlaylistEntity;
import com.media.movzy.data.bean.RadioStation;
import com.media.movzy.data.bean.Song;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.ApiResultCallback;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.dao.CreatedPlaylistSongDao;
import com.media.movzy.mvc.dao.FavoriteSongDao;
import com.media.movzy.mvc.dao.OnlineFavSongDao;
import com.media.movzy.mvc.dao.PlaylistDao;
import com.media.movzy.mvc.dao.SongDao;
import com.media.movzy.mvc.dao.VideoDao;
import com.media.movzy.mvc.event.EventTracker;
import com.media.movzy.mvc.model.PlaylistMetaResponse;
import com.media.movzy.mvc.model.PlaylistInfoBean;
import com.media.movzy.mvc.model.RecentlyPlayedResponse;
import com.media.movzy.mvc.model.SongListBean;
import com.media.movzy.mvc.model.FavoriteSongBean;
import com.media.movzy.mvc.model.PlaylistBean;
import com.media.movzy.mvc.model.LocalVideoBean;
import com.media.movzy.mvc.model.SongBean;
import com.media.movzy.mvc.model.PlaylistSongBean;
import com.media.movzy.mvc.model.SyncedPlaylistSongBean;
import com.media.movzy.mvc.model.RecentSongBean;
import com.media.movzy.mvc.model.UserBean;
import com.media.movzy.mvc.model.DownloadListResponse;
import com.media.movzy.mvc.model.PlaylistDetailResponse;
import com.media.movzy.mvc.model.UserPlaylistsResponse;
import com.media.movzy.mvc.model.DownloadInfoBean;
import com.media.movzy.mvc.model.SongRecordBean;
import com.media.movzy.mvc.model.PlaylistInfoResponse;
import com.media.movzy.mvc.model.SongInfoBean;
import com.media.movzy.mvc.user.MediaHelper;
import com.media.movzy.mvc.user.PlaylistHelper;
import com.media.movzy.mvc.user.UserDataManager;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.mvc.utils.LogUtils;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.ui.dialogs.LoadingDialog;
import com.media.movzy.util.FileUtil;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.RadioHistoryUtils;
import com.media.movzy.util.ShareUtils;
import com.media.movzy.util.ToastUtils;
import com.media.movzy.util.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles data synchronization between the local database and the backend server.
 * Pulls and pushes user data including playback history, download records, radio lists,
 * favorite songs, and user-created / saved playlists.
 */
public class SyncManager {

    /**
     * Runs after the playlist upload succeeds. Recording the collect-playlist flag through
     * setSyncCollectPlaylist also starts the favourites pull and the user-playlist pull.
     */
    static void onPlaylistsUploaded() {
        setSyncCollectPlaylist();
    }

    /**
     * Starts the three uploads one after another. Each hands its work to
     * ThreadUtils.runInBackground, so none of them waits for another and their server replies may
     * arrive in any order.
     */
    private static void uploadAllLocalData() {
        upLoadPlayHistory();
        uploadDownloadHistory();
        uploadPlaylists();
    }

    /**
     * Starts the four pulls for the current user. Each returns early when no user is signed in,
     * and each writes its own DAO and its own flag independently of the others.
     */
    private static void pullAllFromServer() {
        pullRecentlyPlayed();
        pullDownloads();
        pullFavorites();
        pullUserPlaylists();
    }

    // ========== Upload ==========

    public static void syncAllToServer() {
        // Runs the same three uploads as uploadAllLocalData, publicly. Each successful upload
        // chains into its matching pull through the setSync methods.
        upLoadPlayHistory();
        uploadDownloadHistory();
        uploadPlaylists();
    }

    public static void upLoadPlayHistory() {
        // The current-user check only gates the upload. The request itself is keyed by the
        // PERSONAL_UID preference, which defaults to an empty string, and setSyncRecentlyPlayed
        // looks up that same key in All_PERSONAL_DATA.
        UserBean userBean = UserDataManager.getCurrentUser();
        if (userBean == null) {
            LogUtils.error("同步..播放历史到服务器..失败! 未找到用户账户信息");
            return;
        }
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The recent songs are read from the database on the background thread. Only the
                // youtube_id, song name and artist name of each song are sent.
                final List<SongRecordBean> songRecordBeanList = new ArrayList<>();
                List<Song> dbSongList = PlaylistHelper.getRecentSongs();
                for (Song songItem : dbSongList) {
                    SongRecordBean songRecordBean = new SongRecordBean();
                    songRecordBean.yid = songItem.youtube_id;
                    songRecordBean.song_name = songItem.song_name;
                    songRecordBean.artist_name = songItem.artist_name;
                    songRecordBeanList.add(songRecordBean);
                }


                // The API call is dispatched on the main thread after the list is fully built.
                // songRecordBeanList is final so the inner Runnable can capture it.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        MovzyApi.syncRecentlyPlayedInfo(PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", ""),
                                songRecordBeanList, new ApiCallback3() {
                                    @Override
                                    public void onSuccess(int code, String json) {
                                        LogUtils.info("同步..播放历史到服务器..成功!");
                                        // A successful upload records the flag. If that write
                                        // succeeds, the server copy is pulled back, so the local
                                        // history ends up merged with the server's.
                                        setSyncRecentlyPlayed();
                                    }

                                    @Override
                                    public void onFailed(int code, String errorMessage) {
                                        // A failed upload leaves the flag unchanged, so
                                        // isSyncRecentlyPlayedSuccess keeps returning whatever was
                                        // stored before.
                                        LogUtils.error("同步..播放历史到服务器..失败! " + errorMessage);
                                    }
                                });
                    }
                });

            }
        });

    }

    /**
     * Parses the stored user map, sets isSuccess_Sync_RecentlyPlayed on the PERSONAL_UID entry and
     * writes the whole map back. If the uid is absent or parsing throws, nothing is written and no
     * pull follows. The method is static synchronized, so it cannot interleave with the other flag
     * writers in this class, which read and rewrite the same JSON string.
     */
    private static synchronized void setSyncRecentlyPlayed() {
        LogUtils.info("[setSyncRecentlyPlayed]..开始处理记录本地数据sp....");
        final String personal_uid = PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "");
        final String All_PERSONAL_DATA = PrefsUtil.getString(App.getAppContext(), "All_PERSONAL_DATA", "");
        boolean isReSaveSuccess = false;
        try {
            Map<String, UserBean> connectedUserBeanHashMap = UserDataManager.parseUsers(All_PERSONAL_DATA);
            if (connectedUserBeanHashMap.containsKey(personal_uid)) {
                UserBean userBean = connectedUserBeanHashMap.get(personal_uid);
                userBean.isSuccess_Sync_RecentlyPlayed = true;
                String after_All_PERSONAL_DATA = JsonUtils.toJson(connectedUserBeanHashMap);
                PrefsUtil.putString(App.getAppContext(), "All_PERSONAL_DATA", after_All_PERSONAL_DATA);
                isReSaveSuccess = true;
            }

        } catch (Exception e) {
            LogUtils.error("[setSyncRecentlyPlayed]..发生异常：" + e.toString());
        }

        // The preference is read again only for the log line, so the log shows what was actually
        // stored.
        String after_All_PERSONAL_DATA = PrefsUtil.getString(App.getAppContext(), "All_PERSONAL_DATA", "");
        if (isReSaveSuccess) {
            LogUtils.info("[setSyncRecentlyPlayed]..记录本地数据sp..成功，All_PERSONAL_DATA：" + after_All_PERSONAL_DATA);
            // The pull starts only after the flag has been persisted.
            pullRecentlyPlayed();

        } else {
            LogUtils.error("[setSyncRecentlyPlayed]..记录本地数据sp..失败，All_PERSONAL_DATA：" + after_All_PERSONAL_DATA);
        }
    }

    /**
     * Reports the upload flag for the PERSONAL_UID user. It returns false when that user is not in
     * the stored map, when the map cannot be parsed, or when the flag was never set.
     */
    public static boolean isSyncRecentlyPlayedSuccess() {
        final String personal_uid = PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "");
        final String All_PERSONAL_DATA = PrefsUtil.getString(App.getAppContext(), "All_PERSONAL_DATA", "");
        boolean isReSaveSuccess = false;
        try {
            Map<String, UserBean> connectedUserBeanHashMap = UserDataManager.parseUsers(All_PERSONAL_DATA);
            if (connectedUserBeanHashMap.containsKey(personal_uid)) {
                UserBean userBean = connectedUserBeanHashMap.get(personal_uid);
                isReSaveSuccess = userBean.isSuccess_Sync_RecentlyPlayed;
            }

        } catch (Exception e) {
            LogUtils.error("[isSyncRecentlyPlayedSuccess]..发生异常：" + e.toString());
        }

        return isReSaveSuccess;
    }

    public static void uploadDownloadHistory() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                final List<LocalVideoBean> downloadInfoBeanList = new ArrayList<>();
                // Each downloaded item is described from its file on disk through MediaHelper:
                // display name, media type, trimmed youtube_id, modification date and time, and
                // size text.
                List<DownloadItem> downloadItemList = LocalSongRepository.loadAllDownloads();
                for (DownloadItem downloadItem : downloadItemList) {
                    LocalVideoBean downloadInfoBean = new LocalVideoBean();
                    // The File is built from the item's stored address, and the MediaHelper calls
                    // below read its metadata. This loop runs on the background thread.
                    File localFile = new File(downloadItem.getAddress());
                    downloadInfoBean.title = MediaHelper.getDisplayFileName(downloadItem, localFile);
                    downloadInfoBean.video_type = MediaHelper.getMediaType(localFile);
                    downloadInfoBean.ytbid = MediaHelper.getTrimmedYoutubeId(downloadItem);
                    // The date text and time text are joined by exactly one space. For example,
                    // date text D and time text T give "D T".
                    downloadInfoBean.date = MediaHelper.getModifiedDateText(localFile) + " " + MediaHelper.getModifiedTimeText(localFile);
                    downloadInfoBean.size = MediaHelper.getFileSizeText(localFile);
                    downloadInfoBeanList.add(downloadInfoBean);
                }


                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        MovzyApi.syncMydlInfo(PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", ""),
                                downloadInfoBeanList, new ApiCallback3() {
                                    @Override
                                    public void onSuccess(int code, String json) {
                                        LogUtils.info("同步..本地已下载音乐到服务器..成功!");
                                        // Success records isSuccess_Sync_Mydl, and that method in
                                        // turn pulls the server's download list.
                                        setSyncMydl();
                                    }

                                    @Override
                                    public void onFailed(int code, String errorMessage) {
                                        // A failure only logs. The flag keeps its previous value.
                                        LogUtils.error("同步..本地已下载音乐到服务器..失败!");
                                    }
                                });
                    }
                });

            }
        });

    }

    /**
     * Does the same read-modify-write as setSyncRecentlyPlayed, but for isSuccess_Sync_Mydl. Only
     * when the write succeeds does it call pullDownloads; otherwise it just logs.
     */
    private static synchronized void setSyncMydl() {
        LogUtils.info("[syncInfoMydown]..开始处理记录本地数据sp....");
        final String personal_uid = PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "");
        final String All_PERSONAL_DATA = PrefsUtil.getString(App.getAppContext(), "All_PERSONAL_DATA", "");
        boolean isReSaveSuccess = false;
        try {
            Map<String, UserBean> connectedUserBeanHashMap = UserDataManager.parseUsers(All_PERSONAL_DATA);
            if (connectedUserBeanHashMap.containsKey(personal_uid)) {
                UserBean userBean = connectedUserBeanHashMap.get(personal_uid);
                userBean.isSuccess_Sync_Mydl = true;
                String after_All_PERSONAL_DATA = JsonUtils.toJson(connectedUserBeanHashMap);
                PrefsUtil.putString(App.getAppContext(), "All_PERSONAL_DATA", after_All_PERSONAL_DATA);
                isReSaveSuccess = true;
            }

        } catch (Exception e) {
            LogUtils.error("[syncInfoMydown]..发生异常：" + e.toString());
        }

        String after_All_PERSONAL_DATA = PrefsUtil.getString(App.getAppContext(), "All_PERSONAL_DATA", "");
        if (isReSaveSuccess) {
            LogUtils.info("[syncInfoMydown]..记录本地数据sp..成功，All_PERSONAL_DATA：" + after_All_PERSONAL_DATA);
            pullDownloads();

        } else {
            LogUtils.error("[syncInfoMydown]..记录本地数据sp..失败，All_PERSONAL_DATA：" + after_All_PERSONAL_DATA);
        }
    }

    /**
     * Returns the stored downloads-upload flag for the PERSONAL_UID user. It returns false when
     * that entry is missing or the JSON cannot be parsed.
     */
    public static boolean isSyncMydlSuccess() {
        final String personal_uid = PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "");
        final String All_PERSONAL_DATA = PrefsUtil.getString(App.getAppContext(), "All_PERSONAL_DATA", "");
        boolean isReSaveSuccess = false;
        try {
            Map<String, UserBean> connectedUserBeanHashMap = UserDataManager.parseUsers(All_PERSONAL_DATA);
            if (connectedUserBeanHashMap.containsKey(personal_uid)) {
                UserBean userBean = connectedUserBeanHashMap.get(personal_uid);
                isReSaveSuccess = userBean.isSuccess_Sync_Mydl;
            }

        } catch (Exception e) {
            LogUtils.error("[isSyncMydlSuccess]..发生异常：" + e.toString());
        }

        return isReSaveSuccess;
    }

    /**
     * Builds the same three-part payload as uploadPlaylists and also reports to apiCallback. It
     * calls onSuccess(200, "") after onPlaylistsUploaded, and onFailed(500, message) when the
     * request fails. A null apiCallback is allowed and is skipped.
     */
    public static void uploadPlaylistsWithCallback(ApiCallback3 apiCallback) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                String favorite_song_list = "";
                // The favourites JSON is built only when the favourite playlist is non-empty.
                // Otherwise the string stays empty, which later turns the favourites flag into "0"
                // instead of sending "[]".
                if (PlaylistHelper.getFavoritePlaylistSize() != 0) {
                    List<FavoriteSongBean> songTimestampBeanList = new ArrayList<>();
                    List<Song> dbSongList = PlaylistHelper.getFavoritePlaylist().songs;
                    for (Song songItem : dbSongList) {
                        FavoriteSongBean songTimestampBean = new FavoriteSongBean();
                        songTimestampBean.youtube_id = songItem.youtube_id;
                        songTimestampBean.song_name = songItem.song_name;
                        // updatedAt in milliseconds becomes whole seconds through integer division
                        // and is sent as text. For example, 5999 ms becomes "5".
                        songTimestampBean.fav_timestamp = songItem.updatedAt.getTime() / 1000 + "";
                        songTimestampBeanList.add(songTimestampBean);
                    }
                    favorite_song_list = JsonUtils.toJson(songTimestampBeanList);
                }
                final String final_favorite_song_list = favorite_song_list;


                String playlist_song_list = "";
                // Each local playlist becomes a SongListBean with its name and songs. A playlist
                // with no songs is still added, so a non-zero playlist count always produces
                // non-empty JSON and flag "1".
                if (PlaylistHelper.getLocalVideoCount() != 0) {
                    List<SongListBean> songListBeanList = new ArrayList<>();
                    List<PlaylistEntity> playlistEntityList = PlaylistHelper.getLocalVideos();
                    for (PlaylistEntity playlistEntity : playlistEntityList) {
                        SongListBean songListBean = new SongListBean();
                        songListBean.songs = new ArrayList<>();
                        songListBean.name = playlistEntity.name;
                        songListBeanList.add(songListBean);

                        List<LocalSong> playlistSongEntityList = PlaylistHelper.getPlaylistEntriesBySong(playlistEntity.id);
                        if (playlistSongEntityList.size() > 0) {
                            // Collections.reverse flips, in place, the list that
                            // getPlaylistEntriesBySong returned, so entries are sent in the
                            // opposite order.
                            Collections.reverse(playlistSongEntityList);
                            for (LocalSong localSong : playlistSongEntityList) {
                                // Entries without a youtubeId are dropped. Only the id, the title
                                // and lastModify converted to seconds are uploaded for each entry.
                                if (TextUtils.isEmpty(localSong.youtubeId)) {
                                    continue;
                                }
                                FavoriteSongBean timestampBean = new FavoriteSongBean();
                                timestampBean.youtube_id = localSong.youtubeId;
                                timestampBean.song_name = localSong.title;
                                timestampBean.fav_timestamp = localSong.lastModify / 1000 + "";
                                songListBean.songs.add(timestampBean);
                            }
                        }
                    }
                    playlist_song_list = JsonUtils.toJson(songListBeanList);
                }
                final String final_playlist_song_list = playlist_song_list;


                String saved_album_list = "";
                // Saved album ids are joined with commas and no trailing separator. Ids a, b, c
                // give "a,b,c", and a single album gives just its id.
                List<PlayList> playlistEntityList = PlaylistHelper.getAlbumPlaylists();
                if (playlistEntityList.size() > 0) {
                    if (playlistEntityList.size() == 1) {
                        saved_album_list = playlistEntityList.get(0).albumId;
                    } else {
                        for (int i = 0; i < playlistEntityList.size(); i++) {
                            String playlistId = playlistEntityList.get(i).albumId;
                            if (i == playlistEntityList.size() - 1) {
                                saved_album_list += playlistId;
                            } else {
                                saved_album_list += playlistId + ",";
                            }
                        }
                    }
                }

                final String final_saved_album_list = saved_album_list;
                // Each flag is "1" when its payload string is non-empty and "0" otherwise. The two
                // literal "0" arguments that follow in the call are passed unchanged.
                final String have_favorites_flag = TextUtils.isEmpty(final_favorite_song_list) ? "0" : "1";
                final String have_playlist_flag = TextUtils.isEmpty(final_playlist_song_list) ? "0" : "1";
                final String have_saved_albums_flag = TextUtils.isEmpty(final_saved_album_list) ? "0" : "1";


                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        MovzyApi.syncPlaylistData2Cloud(PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", ""),
                                have_favorites_flag, have_playlist_flag, have_saved_albums_flag, "0", "0",
                                final_favorite_song_list, final_playlist_song_list, final_saved_album_list, new ApiCallback3() {
                                    @Override
                                    public void onSuccess(int code, String json) {
                                        LogUtils.info("同步..本地歌单(收藏整体同步)到服务器..成功!");
                                        // onPlaylistsUploaded runs before the caller's callback,
                                        // so the flag write and the follow-up pulls are already
                                        // started when the caller hears of success.
                                        onPlaylistsUploaded();
                                        if (apiCallback != null)
                                            apiCallback.onSuccess(200, "");
                                    }

                                    @Override
                                    public void onFailed(int code, String errorMessage) {
                                        LogUtils.error("同步..本地歌单(收藏整体同步)到服务器..失败!");
                                        if (apiCallback != null)
                                            apiCallback.onFailed(500, errorMessage);
                                    }
                                });
                    }
                });

            }
        });


    }

    /**
     * Background job that gathers favourite songs, local playlists with their songs, and saved
     * album ids, then uploads them in a single syncPlaylistData2Cloud call. On success it marks
     * the collect-playlist flag, which pulls favourites and user playlists; it has no caller
     * callback.
     */
    public static void uploadPlaylists() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                String favorite_song_list = "";
                if (PlaylistHelper.getFavoritePlaylistSize() != 0) {
                    List<FavoriteSongBean> songTimestampBeanList = new ArrayList<>();
                    List<Song> dbSongList = PlaylistHelper.getFavoritePlaylist().songs;
                    for (Song songItem : dbSongList) {
                        FavoriteSongBean songTimestampBean = new FavoriteSongBean();
                        songTimestampBean.youtube_id = songItem.youtube_id;
                        songTimestampBean.song_name = songItem.song_name;
                        songTimestampBean.fav_timestamp = songItem.updatedAt.getTime() / 1000 + "";
                        songTimestampBeanList.add(songTimestampBean);
                    }
                    favorite_song_list = JsonUtils.toJson(songTimestampBeanList);
                }
                final String final_favorite_song_list = favorite_song_list;


                String playlist_song_list = "";
                if (PlaylistHelper.getLocalVideoCount() != 0) {
                    List<SongListBean> songListBeanList = new ArrayList<>();
                    List<PlaylistEntity> playlistEntityList = PlaylistHelper.getLocalVideos();
                    for (PlaylistEntity playlistEntity : playlistEntityList) {
                        SongListBean songListBean = new SongListBean();
                        songListBean.songs = new ArrayList<>();
                        songListBean.name = playlistEntity.name;
                        songListBeanList.add(songListBean);

                        List<LocalSong> playlistSongEntityList = PlaylistHelper.getPlaylistEntriesBySong(playlistEntity.id);
                        if (playlistSongEntityList.size() > 0) {
                            // The reversal and the skipping of entries without a youtubeId match
                            // uploadPlaylistsWithCallback, so both methods send the same payload
                            // for the same local data.
                            Collections.reverse(playlistSongEntityList);
                            for (LocalSong localSong : playlistSongEntityList) {
                                if (TextUtils.isEmpty(localSong.youtubeId)) {
                                    continue;
                                }
                                FavoriteSongBean timestampBean = new FavoriteSongBean();
                                timestampBean.youtube_id = localSong.youtubeId;
                                timestampBean.song_name = localSong.title;
                                timestampBean.fav_timestamp = localSong.lastModify / 1000 + "";
                                songListBean.songs.add(timestampBean);
                            }
                        }
                    }
                    playlist_song_list = JsonUtils.toJson(songListBeanList);
                }
                final String final_playlist_song_list = playlist_song_list;


                String saved_album_list = "";
                List<PlayList> playlistEntityList = PlaylistHelper.getAlbumPlaylists();
                if (playlistEntityList.size() > 0) {
                    if (playlistEntityList.size() == 1) {
                        saved_album_list = playlistEntityList.get(0).albumId;
                    } else {
                        // For a list of size n, index n-1 is appended without a comma. The
                        // single-element branch above gives the same string this loop would give.
                        for (int i = 0; i < playlistEntityList.size(); i++) {
                            String playlistId = playlistEntityList.get(i).albumId;
                            if (i == playlistEntityList.size() - 1) {
                                saved_album_list += playlistId;
                            } else {
                                saved_album_list += playlistId + ",";
                            }
                        }
                    }
                }

                final String final_saved_album_list = saved_album_list;
                final String have_favorites_flag = TextUtils.isEmpty(final_favorite_song_list) ? "0" : "1";
                final String have_playlist_flag = TextUtils.isEmpty(final_playlist_song_list) ? "0" : "1";
                final String have_saved_albums_flag = TextUtils.isEmpty(final_saved_album_list) ? "0" : "1";


                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The request carries the PERSONAL_UID preference, not the current user's
                        // uid field.
                        MovzyApi.syncPlaylistData2Cloud(PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", ""),
                                have_favorites_flag, have_playlist_flag, have_saved_albums_flag, "0", "0",
                                final_favorite_song_list, final_playlist_song_list, final_saved_album_list, new ApiCallback3() {
                                    @Override
                                    public void onSuccess(int code, String json) {
                                        LogUtils.info("同步..本地歌单(收藏整体同步)到服务器..成功!");
                                        onPlaylistsUploaded();
                                    }

                                    @Override
                                    public void onFailed(int code, String errorMessage) {
                                        LogUtils.error("同步..本地歌单(收藏整体同步)到服务器..失败!");
                                    }
                                });
                    }
                });

            }
        });

    }


    /**
     * Persists isSuccess_Sync_CollectPlaylist for the PERSONAL_UID entry. Only when that write
     * succeeds does it pull both the favourites and the user's online and created playlists.
     */
    private static synchronized void setSyncCollectPlaylist() {
        LogUtils.info("[setSyncCollectPlaylist]..开始处理记录本地数据sp....");
        final String personal_uid = PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "");
        final String All_PERSONAL_DATA = PrefsUtil.getString(App.getAppContext(), "All_PERSONAL_DATA", "");
        boolean isReSaveSuccess = false;
        try {
            Map<String, UserBean> connectedUserBeanHashMap = UserDataManager.parseUsers(All_PERSONAL_DATA);
            if (connectedUserBeanHashMap.containsKey(personal_uid)) {
                UserBean userBean = connectedUserBeanHashMap.get(personal_uid);
                userBean.isSuccess_Sync_CollectPlaylist = true;
                String after_All_PERSONAL_DATA = JsonUtils.toJson(connectedUserBeanHashMap);
                PrefsUtil.putString(App.getAppContext(), "All_PERSONAL_DATA", after_All_PERSONAL_DATA);
                isReSaveSuccess = true;
            }

        } catch (Exception e) {
            LogUtils.error("[setSyncCollectPlaylist]..发生异常：" + e.toString());
        }

        String after_All_PERSONAL_DATA = PrefsUtil.getString(App.getAppContext(), "All_PERSONAL_DATA", "");
        if (isReSaveSuccess) {
            LogUtils.info("[setSyncCollectPlaylist]..记录本地数据sp..成功，All_PERSONAL_DATA：" + after_All_PERSONAL_DATA);
            pullFavorites();
            pullUserPlaylists();

        } else {
            LogUtils.error("[setSyncCollectPlaylist]..记录本地数据sp..失败，All_PERSONAL_DATA：" + after_All_PERSONAL_DATA);
        }
    }

    /**
     * Returns the collect-playlist upload flag. It defaults to false when the entry or the map is
     * unavailable.
     */
    public static boolean isSyncCollectPlaylistSuccess() {
        final String personal_uid = PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "");
        final String All_PERSONAL_DATA = PrefsUtil.getString(App.getAppContext(), "All_PERSONAL_DATA", "");
        boolean isReSaveSuccess = false;
        try {
            Map<String, UserBean> connectedUserBeanHashMap = UserDataManager.parseUsers(All_PERSONAL_DATA);
            if (connectedUserBeanHashMap.containsKey(personal_uid)) {
                UserBean userBean = connectedUserBeanHashMap.get(personal_uid);
                isReSaveSuccess = userBean.isSuccess_Sync_CollectPlaylist;
            }

        } catch (Exception e) {
            LogUtils.error("[isSyncCollectPlaylistSuccess]..发生异常：" + e.toString());
        }

        return isReSaveSuccess;
    }


    // ========== Playback History ==========

    public static void pullRecentlyPlayed() {
        // Merging pull with isRefresh true, so the SaveToDb_RecentlyPlayed event is tracked once
        // the database write finishes.
        fetchRecentlyPlayed(true);
    }

    /**
     * Fetches recent plays for the current user's uid and inserts them without clearing existing
     * rows. isRefresh only decides whether the completion event is tracked. Nothing happens when
     * no user is signed in.
     */
    public static void fetchRecentlyPlayed(final boolean isRefresh) {
        final UserBean userBean = UserDataManager.getCurrentUser();
        if (userBean == null) {
            LogUtils.error("拉取..播放历史..失败! 未找到用户账户信息");
            return;
        }
        MovzyApi.getRecentlyPlayedInfo(userBean.uid, new ApiCallback3() {

            @Override
            public void onSuccess(int code, String json) {
                final RecentlyPlayedResponse recentlyPlayedResponse = JsonUtils.fromJson(json, RecentlyPlayedResponse.class);
                // A null parse result or a missing recently_played_info list ends the pull with
                // only a log line. No database write happens and no flag is set.
                if (recentlyPlayedResponse == null || recentlyPlayedResponse.recently_played_info == null) {
                    LogUtils.error("拉取服务器数据...播放历史...失败! data is null");
                    return;
                }
                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {

                        final List<RecentSongBean> songBeanList = recentlyPlayedResponse.recently_played_info;
                        // Each record is stamped with the uid so the rows are stored under this
                        // user.
                        for (RecentSongBean songBean : songBeanList) {
                            songBean.uid = userBean.uid;
                        }
                        SongDao.insertSongs(songBeanList);
                        // The flag is set only after the insert returns, so it records that the
                        // data reached the database.
                        setDbSpRecentlyPlayed(isRefresh);
                    }
                });
            }

            @Override
            public void onFailed(int code, String errorMessage) {
                LogUtils.error("拉取服务器数据...播放历史...失败! " + errorMessage);
            }
        });
    }

    /**
     * Works like fetchRecentlyPlayed, but calls SongDao.replaceSongs with the uid. The server list
     * then takes the place of this user's stored rows instead of being merged with them.
     */
    public static void replaceRecentlyPlayed(final boolean isRefresh) {
        final UserBean userBean = UserDataManager.getCurrentUser();
        if (userBean == null) {
            LogUtils.error("拉取..播放历史..失败! 未找到用户账户信息");
            return;
        }
        MovzyApi.getRecentlyPlayedInfo(userBean.uid, new ApiCallback3() {

            @Override
            public void onSuccess(int code, String json) {
                final RecentlyPlayedResponse recentlyPlayedResponse = JsonUtils.fromJson(json, RecentlyPlayedResponse.class);
                if (recentlyPlayedResponse == null || recentlyPlayedResponse.recently_played_info == null) {
                    LogUtils.error("拉取服务器数据...播放历史...失败! data is null");
                    return;
                }
                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {

                        final List<RecentSongBean> songBeanList = recentlyPlayedResponse.recently_played_info;
                        for (RecentSongBean songBean : songBeanList) {
                            songBean.uid = userBean.uid;
                        }
                        SongDao.replaceSongs(userBean.uid, songBeanList);
                        setDbSpRecentlyPlayed(isRefresh);
                    }
                });
            }

            @Override
            public void onFailed(int code, String errorMessage) {
                LogUtils.error("拉取服务器数据...播放历史...失败! " + errorMessage);
            }
        });
    }

    /**
     * Sets isSuccess_SaveToDb_RecentlyPlayed for the current user in the stored map. If the map
     * cannot be parsed, or has no entry for the uid, the catch block writes a new map that holds
     * only the current user object. The success log line runs on both paths.
     */
    private static synchronized void setDbSpRecentlyPlayed(boolean isRefresh) {
        LogUtils.info("[setDbSpRecentlyPlayed]..数据库添加完毕..开始处理记录本地数据sp....");
        UserBean userBean = UserDataManager.getCurrentUser();
        if (userBean == null) {
            LogUtils.error("[setDbSpRecentlyPlayed]..数据库..发生错误， 用户未登录。");
            return;
        }
        final String All_PERSONAL_DATA = PrefsUtil.getString(App.getAppContext(), "All_PERSONAL_DATA", "");
        try {
            Map<String, UserBean> connectedUserBeanHashMap = UserDataManager.parseUsers(All_PERSONAL_DATA);
            // A missing entry gives null here, so the assignment below throws and control goes to
            // the catch.
            UserBean userBean2 = connectedUserBeanHashMap.get(userBean.uid);
            userBean2.isSuccess_SaveToDb_RecentlyPlayed = true;
            String after_All_PERSONAL_DATA = JsonUtils.toJson(connectedUserBeanHashMap);
            PrefsUtil.putString(App.getAppContext(), "All_PERSONAL_DATA", after_All_PERSONAL_DATA);

        } catch (Exception e) {
            // In the fallback write, the stored map becomes just the current user, and any other
            // users it held are dropped.
            try {
                Map<String, UserBean> connectedUserBeanHashMap = new HashMap<>();
                connectedUserBeanHashMap.put(userBean.uid, userBean);
                String after_All_PERSONAL_DATA = JsonUtils.toJson(connectedUserBeanHashMap);
                PrefsUtil.putString(App.getAppContext(), "All_PERSONAL_DATA", after_All_PERSONAL_DATA);
            } catch (Exception e2) {
                LogUtils.error("[setDbSpRecentlyPlayed]..数据库..发生异常：" + e.toString());
            }
        }

        LogUtils.info("[setDbSpRecentlyPlayed]..数据库..记录本地数据sp..成功，All_PERSONAL_DATA：" + PrefsUtil.getString(App.getAppContext(), "All_PERSONAL_DATA", ""));
        // The event is reported only on refresh calls. Callers passing false still get the
        // database write and the flag.
        if (isRefresh) {
            EventTracker.track("SaveToDb_RecentlyPlayed");
        }
    }


    // ========== Download History ==========

    public static void pullDownloads() {
        // Merging pull of download records with the event tracked; see fetchDownloads.
        fetchDownloads(true);
    }

    /**
     * Fetches the user's download records and inserts them with VideoDao.insertVideos. The pull
     * ends after a log line if the body fails to parse, or if data or data.dl_list is null.
     */
    public static void fetchDownloads(final boolean isRefresh) {
        final UserBean userBean = UserDataManager.getCurrentUser();
        if (userBean == null) {
            LogUtils.error("拉取..下载文件记录..失败! 未找到用户账户信息");
            return;
        }
        MovzyApi.getMydlInfo(userBean.uid, new ApiCallback3() {

            @Override
            public void onSuccess(int code, String json) {
                final DownloadListResponse downloadListResponse = JsonUtils.fromJson(json, DownloadListResponse.class);
                if (downloadListResponse == null || downloadListResponse.data == null || downloadListResponse.data.dl_list == null) {
                    LogUtils.error("拉取服务器数据...下载文件记录...失败! data is null");
                    return;
                }
                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {

                        final List<LocalVideoBean> downloadRecordList = downloadListResponse.data.dl_list;
                        for (LocalVideoBean downloadRecord : downloadRecordList) {
                            // The uid is set on every record before the insert so the rows are
                            // stored under this user.
                            downloadRecord.uid = userBean.uid;
                        }
                        VideoDao.insertVideos(downloadRecordList);
                        setDbSpMydl(isRefresh);
                    }
                });

            }

            @Override
            public void onFailed(int code, String errorMessage) {
                LogUtils.error("拉取服务器数据...下载文件记录...失败!" + errorMessage);
            }
        });
    }

    /**
     * Replacing variant: VideoDao.replaceVideos puts the server list in place of this uid's stored
     * records.
     */
    public static void replaceDownloads(final boolean isRefresh) {
        final UserBean userBean = UserDataManager.getCurrentUser();
        if (userBean == null) {
            LogUtils.error("拉取..下载文件记录..失败! 未找到用户账户信息");
            return;
        }
        MovzyApi.getMydlInfo(userBean.uid, new ApiCallback3() {

            @Override
            public void onSuccess(int code, String json) {
                final DownloadListResponse downloadListResponse = JsonUtils.fromJson(json, DownloadListResponse.class);
                if (downloadListResponse == null || downloadListResponse.data == null || downloadListResponse.data.dl_list == null) {
                    LogUtils.error("拉取服务器数据...下载文件记录...失败! data is null");
                    return;
                }
                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {

                        final List<LocalVideoBean> downloadRecordList = downloadListResponse.data.dl_list;
                        for (LocalVideoBean downloadRecord : downloadRecordList) {
                            downloadRecord.uid = userBean.uid;
                        }
                        VideoDao.replaceVideos(userBean.uid, downloadRecordList);
                        setDbSpMydl(isRefresh);
                    }
                });

            }

            @Override
            public void onFailed(int code, String errorMessage) {
                LogUtils.error("拉取服务器数据...下载文件记录...失败!" + errorMessage);
            }
        });
    }

    /**
     * Sets isSuccess_SaveToDb_Mydl, with the same fallback as setDbSpRecentlyPlayed. On any
     * exception, the stored map is rewritten to contain only the current user.
     */
    private static synchronized void setDbSpMydl(boolean isRefresh) {
        LogUtils.info("[setDbSpMydl]..数据库添加完毕..开始处理记录本地数据sp....");
        UserBean userBean = UserDataManager.getCurrentUser();
        if (userBean == null) {
            LogUtils.error("[setDbSpMydl]..数据库..发生错误， 用户未登录。");
            return;
        }
        final String All_PERSONAL_DATA = PrefsUtil.getString(App.getAppContext(), "All_PERSONAL_DATA", "");
        try {
            Map<String, UserBean> connectedUserBeanHashMap = UserDataManager.parseUsers(All_PERSONAL_DATA);
            UserBean userBean2 = connectedUserBeanHashMap.get(userBean.uid);
            userBean2.isSuccess_SaveToDb_Mydl = true;
            String after_All_PERSONAL_DATA = JsonUtils.toJson(connectedUserBeanHashMap);
            PrefsUtil.putString(App.getAppContext(), "All_PERSONAL_DATA", after_All_PERSONAL_DATA);

        } catch (Exception e) {
            try {
                Map<String, UserBean> connectedUserBeanHashMap = new HashMap<>();
                connectedUserBeanHashMap.put(userBean.uid, userBean);
                String after_All_PERSONAL_DATA = JsonUtils.toJson(connectedUserBeanHashMap);
                PrefsUtil.putString(App.getAppContext(), "All_PERSONAL_DATA", after_All_PERSONAL_DATA);
            } catch (Exception e2) {
                LogUtils.error("[setDbSpMydl]..数据库..发生异常：" + e.toString());
            }
        }

        LogUtils.info("[setDbSpMydl]..数据库..记录本地数据sp..成功，All_PERSONAL_DATA：" + PrefsUtil.getString(App.getAppContext(), "All_PERSONAL_DATA", ""));
        if (isRefresh) {
            EventTracker.track("SaveToDb_Mydl");
        }
    }


    // ========== Favorites Sync ==========

    public static void pullFavorites() {
        fetchFavorites(true);
    }

    /**
     * Pulls the favourites playlist identified by the user's fav_plid, not the uid. Unlike the
     * history and download pulls, it returns silently, with no log line, when no user is signed
     * in.
     */
    public static void fetchFavorites(final boolean isRefresh) {
        final UserBean userBean = UserDataManager.getCurrentUser();
        if (userBean == null) {
            return;
        }
        MovzyApi.getSongPlayListInfo(userBean.fav_plid, new ApiCallback3() {

            @Override
            public void onSuccess(int code, String json) {
                final PlaylistDetailResponse playlistDetailResponse = JsonUtils.fromJson(json, PlaylistDetailResponse.class);
                if (playlistDetailResponse == null || playlistDetailResponse.data == null || playlistDetailResponse.data.songs_info == null) {
                    LogUtils.error("拉取服务器数据...Favorites收藏歌单...失败! data is null");
                    return;
                }
                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        final List<SongBean> songBeanList = playlistDetailResponse.data.songs_info;
                        // The same JSON is parsed a second time as PlaylistMetaResponse and
                        // serialised again. That string is attached as expandStr to every song, so
                        // each row carries the playlist metadata.
                        final PlaylistMetaResponse playlistMetaResponse = JsonUtils.fromJson(json, PlaylistMetaResponse.class);
                        final String extra = JsonUtils.toJson(playlistMetaResponse);
                        for (SongBean songBean : songBeanList) {
                            songBean.uid = userBean.uid;
                            songBean.expandStr = extra;
                        }
                        // Merging insert. replaceFavorites uses replaceSongs by uid instead.
                        FavoriteSongDao.insertAll(songBeanList);
                        setDbSpCollectFavorate(isRefresh);
                    }
                });

            }

            @Override
            public void onFailed(int code, String errorMessage) {
                LogUtils.error("拉取服务器数据...Favorites收藏歌单...失败!" + errorMessage);

            }
        });
    }

    /**
     * Replacing variant of fetchFavorites; the metadata handling is the same.
     */
    public static void replaceFavorites(final boolean isRefresh) {
        final UserBean userBean = UserDataManager.getCurrentUser();
        if (userBean == null) {
            return;
        }
        MovzyApi.getSongPlayListInfo(userBean.fav_plid, new ApiCallback3() {

            @Override
            public void onSuccess(int code, String json) {
                final PlaylistDetailResponse playlistDetailResponse = JsonUtils.fromJson(json, PlaylistDetailResponse.class);
                if (playlistDetailResponse == null || playlistDetailResponse.data == null || playlistDetailResponse.data.songs_info == null) {
                    LogUtils.error("拉取服务器数据...Favorites收藏歌单...失败! data is null");
                    return;
                }
                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        final List<SongBean> songBeanList = playlistDetailResponse.data.songs_info;
                        final PlaylistMetaResponse playlistMetaResponse = JsonUtils.fromJson(json, PlaylistMetaResponse.class);
                        final String extra = JsonUtils.toJson(playlistMetaResponse);
                        for (SongBean songBean : songBeanList) {
                            songBean.uid = userBean.uid;
                            songBean.expandStr = extra;
                        }
                        FavoriteSongDao.replaceSongs(userBean.uid, songBeanList);
                        setDbSpCollectFavorate(isRefresh);
                    }
                });

            }

            @Override
            public void onFailed(int code, String errorMessage) {
                LogUtils.error("拉取服务器数据...Favorites收藏歌单...失败!" + errorMessage);

            }
        });
    }

    /**
     * Public, unlike the other setDbSp methods. It sets isSuccess_SaveToDb_FavoritSC with the same
     * parse-or-overwrite fallback. Its tracked event name is the same one
     * toUserFavPlaylistWithCallback records directly.
     */
    public static synchronized void setDbSpCollectFavorate(boolean isRefresh) {
        LogUtils.info("[setDbSpCollectFavorate]..数据库添加完毕..开始处理记录本地数据sp....");
        UserBean userBean = UserDataManager.getCurrentUser();
        if (userBean == null) {
            LogUtils.error("[setDbSpCollectFavorate]..数据库..发生错误， 用户未登录。");
            return;
        }
        final String All_PERSONAL_DATA = PrefsUtil.getString(App.getAppContext(), "All_PERSONAL_DATA", "");
        try {
            Map<String, UserBean> connectedUserBeanHashMap = UserDataManager.parseUsers(All_PERSONAL_DATA);
            UserBean userBean2 = connectedUserBeanHashMap.get(userBean.uid);
            userBean2.isSuccess_SaveToDb_FavoritSC = true;
            String after_All_PERSONAL_DATA = JsonUtils.toJson(connectedUserBeanHashMap);
            PrefsUtil.putString(App.getAppContext(), "All_PERSONAL_DATA", after_All_PERSONAL_DATA);

        } catch (Exception e) {
            try {
                Map<String, UserBean> connectedUserBeanHashMap = new HashMap<>();
                connectedUserBeanHashMap.put(userBean.uid, userBean);
                String after_All_PERSONAL_DATA = JsonUtils.toJson(connectedUserBeanHashMap);
                PrefsUtil.putString(App.getAppContext(), "All_PERSONAL_DATA", after_All_PERSONAL_DATA);
            } catch (Exception e2) {
                LogUtils.error("[setDbSpCollectFavorate]..数据库..发生异常：" + e.toString());
            }
        }

        LogUtils.info("[setDbSpCollectFavorate]..数据库..记录本地数据sp..成功，All_PERSONAL_DATA：" + PrefsUtil.getString(App.getAppContext(), "All_PERSONAL_DATA", ""));
        if (isRefresh) {
            EventTracker.track("SaveToDb_CollectFavorate");
        }
    }


    // ========== Online Playlists Sync ==========

    public static void pullUserPlaylists() {
        fetchUserPlaylists(true);
    }

    /**
     * Fetches the user's favourited online playlists and self-created playlists in one call. Rows
     * are tagged playlistType 1 for fav_playlist_info and 2 for own_create_playlist_info. These
     * are the numbers the replace variants pass to PlaylistDao.replacePlaylists, and type 2 is the
     * one the playlist-song methods below update counts for.
     */
    public static void fetchUserPlaylists(final boolean isRefresh) {
        final UserBean userBean = UserDataManager.getCurrentUser();
        if (userBean == null) {
            return;
        }
        MovzyApi.getUserPlaylistInfo(userBean.uid, new ApiCallback3() {

            @Override
            public void onSuccess(int code, String json) {
                final UserPlaylistsResponse userPlaylistsResponse = JsonUtils.fromJson(json, UserPlaylistsResponse.class);
                // Only a null response or a null data object stops here. The two lists inside it
                // are checked separately below.
                if (userPlaylistsResponse == null || userPlaylistsResponse.data == null) {
                    LogUtils.error("拉取服务器数据...收藏 在线和自建 歌单...失败! data is null");
                    return;
                }
                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {

                        final List<PlaylistBean> fav_playlist_info = userPlaylistsResponse.data.fav_playlist_info;
                        // Either list may be absent. A null list is skipped and leaves the stored
                        // rows of that type untouched.
                        if (fav_playlist_info != null) {
                            for (PlaylistBean playlist : fav_playlist_info) {
                                playlist.uid = userBean.uid;
                                playlist.playlistType = 1;
                            }
                            PlaylistDao.insertAll(fav_playlist_info);
                        }

                        final List<PlaylistBean> own_create_playlist_info = userPlaylistsResponse.data.own_create_playlist_info;
                        if (own_create_playlist_info != null) {
                            for (PlaylistBean playlist : own_create_playlist_info) {
                                playlist.uid = userBean.uid;
                                playlist.playlistType = 2;
                            }
                            PlaylistDao.insertAll(own_create_playlist_info);
                        }
                        // The flag is set even when both lists were null, since only a null data
                        // object stops the pull.
                        setDbSpCollectOnlineFavAndCreate(isRefresh);
                    }
                });


            }

            @Override
            public void onFailed(int code, String errorMessage) {
                LogUtils.error("拉取服务器数据...收藏 在线和自建 歌单...失败!" + errorMessage);
            }
        });
    }

    /**
     * Replacing variant: each present list replaces this uid's playlists of its own type only. If
     * the favourites list is missing, type 1 rows stay as they are while type 2 rows are still
     * replaced.
     */
    public static void replaceUserPlaylists(final boolean isRefresh) {
        final UserBean userBean = UserDataManager.getCurrentUser();
        if (userBean == null) {
            return;
        }
        MovzyApi.getUserPlaylistInfo(userBean.uid, new ApiCallback3() {

            @Override
            public void onSuccess(int code, String json) {
                final UserPlaylistsResponse userPlaylistsResponse = JsonUtils.fromJson(json, UserPlaylistsResponse.class);
                if (userPlaylistsResponse == null || userPlaylistsResponse.data == null) {
                    LogUtils.error("拉取服务器数据...收藏 在线和自建 歌单...失败! data is null");
                    return;
                }
                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {

                        final List<PlaylistBean> fav_playlist_info = userPlaylistsResponse.data.fav_playlist_info;
                        if (fav_playlist_info != null) {
                            for (PlaylistBean playlist : fav_playlist_info) {
                                playlist.uid = userBean.uid;
                                playlist.playlistType = 1;
                            }
                            PlaylistDao.replacePlaylists(userBean.uid, 1, fav_playlist_info);
                        }

                        final List<PlaylistBean> own_create_playlist_info = userPlaylistsResponse.data.own_create_playlist_info;
                        if (own_create_playlist_info != null) {
                            for (PlaylistBean playlist : own_create_playlist_info) {
                                playlist.uid = userBean.uid;
                                playlist.playlistType = 2;
                            }
                            PlaylistDao.replacePlaylists(userBean.uid, 2, own_create_playlist_info);
                        }
                        setDbSpCollectOnlineFavAndCreate(isRefresh);
                    }
                });


            }

            @Override
            public void onFailed(int code, String errorMessage) {
                LogUtils.error("拉取服务器数据...收藏 在线和自建 歌单...失败!" + errorMessage);
            }
        });
    }

    /**
     * Replacing pull that also notifies apiCallback. Success is reported on the main thread after
     * the database writes and the flag update finish, and a network failure reports onFailed(500,
     * ""). If no user is signed in or the response has no data, the method returns without calling
     * apiCallback at all.
     */
    public static void replaceUserPlaylistsWithCallback(final boolean isRefresh, ApiCallback3 apiCallback) {
        final UserBean userBean = UserDataManager.getCurrentUser();
        if (userBean == null) {
            return;
        }
        MovzyApi.getUserPlaylistInfo(userBean.uid, new ApiCallback3() {

            @Override
            public void onSuccess(int code, String json) {
                final UserPlaylistsResponse userPlaylistsResponse = JsonUtils.fromJson(json, UserPlaylistsResponse.class);
                if (userPlaylistsResponse == null || userPlaylistsResponse.data == null) {
                    LogUtils.error("拉取服务器数据...收藏 在线和自建 歌单...失败! data is null");
                    return;
                }
                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {

                        final List<PlaylistBean> fav_playlist_info = userPlaylistsResponse.data.fav_playlist_info;
                        if (fav_playlist_info != null) {
                            for (PlaylistBean playlist : fav_playlist_info) {
                                playlist.uid = userBean.uid;
                                playlist.playlistType = 1;
                            }
                            PlaylistDao.replacePlaylists(userBean.uid, 1, fav_playlist_info);
                        }

                        final List<PlaylistBean> own_create_playlist_info = userPlaylistsResponse.data.own_create_playlist_info;
                        if (own_create_playlist_info != null) {
                            for (PlaylistBean playlist : own_create_playlist_info) {
                                playlist.uid = userBean.uid;
                                playlist.playlistType = 2;
                            }
                            PlaylistDao.replacePlaylists(userBean.uid, 2, own_create_playlist_info);
                        }
                        setDbSpCollectOnlineFavAndCreate(isRefresh);
                        // The callback is posted to the main thread because this code runs inside
                        // the runInBackground task.
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (apiCallback != null)
                                    apiCallback.onSuccess(200, "");
                            }
                        });
                    }
                });


            }

            @Override
            public void onFailed(int code, String errorMessage) {
                LogUtils.error("拉取服务器数据...收藏 在线和自建 歌单...失败!" + errorMessage);
                if (apiCallback != null)
                    apiCallback.onFailed(500, "");
            }
        });
    }

    /**
     * Sets isSuccess_SaveToDb_CreateAndOnlineFavorit, falls back to a single-user map on any
     * exception, and tracks its event when isRefresh is true.
     */
    private static synchronized void setDbSpCollectOnlineFavAndCreate(boolean isRefresh) {
        LogUtils.info("[setDbSpCollectOnlineFavAndCreate]..数据库添加完毕..开始处理记录本地数据sp....");
        UserBean userBean = UserDataManager.getCurrentUser();
        if (userBean == null) {
            LogUtils.error("[setDbSpCollectOnlineFavAndCreate]..数据库..发生错误， 用户未登录。");
            return;
        }
        final String All_PERSONAL_DATA = PrefsUtil.getString(App.getAppContext(), "All_PERSONAL_DATA", "");
        try {
            Map<String, UserBean> connectedUserBeanHashMap = UserDataManager.parseUsers(All_PERSONAL_DATA);
            UserBean userBean2 = connectedUserBeanHashMap.get(userBean.uid);
            userBean2.isSuccess_SaveToDb_CreateAndOnlineFavorit = true;
            String after_All_PERSONAL_DATA = JsonUtils.toJson(connectedUserBeanHashMap);
            PrefsUtil.putString(App.getAppContext(), "All_PERSONAL_DATA", after_All_PERSONAL_DATA);

        } catch (Exception e) {
            try {
                Map<String, UserBean> connectedUserBeanHashMap = new HashMap<>();
                connectedUserBeanHashMap.put(userBean.uid, userBean);
                String after_All_PERSONAL_DATA = JsonUtils.toJson(connectedUserBeanHashMap);
                PrefsUtil.putString(App.getAppContext(), "All_PERSONAL_DATA", after_All_PERSONAL_DATA);
            } catch (Exception e2) {
                LogUtils.error("[setDbSpCollectOnlineFavAndCreate]..数据库..发生异常：" + e.toString());
            }
        }

        LogUtils.info("[setDbSpCollectOnlineFavAndCreate]..数据库..记录本地数据sp..成功，All_PERSONAL_DATA：" + PrefsUtil.getString(App.getAppContext(), "All_PERSONAL_DATA", ""));
        if (isRefresh) {
            EventTracker.track("SaveToDb_CollectOnlineFavAndCreate");
        }
    }

    /**
     * Wrapper that passes a callback whose methods do nothing, which also passes the non-null
     * callback check in the method below.
     */
    public static void toUserFavPlaylist(final Context context, final int type, final List<Song> songs) {
        toUserFavPlaylistWithCallback(context, type, songs, new ApiResultCallback() {
            @Override
            public void onSuccess(int code, Object result) {

            }

            @Override
            public void onFailed(int code, String errorMessage) {

            }
        });
    }

    /**
     * Adds songs to or removes them from the user's favourites on the server, then mirrors the
     * change in FavoriteSongDao. type 1 inserts locally and type 0 deletes locally. Any other type
     * still reaches the API and reports success, but changes nothing locally. The method returns
     * with no callback if callback, context, songs or the current user is missing, or if songs is
     * empty.
     */
    public static void toUserFavPlaylistWithCallback(final Context context, final int type, final List<Song> songs, final ApiResultCallback callback) {
        if (callback == null) {
            return;
        }
        if (context == null || songs == null || songs.size() == 0) {
            return;
        }
        final UserBean userBean = UserDataManager.getCurrentUser();
        if (userBean == null) {
            return;
        }
        // Builds a comma-joined id list. Songs with ids x and y give "x,y", and a single song
        // gives just its id.
        String songIds = "";
        if (songs.size() == 1) {
            songIds += songs.get(0).youtube_id;
        } else {
            for (int i = 0; i < songs.size(); i++) {
                Song songItem = songs.get(i);
                if (i == songs.size() - 1) {
                    songIds += songItem.youtube_id;
                } else {
                    songIds += songItem.youtube_id + ",";
                }
            }
        }
        // The loading dialog is shown before the request and dismissed on both the success path
        // and the failure path.
        final LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(ViewUtils.getString(R.string.text_loading));
        dialog.show();
        MovzyApi.userSongFavOperation(userBean.uid, type, "0", songIds, "", "", "0", new ApiCallback3() {
            @Override
            public void onSuccess(int code, String json) {
                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        // Local rows are built from the Song list with constant id, expandStr and
                        // length values. order is parsed from text and falls back to 0 when it is
                        // not a number: "7" gives 7 and "" gives 0.
                        List<SongBean> songBeanList = new ArrayList<>();
                        for (Song songItem : songs) {
                            SongBean songBean = new SongBean();
                            songBean.uid = userBean.uid;
                            songBean.expandStr = "abc";
                            songBean.id = -12345L;
                            songBean.youtube_id = songItem.youtube_id;
                            songBean.album_name = songItem.album_name;
                            songBean.artist_name = songItem.artist_name;
                            songBean.length = 0L;
                            try {
                                songBean.order = Integer.parseInt(songItem.order);
                            } catch (Exception e) {
                                songBean.order = 0;
                            }
                            songBean.song_name = songItem.song_name;
                            songBeanList.add(songBean);
                        }
                        // type selects the DAO operation: 0 deletes the matching rows and 1
                        // inserts them.
                        if (type == 0) {
                            FavoriteSongDao.deleteSongs(songBeanList);
                        } else if (type == 1) {
                            FavoriteSongDao.insertAll(songBeanList);
                        }
                        // The event is tracked whatever the type is.
                        EventTracker.track("SaveToDb_CollectFavorate");
                        dismissDialog(dialog);
                        LogUtils.info("toUserFavPlaylist..success");
                        // The caller hears of success, and the toast is shown, only after the
                        // local database change. The toast text depends on type.
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(200, 1);
                                if (type == 1) {
                                    ToastUtils.showToast(context, LocalizedStrings.getInstance().getString(67));
                                } else if (type == 0) {
                                    ToastUtils.showToast(context, LocalizedStrings.getInstance().getString(579));
                                }
                            }
                        });
                    }
                });

            }

            @Override
            public void onFailed(int code, String errorMessage) {
                // On failure the caller always receives code -1, whatever code the API returned. A
                // code of -2 additionally shows a toast.
                callback.onFailed(-1, errorMessage);
                LogUtils.error("toUserFavPlaylist..error:" + errorMessage);
                dismissDialog(dialog);
                if (code == -2) {
                    ToastUtils.showToast(LocalizedStrings.getInstance().getString(334));
                }
            }
        });
    }

    /**
     * Adds songs to a saved playlist on the server, then updates local storage. The comma-joined
     * ids are stored in preferences under "saveList_" plus the album id before the request is
     * sent, so that entry is written even if the request fails.
     */
    public static void toUserSavePlaylist(final Context context, final PlayList album, final List<Song> songs) {
        // An album without an albumId, or a null or empty song list, ends the call before any
        // dialog is shown.
        if (context == null || album == null || TextUtils.isEmpty(album.albumId) || songs == null || songs.size() == 0) {
            return;
        }
        final UserBean userBean = UserDataManager.getCurrentUser();
        if (userBean == null) {
            return;
        }
        String songIds = "";
        if (songs.size() == 1) {
            songIds += songs.get(0).youtube_id;
        } else {
            for (int i = 0; i < songs.size(); i++) {
                Song songItem = songs.get(i);
                if (i == songs.size() - 1) {
                    songIds += songItem.youtube_id;
                } else {
                    songIds += songItem.youtube_id + ",";
                }
            }
        }
        PrefsUtil.putString(context, "saveList_" + album.albumId, songIds);
        final LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(ViewUtils.getString(R.string.text_loading));
        dialog.show();
        MovzyApi.userAddSongToCollections(userBean.uid, "0", songIds, album.albumId, "", "", "0", new ApiCallback3() {
            @Override
            public void onSuccess(int code, String json) {
                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {

                        // If this playlist's songs are already cached locally, the new songs are
                        // appended to that cache and the stored count is recalculated. Otherwise
                        // only the playlist row is saved, and its song count is refreshed from the
                        // server afterwards.
                        if (UserDataManager.isCreatedPlaylistCached(UserDataManager.getUid(), album.albumId)) {
                            List<SyncedPlaylistSongBean> playlistSongBeanList = new ArrayList<>();
                            for (Song songItem : songs) {
                                SyncedPlaylistSongBean playlistSongBean = new SyncedPlaylistSongBean();
                                playlistSongBean.uid = UserDataManager.getUid();
                                playlistSongBean.playlist_id = album.albumId;
                                playlistSongBean.youtube_id = songItem.youtube_id;

                                // Unlike the favourites path, the song's own id is kept here. If
                                // order is not numeric, the field keeps its default value.
                                playlistSongBean.id = songItem.id;
                                playlistSongBean.album_name = songItem.album_name;
                                playlistSongBean.artist_name = songItem.artist_name;
                                playlistSongBean.length = 0L;
                                try {
                                    playlistSongBean.order = Integer.parseInt(songItem.order);
                                } catch (Exception ex) {
                                }
                                // Song names pass through FileUtil.sanitizeName before they are
                                // stored.
                                playlistSongBean.song_name = FileUtil.sanitizeName(songItem.song_name);
                                playlistSongBean.expandStr = "";
                                playlistSongBeanList.add(playlistSongBean);
                            }
                            addPlaylistSongs(UserDataManager.getUid(), album.albumId, playlistSongBeanList);
                            dismissDialog(dialog);
                            LogUtils.info("toUserSavePlaylist..success");
                        } else {
                            PlaylistBean playlistBean = new PlaylistBean();
                            playlistBean.uid = userBean.uid;
                            playlistBean.playlistType = 2;
                            playlistBean.playlist_id = album.albumId;
                            playlistBean.name = FileUtil.sanitizeName(album.name);
                            playlistBean.cover = album.cover;
                            // This count is an estimate until checkCreatePlData replaces it. An
                            // album listing 10 songs with 3 added is saved as 13.
                            playlistBean.songs_cnts = album.numOfSongs + songs.size();
                            PlaylistDao.save(playlistBean);
                            dismissDialog(dialog);
                            LogUtils.info("toUserSavePlaylist..success");
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(context, LocalizedStrings.getInstance().getString(67));
                                    // checkCreatePlData fetches the playlist again and overwrites
                                    // songs_cnts with the size of the server's song list.
                                    checkCreatePlData(playlistBean);
                                }
                            });
                        }

                    }
                });

            }

            @Override
            public void onFailed(int code, String errorMessage) {
                LogUtils.error("toUserSavePlaylist..error:" + errorMessage);
                dismissDialog(dialog);
                if (code == -2) {
                    ToastUtils.showToast(LocalizedStrings.getInstance().getString(334));
                }
            }
        });
    }

    /**
     * Same flow as toUserSavePlaylist, minus the saveList_ preference write, and it reports to
     * callback. It calls onSongsAdded after either local branch and onSongsAddFailed after a
     * failed request. Both calls are made unguarded, so callback must not be null once the request
     * has been sent.
     */
    public static void toUserSavePlaylistWithCallback(final Context context, final PlayList album, final List<Song> songs, final ShareUtils.PlaylistCallback callback) {
        if (context == null || album == null || TextUtils.isEmpty(album.albumId) || songs == null || songs.size() == 0) {
            return;
        }
        final UserBean userBean = UserDataManager.getCurrentUser();
        if (userBean == null) {
            return;
        }
        String songIds = "";
        if (songs.size() == 1) {
            songIds += songs.get(0).youtube_id;
        } else {
            for (int i = 0; i < songs.size(); i++) {
                Song songItem = songs.get(i);
                if (i == songs.size() - 1) {
                    songIds += songItem.youtube_id;
                } else {
                    songIds += songItem.youtube_id + ",";
                }
            }
        }
        final LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(ViewUtils.getString(R.string.text_loading));
        dialog.show();
        MovzyApi.userAddSongToCollections(userBean.uid, "0", songIds, album.albumId, "", "", "0", new ApiCallback3() {
            @Override
            public void onSuccess(int code, String json) {
                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {

                        if (UserDataManager.isCreatedPlaylistCached(UserDataManager.getUid(), album.albumId)) {
                            List<SyncedPlaylistSongBean> playlistSongBeanList = new ArrayList<>();
                            for (Song songItem : songs) {
                                SyncedPlaylistSongBean playlistSongBean = new SyncedPlaylistSongBean();
                                playlistSongBean.uid = UserDataManager.getUid();
                                playlistSongBean.playlist_id = album.albumId;
                                playlistSongBean.youtube_id = songItem.youtube_id;

                                playlistSongBean.id = songItem.id;
                                playlistSongBean.album_name = songItem.album_name;
                                playlistSongBean.artist_name = songItem.artist_name;
                                playlistSongBean.length = 0L;
                                try {
                                    playlistSongBean.order = Integer.parseInt(songItem.order);
                                } catch (Exception ex) {
                                }
                                playlistSongBean.song_name = FileUtil.sanitizeName(songItem.song_name);
                                playlistSongBean.expandStr = "";
                                playlistSongBeanList.add(playlistSongBean);
                            }
                            addPlaylistSongs(UserDataManager.getUid(), album.albumId, playlistSongBeanList);
                            dismissDialog(dialog);
                            LogUtils.info("toUserSavePlaylist..success");
                        } else {
                            PlaylistBean playlistBean = new PlaylistBean();
                            playlistBean.uid = userBean.uid;
                            playlistBean.playlistType = 2;
                            playlistBean.playlist_id = album.albumId;
                            playlistBean.name = FileUtil.sanitizeName(album.name);
                            playlistBean.cover = album.cover;
                            playlistBean.songs_cnts = album.numOfSongs + songs.size();
                            PlaylistDao.save(playlistBean);
                            dismissDialog(dialog);
                            LogUtils.info("toUserSavePlaylist..success");
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(context, LocalizedStrings.getInstance().getString(67));
                                    checkCreatePlData(playlistBean);
                                }
                            });
                        }
                        // onSongsAdded runs on the background thread after the local update in
                        // either branch. In the uncached branch it can run before the toast and
                        // checkCreatePlData that were posted to the main thread.
                        callback.onSongsAdded();
                    }
                });
            }

            @Override
            public void onFailed(int code, String errorMessage) {
                LogUtils.error("toUserSavePlaylist..error:" + errorMessage);
                dismissDialog(dialog);
                if (code == -2) {
                    ToastUtils.showToast(LocalizedStrings.getInstance().getString(334));
                }
                callback.onSongsAddFailed();
            }
        });
    }

    /**
     * Requests the playlist by its id. When the response parses and has a songs_info list, it
     * saves the bean again with songs_cnts set to that list's size. A parse failure or a missing
     * list leaves the previously stored count in place.
     */
    private static void checkCreatePlData(final PlaylistBean playlist) {
        MovzyApi.getSongPlayListInfo(playlist.playlist_id, new ApiCallback3() {
            @Override
            public void onSuccess(int code, String json) {
                final PlaylistInfoResponse playlistInfoResponse = JsonUtils.fromJson(json, PlaylistInfoResponse.class);
                final PlaylistInfoBean playlistInfoBean = playlistInfoResponse == null ? null : playlistInfoResponse.data;
                if (playlistInfoBean != null && playlistInfoBean.songs_info != null) {
                    List<SongInfoBean> songsInfo = playlistInfoBean.songs_info;
                    playlist.songs_cnts = playlistInfoBean.songs_info.size();
                    // The bean's count is changed on the callback thread, and the database save
                    // then runs in the background.
                    ThreadUtils.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            PlaylistDao.save(playlist);
                            EventTracker.track("CollectCreatePlaylist");
                            LogUtils.info("checkCreatePlData..success");
                        }
                    });

                }
            }

            @Override
            public void onFailed(int code, String errorMessage) {
                LogUtils.error("checkCreatePlData..error:" + errorMessage);
            }
        });
    }

    /**
     * Dismisses the dialog only while it is still showing, so a second call does nothing.
     */
    private static void dismissDialog(LoadingDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    // ========== User-Created / Saved Playlist Sync ==========

    public static void savePlaylistSongs(String uid, String albumId, List<SyncedPlaylistSongBean> songBeanList) {
        // Replaces the cached songs of a created playlist, sets its type 2 count to the list size
        // and marks the playlist as cached. The cache flag is stored under
        // UserDataManager.getUid(), not the uid argument. An empty list is accepted and sets the
        // count to 0; a null list, uid or albumId ends the call.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(albumId) || songBeanList == null) {
            return;
        }
        CreatedPlaylistSongDao.replaceSongs(uid, albumId, songBeanList);
        PlaylistDao.updateSongCount(uid, 2, albumId, songBeanList.size());
        UserDataManager.saveCreatedPlaylistCache(UserDataManager.getUid(), albumId, true);
    }

    public static void removePlaylistSongs(String uid, String albumId, List<SyncedPlaylistSongBean> songBeanList) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(albumId) || songBeanList == null) {
            return;
        }
        // The count is recalculated by loading the playlist's songs again after the delete. It
        // therefore reflects the rows that remain instead of subtracting the list size.
        CreatedPlaylistSongDao.deleteSongs(songBeanList);
        PlaylistDao.updateSongCount(uid, 2, albumId, UserDataManager.loadPlaylistSongs(uid, albumId).size());
    }

    public static void addPlaylistSongs(String uid, String albumId, List<SyncedPlaylistSongBean> songBeanList) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(albumId) || songBeanList == null) {
            return;
        }
        // After the insert, the count is read back from storage again, so the stored count equals
        // the number of rows loadPlaylistSongs returns afterwards.
        CreatedPlaylistSongDao.insertAll(songBeanList);
        PlaylistDao.updateSongCount(uid, 2, albumId, UserDataManager.loadPlaylistSongs(uid, albumId).size());
    }

    public static void saveOnlineFavSongs(String userId, List<PlaylistSongBean> playlistSongBeanList) {
        if (TextUtils.isEmpty(userId) || playlistSongBeanList == null) {
            return;
        }
        // Replaces this user's online favourite songs and marks that cache as filled for userId. A
        // null list or an empty userId ends the call.
        OnlineFavSongDao.replaceSongs(userId, playlistSongBeanList);
        UserDataManager.saveOnlineFavCache(userId, true);
    }


    // ========== Radio Favorites Sync ==========

    public static void syncRadioList() {
        // Uploads the ids of the favourite radio stations as one comma-joined string; stations 4
        // and 9 give "4,9". Nothing is sent when loadFavorites returns null or an empty list.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {

                ArrayList<RadioStation> dbList = RadioHistoryUtils.loadFavorites();
                if (dbList != null && dbList.size() > 0) {
                    String ids = "";
                    for (int i = 0; i < dbList.size(); i++) {
                        if (i == dbList.size() - 1) {
                            ids += dbList.get(i).id;
                        } else {
                            ids += dbList.get(i).id + ",";
                        }
                    }
                    // The request uses UserDataManager.getUid(), while the success handler looks
                    // up the PERSONAL_UID preference in the stored map.
                    MovzyApi.syncFavRadio(UserDataManager.getUid(), ids, new ApiCallback3() {
                        @Override
                        public void onSuccess(int code, String json) {
                            final String personal_uid = PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "");
                            // This explicit class lock is the same monitor the static synchronized
                            // methods use, so this flag write cannot interleave with theirs.
                            synchronized (SyncManager.class) {
                                final String All_PERSONAL_DATA = PrefsUtil.getString(App.getAppContext(), "All_PERSONAL_DATA", "");
                                try {
                                    Map<String, UserBean> connectedUserBeanHashMap = UserDataManager.parseUsers(All_PERSONAL_DATA);
                                    // If the PERSONAL_UID entry is missing, nothing is written and
                                    // only an error line is logged.
                                    if (connectedUserBeanHashMap.containsKey(personal_uid)) {
                                        UserBean userBean = connectedUserBeanHashMap.get(personal_uid);
                                        userBean.isSuccess_Sync_Radiolist = true;
                                        String after_All_PERSONAL_DATA = JsonUtils.toJson(connectedUserBeanHashMap);
                                        PrefsUtil.putString(App.getAppContext(), "All_PERSONAL_DATA", after_All_PERSONAL_DATA);
                                    } else {
                                        LogUtils.error("[syncInfoMydown]..发生异常：");
                                    }

                                } catch (Exception e) {
                                    LogUtils.error("[syncInfoMydown]..发生异常：" + e.toString());
                                }
                            }
                        }

                        @Override
                        public void onFailed(int code, String errorMessage) {
                            // On failure the flag is cleared only on the object returned by
                            // getCurrentUser. Nothing is written to All_PERSONAL_DATA here.
                            UserBean userBean = UserDataManager.getCurrentUser();
                            if (userBean == null) {
                                return;
                            }
                            userBean.isSuccess_Sync_Radiolist = false;
                        }
                    });

                }

            }
        });

    }


}
