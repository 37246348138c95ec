/*
 * Builds the app's backend requests. Each static method reads current device, install and login
 * values and passes them to the matching NewNetApi method, together with a map of common
 * parameters. It then returns the resulting Flowable for the caller to subscribe to. The NewNetApi
 * implementation is created once, when the class loads, and all calls share it. getCommons and
 * getCommon2 rebuild their maps on each call, so values from DeviceUtils, PrefsUtil and CacheUtils
 * are read when a request method is invoked. getGenrusBean is the only method that sends no common
 * map.
 */
package com.media.movzy.data.newnet;

import android.os.Build;
import android.text.TextUtils;

import com.media.movzy.base.App;
import com.media.movzy.data.bean.AlbumInfo;
import com.media.movzy.data.bean.GenresDetailBean;
import com.media.movzy.data.bean.GeniusBean;
import com.media.movzy.data.bean.InviteResponse;
import com.media.movzy.data.bean.LrcBean;
import com.media.movzy.data.bean.LyricsInfo;
import com.media.movzy.data.bean.MoodsDetailBean;
import com.media.movzy.data.bean.VideoInfo;
import com.media.movzy.data.bean.VideoData;
import com.media.movzy.data.bean.ServerInstallTimeBean;
import com.media.movzy.data.bean.StatusResponse;
import com.media.movzy.data.bean.VideoComments;
import com.media.movzy.data.bean.VideoFavList;
import com.media.movzy.data.bean.VideoDetail;
import com.media.movzy.util.AppInfo;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.ShareUtils;
import com.media.movzy.util.FileNameHelper;
import com.media.movzy.util.ViewUtils;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

/**
 * 所有请求数据源
 */
public class RequestSources {

    /**
     * This field is set in the static initializer. If ApiClient.retrofit() throws, the first use
     * of RequestSources fails with ExceptionInInitializerError.
     */
    private static NewNetApi sApiStores = ApiClient.retrofit().create(NewNetApi.class);

    private static final int appid = FileNameHelper.APP_ID;

    /**
     * Reads device, preference and cache state into a new map on every call. Time-based entries
     * such as securitypatch therefore differ between requests.
     */
    public static Map<String, Object> getCommons() {
        Map<String, Object> common = new HashMap<>();
        common.put("device", "android");
        common.put("app_ver", "" + AppInfo.getVersionName(App.getInstance()));
        common.put("os_ver", Build.VERSION.RELEASE);
        common.put("resolution", DeviceUtils.getScreenResolution(App.getInstance()));
        common.put("deviceNo", DeviceUtils.getAndroidId(App.getInstance()));
        common.put("lang", DeviceUtils.getLanguageWithPrefix());
        common.put("token", System.currentTimeMillis()+"");
        // Concatenating with an empty string always produces text, so even a null result is sent
        // as the word null instead of tripping Retrofit's null check for map values.
        common.put("mcc", DeviceUtils.getCountryCode()+"");
        common.put("securitypatch",System.currentTimeMillis()+"");
        common.put("launcherpkg", "com.media.movzy");
        common.put("insttime", DeviceUtils.getFirstInstallTime()+"");
        String idfa = PrefsUtil.getString(App.getAppContext(), "IDFA", "");
        common.put("idfa", idfa);
        common.put("app_id", FileNameHelper.APP_ID);
        // The value is stored in its raw type. Retrofit converts non-string values with toString
        // when it writes the form body, so ints and longs here need no conversion.
        common.put("installTime", DeviceUtils.getStoredFirstInstallTime());
        common.put("country", DeviceUtils.getConfigCountryCode(ViewUtils.getAppContext()));
        String resolution_e = PrefsUtil.getString(App.getInstance(), "DOWNLOAD_Resolution", "");
        common.put("resolution_e", resolution_e);
        // Writes token a second time, and HashMap keeps only this later value. A non-empty cached
        // token is used if there is one; otherwise the current time in milliseconds is used again.
        String token = (String) CacheUtils.getCache(App.getInstance(), "token", "");
        if(!TextUtils.isEmpty(token)){
            common.put("token", token);
        }else{
            common.put("token", System.currentTimeMillis()+"");
        }

        // Sent as the strings 1 or 0. getCommon2 stores the ints 1 or 0, which reach the body as
        // the same text.
        common.put("simcard", DeviceUtils.isSimReady()?"1":"0");
        common.put("brand", DeviceUtils.getBrand());
        common.put("model", DeviceUtils.getModel());
        return common;
    }


    /**
     * The stored install time goes as installTime and the server-side one as installTime_server.
     * Because getCommons also carries installTime and country, those names repeat in the body.
     */
    public static Flowable<BaseResponse<AlbumInfo>> getRecomdDatas(int pageNo, int pageSize) {
        return sApiStores.getRecomdDatas(DeviceUtils.getStoredFirstInstallTime(), DeviceUtils.getCountryCode(),
                DeviceUtils.getInterestChoice(), pageNo, pageSize, DeviceUtils.getServerInstallTime(), getCommons());
    }

    public static Flowable<BaseResponse<MoodsDetailBean>> getMoodsDatas(int pageNo, int pageSize) {
        return sApiStores.getMoodsDatas(DeviceUtils.getCountryCode(), DeviceUtils.getInterestChoice(),
                pageNo, pageSize, getCommons());
    }

    public static Flowable<BaseResponse<GenresDetailBean>> getGenresDatas(int pageNo, int pageSize) {
        return sApiStores.getGenresDatas(DeviceUtils.getCountryCode(), DeviceUtils.getInterestChoice(),
                pageNo, pageSize, getCommons());
    }

