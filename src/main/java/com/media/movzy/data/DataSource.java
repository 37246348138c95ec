/*
 * Static facade over NetApi: each public method gathers its arguments from device info, the
 * logged-in user (uid and the cached login tpid) and app constants, then enqueues one call with
 * the caller's callback and returns at once. commons() is rebuilt for every request, so a change
 * in RequestSources shows up on the next call. Besides requests, it keeps the shared playlists and
 * the background-play flag as static fields that any code can read or replace.
 */
package com.media.movzy.data;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.media.movzy.base.App;
import com.media.movzy.data.bean.AppSwitchResponse;
import com.media.movzy.data.bean.CheckInvitedResponse;
import com.media.movzy.data.bean.DiscoveryResponse;
import com.media.movzy.data.bean.DownloadConfig;
import com.media.movzy.data.bean.FavoriteResponse;
import com.media.movzy.data.bean.FeedbackResponse;
import com.media.movzy.data.bean.HotWordBean;
import com.media.movzy.data.bean.InviteActiveResponse;
import com.media.movzy.data.bean.InviteCodeResponse;
import com.media.movzy.data.bean.NoticeResponse;
import com.media.movzy.data.bean.PageStatusResponse;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.PlaylistResponse2;
import com.media.movzy.data.bean.RecommendResponse;
import com.media.movzy.data.bean.ShareLinkResponse;
import com.media.movzy.data.bean.StatusResponse;
import com.media.movzy.data.bean.TagPlaylistResponse;
import com.media.movzy.data.bean.ThinkWordsBean;
import com.media.movzy.data.bean.UserInfoResponse;
import com.media.movzy.data.bean.VideoInfo;
import com.media.movzy.data.event.ICallback;
import com.media.movzy.data.newnet.RequestSources;
import com.media.movzy.mvc.user.UserDataManager;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.DownloadModeChecker;
import com.media.movzy.util.ShareUtils;
import com.media.movzy.util.FileNameHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * App-wide playback lists and the static entry to the v1 backend (NetApi). Every request carries
 * the common device parameters of RequestSources and reports to the caller's ICallback on the main
 * thread.
 */
public class DataSource {
    /** The queue being played. */
    public static PlayList playList;
    /**
     * Shared static lists; whatever code assigns them last wins, since nothing here guards them.
     */
    public static PlayList recentPlayList;
    public static PlayList favoritePlayList;
    /** Settings switch: keep playing in the background. */
    public static boolean playBackground;

    /** True while download mode (user switch or server priority switch) is on. */
    public static boolean isDowbload() {
        // Checked on every call, not cached, so the answer can change between two calls.
        return DownloadModeChecker.shouldUseDownloadMode(App.getInstance());
    }

    private static NetApi api() {
        // The NetApi is fetched through its Creator on every request rather than held in a field
        // here.
        return NetApi.Creator.getNetApi();
    }

    private static Context ctx() {
        return App.getAppContext();
    }

    /** RequestSources' common parameters as form strings. */
    private static Map<String, String> commons() {
        // A fresh map per call. String.valueOf turns each value into text: Integer 5 becomes "5",
        // and a null value becomes the text "null".
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> e : RequestSources.getCommons().entrySet()) {
            map.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return map;
    }

    private static String uid() {
        return UserDataManager.getUid();
    }

    private static String tpid() {
        // Reads the login tpid cached under "LOGIN_TPID", with an empty string when nothing is
        // cached; the cast assumes the cached value is a String.
        return (String) CacheUtils.getCache(ctx(), "LOGIN_TPID", "");
    }

    private static String prefer() {
        return DeviceUtils.getInterestChoice();
    }

    public static void getYoutubeShare(String yids, ICallback<ShareLinkResponse> callback) {
        api().getYoutTtubeShare(yids, commons()).enqueue(callback);
    }

    public static void checkStatus(ICallback<PageStatusResponse> callback) {
        api().checkStatus(FileNameHelper.APP_ID, commons()).enqueue(callback);
    }

    /** flag 7 adds the YouTube playlist/channel to the user's favourites, 8 removes it. */
    public static void favYtbPlOrChannel(String ylink, String cover, String title, int flag, ICallback<FavoriteResponse> callback) {
        api().favYtbPlChannel(ylink, cover, title, flag, uid(), commons()).enqueue(callback);
    }

    public static void userAddCollections(String playlistId, ICallback<StatusResponse> callback) {
        // Collection calls send both the uid and the cached tpid with the common parameters.
        api().userAddCollections(playlistId, uid(), tpid(), commons()).enqueue(callback);
    }

    public static void userDelCollections(String playlistId, ICallback<StatusResponse> callback) {
        api().userDelCollections(playlistId, uid(), tpid(), commons()).enqueue(callback);
    }

    /**
     * Adds songs to a user playlist: by server song ids when songIds is given, otherwise by YouTube
     * ids with name, length (seconds) and views.
     */
    public static void userAddSongToCollections(String playlistId, String songIds, String youtubeIds, String songName,
                                                String songLength, String songViews, ICallback<StatusResponse> callback) {
        // Example: songIds "12,15" sends those ids with youtubeIds, ignoring name, length and
        // views; songIds null or "" sends youtubeIds with name, length and views instead.
        if (!TextUtils.isEmpty(songIds)) {
            api().userAddSongToCollections(playlistId, songIds, youtubeIds, uid(), tpid(), commons()).enqueue(callback);
        } else {
            api().userAddSongToCollections(playlistId, youtubeIds, songName, songLength, songViews, uid(), tpid(), commons()).enqueue(callback);
        }
    }

    public static void getDiscovery(ICallback<DiscoveryResponse> callback) {
        api().getDiscovery(DeviceUtils.getCountryCode(), prefer(), commons()).enqueue(callback);
    }

