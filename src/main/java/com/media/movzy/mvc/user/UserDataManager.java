/*
 * Keeps the user records and flags in shared preferences, and cleans the user's local database
 * tables each time they are loaded. User records are stored as one JSON map from uid to UserBean
 * under All_PERSONAL_DATA, and PERSONAL_UID names the active user. isLoggedIn, getPersonalInfo and
 * the sync methods all read through that pair, so none of them returns a user until saveUserInfo
 * has run. Two more JSON maps of playlist ids to booleans record whether a playlist's songs were
 * cached. The load methods open a transaction, delete rows whose key is empty or repeated, then
 * query again and return the rows that are left, while the sync methods read the stored flags to
 * choose which SyncManager uploads, pulls or replacements to start.
 */
package com.media.movzy.mvc.user;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.media.movzy.base.App;
import com.media.movzy.mvc.event.EventTracker;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.dao.CreatedPlaylistSongDao;
import com.media.movzy.mvc.dao.DBManager;
import com.media.movzy.mvc.dao.FavoriteSongDao;
import com.media.movzy.mvc.dao.OnlineFavSongDao;
import com.media.movzy.mvc.dao.PlaylistDao;
import com.media.movzy.mvc.dao.SongDao;
import com.media.movzy.mvc.dao.VideoDao;
import com.media.movzy.mvc.download.SyncManager;
import com.media.movzy.mvc.model.LocalVideoBean;
import com.media.movzy.mvc.model.PlaylistBean;
import com.media.movzy.mvc.model.PlaylistSongBean;
import com.media.movzy.mvc.model.RecentSongBean;
import com.media.movzy.mvc.model.SongBean;
import com.media.movzy.mvc.model.SyncedPlaylistSongBean;
import com.media.movzy.mvc.model.UserBean;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.mvc.utils.LogUtils;
import com.media.movzy.util.GoogleSignInHelper;
import com.media.movzy.util.PrefsUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 用户数据管理器
 * 集中管理用户登录状态判断、个人信息存储读取、歌单缓存状态、
 * 本地媒体数据、数据排重清洗以及同步调度等逻辑。
 */
public class UserDataManager {

    // ======================== 基础工具 ========================

    /**
     * 解析保存在 SP 中的用户信息 Map
     */
    public static Map<String, UserBean> parseUserMap(String json) {
        // Builds the generic Map<String, UserBean> type so Gson fills the values as UserBean
        // objects. For an empty string Gson returns null instead of an empty map, so callers that
        // then use the map throw and land in their catch blocks. A string that isn't valid JSON
        // throws straight away.
        Type type = new TypeToken<Map<String, UserBean>>() {
        }.getType();
        return new Gson().fromJson(json, type);
    }

    /**
     * Gives the same result as parseUserMap and only delegates to it.
     */
    public static Map<String, UserBean> parseUsers(String json) {
        return parseUserMap(json);
    }

    // ======================== 1. 登录状态判断 ========================