    /**
     * Takes every argument and is shared by the public overloads, which supply fixed values for
     * the fields they don't receive.
     */
    private static Flowable<StatusResponse> saveRagidAndPlaylist(int syncFlag,String syncContent, String regid, String plName, String plId,
                                                                String songId, String appId, String ytbId) {
        return sApiStores.saveRagidAndPlaylist(syncFlag, syncContent, regid, plName, plId, songId, appId, ytbId, getCommons());
    }

   //上传注册ID sync_flag=5
      public static Flowable<StatusResponse> saveRagidAndPlaylist(String regid, String plName) {
        return saveRagidAndPlaylist(5,regid, plName, "0", "0", "0",appid+"", "0");
    }

    public static Flowable<StatusResponse> saveRagidAndPlaylist(int sync_flag,String regid, String plName, String plId, String songId, String ytbId) {
        // sync_content is fixed to {}, and the app id is sent as text; for example, an APP_ID of 7
        // would go as "7".
        return saveRagidAndPlaylist(sync_flag,"{}",regid, plName, plId, songId, appid+"", ytbId);
    }

    public static Flowable<BaseResponse<LrcBean>> searchLrcBean (String ytbId, String songName) {
        return sApiStores.searchLrcBean(ytbId, songName, getCommons());
    }

    /**
     * Only the search term goes with this GET; no common parameters are attached.
     */
    public static Flowable<GeniusBean> getGenrusBean (String br) {
        return sApiStores.getGeniusBean(br);
    }

    public static Flowable<LyricsInfo> getTabGenresBean() {
        // The cached value is cast to String, so a value of another type throws
        // ClassCastException. A missing key yields the default given here.
        String interestChoose = (String) CacheUtils.getCache(App.getInstance().getApplicationContext(),
                "INTEREST_CHOOSE", "");
        return sApiStores.getTabGenresBeans(DeviceUtils.getCountryCode()+"", interestChoose, appid, getCommons());
    }

    public static Flowable<VideoComments> getTabVideoBean(int page) {
        return sApiStores.getTabVideoBeans(page, appid, getCommons());
    }

    public static Flowable<VideoDetail> getVideoRecommendBean(String youtubeId, int category_id) {
        return sApiStores.getVideoRecommend(youtubeId, category_id, getCommons());
    }

    /**
     * The login user id is read at call time. vid is converted to text to match the String form
     * field.
     */
    public static Flowable<StatusResponse> videoFavOperation(int vid,int flags) {
        return sApiStores.videoFavOperation(DeviceUtils.getLoginUserId(), vid+"", flags, getCommons());
    }

    public static Flowable<VideoFavList> videoFavList() {
        return sApiStores.videoFavList(DeviceUtils.getLoginUserId(), getCommons());
    }

    public static Flowable<StatusResponse> videoLoginSync(String data) {
        return sApiStores.videoLoginSync(data, DeviceUtils.getLoginUserId(), getCommons());
    }

    /**
     * This entry point always sends examine as 0. Both getCommons and getCommon2 are attached, so
     * keys they share are sent twice.
     */
    public static Flowable<VideoDetail> getNetVideos(int page) {
        return sApiStores.getNetVideos(page,DeviceUtils.getStoredFirstInstallTime(), 0,
                DeviceUtils.getServerInstallTime(), getCommons(), getCommon2());
    }

    /**
     * Builds the same request as getNetVideos, but sends the caller's category in place of
     * examine.
     */
    public static Flowable<VideoDetail> getMoreVideos(int page, int category) {
        return sApiStores.getMorePassionVideos(page, DeviceUtils.getStoredFirstInstallTime(),
                category, DeviceUtils.getServerInstallTime(), getCommons(), getCommon2());
    }

    public static Flowable<StatusResponse> postFeedBack(int video_id, int fdbk_type, int report_type) {
        return sApiStores.postFeedBack(video_id, fdbk_type, report_type, getCommons());
    }

    /**
     * Like getCommons, this builds a fresh map on each call, so a caller's changes never reach
     * other requests.
     */
    public static Map<String, Object> getCommon2() {
        Map<String, Object> common = new HashMap<>();
        common.put("app_id", appid);
        common.put("country", DeviceUtils.getCountryCode());
        common.put("b_module", "bussiness_mode");
        common.put("timezone", DeviceUtils.getTimeZoneOffset());
        common.put("channel", ShareUtils.getChannelName());
        common.put("brand", DeviceUtils.getBrand());
        common.put("model", DeviceUtils.getModel());
        common.put("simcard", DeviceUtils.isSimReady()?1:0);
        return common;
    }

    public static Flowable<InviteResponse> getShareInterface(String shareDesc, String resolutionE) {
        return sApiStores.getShareInterface(shareDesc, resolutionE, getCommons());
    }

    public static Flowable<ServerInstallTimeBean> getServerInstallTime() {
        return sApiStores.getServerInstallTime(appid, getCommons());
    }

    /**
     * FileNameHelper.APP_ID is read directly here; it holds the same value as the appid field.
     */
    public static Flowable<VideoData> getPodcastListDatas(String podcast_gid) {
        return sApiStores.getPodcastListDatas(DeviceUtils.getCountryCode(), podcast_gid,
                FileNameHelper.APP_ID, getCommons());
    }

    public static Flowable<VideoInfo> getPodcastCategoryDatas() {
        // The stored install time is turned into text for the String field, and sel_country and
        // type are fixed literals.
        return sApiStores.getPodcastCategoryDatas(DeviceUtils.getCountryCode(), DeviceUtils.getStoredFirstInstallTime()+"", "", 4, FileNameHelper.APP_ID, getCommons());
    }
}