    public static void onFeedBackNew(int type, String mail, String content, ICallback<FeedbackResponse> callback) {
        // mcc stays 0 when there is no telephony service or the operator string is shorter than
        // three characters or not numeric; for "310260" the first three digits give 310.
        int mcc = 0;
        try {
            TelephonyManager tm = (TelephonyManager) ctx().getSystemService(Context.TELEPHONY_SERVICE);
            mcc = Integer.parseInt(tm.getNetworkOperator().substring(0, 3));
        } catch (Exception ignored) {
        }
        // The install time is narrowed to int before sending.
        api().goFeedBackNew(type, mail, content, mcc, (int) DeviceUtils.getFirstInstallTime(), FileNameHelper.APP_ID, commons())
                .enqueue(callback);
    }

    public static void getTagPlaylist(int page, int pageSize, String tagId, ICallback<TagPlaylistResponse> callback) {
        api().getTagPlaylist(page, pageSize, tagId, commons()).enqueue(callback);
    }

    /** Search suggestions for the typed words. */
    public static void getThinkWords(String words, ICallback<ThinkWordsBean> callback) {
        // The only request here that sends just the words, without the common parameters.
        api().getThinkWords(words).enqueue(callback);
    }

    /**
     * Uploads the profile form; headChange 1 sends the picture at headPath as "user_face".
     */
    public static void pushUserInfo(String userName, String gender, String birth, String userId, String headPath,
                                    int headChange, ICallback<UserInfoResponse> callback) {
        // Every field goes as a text/plain part; String.valueOf sends a null argument as the text
        // "null".
        Map<String, RequestBody> fields = new HashMap<>();
        MediaType text = MediaType.parse("text/plain");
        fields.put("uid", RequestBody.create(text, String.valueOf(userId)));
        fields.put("user_name", RequestBody.create(text, String.valueOf(userName)));
        fields.put("user_gender", RequestBody.create(text, String.valueOf(gender)));
        fields.put("user_birth", RequestBody.create(text, String.valueOf(birth)));
        fields.put("head_change", RequestBody.create(text, String.valueOf(headChange)));
        MultipartBody.Part face = null;
        // The picture is attached only when headChange is 1, the path is non-empty and the file
        // exists; otherwise face stays null and only the text fields are sent.
        if (headChange == 1 && !TextUtils.isEmpty(headPath) && new File(headPath).exists()) {
            File file = new File(headPath);
            face = MultipartBody.Part.createFormData("user_face", file.getName(),
                    RequestBody.create(MediaType.parse("image/*"), file));
        }
        api().pushUserInfo(fields, face, commons()).enqueue(callback);
    }

    public static void getHotword(ICallback<HotWordBean> callback) {
        api().getHotword(commons()).enqueue(callback);
    }

    /** The message box's notices pushed after the given time (seconds). */
    public static void getNoticeList(long lastTimestamp, ICallback<NoticeResponse> callback) {
        // The timestamp is sent as its decimal string, e.g. 1700000000 becomes "1700000000".
        api().getNoticeList(String.valueOf(lastTimestamp), commons()).enqueue(callback);
    }

    /** Removes the listed downloads from the user's cloud list ("dl_list" as JSON). */
    public static void syncMydlOperDel(String uid, List<?> items, ICallback<StatusResponse> callback) {
        Map<String, String> fields = new HashMap<>();
        // The list is serialised by a fresh Gson as a JSON array; an empty list sends "[]".
        fields.put("dl_list", new Gson().toJson(items));
        api().syncMydlOperDel(uid, commons(), fields).enqueue(callback);
    }

    public static void getSingleRecommends(String youtubeId, ICallback<RecommendResponse> callback) {
        api().getRecBeans(youtubeId, commons()).enqueue(callback);
    }

    public static void getPodcastPage(ICallback<VideoInfo> callback) {
        api().getPodcastPage(FileNameHelper.APP_ID, DeviceUtils.getCountryCode(), commons()).enqueue(callback);
    }

    public static void getHomeNewPage(ICallback<PlaylistResponse2> callback) {
        // The home page is keyed by stored first install time, country, interest choice and server
        // install time.
        api().getHomeNewPage(DeviceUtils.getStoredFirstInstallTime(), DeviceUtils.getCountryCode(), prefer(),
                DeviceUtils.getServerInstallTime(), commons()).enqueue(callback);
    }

    public static void getAppSwitch(ICallback<AppSwitchResponse> callback) {
        api().getAppSwitch(DeviceUtils.getCountryCode(), commons()).enqueue(callback);
    }

    public static void getDownConfig(ICallback<DownloadConfig> callback) {
        // The literal "bussiness_mode" is sent as is, and SIM readiness is sent as 1 or 0.
        api().getDownLoadConfig(FileNameHelper.APP_ID, ShareUtils.getChannelName(), DeviceUtils.getCountryCode(),
                DeviceUtils.getStoredFirstInstallTime(), "bussiness_mode", DeviceUtils.getTimeZoneOffset(),
                DeviceUtils.isSimReady() ? 1 : 0, commons()).enqueue(callback);
    }

    public static void getInviteCode(ICallback<InviteCodeResponse> callback) {
        // The invite code request identifies the device by brand and model together with the
        // cached login tpid.
        api().getInviteCode(DeviceUtils.getBrand(), DeviceUtils.getModel(), tpid(), commons()).enqueue(callback);
    }

    public static void inviteActive(String inviteCode, ICallback<InviteActiveResponse> callback) {
        api().inviteActive(inviteCode, commons()).enqueue(callback);
    }

    public static void checkInvitedCoins(String inviteCode, ICallback<CheckInvitedResponse> callback) {
        api().checkInvitedCoins(inviteCode, commons()).enqueue(callback);
    }
}