    /**
     * 判断用户是否已登录
     *
     * @return true: 用户已登录且有用户信息
     */
    public static boolean isLoggedIn() {
        try {
            // All three checks must pass: PERSONAL_UID must be non-empty, the stored data must be
            // non-empty, and the uid must be a key in the parsed map. Logout clears only the uid,
            // so the record can exist without a login. Short-circuit evaluation means the JSON is
            // parsed only when both strings are present.
            String uid = PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "");
            String allData = PrefsUtil.getString(App.getAppContext(), "All_PERSONAL_DATA", "");

            // 需要确保当前 uid (有值表示有用户登录态) 并且 用户信息存在 才会判定已登录
            return !TextUtils.isEmpty(uid)
                    && !TextUtils.isEmpty(allData)
                    && UserDataManager.parseUserMap(allData).containsKey(uid);
        } catch (Exception e) {
            // A parse failure of the stored JSON is reported as logged out and is not rethrown.
            LogUtils.e("判断是否登录时，出现异常：" + e.toString());
            return false;
        }
    }

    /**
     * 获取当前登录用户的 uid
     *
     * @return 当前登录用户的 uid，未登录返回 ""
     */
    public static String getUid() {
        // Returns the raw preference without checking that a record exists for it, so the result
        // can be non-empty while isLoggedIn is false.
        return PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "");
    }

    // ======================== 2. 用户个人信息 ========================

    /**
     * 获取当前登录用户的个人信息
     *
     * @return 当前用户的 UserBean，若未登录或解析失败则返回 null
     */
    public static UserBean getPersonalInfo() {
        try {
            // isLoggedIn has already parsed the same preferences, and they are read and parsed
            // again here to fetch the record. A null result therefore means either no login or a
            // failure in either pass.
            if (isLoggedIn()) {
                String uid = PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "");
                String allData = PrefsUtil.getString(App.getAppContext(), "All_PERSONAL_DATA", "");
                LogUtils.d("获取用户个人信息，当前用户uid：" + uid + ", All_PERSONAL_DATA：" + allData);

                Map<String, UserBean> map = parseUserMap(allData);
                return map.get(uid);
            }
        } catch (Exception e) {
            LogUtils.e("获取用户个人信息时，出现异常：" + e.toString());
        }
        return null;
    }

    /**
     * Alias that delegates to getPersonalInfo and returns null in the same cases.
     */
    public static UserBean getCurrentUser() {
        return getPersonalInfo();
    }

    /**
     * 存储/更新用户个人信息
     * <p>
     * 将用户信息存储到本地首选项中，并设为当前登录用户；
     * 若该 uid 已有记录，已成功的同步状态会被保留。
     *
     * @param uid     用户 uid
     * @param favPlid 用户收藏歌单 ID
     * @param ub      用户信息对象
     */
    public static void saveUserInfo(String uid, String favPlid, UserBean ub) {
        // Both ids are required. When either is missing, nothing is written and ub is left
        // unchanged. ub itself must be non-null, because its fields are set before the try block.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(favPlid)) {
            LogUtils.e("存储用户账户信息失败！uid 或者 fav_plid 为 null! [uid:" + uid + "],[fav_plid:" + favPlid + "]");
            return;
        }
        ub.uid = uid;
        ub.fav_plid = favPlid;
        try {
            String allData = PrefsUtil.getString(App.getAppContext(), "All_PERSONAL_DATA", "");
            LogUtils.d("存储前，All_PERSONAL_DATA：" + allData);

            // When no user has been saved yet, the stored string is empty, parseUserMap returns
            // null and containsKey throws. The first save therefore always completes through the
            // catch branch below.
            Map<String, UserBean> map = parseUserMap(allData);

            // 同一 uid 已有记录时，已经为 true 的同步状态 isSuccess_Sync_xxx 沿用到新的对象上
            if (map.containsKey(uid)) {
                UserBean lastUserBean = map.get(uid);
                // Only the three isSuccess_Sync flags are carried over, and only when the old
                // value is true. The isSuccess_SaveToDb flags and isSuccess_Sync_Radiolist keep
                // whatever the new ub holds. Example: the old record has Mydl true and the new ub
                // has Mydl false, so the stored Mydl is true.
                if (lastUserBean.isSuccess_Sync_RecentlyPlayed) {
                    ub.isSuccess_Sync_RecentlyPlayed = true;
                }
                if (lastUserBean.isSuccess_Sync_Mydl) {
                    ub.isSuccess_Sync_Mydl = true;
                }
                if (lastUserBean.isSuccess_Sync_CollectPlaylist) {
                    ub.isSuccess_Sync_CollectPlaylist = true;
                }
            }

            // put replaces any older record for this uid, and records for other uids stay in the
            // map, so switching accounts keeps every saved user.
            map.put(uid, ub);
            String newAllData = JsonUtils.toJson(map);

            // Together these three writes make this uid the active user and update its fav
            // playlist id.
            PrefsUtil.putString(App.getAppContext(), "All_PERSONAL_DATA", newAllData);
            PrefsUtil.putString(App.getAppContext(), "PERSONAL_UID", uid);
            PrefsUtil.putString(App.getAppContext(), "PERSONAL_FavPlid", favPlid);
            LogUtils.d("存储后[1]，All_PERSONAL_DATA：" + newAllData);
        } catch (Exception e) {
            // 已存数据无法解析时，只保存当前用户
            try {
                // This fallback replaces the whole stored map with one entry, dropping any other
                // users' records held in the unreadable string. It is also the normal path for the
                // very first save.
                Map<String, UserBean> map = new HashMap<>();
                map.put(uid, ub);

                String allData = JsonUtils.toJson(map);
                PrefsUtil.putString(App.getAppContext(), "All_PERSONAL_DATA", allData);
                PrefsUtil.putString(App.getAppContext(), "PERSONAL_UID", uid);
                PrefsUtil.putString(App.getAppContext(), "PERSONAL_FavPlid", favPlid);
                LogUtils.d("存储后[2]，All_PERSONAL_DATA：" + allData);
            } catch (Exception ex) {
                // ignored
            }
        }
    }

    /**
     * 登出当前用户
     * <p>
     * 该方法会清除本地首选项中当前登录用户的 uid 和收藏歌单 ID。
     *
     * @param track 是否上报登出埋点
     */
    public static void logout(boolean track) {
        // Only the active-user pointer and the fav playlist id are cleared, and All_PERSONAL_DATA
        // keeps the record. A later saveUserInfo for the same uid therefore still keeps its true
        // sync flags.
        PrefsUtil.putString(App.getAppContext(), "PERSONAL_UID", "");
        PrefsUtil.putString(App.getAppContext(), "PERSONAL_FavPlid", "");
        // The sign-out event is sent before the Google sign-out and whatever that call does.
        if (track) {
            EventTracker.track("User_SignOut");
        }
        
        // 登出Google账号
        try {
            // Any exception from the helper is swallowed, so the local state cleared above stays
            // cleared whatever the Google call does.
            if (GoogleSignInHelper.getInstance((Activity) null) != null && GoogleSignInHelper.getInstance((Activity) null).isSignedIn()) {
                GoogleSignInHelper.getInstance((Activity) null).signOut();
            }
        } catch (Exception e) {
            // Ignore Google sign out errors
        }
    }

    /**
     * 删除用户信息
     *
     * @param uid 要删除的用户 uid
     */
    public static void deleteAccount(String uid) {
        try {
            String allData = PrefsUtil.getString(App.getAppContext(), "All_PERSONAL_DATA", "");
            LogUtils.d("删除前，All_PERSONAL_DATA：" + allData);

            // If nothing is stored, parseUserMap returns null, remove throws and the catch only
            // logs. Neither preference is written, so PERSONAL_UID stays as it was.
            Map<String, UserBean> map = parseUserMap(allData);
            map.remove(uid);
            String newAllData = JsonUtils.toJson(map);

            PrefsUtil.putString(App.getAppContext(), "All_PERSONAL_DATA", newAllData);
            // PERSONAL_UID is cleared whichever uid was removed, so deleting another saved account
            // also logs out the active one. PERSONAL_FavPlid is left as it was.
            PrefsUtil.putString(App.getAppContext(), "PERSONAL_UID", "");
            LogUtils.d("删除后，All_PERSONAL_DATA：" + newAllData);
        } catch (Exception e) {
            LogUtils.e("删除账户，出现异常：" + e.toString());
        }
    }

    // ======================== 3. 自建歌单缓存 ========================

    private static String buildCacheKey(String uid, String playlist_id) {
        // Joins both ids with " - " so one preference map can hold flags for every user. Example:
        // uid "42" and playlist "p7" give "42 - p7".
        return uid + " - " + playlist_id;
    }

    /**
     * 存储用户自建歌单的歌曲信息是否已缓存
     *
     * @param uid         用户 uid
     * @param playlist_id 自建歌单 ID
     * @param isCache     是否已缓存
     */
    public static void saveCreatedPlaylistCache(String uid, String playlist_id, boolean isCache) {
        // Both ids are needed to build the key, so a null or empty id writes nothing.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(playlist_id)) {
            LogUtils.e("存储用户 自建歌单 信息失败！uid 或者 playlist_id 为 null! [uid:" + uid + "],[playlist_id:" + playlist_id + "]");
            return;
        }
        String key = buildCacheKey(uid, playlist_id);
        try {
            String allData = PrefsUtil.getString(App.getAppContext(),
                    "User_CreatePlaylistId_SongInfo_IsCache", "");
            LogUtils.d("存储前，User_CreatePlCache_DATA：" + allData);

            Type type = new TypeToken<Map<String, Boolean>>() {
            }.getType();
            // An empty stored string gives a null map and a throw at put, so the first flag ever
            // saved goes through the catch branch.
            Map<String, Boolean> map = new Gson().fromJson(allData, type);
            map.put(key, isCache);
            String newAllData = JsonUtils.toJson(map);

            PrefsUtil.putString(App.getAppContext(),
                    "User_CreatePlaylistId_SongInfo_IsCache", newAllData);
            LogUtils.d("存储后[1]，User_CreatePlCache_DATA：" + newAllData);
        } catch (Exception e) {
            try {
                // This fallback stores only this key, so flags for other users and playlists in an
                // unreadable string are lost.
                Map<String, Boolean> map = new HashMap<>();
                map.put(key, isCache);
                String allData = JsonUtils.toJson(map);
                PrefsUtil.putString(App.getAppContext(),
                        "User_CreatePlaylistId_SongInfo_IsCache", allData);
                LogUtils.d("存储后[2]，User_CreatePlCache_DATA：" + allData);
            } catch (Exception ex) {
                // ignored
            }
        }
    }

    /**
     * 用户自建歌单的歌曲信息是否已缓存
     *
     * @param uid         用户 uid
     * @param playlist_id 自建歌单 ID
     * @return true: 已缓存
     */
    public static boolean isCreatedPlaylistCached(String uid, String playlist_id) {
        boolean isCache = false;
        try {
            String allData = PrefsUtil.getString(App.getAppContext(),
                    "User_CreatePlaylistId_SongInfo_IsCache", "");
            LogUtils.d("获取用户 自建歌单 音乐缓存信息，当前用户uid：" + uid + ", allData：" + allData);

            Type type = new TypeToken<Map<String, Boolean>>() {
            }.getType();
            Map<String, Boolean> map = new Gson().fromJson(allData, type);
            // A key that was never saved, an empty store and a parse failure all give false, so
            // callers treat unknown playlists as not cached.
            Boolean v = map.get(buildCacheKey(uid, playlist_id));
            isCache = v != null ? v : false;
        } catch (Exception e) {
            LogUtils.e("获取用户 自建歌单 音乐缓存信息时，出现异常：" + e.toString());
        }

        LogUtils.d("获取用户 自建歌单 音乐缓存信息，当前用户uid：" + uid + ", 是否已经缓存过：" + isCache);
        return isCache;
    }

    // ======================== 4. 在线 fav 歌单缓存 ========================

    /**
     * 存储 在线fav 歌单的歌曲信息是否已缓存
     *
     * @param playlist_id 在线歌单 ID
     * @param isCache     是否已缓存
     */
    public static void saveOnlineFavCache(String playlist_id, boolean isCache) {
        // The flag is keyed by playlist_id alone with no uid, so every account on the device
        // shares it.
        if (TextUtils.isEmpty(playlist_id)) {
            LogUtils.e("存储 在线fav歌单 信息失败！playlist_id 为 null! [playlist_id:" + playlist_id + "]");
            return;
        }
        try {
            String allData = PrefsUtil.getString(App.getAppContext(),
                    "OnlineFavPlaylistIdSongInfo_IsCache", "");
            LogUtils.d("存储前，OnlineFavPlCache_DATA：" + allData);

            Type type = new TypeToken<Map<String, Boolean>>() {
            }.getType();
            // This follows the same null-map path as the created-playlist cache: the first write
            // lands in the catch branch, which rewrites the store with this single entry.
            Map<String, Boolean> map = new Gson().fromJson(allData, type);
            map.put(playlist_id, isCache);
            String newAllData = JsonUtils.toJson(map);

            PrefsUtil.putString(App.getAppContext(),
                    "OnlineFavPlaylistIdSongInfo_IsCache", newAllData);
            LogUtils.d("存储后[1]，OnlineFavPlCache_DATA：" + newAllData);
        } catch (Exception e) {
            try {
                Map<String, Boolean> map = new HashMap<>();
                map.put(playlist_id, isCache);
                String allData = JsonUtils.toJson(map);
                PrefsUtil.putString(App.getAppContext(),
                        "OnlineFavPlaylistIdSongInfo_IsCache", allData);
                LogUtils.d("存储后[2]，OnlineFavPlCache_DATA：" + allData);
            } catch (Exception ex) {
                // ignored
            }
        }
    }

    /**
     * 在线fav 歌单的歌曲信息是否已缓存
     *
     * @param playlist_id 在线歌单 ID
     * @return true: 已缓存，false: 未缓存
     */
    public static boolean isOnlineFavCached(String playlist_id) {
        boolean isCache = false;
        try {
            String allData = PrefsUtil.getString(App.getAppContext(),
                    "OnlineFavPlaylistIdSongInfo_IsCache", "");
            LogUtils.d("获取 在线fav歌单 音乐缓存信息，allData：" + allData);

            Type type = new TypeToken<Map<String, Boolean>>() {
            }.getType();
            Map<String, Boolean> map = new Gson().fromJson(allData, type);
            // A missing key, an empty store or bad JSON all fall back to false.
            Boolean v = map.get(playlist_id);
            isCache = v != null ? v : false;
        } catch (Exception e) {
            LogUtils.e("获取 在线fav歌单 音乐缓存信息时，出现异常：" + e.toString());
        }

        LogUtils.d("获取 在线fav歌单 音乐缓存信息 是否已经缓存过：" + isCache);
        return isCache;
    }

    // ======================== 5. 歌曲 / 本地媒体（排重） ========================

    /**
     * 根据当前 uid 加载歌曲列表，删除 youtube_id 为空或重复的记录
     *
     * @param uid 用户 uid
     * @return 排重后的歌曲列表
     */
    public static List<RecentSongBean> loadDedupedFavoriteSongs(String uid) {
        SQLiteDatabase db = DBManager.getDatabase();
        // The read, the deletes and the re-read run between beginTransaction and endTransaction.
        // endTransaction commits only because setTransactionSuccessful is called after the final
        // query.
        db.beginTransaction();

        List<RecentSongBean> adapterList = SongDao.querySongsByUid(uid);
        Map<String, RecentSongBean> takonMap = new HashMap<>();

        for (RecentSongBean song : adapterList) {
            int autoIncrementId = song.id_auto_increment;
            String youtube_id = song.youtube_id;

            // Rows with an empty youtube_id are deleted and not recorded in the map.
            if (TextUtils.isEmpty(youtube_id)) {
                SongDao.deleteSongById(autoIncrementId);
                continue;
            }
            // The first row for each youtube_id, in query order, is kept and every later one is
            // deleted. Example: rows 5(a), 6(a), 7(empty) and 8(b) lead to rows 6 and 7 being
            // deleted, and rows 5 and 8 are returned. put overwrites the map value, but only
            // whether the key is present is used.
            if (takonMap.containsKey(youtube_id)) {
                SongDao.deleteSongById(autoIncrementId);
            }
            takonMap.put(youtube_id, song);
        }

        // The table is queried again instead of filtering in memory, so the result matches the
        // rows left in the table.
        adapterList = SongDao.querySongsByUid(uid);

        db.setTransactionSuccessful();
        db.endTransaction();

        return adapterList;
    }

    /**
     * 根据当前 uid 加载本地 MP3/MP4 列表：先排重，再清洗类型，最后只保留 mp3 和 mp4
     *
     * @param uid 用户 uid
     * @return 当前用户在本地的歌曲/视频列表（已数据清洗）
     */
    public static List<LocalVideoBean> loadCleanedLocalMedia(String uid) {
        SQLiteDatabase db = DBManager.getDatabase();
        db.beginTransaction();

        // 第一步：排重
        List<LocalVideoBean> adapterList = VideoDao.queryVideosByUid(uid);
        Map<String, LocalVideoBean> takonMap = new HashMap<>();

        for (LocalVideoBean song : adapterList) {
            int autoIncrementId = song.id_auto_increment;
            // Rows missing either ytbid or video_type are deleted first. This keeps empty types
            // out of the later queries, where equalsIgnoreCase is called directly on video_type.
            if (TextUtils.isEmpty(song.ytbid) || TextUtils.isEmpty(song.video_type)) {
                VideoDao.deleteVideoById(autoIncrementId);
                continue;
            }

            // Duplicates are judged on ytbid and type joined together, so the same ytbid stored as
            // both mp3 and mp4 keeps both rows. Example: "abc"+"mp3" gives "abcmp3", which differs
            // from "abcmp4".
            String INFO = song.ytbid + song.video_type;
            if (takonMap.containsKey(INFO)) {
                VideoDao.deleteVideoById(autoIncrementId);
            }
            takonMap.put(INFO, song);
        }

        // 第二步：数据清洗，未知类型改存为 MP3
        adapterList = VideoDao.queryVideosByUid(uid);
        for (LocalVideoBean song : adapterList) {
            String video_type = song.video_type;
            // Any type other than mp4, mp3 or folder, in any letter case, is rewritten as "MP3" by
            // deleting the row and inserting the changed bean. Example: "m4a" becomes "MP3".
            // Because the check ignores case, "Mp3" is left alone.
            if (!video_type.equalsIgnoreCase("mp4")
                    && !video_type.equalsIgnoreCase("mp3")
                    && !video_type.equalsIgnoreCase("folder")) {
                VideoDao.deleteVideoById(song.id_auto_increment);
                song.video_type = "MP3";
                VideoDao.insertVideo(song);
            }
        }

        // 第三步：过滤，只保留 mp3 和 mp4
        adapterList = VideoDao.queryVideosByUid(uid);
        // Folder rows stay in the table and are only dropped from the returned list, which
        // therefore holds only mp3 and mp4 entries, in any case.
        Iterator<LocalVideoBean> it = adapterList.iterator();
        while (it.hasNext()) {
            LocalVideoBean song = it.next();
            String video_type = song.video_type;
            if (!video_type.equalsIgnoreCase("mp3") && !video_type.equalsIgnoreCase("mp4")) {
                it.remove();
            }
        }

        db.setTransactionSuccessful();
        db.endTransaction();

        return adapterList;
    }

    /**
     * 根据当前 uid，加载本地 本地MP3 的 列表
     *
     * @param uid 用户 uid
     * @return 当前用户在本地的歌曲列表（已数据清洗）
     */
    public static List<LocalVideoBean> getLocalMp3List(String uid) {
        List<LocalVideoBean> localMp3List = new ArrayList<>();
        // Each call runs the full three-step cleanup, and the case-insensitive match also picks up
        // rows rewritten to "MP3".
        List<LocalVideoBean> cleanedList = loadCleanedLocalMedia(uid);
        for (LocalVideoBean local : cleanedList) {
            if (local.video_type.equalsIgnoreCase("mp3")) {
                localMp3List.add(local);
            }
        }
        return localMp3List;
    }

    /**
     * 根据当前 uid，加载本地 本地MP4 的 列表
     *
     * @param uid 用户 uid
     * @return 当前用户在本地的视频列表（已数据清洗）
     */
    public static List<LocalVideoBean> getLocalMp4List(String uid) {
        List<LocalVideoBean> localMp4List = new ArrayList<>();
        // This runs the cleanup again, so calling both getLocalMp3List and getLocalMp4List does
        // the database work twice.
        List<LocalVideoBean> cleanedList = loadCleanedLocalMedia(uid);
        for (LocalVideoBean local : cleanedList) {
            if (local.video_type.equalsIgnoreCase("mp4")) {
                localMp4List.add(local);
            }
        }
        return localMp4List;
    }

    /**
     * 根据当前 uid 加载歌曲列表，删除 youtube_id 为空或重复的记录
     *
     * @param uid 用户 uid
     * @return 排重后的歌曲列表
     */
    public static List<SongBean> loadDownloadSongs(String uid) {
        SQLiteDatabase db = DBManager.getDatabase();
        db.beginTransaction();

        // Applies the same keep-the-first-by-youtube_id cleanup to the FavoriteSongDao rows for
        // this uid.
        List<SongBean> list = FavoriteSongDao.getSongs(uid);

        Map<String, SongBean> takonMap = new HashMap<>();
        for (SongBean song : list) {
            int _id = song.id_auto_increment;
            String youtube_id = song.youtube_id;
            if (TextUtils.isEmpty(youtube_id)) {
                FavoriteSongDao.deleteById(_id);
                continue;
            }

            if (takonMap.containsKey(youtube_id)) {
                FavoriteSongDao.deleteById(_id);
            }
            takonMap.put(youtube_id, song);
        }

        list = FavoriteSongDao.getSongs(uid);

        db.setTransactionSuccessful();
        db.endTransaction();

        return list;
    }

    // ======================== 6. 歌单 Playlist ========================

    /**
     * 根据当前 uid 加载所有歌单，删除 playlist_id 为空、类型为 -1 或重复的记录
     *
     * @param uid 用户 uid
     * @return 当前用户在本地的所有类型歌单列表（已排重）
     */
    public static List<PlaylistBean> loadPlaylists(String uid) {
        SQLiteDatabase db = DBManager.getDatabase();
        db.beginTransaction();

        List<PlaylistBean> adapterList = PlaylistDao.getPlaylists(uid);
        Map<String, PlaylistBean> takonMap = new HashMap<>();

        for (PlaylistBean song : adapterList) {
            int autoIncrementId = song.id_auto_increment;
            // Rows with an empty playlist_id or a playlistType of -1 are deleted.
            if (TextUtils.isEmpty(song.playlist_id) || song.playlistType == -1) {
                PlaylistDao.deleteById(autoIncrementId);
                continue;
            }

            String playlist_id = song.playlist_id;
            // Duplicates are judged on playlist_id alone, across all types. If a type 1 row and a
            // type 2 row share an id, only the one that comes first in query order is kept.
            if (takonMap.containsKey(playlist_id)) {
                PlaylistDao.deleteById(autoIncrementId);
            }
            takonMap.put(playlist_id, song);
        }

        adapterList = PlaylistDao.getPlaylists(uid);

        db.setTransactionSuccessful();
        db.endTransaction();

        return adapterList;
    }

    /**
     * 根据当前 uid，加载类型为 1 的歌单列表
     *
     * @param uid 用户 uid
     * @return 类型为 1 的歌单列表（已排重）
     */
    public static List<PlaylistBean> getCreatedPlaylists(String uid) {
        List<PlaylistBean> createdList = new ArrayList<>();
        // loadPlaylists runs its cleanup before this type filter, so each call can delete rows.
        for (PlaylistBean playlist : loadPlaylists(uid)) {
            if (playlist.playlistType == 1) {
                createdList.add(playlist);
            }
        }
        return createdList;
    }

    /**
     * 添加歌单
     *
     * @param playlist 歌单数据
     */
    public static void savePlaylist(PlaylistBean playlist) {
        // Inserts the bean as given with no duplicate check, and any repeat is removed at the next
        // loadPlaylists.
        PlaylistDao.insert(playlist);
    }

    /**
     * 删除类型为 1 的歌单
     *
     * @param uid         用户 uid
     * @param playlist_id 被删除的歌单 id
     */
    public static void updatePlaylistInfo(String uid, String playlist_id) {
        // Deletes the row matching uid, playlistType 1 and playlist_id, and updates nothing.
        PlaylistDao.delete(uid, 1, playlist_id);
    }

    /**
     * 根据当前 uid，加载用户 onlineFav 歌单 列表
     *
     * @param uid 用户 uid
     * @return 用户在线收藏歌单列表（已排重，仅限onlineFav歌单）
     */
    public static List<PlaylistBean> getFavoritePlaylists(String uid) {
        List<PlaylistBean> favList = new ArrayList<>();
        for (PlaylistBean playlist : loadPlaylists(uid)) {
            // Type 2 is the type that addCollectPlaylist inserts.
            if (playlist.playlistType == 2) {
                favList.add(playlist);
            }
        }
        return favList;
    }

    /**
     * 据当前 uid，添加 onlineFav 歌单
     *
     * @param uid         用户 uid
     * @param name        歌单名
     * @param playlist_id 歌单 ID
     */
    public static void addCollectPlaylist(String uid, String name, String playlist_id) {
        // New rows start with an empty cover and a song count of 0. There is no check for an
        // existing playlist_id, so a second add leaves a duplicate until loadPlaylists deletes it.
        PlaylistBean pb = new PlaylistBean();
        pb.uid = uid;
        pb.playlistType = 2;
        pb.cover = "";
        pb.name = name;
        pb.playlist_id = playlist_id;
        pb.songs_cnts = 0;
        PlaylistDao.insert(pb);
    }

    /**
     * 删除 onlineFav playlist
     *
     * @param uid         用户 uid
     * @param playlist_id 被删除的 onlineFav 歌单 ID
     */
    public static void updateFavoritePlaylist(String uid, String playlist_id) {
        // Deletes only a type 2 row, so a type 1 row with the same id is not touched.
        PlaylistDao.delete(uid, 2, playlist_id);
    }

    /**
     * 更新 onlineFav 歌单 名字
     *
     * @param uid         用户 uid
     * @param playlist_id 被修改的 onlineFav 歌单 ID
     * @param name        被修改的 onlineFav 歌单 名
     */
    public static void updatePlaylistName(String uid, String playlist_id, String name) {
        // Renames only type 2 rows, so type 1 playlists with the same id are not matched.
        PlaylistDao.updateName(uid, 2, playlist_id, name);
    }

    // ======================== 7. 歌单歌曲（排重） ========================

    /**
     * 根据当前 uid 和 playlist_id 加载歌单歌曲，删除 youtube_id 为空或重复的记录
     *
     * @param uid         用户 uid
     * @param playlist_id 歌单 id
     * @return 排重后的歌单歌曲列表
     */
    public static List<SyncedPlaylistSongBean> loadPlaylistSongs(String uid, String playlist_id) {
        SQLiteDatabase db = DBManager.getDatabase();
        db.beginTransaction();

        // The query is limited to one uid and playlist_id, so the same youtube_id may stay in
        // several playlists, and only repeats inside this playlist are deleted.
        List<SyncedPlaylistSongBean> adapterList = CreatedPlaylistSongDao.getSongs(uid, playlist_id);
        Map<String, SyncedPlaylistSongBean> takonMap = new HashMap<>();

        for (SyncedPlaylistSongBean song : adapterList) {
            int autoIncrementId = song.id_auto_increment;
            String youtube_id = song.youtube_id;
            if (TextUtils.isEmpty(youtube_id)) {
                CreatedPlaylistSongDao.deleteById(autoIncrementId);
                continue;
            }
            
            if (takonMap.containsKey(youtube_id)) {
                CreatedPlaylistSongDao.deleteById(autoIncrementId);
            }
            takonMap.put(youtube_id, song);
        }

        adapterList = CreatedPlaylistSongDao.getSongs(uid, playlist_id);

        db.setTransactionSuccessful();
        db.endTransaction();

        return adapterList;
    }

    // ======================== 8. 歌曲列表（排重） ========================

    /**
     * 根据当前 uid 加载歌曲列表，删除 youtube_id 为空或重复的记录
     *
     * @param uid 用户 uid
     * @return 排重后的歌曲列表
     */
    public static List<PlaylistSongBean> loadHistorySongs(String uid) {
        SQLiteDatabase db = DBManager.getDatabase();
        db.beginTransaction();

        // Applies the same youtube_id cleanup to the OnlineFavSongDao rows for this uid.
        List<PlaylistSongBean> adapterList = OnlineFavSongDao.getSongs(uid);
        Map<String, PlaylistSongBean> takonMap = new HashMap<>();

        for (PlaylistSongBean song : adapterList) {
            int autoIncrementId = song.id_auto_increment;
            String youtube_id = song.youtube_id;
            if (TextUtils.isEmpty(youtube_id)) {
                OnlineFavSongDao.deleteById(autoIncrementId);
                continue;
            }
            if (takonMap.containsKey(youtube_id)) {
                OnlineFavSongDao.deleteById(autoIncrementId);
            }
            takonMap.put(youtube_id, song);
        }

        adapterList = OnlineFavSongDao.getSongs(uid);

        db.setTransactionSuccessful();
        db.endTransaction();

        return adapterList;
    }

    // ======================== 9. 同步编排（组合调用） ========================

    /**
     * 根据当前用户的同步状态，启动尚未完成的同步，已完成的部分按需上报埋点
     *
     * @param track 是否上报数据埋点
     */
    public static void reportSyncResults(boolean track) {
        // The flags come from the stored record at this moment. This method only reads them and
        // never writes a flag back.
        UserBean ub = getPersonalInfo();
        if (ub == null) return;

        boolean isSuccess_Sync_Mydl = ub.isSuccess_Sync_Mydl;
        boolean isSuccess_SaveToDb_Mydl = ub.isSuccess_SaveToDb_Mydl;

        // Downloads follow three cases. If not synced, the download history is uploaded. If synced
        // but not saved to the database, downloads are pulled. If synced and saved, only the
        // optional SaveToDb_Mydl event is sent.
        if (isSuccess_Sync_Mydl) {
            if (isSuccess_SaveToDb_Mydl) {
                if (track) EventTracker.track("SaveToDb_Mydl");
            } else {
                SyncManager.pullDownloads();
            }
        } else {
            SyncManager.uploadDownloadHistory();
        }

        boolean isSuccess_Sync_CollectPlaylist = ub.isSuccess_Sync_CollectPlaylist;
        boolean isSuccess_SaveToDb_FavoritSC = ub.isSuccess_SaveToDb_FavoritSC;
        boolean isSuccess_SaveToDb_CreateAndOnlineFavorit = ub.isSuccess_SaveToDb_CreateAndOnlineFavorit;
        // The two save flags are checked independently, so favorites and user playlists can each
        // be pulled or reported on their own. If the collect sync never succeeded, only
        // uploadPlaylists runs and both save flags are ignored.
        if (isSuccess_Sync_CollectPlaylist) {
            if (isSuccess_SaveToDb_FavoritSC) {
                if (track) EventTracker.track("SaveToDb_CollectFavorate");
            } else {
                SyncManager.pullFavorites();
            }
            if (isSuccess_SaveToDb_CreateAndOnlineFavorit) {
                if (track) EventTracker.track("SaveToDb_CollectOnlineFavAndCreate");
            } else {
                SyncManager.pullUserPlaylists();
            }
        } else {
            SyncManager.uploadPlaylists();
        }

        // The radio list has no save flag and no event, so it is synced whenever its sync flag is
        // false, whatever the value of track.
        if (!ub.isSuccess_Sync_Radiolist) {
            SyncManager.syncRadioList();
        }
    }

    /**
     * 根据当前用户的同步状态同步下载/收藏/歌单数据（不带回调）
     */
    public static void syncUserData() {
        // Unlike reportSyncResults, the SaveToDb flags are not read and the replace calls are
        // used. When the collect sync flag is false nothing starts for playlists, and the radio
        // list is never synced here.
        UserBean userBean = getPersonalInfo();
        if (userBean == null) return;

        if (userBean.isSuccess_Sync_Mydl) {
            SyncManager.replaceDownloads(true);
        } else {
            SyncManager.uploadDownloadHistory();
        }

        if (userBean.isSuccess_Sync_CollectPlaylist) {
            SyncManager.replaceFavorites(true);
            SyncManager.replaceUserPlaylists(true);
        }
    }

    /**
     * 根据当前用户的同步状态同步下载/收藏/歌单数据（带回调）
     * <p>
     * 未登录时直接回调成功；回调随歌单同步一起传递。
     *
     * @param callback 同步结果回调
     */
    public static void syncUserDataWithCallback(ApiCallback3 callback) {
        UserBean userBean = getPersonalInfo();
        // With no logged-in user the callback still receives code 200 and an empty message, so a
        // caller waiting on it can go on. A null callback is accepted in every branch.
        if (userBean == null) {
            if (callback != null) {
                callback.onSuccess(200, "");
            }
            return;
        }

        // Downloads are handled as in syncUserData: replaced when already synced, otherwise the
        // history is uploaded.
        if (userBean.isSuccess_Sync_Mydl) {
            SyncManager.replaceDownloads(true);
        } else {
            SyncManager.uploadDownloadHistory();
        }

        // The callback is passed only to pullPlaylistsWithCallback. When
        // isSuccess_Sync_CollectPlaylist is false it is reported as a success at once, and the
        // download and favorite-song pulls never report through it.
        if (userBean.isSuccess_Sync_CollectPlaylist) {
            SyncManager.replaceFavorites(true);
            SyncManager.replaceUserPlaylistsWithCallback(true, callback);
        } else if (callback != null) {
            callback.onSuccess(200, "");
        }
    }

}
