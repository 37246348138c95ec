/*
 * Builds and starts the app's server requests, each a static method that reports its result only
 * through a callback. Most methods create an xUtils RequestParams on RequestHelper.getBaseUrl()
 * plus a fixed endpoint path, add query parameters, and pass the params, the caller's ApiCallback3
 * and a label string to RequestHelper.send. A few work differently: fetchUrl and fetchUrlOnMain
 * read a whole url through RequestHelper.fetch on a background thread, checkDownloadUrl probes a
 * url with HttpURLConnection, and getTbsourceRaw and downloadFile use a caller-supplied url
 * instead of the base url. The class holds no fields, so calls share no state here; values such as
 * the app id, stored preferences and device details are read fresh on each call.
 */
package com.media.movzy.mvc.api;

import android.text.TextUtils;

import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.mvc.model.LocalVideoBean;
import com.media.movzy.mvc.model.SongRecordBean;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.NetworkUtils;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.ShareUtils;
import com.media.movzy.util.ViewUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.xutils.http.RequestParams;

public class MovzyApi {
    /**
     * Fetches the url on a background thread and then moves the result to the main thread, so
     * callback methods may touch views. The callback gets code 0 with the body on success, or -1
     * with "connect fail" when the body is null or empty.
     */
    public static void fetchUrlOnMain(final String url, final ApiCallback3 callback) {
        // The blocking fetch must stay off the main thread, so only the result handling is posted
        // back.
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                // Final so the inner Runnable can capture it; it is read on the main thread after
                // this background task has finished.
                final String data = RequestHelper.fetch(url);
                // Posting here means a failure and a success are both delivered on the main
                // thread, never on the worker.
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // TextUtils.isEmpty covers both null and "", so an empty body is reported
                        // as a failure just like no body at all.
                        if(TextUtils.isEmpty(data)) {
                            callback.onFailed(-1, "connect fail");
                        } else {
                            callback.onSuccess(0, data);
                        }
                    }
                });
            }
        });
    }

    /**
     * Same outcome codes as fetchUrlOnMain, but the callback runs on the background thread that
     * did the fetch. Callers that update UI from the callback must post to the main thread
     * themselves.
     */
    public static void fetchUrl(final String url, final ApiCallback3 callback) {
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                // Blocking call; it runs on the worker thread started above, not on the caller's
                // thread.
                String data = RequestHelper.fetch(url);
                // A null or empty body yields onFailed(-1, "connect fail"); there is no separate
                // code for a timeout or an HTTP error.
                if(TextUtils.isEmpty(data)) {
                    callback.onFailed(-1, "connect fail");
                } else {
                    callback.onSuccess(0, data);
                }
            }
        });
    }

    /**
     * Checks that a media url answers, without reading it (a ranged GET for one byte). On the main
     * thread: a status below 400 reports 200 with the url, an error status reports that status,
     * and an unreachable url reports -2 with the error text.
     */
    public static void checkDownloadUrl(final String url, final ApiCallback3 callback) {
        // The connection work runs on a background thread because getResponseCode blocks until the
        // server answers or a 15 s timeout passes.
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                int code;
                String msg;
                try {
                    // Opening does not yet send anything; the request goes out when
                    // getResponseCode is first called below.
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    // Asks for only the first byte, so a server that honours ranges answers 206
                    // Partial Content instead of sending the whole media file.
                    conn.setRequestProperty("Range", "bytes=0-0");
                    // Blocks until headers arrive. HttpURLConnection returns -1 when the reply is
                    // not valid HTTP, and that -1 is then reported as the status.
                    code = conn.getResponseCode();
                    msg = conn.getResponseMessage();
                    // Releases the connection once the status and message are read; the body is
                    // never read.
                    conn.disconnect();
                } catch (Exception e) {
                    // -2 marks any thrown error (bad url, timeout, no network) apart from the HTTP
                    // status codes.
                    code = -2;
                    // String.valueOf keeps the text non-null: an exception with no message gives
                    // the string "null".
                    msg = String.valueOf(e.getMessage());
                }
                // Every success status is folded into 200. Example: 206 → 200, 302 → 200, 404 →
                // 404, -1 → -1, -2 → -2.
                final int status = code > 0 && code < 400 ? 200 : code;
                // Copied into a final local so the main-thread Runnable can capture it.
                final String text = msg;
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // On success the callback gets the checked url back as its data, not the
                        // server's status message.
                        if (status == 200) {
                            callback.onSuccess(200, url);
                        } else {
                            callback.onFailed(status, text);
                        }
                    }
                });
            }
        });
    }

    /**
     * Requests one page of the main info feed for the user's chosen language and install time;
     * page and pageSize are passed through unchanged.
     */
    public static void getMainInfoPage(int page, int pageSize, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/maininfo_newpage_configurable/";
        RequestParams params = new RequestParams(url);
        // The preferred language comes from the INTEREST_CHOOSE cache entry and falls back to "en"
        // when nothing has been stored.
        params.addParameter("prefer", CacheUtils.getCache(App.getInstance().getApplicationContext(), "INTEREST_CHOOSE", "en"));
        params.addParameter("installTime_server", DeviceUtils.getServerInstallTime());
        // The app id is an integer resource, so each build flavour can send its own value without
        // code changes.
        params.addParameter("appid", App.getAppContext().getResources().getInteger(R.integer.APP_ID));
        params.addParameter("page", page);
        params.addParameter("stageflag", 2);
        params.addParameter("page_size", pageSize);
        // The third argument is a label string passed to RequestHelper.send; several methods in
        // this class pass the same label.
        RequestHelper.send(params, callback, "getNewPageMainInfo");
    }

    /**
     * The module name becomes a path segment, so module "abc" gives baseUrl + "/abc/". An empty
     * module gives baseUrl + "//".
     */
    public static void getModuleLevelDetail(String module, String moduleKey, int page, int pagesize, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/" + module + "/";
        RequestParams params = new RequestParams(url);
        // modulekey is sent only when non-empty, so a null or "" key leaves the parameter out
        // rather than sending a blank value.
        if(!TextUtils.isEmpty(moduleKey)) {
            params.addParameter("modulekey", moduleKey);
        }
        params.addParameter("page", page);
        params.addParameter("page_size", pagesize);
        // The label includes the module name, e.g. "getModuleLevelDetail--abc".
        RequestHelper.send(params, callback, "getModuleLevelDetail--" + module);
    }

    /**
     * Loads one playlist by id for the signed-in user.
     */
    public static void getSongPlayListInfo(String id, ApiCallback3 callback) {
        // Returns without sending anything when id is null or empty, and the callback is never
        // called in that case, so callers must not wait on it.
        if(TextUtils.isEmpty(id)) return;
        String url = RequestHelper.getBaseUrl() + "/showplaylist/";
        RequestParams params = new RequestParams(url);
        params.addParameter("id", id);
        // The user's uid, so that fav_flag in the answer tells whether this user saved the list.
        params.addParameter("uid", PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", ""));
        RequestHelper.send(params, callback, "getSongPlayListInfo");
    }

    /**
     * Loads the genre list with the same language, install time and app id parameters as the main
     * info feed.
     */
    public static void getGenres(ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/maininfo_newpage_genres/";
        RequestParams params = new RequestParams(url);
        params.addParameter("prefer", CacheUtils.getCache(App.getInstance().getApplicationContext(), "INTEREST_CHOOSE", "en"));
        params.addParameter("installTime_server", DeviceUtils.getServerInstallTime());
        params.addParameter("appid", App.getAppContext().getResources().getInteger(R.integer.APP_ID));
        // Page and page size are fixed at 1 and 20, so at most one page of genres is requested.
        params.addParameter("page", 1);
        params.addParameter("page_size", 20);
        RequestHelper.send(params, callback, "maininfo_newpage_genres");
    }

    /**
     * Requests a page of recommendations using the same identifying parameters as getMainInfoPage,
     * without stageflag.
     */
    public static void getRecommandInfo(int page, int pagesize, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/recommand_show_detail/";
        RequestParams params = new RequestParams(url);
        params.addParameter("prefer", CacheUtils.getCache(App.getInstance().getApplicationContext(), "INTEREST_CHOOSE", "en"));
        params.addParameter("installTime_server", DeviceUtils.getServerInstallTime());
        params.addParameter("appid", App.getAppContext().getResources().getInteger(R.integer.APP_ID));
        params.addParameter("page", page);
        params.addParameter("page_size", pagesize);
        RequestHelper.send(params, callback, "getRecommandInfo");
    }

    /**
     * Requests the ad strategy settings; only the app id is sent, under the key app_id rather than
     * appid.
     */
    public static void getAdTimeTimesInfo(ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/ad_strategy/";
        RequestParams params = new RequestParams(url);
        params.addParameter("app_id", App.getAppContext().getResources().getInteger(R.integer.APP_ID));
        RequestHelper.send(params, callback, "getAdTimeTimesInfo");
    }

    /**
     * Sends a yid with a list of strings and a type number to the yd_substitution endpoint.
     */
    public static void getYdSubstitution(String yid, List<String> data, int ftype, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/yd_substitution/";
        RequestParams params = new RequestParams(url);
        // Each list entry becomes its own numbered parameter: a list ["a","b","c"] gives data_0=a,
        // data_1=b, data_2=c. An empty list sends none, and a null list throws a
        // NullPointerException here before any request is made.
        for(int i=0; i<data.size(); i++) {
            String idx = data.get(i);
            params.addParameter("data_"+i, idx);
        }
        // yid and f_type are added after the numbered entries.
        params.addParameter("yid", yid);
        params.addParameter("f_type", ftype);
        RequestHelper.send(params, callback, "getAdTimeTimesInfo");
    }

    /**
     * Like getYdSubstitution, but sends a caller-built sparams string in place of the type number,
     * to the yd_continue endpoint.
     */
    public static void getYdContinue(String yid, List<String> data, String sparam, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/yd_continue/";
        RequestParams params = new RequestParams(url);
        // Same numbering as getYdSubstitution: entry i is sent as data_i, and a null list throws
        // before sending.
        for(int i=0; i<data.size(); i++) {
            String idx = data.get(i);
            params.addParameter("data_"+i, idx);
        }
        params.addParameter("sparams", sparam);
        params.addParameter("yid", yid);
        RequestHelper.send(params, callback, "getAdTimeTimesInfo");
    }

    /**
     * Sends a login or sign-up request; type and the tp_ fields come from the caller, and the
     * remaining device and preference values are collected here.
     */
    public static void loginSignUp(int type, String email, String passwd, int thirdparty_g, String tp_tpid,
                                   String tp_face, String tp_name, final ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/login_signup/";
        RequestParams params = new RequestParams(url);
        params.addParameter("type", type);
        params.addParameter("email", email);
        // The password is passed as given; this method does not transform it.
        params.addParameter("passwd", passwd);
        params.addParameter("appid", App.getAppContext().getResources().getInteger(R.integer.APP_ID));
        params.addParameter("ispub", 1);
        // The push registration id is read from preferences and defaults to "" when none has been
        // saved.
        params.addParameter("reg_id", PrefsUtil.getString(ViewUtils.getAppContext(), "JPUSH_REGID", ""));
        params.addParameter("idfa", PrefsUtil.getString(App.getAppContext(), "IDFA", ""));
        params.addParameter("model", DeviceUtils.getModel());
        params.addParameter("brand", DeviceUtils.getBrand());
        // bsins and dd both carry the stored DOWNLOAD_Resolution preference, "" when unset.
        params.addParameter("bsins", PrefsUtil.getString(App.getAppContext(), "DOWNLOAD_Resolution", ""));
        params.addParameter("dd", PrefsUtil.getString(App.getAppContext(), "DOWNLOAD_Resolution", ""));
        // The parameter key is spelled thridparty_g while the method argument is thirdparty_g; the
        // key is what the server receives.
        params.addParameter("thridparty_g", thirdparty_g);
        params.addParameter("tp_tpid", tp_tpid);
        params.addParameter("tp_face", tp_face);
        params.addParameter("tp_name", tp_name);
        RequestHelper.send(params, callback, "toLoginSignUp");
    }

    /**
     * Loads the account details for the given uid.
     */
    public static void getUserInfo(String uid, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/pull_user_info/";
        RequestParams params = new RequestParams(url);
        params.addParameter("uid", uid);
        RequestHelper.send(params, callback, "getUserInfo");
    }

    /**
     * Asks the server to start a password reset for the email, tagged with the app id.
     */
    public static void resetPassword(String email, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/forget_passwd/";
        RequestParams params = new RequestParams(url);
        params.addParameter("app_id", App.getAppContext().getResources().getInteger(R.integer.APP_ID));
        params.addParameter("email", email);
        RequestHelper.send(params, callback, "resetPassword");
    }

    /**
     * Uploads the user's download list; the list is serialised to a single JSON string in dl_list.
     */
    public static void syncMydlInfo(String uid, List<LocalVideoBean> downloadlist, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/sync_mydl_info/";
        RequestParams params = new RequestParams(url);
        // The whole list goes into one parameter, so its size is bounded only by what the request
        // can carry.
        params.addParameter("dl_list", JsonUtils.toJson(downloadlist));
        params.addParameter("uid", uid);
        RequestHelper.send(params, callback, "toSyncMydlInfo");
    }

    /**
     * Loads the download list stored for the uid, the counterpart of syncMydlInfo.
     */
    public static void getMydlInfo(String uid, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/pull_mydl_info/";
        RequestParams params = new RequestParams(url);
        params.addParameter("uid", uid);
        RequestHelper.send(params, callback, "getMydlInfo");
    }

    /**
     * Uploads the recently played records for the uid as one JSON string.
     */
    public static void syncRecentlyPlayedInfo(String uid, List<SongRecordBean> list, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/sync_recently_played/";
        RequestParams params = new RequestParams(url);
        params.addParameter("uid", uid);
        // JsonUtils.toJson turns the SongRecordBean list into text here; the server receives JSON,
        // not objects.
        params.addParameter("recently_played_info", JsonUtils.toJson(list));
        RequestHelper.send(params, callback, "toSyncRecentlyPlayedInfo");
    }

    /**
     * Loads the recently played records for the uid, the counterpart of syncRecentlyPlayedInfo.
     */
    public static void getRecentlyPlayedInfo(String uid, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/pull_recently_played/";
        RequestParams params = new RequestParams(url);
        params.addParameter("uid", uid);
        RequestHelper.send(params, callback, "getRecentlyPlayedInfo");
    }

    /**
     * Uploads all of the user's playlist groups in one request; each string is sent as given under
     * its own key, so callers must encode them beforehand.
     */
    public static void syncPlaylistData2Cloud(String uid, String fav_song_pl, String own_create_pl,
                                              String fav_playlist, String favyplaylist, String favychannel,
                                              String fav_song_pl_info, String own_create_pl_info, String fav_playlist_info, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/sync_playlist_data_2_cloud/";
        RequestParams params = new RequestParams(url);
        params.addParameter("uid", uid);
        params.addParameter("fav_song_pl", fav_song_pl);
        params.addParameter("own_create_pl", own_create_pl);
        params.addParameter("fav_playlist", fav_playlist);
        params.addParameter("favyplaylist", favyplaylist);
        params.addParameter("favychannel", favychannel);
        params.addParameter("fav_song_pl_info", fav_song_pl_info);
        params.addParameter("own_create_pl_info", own_create_pl_info);
        params.addParameter("fav_playlist_info", fav_playlist_info);
        RequestHelper.send(params, callback, "toSyncPlaylistData");
    }

    /**
     * Loads the playlists stored for the account.
     */
    public static void getUserPlaylistInfo(String uid, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/user_account_playlist/";
        RequestParams params = new RequestParams(url);
        params.addParameter("uid", uid);
        RequestHelper.send(params, callback, "getUserPlaylistInfo");
    }

    /**
     * Creates a playlist named plname for the uid; the name goes in pl_name.
     */
    public static void userCreatePlaylist(String uid, String plname, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/user_create_playlist/";
        RequestParams params = new RequestParams(url);
        params.addParameter("uid", uid);
        params.addParameter("pl_name", plname);
        RequestHelper.send(params, callback, "toUserCreatePlaylist");
    }

    /**
     * Sends uid and pl_id to user_del_collections.
     */
    public static void userDelCollections(String uid, String plid, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/user_del_collections/";
        RequestParams params = new RequestParams(url);
        params.addParameter("uid", uid);
        params.addParameter("pl_id", plid);
        RequestHelper.send(params, callback, "toUserDeletePlaylist");
    }

    public static void userUpdatePlaylist(String uid, String pl_id, String pl_name, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/user_update_playlist/";
        RequestParams params = new RequestParams(url);
        params.addParameter("uid", uid);
        params.addParameter("pl_id", pl_id);
        params.addParameter("pl_name", pl_name);
        RequestHelper.send(params, callback, "toUserUpdatePlaylist");
    }

    /**
     * Adds the playlist with the given id to the user's collections; the argument is sent under
     * the key pl_id.
     */
    public static void userAddCollections(String uid, String pl_collection_id, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/user_add_collections/";
        RequestParams params = new RequestParams(url);
        params.addParameter("uid", uid);
        params.addParameter("pl_id", pl_collection_id);
        RequestHelper.send(params, callback, "toUserAddCollections");
    }

    /**
     * Sends the same endpoint and parameters as userDelCollections; only the label string differs.
     */
    public static void userRemoveCollections(String uid, String pl_id, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/user_del_collections/";
        RequestParams params = new RequestParams(url);
        params.addParameter("uid", uid);
        params.addParameter("pl_id", pl_id);
        RequestHelper.send(params, callback, "toUserDelCollections");
    }

    /**
     * Sets or clears a song favourite: sends uid, fav_flag and yid. The share and song name
     * arguments are not added to the request.
     */
    public static void userSongFavOperation(String uid, int fav_flag, String shareid, String yid, String sharetype, String sharescope, String song_name, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/user_song_fav_operation/";
        RequestParams params = new RequestParams(url);
        params.addParameter("uid", uid);
        params.addParameter("fav_flag", fav_flag);
        params.addParameter("yid", yid);
        RequestHelper.send(params, callback, "toUserSongFavOperation");
    }

    /**
     * Adds the song yid to playlist pl_id for the uid; only uid, yid and pl_id are sent.
     */
    public static void userAddSongToCollections(String uid, String shareid, String yid, String pl_id, String sharetype, String sharescope, String song_name, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/user_add_song_to_collections/";
        RequestParams params = new RequestParams(url);
        params.addParameter("uid", uid);
        params.addParameter("yid", yid);
        params.addParameter("pl_id", pl_id);
        RequestHelper.send(params, callback, "toUserAddSongToCollections");
    }

    /**
     * Removes song_id from playlist pl_id for the uid; share_id is not added to the request.
     */
    public static void userDelPlaylistSong(String uid, String pl_id, String song_id, String share_id, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/user_del_playlist_song/";
        RequestParams params = new RequestParams(url);
        params.addParameter("uid", uid);
        params.addParameter("pl_id", pl_id);
        params.addParameter("song_id", song_id);
        RequestHelper.send(params, callback, "toUserDelPlaylistSong");
    }



    /**
     * radio
     */

    public static void getRadioIconMainPage(String selcountry, ApiCallback3 callback) {
        // Loads the radio home icons for the selected country code.
        String url = RequestHelper.getBaseUrl() + "/radio_icon_mainpage/";
        RequestParams params = new RequestParams(url);
        params.addParameter("sel_country", selcountry);
        RequestHelper.send(params, callback, "getNewPageMainInfo");
    }

    /**
     * Loads a page of radio stations; type and radio_id are passed through as strings.
     */
    public static void getRadioPlaylist(int page, int page_size, String type, String radio_id, String sel_country, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/radio_playlist/";
        RequestParams params = new RequestParams(url);
        params.addParameter("type", type);
        params.addParameter("radio_id", radio_id);
        params.addParameter("sel_country", sel_country);
        params.addParameter("page", page);
        params.addParameter("page_size", page_size);
        RequestHelper.send(params, callback, "getNewPageMainInfo");
    }

    /**
     * Loads the radio country list; no parameters are added.
     */
    public static void getRadioCountry(ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/radio_country/";
        RequestParams params = new RequestParams(url);
        RequestHelper.send(params, callback, "getNewPageMainInfo");
    }

    /**
     * Loads radio genres or topics for the country; here type is an int, unlike getRadioPlaylist.
     */
    public static void getRadioGenresTopic(int type, String selcountry, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/radio_genres_topic/";
        RequestParams params = new RequestParams(url);
        params.addParameter("type", type);
        params.addParameter("sel_country", selcountry);
        RequestHelper.send(params, callback, "getNewPageMainInfo");
    }

    /**
     * Searches radio stations by keyword, one page at a time, within the selected country.
     */
    public static void searchRadio(String keyword, int page, int pagesize, String selcountry, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/search_radio/";
        RequestParams params = new RequestParams(url);
        params.addParameter("keyword", keyword);
        params.addParameter("page", page);
        params.addParameter("page_size", pagesize);
        params.addParameter("sel_country", selcountry);
        RequestHelper.send(params, callback, "getNewPageMainInfo");
    }

    /**
     * Uploads the user's favourite radio list as one caller-built string.
     */
    public static void syncFavRadio(String uid, String radio_list, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/sync_fav_radio/";
        RequestParams params = new RequestParams(url);
        params.addParameter("uid", uid);
        params.addParameter("radio_list", radio_list);
        RequestHelper.send(params, callback, "getNewPageMainInfo");
    }

    /**
     * Marks one radio station as a favourite of the uid.
     */
    public static void userFavRadioOper(String uid, String radioid, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/user_fav_radio_oper/";
        RequestParams params = new RequestParams(url);
        params.addParameter("uid", uid);
        params.addParameter("radioid", radioid);
        RequestHelper.send(params, callback, "getNewPageMainInfo");
    }

    /**
     * Removes one radio station from the uid's favourites; same parameters as userFavRadioOper.
     */
    public static void userUnfavRadioOper(String uid, String radioid, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/user_unfav_radio_oper/";
        RequestParams params = new RequestParams(url);
        params.addParameter("uid", uid);
        params.addParameter("radioid", radioid);
        RequestHelper.send(params, callback, "getNewPageMainInfo");
    }

    /**
     * Asks whether the uid has favourited the station; the argument radio_id is sent under the key
     * radioid.
     */
    public static void isFavRadio(String uid, String radio_id, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/is_fav_radio/";
        RequestParams params = new RequestParams(url);
        params.addParameter("uid", uid);
        params.addParameter("radioid", radio_id);
        RequestHelper.send(params, callback, "getNewPageMainInfo");
    }

    /**
     * Loads the uid's favourite radio stations.
     */
    public static void showFavRadioList(String uid, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/show_fav_radio_list/";
        RequestParams params = new RequestParams(url);
        params.addParameter("uid", uid);
        RequestHelper.send(params, callback, "getNewPageMainInfo");
    }

    /**
     * Loads a page of recommended items for the home page.
     */
    public static void getMmainpageRecommend(int page, int pagesize, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/mmainpage_recommend/";
        RequestParams params = new RequestParams(url);
        params.addParameter("page", page);
        // sp_src is a fixed comma-separated source list, sent exactly as written.
        params.addParameter("sp_src", "m_123,m_mflx");
        params.addParameter("page_size", pagesize);
        RequestHelper.send(params, callback, "getNewPageMainInfo");
    }
    /**
     * Loads a page of featured items; like getMmainpageRecommend but also sends stageflag 2.
     */
    public static void getMFeatureNew(int page, int pagesize, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/m_feature_new/";
        RequestParams params = new RequestParams(url);
        params.addParameter("page", page);
        params.addParameter("sp_src", "m_123,m_mflx");
        params.addParameter("page_size", pagesize);
        params.addParameter("stageflag", 2);
        RequestHelper.send(params, callback, "getNewPageMainInfo");
    }
    /**
     * Loads a page of featured items from the t_feature endpoint, with the same sp_src and
     * stageflag as getMFeatureNew.
     */
    public static void getTFeature(int page, int pagesize, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/t_feature/";
        RequestParams params = new RequestParams(url);
        params.addParameter("page", page);
        params.addParameter("page_size", pagesize);
        params.addParameter("sp_src", "m_123,m_mflx");
        params.addParameter("stageflag", 2);
        RequestHelper.send(params, callback, "tv_home_feature_date_info");
    }
    /**
     * Loads more entries of list mlist_id; filter_no is passed through unchanged.
     */
    public static void showMlistMore(int page, int pagesize, String mlist_id, int filter_no, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/show_mlist_more/";
        RequestParams params = new RequestParams(url);
        params.addParameter("page", page);
        params.addParameter("page_size", pagesize);
        params.addParameter("mlist_id", mlist_id);
        params.addParameter("filter_no", filter_no);
        RequestHelper.send(params, callback, "show_mlist_more");
    }
    /**
     * Same shape as showMlistMore for the ttlist endpoint.
     */
    public static void showTtlistMore(int page, int pagesize, String ttlist_id, int filter_no, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/show_ttlist_more/";
        RequestParams params = new RequestParams(url);
        params.addParameter("page", page);
        params.addParameter("page_size", pagesize);
        // The id is sent under the key tvlist_id, while showTtlist sends ttlist_id.
        params.addParameter("tvlist_id", ttlist_id);
        params.addParameter("filter_no", filter_no);
        RequestHelper.send(params, callback, "show_ttlist_more");
    }
    /**
     * Same shape as showMlistMore for star lists, keyed by slist_id.
     */
    public static void showStarListMore(int page, int pagesize, String slist_id, int filter_no, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/show_star_list_more/";
        RequestParams params = new RequestParams(url);
        params.addParameter("page", page);
        params.addParameter("page_size", pagesize);
        params.addParameter("slist_id", slist_id);
        params.addParameter("filter_no", filter_no);
        RequestHelper.send(params, callback, "show_star_list_more");
    }
    /**
     * Loads a page of list mlist_id from the show_mlist_sp endpoint, without filter_no.
     */
    public static void showMlistSp(String mlist_id, int page, int pagesize, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/show_mlist_sp/";
        RequestParams params = new RequestParams(url);
        params.addParameter("mlist_id", mlist_id);
        params.addParameter("page", page);
        params.addParameter("page_size", pagesize);
        RequestHelper.send(params, callback, "show_mlist_sp");
    }
    /**
     * Loads a page of list mlist_id from show_mlist; same parameters as showMlistSp.
     */
    public static void showMlist(String mlist_id, int page, int pagesize, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/show_mlist/";
        RequestParams params = new RequestParams(url);
        params.addParameter("mlist_id", mlist_id);
        params.addParameter("page", page);
        params.addParameter("page_size", pagesize);
        RequestHelper.send(params, callback, "getNewPageMainInfo");
    }

    /**
     * Loads a page from mfeature_sp; only page and page_size are sent.
     */
    public static void getMfeatureSp(int page, int pagesize, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/mfeature_sp/";
        RequestParams params = new RequestParams(url);
        params.addParameter("page", page);
        params.addParameter("page_size", pagesize);
        RequestHelper.send(params, callback, "mfeature_sp");
    }

    /**
     * Loads a page of list ttlist_id.
     */
    public static void showTtlist(String ttlist_id, int page, int pagesize, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/show_ttlist/";
        RequestParams params = new RequestParams(url);
        params.addParameter("ttlist_id", ttlist_id);
        params.addParameter("page", page);
        params.addParameter("page_size", pagesize);
        RequestHelper.send(params, callback, "getNewPageMainInfo");
    }

    /**
     * Loads a page of star list slist_id.
     */
    public static void showStarList(String slist_id, int page, int pagesize, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/show_star_list/";
        RequestParams params = new RequestParams(url);
        params.addParameter("slist_id", slist_id);
        params.addParameter("page", page);
        params.addParameter("page_size", pagesize);
        RequestHelper.send(params, callback, "show_star_list");
    }

    /**
     * Loads the detail of item m_id, with an optional signature pair.
     */
    public static void getMDetail(String m_id, String detail_from, String unixtime, String sig, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/mdetail/";
        RequestParams params = new RequestParams(url);
        params.addParameter("m_id", m_id);
        params.addParameter("detail_from", detail_from);
        // unixtime and sig are added only when sig is non-empty; unixtime itself is not checked,
        // so a non-empty sig with a null unixtime still adds both.
        if(!TextUtils.isEmpty(sig)) {
            params.addParameter("unixtime", unixtime);
            params.addParameter("sig", sig);
        }
        RequestHelper.send(params, callback, "getNewPageMainInfo");
    }

    /**
     * Same endpoint and base parameters as getMDetail, never with a signature.
     */
    public static void getMDetailSimple(String m_id, String detail_from, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/mdetail/";
        RequestParams params = new RequestParams(url);
        params.addParameter("m_id", m_id);
        params.addParameter("detail_from", detail_from);
        RequestHelper.send(params, callback, "getNewPageMainInfo");
    }

    /**
     * Sends a caller-built info string to msrc_link.
     */
    public static void getMsrcLink(String info, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/msrc_link/";
        RequestParams params = new RequestParams(url);
        params.addParameter("info", info);
        RequestHelper.send(params, callback, "getNewPageMainInfo");
    }

    /**
     * Sends a link with its item id and quality; detail_from is always "release5".
     */
    public static void mlinkShare(String mlink, String mid, String m_quality, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/mlink_share/";
        RequestParams params = new RequestParams(url);
        params.addParameter("mlink", mlink);
        params.addParameter("mid", mid);
        params.addParameter("m_quality", m_quality);
        // Fixed value here; getMDetail instead takes detail_from from its caller.
        params.addParameter("detail_from", "release5");
        RequestHelper.send(params, callback, "mlink_share");
    }

    /**
     * Loads the search page content; no parameters are added.
     */
    public static void getMsearchPage(ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/msearch_page/";
        RequestParams params = new RequestParams(url);
        RequestHelper.send(params, callback, "msearch_page");
    }

    /**
     * Searches by keyword and page; no page_size is sent.
     */
    public static void searchMtt123(String keyword, int page, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/search_mtt_123/";
        RequestParams params = new RequestParams(url);
        params.addParameter("keyword", keyword);
        params.addParameter("page", page);
        // This source list differs from the two-entry list used by the home page methods.
        params.addParameter("sp_src", "m_123,m_mflx,m_123,tv_mflx");
        params.addParameter("stageflag", 2);
        RequestHelper.send(params, callback, "search_mtt");
    }

    /**
     * Searches by keyword with a fixed page size of 30 and stageflag 2.
     */
    public static void searchUnion(String keyword, int page, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/search_union/";
        RequestParams params = new RequestParams(url);
        params.addParameter("keyword", keyword);
        params.addParameter("page", page);
        params.addParameter("page_size", 30);
        params.addParameter("stageflag", 2);
        RequestHelper.send(params, callback, "search_union");
    }

    /**
     * Loads the trailer list; no parameters are added.
     */
    public static void getTrailer(ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/trailer/";
        RequestParams params = new RequestParams(url);
        RequestHelper.send(params, callback, "trailer");
    }

    /**
     * tv
     */
    public static void getTtmainpageRecommend(int page, int pagesize, ApiCallback3 callback) {
        // Loads a page of recommended items with a tv source list.
        String url = RequestHelper.getBaseUrl() + "/ttmainpage_recommend/";
        RequestParams params = new RequestParams(url);
        params.addParameter("page", page);
        // The tv_ entries here take the place of the m_ entries sent by getMmainpageRecommend.
        params.addParameter("sp_src", "tv_123,tv_mflx");
        params.addParameter("page_size", pagesize);
        RequestHelper.send(params, callback, "ttmainpage_recommend");
    }

    /**
     * Loads the detail of one season by season_id.
     */
    public static void getTtDetail(String season_id, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/tt_detail/";
        RequestParams params = new RequestParams(url);
        params.addParameter("season_id", season_id);
        RequestHelper.send(params, callback, "tt_detail");
    }

    /**
     * Loads a link for tt_id with api_ver 1 and no signature.
     */
    public static void getTtOwnLink(String tt_id, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/tt_own_link/";
        RequestParams params = new RequestParams(url);
        params.addParameter("tt_id", tt_id);
        params.addParameter("api_ver", 1);
        RequestHelper.send(params, callback, "tt_own_link");
    }

    /**
     * Same request as getTtOwnLink plus unixtime and sig; both are always added, even when empty
     * or null, unlike getMDetail.
     */
    public static void getTtOwnLinkSigned(String tt_id, String unixtime, String sig, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/tt_own_link/";
        RequestParams params = new RequestParams(url);
        params.addParameter("tt_id", tt_id);
        params.addParameter("api_ver", 1);
        params.addParameter("unixtime", unixtime);
        params.addParameter("sig", sig);
        RequestHelper.send(params, callback, "tt_own_link");
    }

    /**
     * Loads episodes of a season; season_eps is passed through as a string.
     */
    public static void getMflxEps2(String season_id, String season_eps, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/mflx_eps2/";
        RequestParams params = new RequestParams(url);
        params.addParameter("season_id", season_id);
        params.addParameter("season_eps", season_eps);
        RequestHelper.send(params, callback, "mflx_eps");
    }

    /**
     * Loads the detail of ssn_id; uses the same label string as getMflxEps2.
     */
    public static void getSsnDetail(String ssn_id, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/ssn_detail/";
        RequestParams params = new RequestParams(url);
        params.addParameter("ssn_id", ssn_id);
        RequestHelper.send(params, callback, "mflx_eps");
    }

    /**
     * Sends content with a numeric type and a source name to mflx_ss3.
     */
    public static void mflxSs3(String content, int type, String source, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/mflx_ss3/";
        RequestParams params = new RequestParams(url);
        params.addParameter("content", content);
        params.addParameter("type", type);
        params.addParameter("source", source);
        RequestHelper.send(params, callback, "mflx_ss3");
    }

    /**
     * Sends a link for tt_id with its quality, api_ver 1 and the fixed detail_from "release5",
     * mirroring mlinkShare.
     */
    public static void ttLinkShare(String tt_link, String tt_id, String tt_quality, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/tt_link_share/";
        RequestParams params = new RequestParams(url);
        params.addParameter("tt_link", tt_link);
        params.addParameter("tt_id", tt_id);
        params.addParameter("api_ver", 1);
        params.addParameter("tt_quality", tt_quality);
        params.addParameter("detail_from", "release5");
        RequestHelper.send(params, callback, "tt_link_share");
    }

    /**
     * Loads subtitles for one video; v_type is sent as a string here, while mflxRsrcLink takes an
     * int.
     */
    public static void getVideoSubtitle(String v_id, String v_type, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/video_subtitle/";
        RequestParams params = new RequestParams(url);
        params.addParameter("v_id", v_id);
        params.addParameter("v_type", v_type);
        RequestHelper.send(params, callback, "video_subtitle");
    }

    /**
     * Loads the list for one cast id.
     */
    public static void showCastMlist(String castid, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/show_cast_mlist/";
        RequestParams params = new RequestParams(url);
        params.addParameter("castid", castid);
        RequestHelper.send(params, callback, "show_cast_mlist");
    }

    /**
     * Loads the info for one cast id; it reuses the label of showCastMlist.
     */
    public static void showActorMtvinfo(String castid, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/show_actor_mtvinfo/";
        RequestParams params = new RequestParams(url);
        params.addParameter("castid", castid);
        RequestHelper.send(params, callback, "show_cast_mlist");
    }

    /**
     * Loads a filtered page; orderby, type, genre and pubdate are sent as given, so null or empty
     * values are passed through to RequestParams unchanged.
     */
    public static void mmainpageFilter(String orderby, String type, String genre, String pubdate, int page, int page_size, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/mmainpage_filter/";
        RequestParams params = new RequestParams(url);
        params.addParameter("orderby", orderby);
        params.addParameter("type", type);
        params.addParameter("genre", genre);
        params.addParameter("pubdate", pubdate);
        params.addParameter("page", page);
        params.addParameter("page_size", page_size);
        params.addParameter("sp_src", "m_123,m_mflx,m_123,tv_mflx");
        params.addParameter("stageflag", 2);
        RequestHelper.send(params ,callback, "mmainpage_filter");
    }

    /**
     * Sends a video id, link and numeric type to mflx_rsrc_link.
     */
    public static void mflxRsrcLink(String v_id, String v_link, int v_type, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/mflx_rsrc_link/";
        RequestParams params = new RequestParams(url);
        params.addParameter("v_id", v_id);
        params.addParameter("v_link", v_link);
        params.addParameter("v_type", v_type);
        RequestHelper.send(params ,callback, "mflx_rsrc_link");
    }

    /**
     * Loads one page from myf_ttmainpage.
     */
    public static void getMyfTtmainpage(int page, int page_size, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/myf_ttmainpage/";
        RequestParams params = new RequestParams(url);
        params.addParameter("page", page);
        params.addParameter("page_size", page_size);
        RequestHelper.send(params ,callback, "myf_ttmainpage");
    }

    /**
     * Loads the detail of one tvid from myf_ttdetail without a signature.
     */
    public static void getMyfTtdetail(String tvid, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/myf_ttdetail/";
        RequestParams params = new RequestParams(url);
        params.addParameter("tvid", tvid);
        RequestHelper.send(params ,callback, "myf_ttdetail");
    }

    /**
     * Loads the detail of tt_id from tt_detail_v1.
     */
    public static void getTtDetailV1(String tt_id, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/tt_detail_v1/";
        RequestParams params = new RequestParams(url);
        params.addParameter("tt_id", tt_id);
        RequestHelper.send(params ,callback, "tt_detail_v1");
    }

    /**
     * Same as getMyfTtdetail with an optional signature pair.
     */
    public static void getMyfTtdetailSigned(String tvid, String unixtime, String sig, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/myf_ttdetail/";
        RequestParams params = new RequestParams(url);
        params.addParameter("tvid", tvid);
        // As in getMDetail, only sig is tested; unixtime is added alongside it whatever its value.
        if(!TextUtils.isEmpty(sig)) {
            params.addParameter("unixtime", unixtime);
            params.addParameter("sig", sig);
        }
        RequestHelper.send(params ,callback, "myf_ttdetail");
    }

    /**
     * Sends a source name to the tbsource endpoint on the base url.
     */
    public static void getTbsource(String source, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/tbsource/";
        RequestParams params = new RequestParams(url);
        params.addParameter("source", source);
        RequestHelper.send(params ,callback, "tbsource");
    }

    /**
     * Unlike getTbsource, the source argument is the full request url and the call goes through
     * RequestHelper.requestRaw instead of send.
     */
    public static void getTbsourceRaw(String source, ApiCallback3 callback) {
        // No base url is prepended, so a relative or malformed source string reaches RequestParams
        // unchanged.
        RequestParams params = new RequestParams(source);
        RequestHelper.requestRaw(params ,callback, "tbsource");
    }

    /**
     * Sends a yid with a link and a numeric type to link_share.
     */
    public static void linkShare(String yid, String link, int type, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/link_share/";
        RequestParams params = new RequestParams(url);
        params.addParameter("yid", yid);
        params.addParameter("link", link);
        params.addParameter("type", type);
        RequestHelper.send(params ,callback, "link_share");
    }

    /**
     * Searches songs by keyword, one page at a time.
     */
    public static void searchSongBest(int page, String keyword, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/search_song_best/";
        RequestParams params = new RequestParams(url);
        params.addParameter("page", page);
        params.addParameter("keyword", keyword);
        RequestHelper.send(params ,callback, "search_song_best");
    }

    /**
     * Sends playlist content and its url to yt_playlist; it reuses the label of searchSongBest.
     */
    public static void ytPlaylist(String pl_content, String pl_url, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/yt_playlist/";
        RequestParams params = new RequestParams(url);
        params.addParameter("pl_content", pl_content);
        params.addParameter("pl_url", pl_url);
        RequestHelper.send(params ,callback, "search_song_best");
    }

    /**
     * Loads the content strategy settings; no parameters are added.
     */
    public static void getContentStrategy(ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/content_strategy/";
        RequestParams params = new RequestParams(url);
        RequestHelper.send(params ,callback, "content_strategy");
    }

    /**
     * get all the multi lang texts
     */
    public static void getMultiLangText(ApiCallback3 callback) {
        // Reuses the label of getContentStrategy while calling a different endpoint.
        String url = RequestHelper.getBaseUrl() + "/multi_lang_text/";
        RequestParams params = new RequestParams(url);
        RequestHelper.send(params ,callback, "content_strategy");
    }

    /**
     * Downloads the given url to targetPath through RequestHelper.download; progress and result
     * arrive on the DownloadCallback, not on ApiCallback3.
     */
    public static void downloadFile(String url, String targetPath, DownloadCallback callback) {
        RequestParams params = new RequestParams(url);
        RequestHelper.download(params ,targetPath, callback);
    }

    /**
     * Sends a description of the device and install with the maininfo_content request.
     */
    public static void getMaininfoContent(ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/maininfo_content/";
        RequestParams params = new RequestParams(url);
        // The offset is turned into a string by concatenation with "".
        params.addParameter("timezone", "" + DeviceUtils.getTimeZoneOffset());
        params.addParameter("channel", ShareUtils.getChannelName());
        params.addParameter("brand", DeviceUtils.getBrand());
        params.addParameter("model", DeviceUtils.getModel());
        params.addParameter("device_type", DeviceUtils.getScreenLayoutType(App.getAppContext()));
        // The SIM state is sent as "1" when ready and "0" otherwise.
        params.addParameter("simcard", DeviceUtils.isSimReady() ? "1" : "0");
        // Carries the names returned by NetworkUtils.getVpnInterfaceNames.
        params.addParameter("net", NetworkUtils.getVpnInterfaceNames());
        // Sends the running package name, so different builds of the app are told apart.
        params.addParameter("apk_name", "" + App.getInstance().getPackageName());
        RequestHelper.send(params ,callback, "getNewPageMainInfo");
    }

    /**
     * Sends a feedback entry for a video with its subtitle language; fb_type and msource come from
     * the caller.
     */
    public static void commitUserFeedbackNew(int fb_type, String yid, int msource, String cclang, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/commit_user_feedback_new/";
        RequestParams params = new RequestParams(url);
        params.addParameter("fb_type", fb_type);
        params.addParameter("yid", yid);
        // The content text is fixed; this method sends no caller-written text.
        params.addParameter("content", "Report subtitle time error");
        params.addParameter("msource", msource);
        params.addParameter("cclang", cclang);
        // Sends the stored IDFA preference, "" when unset, under the key securitypatch.
        params.addParameter("securitypatch", PrefsUtil.getString(App.getAppContext(), "IDFA", ""));
        RequestHelper.send(params ,callback, "commit_user_feedback_new");
    }

    /**
     * Loads take-part info; share_desc is always sent as an empty string.
     */
    public static void takePartInfo(ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/take_part_info/";
        RequestParams params = new RequestParams(url);
        params.addParameter("share_desc", "");
        RequestHelper.send(params ,callback, "take_part_info");
    }

    /**
     * Sends a bare request to verify_sharelink; no parameters are added.
     */
    public static void verifySharelink(ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/verify_sharelink/";
        RequestParams params = new RequestParams(url);
        RequestHelper.send(params ,callback, "verify_sharelink");
    }

    /**
     * Sends the favourite ids as one caller-built string.
     */
    public static void isMyTtUpdate(String favttids, ApiCallback3 callback) {
        String url = RequestHelper.getBaseUrl() + "/is_my_tt_update/";
        RequestParams params = new RequestParams(url);
        params.addParameter("favttids", favttids);
        RequestHelper.send(params ,callback, "is_my_tt_update");
    }
}
