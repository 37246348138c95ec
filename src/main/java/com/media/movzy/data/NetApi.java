/*
 * Declares the Retrofit endpoints the app calls on its backend, plus nested factories that turn
 * the interface into working clients. Creator takes an OkHttp builder from OkHttpClientUtils. It
 * adds an interceptor that passes each request URL through RequestHelper.route, and points
 * Retrofit at RequestHelper.baseFor(HOST) with a Gson converter. Creator2 does the same against
 * Point_Host but leaves URLs unchanged. Create2 and Create3 build bare clients with only a scalars
 * converter, for reading raw text. Most endpoints are form-encoded POSTs whose trailing Map adds
 * extra form fields, and every method returns a Call that sends nothing until executed or
 * enqueued.
 */
package com.media.movzy.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.media.movzy.data.bean.PageContentResponse;
import com.media.movzy.data.bean.DeviceTokenResponse;
import com.media.movzy.data.bean.CreatePlaylistResponse;
import com.media.movzy.data.bean.InviteActiveResponse;
import com.media.movzy.data.bean.ThinkWordsBean;
import com.media.movzy.data.bean.TagPlaylistResponse;
import com.media.movzy.data.bean.NoticeResponse;
import com.media.movzy.data.bean.PlaylistResponse2;
import com.media.movzy.data.bean.MainTabInfoResponse;
import com.media.movzy.data.bean.HotWordBean;
import com.media.movzy.data.bean.RecentlyPlayedResponse;
import com.media.movzy.data.bean.FavoriteResponse;
import com.media.movzy.data.bean.PlayListResponse;
import com.media.movzy.data.bean.RecommendResponse;
import com.media.movzy.data.bean.FavStatusResponse;
import com.media.movzy.data.bean.PlaylistInfoResponse;
import com.media.movzy.data.bean.NewsResponse;
import com.media.movzy.data.bean.BestMatchResponse;
import com.media.movzy.data.bean.ItemListResponse;
import com.media.movzy.data.bean.FeedbackResponse;
import com.media.movzy.data.bean.PageStatusResponse;
import com.media.movzy.data.bean.ChartResponse;
import com.media.movzy.data.bean.ProbabilityResponse;
import com.media.movzy.data.bean.InviteCodeResponse;
import com.media.movzy.data.bean.NewCategoryResponse;
import com.media.movzy.data.bean.UserPlaylistResponse;
import com.media.movzy.data.bean.UserInfoResponse;
import com.media.movzy.data.bean.ShareLinkResponse;
import com.media.movzy.data.bean.VideoInfo;
import com.media.movzy.data.bean.SongSearchResponse;
import com.media.movzy.data.bean.AppSwitchResponse;
import com.media.movzy.data.bean.DiscoveryResponse;
import com.media.movzy.data.bean.UnshelfGuideResponse;
import com.media.movzy.data.bean.CheckInvitedResponse;
import com.media.movzy.data.bean.LoginResponse;
import com.media.movzy.data.bean.StatusResponse;
import com.media.movzy.data.bean.DownloadConfig;
import com.media.movzy.data.newnet.OkHttpClientUtils;
import com.media.movzy.mvc.api.RequestHelper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Any factory's proxy exposes every method, but the base URL, client and converter differ per
 * factory. The factory a caller picks therefore decides where a relative path goes and how the
 * response is decoded. Paths here start with a slash, so Retrofit resolves them against the host
 * root and drops any path segment of the base URL.
 */
public interface NetApi {

    /**
     * Interface fields are implicitly public static final. Creator reads HOST and Creator2 reads
     * Point_Host, each passed through RequestHelper.baseFor before Retrofit sees it.
     */
    String HOST_TEST = "https://backend.example/";
    String HOST = "https://backend.example/";
    String Point_Host = "http://metrics.example/";
    String Point_Host_TEST = "http://203.0.113.10/";  //测试


    /**
     * Each call builds a fresh Retrofit instance and OkHttpClient, so a caller wanting one shared
     * connection pool should keep the returned proxy instead of calling this per request.
     */
    class Creator {
        static NetApi getNetApi() {
            OkHttpClient.Builder builder = OkHttpClientUtils.newInstance().getOkHttpBuilder();
            // Added as an application interceptor, it sees each call once, before OkHttp's own
            // retries and redirects. It also sees absolute-URL methods such as getThinkWords, so
            // those URLs are rewritten too.
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // Only the URL is swapped for whatever RequestHelper.route returns; newBuilder
                    // carries over the original method, headers and body.
                    Request newRequest = request.newBuilder().url(RequestHelper.route(request.url())).build();
                    return chain.proceed(newRequest);
                }
            });
            // Keeps at most 10 idle connections, each closed after 5 minutes unused. This replaces
            // any pool the builder from OkHttpClientUtils already carried.
            builder.connectionPool(new ConnectionPool(10,5,TimeUnit.MINUTES));
            Retrofit.Builder builders = new Retrofit.Builder();
            // Retrofit rejects a base URL that does not end in a slash, so baseFor must keep the
            // trailing slash HOST has.
            builders.baseUrl(RequestHelper.baseFor(HOST));
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
            // Registers a converter backed by a default Gson instance, so JSON responses are
            // mapped onto the bean classes by matching field names.
            builders.addConverterFactory(GsonConverterFactory.create());
            // The timeout must be set before builder.build() on the next line. The built client
            // copies the builder's settings at that moment, so later changes would not reach it.
            builder.connectTimeout(15, TimeUnit.SECONDS);
            builders.client(builder.build());
            // create returns a dynamic proxy. Each Call it hands out can run only once, so a retry
            // needs clone().
            return builders.build().create(NetApi.class);
        }
    }

    /*************************************
     *  data_upload
     ******************************************/
    @POST("/own_s3_bkup/")
    @FormUrlEncoded
    Call<ShareLinkResponse> getYoutTtubeShare(@Field("yids") String yids,
                                           @FieldMap Map<String, String> options);

    /**
     * Both maps are merged into the form body after uid, in parameter order. A key present in both
     * is sent twice rather than overwritten. Retrofit rejects a null map, or a null value inside
     * one, with an IllegalArgumentException when the call is built.
     */
    @POST("/sync_mydl_oper_add/")
    @FormUrlEncoded
    Call<StatusResponse> syncMydlOperAdd(@Field("uid") String uid,
                                    @FieldMap Map<String, String> options,
                                    @FieldMap Map<String, String> fields);


    /**
     * Same two-map form layout as syncMydlOperAdd, posted to the delete path.
     */
    @POST("/sync_mydl_oper_del/")
    @FormUrlEncoded
    Call<StatusResponse> syncMydlOperDel(@Field("uid") String uid,
                                      @FieldMap Map<String, String> options,
                                      @FieldMap Map<String, String> fields);


    /**
     * Same uid-plus-two-maps layout. pullRecentlyPlayed below reads the list back with only uid
     * and options.
     */
    @POST("/sync_recently_played/")
    @FormUrlEncoded
    Call<StatusResponse> syncRecentlyPlayed(@Field("uid") String uid,
                                         @FieldMap Map<String, String> options,
                                         @FieldMap Map<String, String> fields);

    /**
     * The response is parsed into RecentlyPlayedResponse by the converter of whichever factory
     * built the proxy.
     */
    @POST("/pull_recently_played/")
    @FormUrlEncoded
    Call<RecentlyPlayedResponse> pullRecentlyPlayed(@Field("uid") String uid,
                                                 @FieldMap Map<String, String> options);


    /**
     * A GET that appends every map entry as a query parameter. The String result is decoded by the
     * converter of the factory in use.
     */
    @GET("/datapoint")
    Call<String> sendDataPoint(@QueryMap Map<String, String> options);

    /**
     * page_content and page_content_json are separate fields filled by the caller, both
     * URL-encoded into the form, so large content gives a correspondingly large body. app_id is
     * written as its decimal text.
     */
    @POST("/yt_page_content/")
    @FormUrlEncoded
    Call<PageContentResponse> sendDataPoint2(@Field("yid") String yid,
                                          @Field("page_content") String page_content,
                                          @Field("page_content_json") String page_content_json,
                                          @Field("app_id") int app_id,
                                          @FieldMap Map<String, String> options);

    @POST("/discovery_tab/")
    @FormUrlEncoded
    Call<DiscoveryResponse> getDiscovery(@Field("country") String country,
                                      @Field("prefer") String prefer,
                                      @FieldMap Map<String, String> options);

    /**
     * The int app_id is written as decimal text, so 3 becomes app_id=3.
     */
    @POST("/check_show_login/")
    @FormUrlEncoded
    Call<PageStatusResponse> checkStatus(@Field("app_id") int appId,
                                       @FieldMap Map<String, String> options);

    /**
     * Here app_id is a String, unlike the int taken by checkStatus.
     */
    @POST("/forget_passwd/")
    @FormUrlEncoded
    Call<StatusResponse> forgetPasswd(@Field("app_id") String app_id,
                                   @Field("email") String email,
                                   @FieldMap Map<String, String> options);

    /*
        * polices
        * */
    @POST("/privacy_statement/")
    Call<ItemListResponse> getPolicy();

    /**
     * Unlike goFeedBackNew, this is a GET, so mail and content travel URL-encoded in the query
     * string. Long feedback text therefore lengthens the URL itself.
     */
    @GET("/commit_user_feedback/")
    Call<FeedbackResponse> goFeedBack(@Query("mail") String mail,
                                      @Query("content") String content,
                                      @Query("app_id") int app_id);

    /**
     * Every int field here (fb_type, mcc, insttime, app_id) is written as decimal text. Any extra
     * keys come from options.
     */
    @POST("/commit_user_feedback_new/")
    @FormUrlEncoded
    Call<FeedbackResponse> goFeedBackNew(@Field("fb_type") int fb_type,
                                      @Field("mail") String mail,
                                      @Field("content") String content,
                                      @Field("mcc") int mcc,
                                      @Field("insttime") int insttime,
                                      @Field("app_id") int app_id,
                                      @FieldMap Map<String, String> options);

    /*
     * user info
     * */
    @POST("/push_user_info/")
    @Multipart
    Call<UserInfoResponse> pushUserInfo(
            @PartMap Map<String, RequestBody> files,
            @Part MultipartBody.Part file,
            @PartMap Map<String, String>partMap
    );

    /**
     * Has no fixed fields: the whole form body comes from options.
     */
    @POST("/unshelf_guide/")
    @FormUrlEncoded
    Call<UnshelfGuideResponse> unShelfGuide(@FieldMap Map<String, String> options);

    /*
     * Notices
     * */

    @POST("/notices_list/")
    @FormUrlEncoded
    Call<NoticeResponse> getNoticeList(@Field("last_timestamp") String timestamp,
                                    @FieldMap Map<String, String> options);

    /**
     * Like unShelfGuide, the form body is built entirely from options.
     */
    @POST("/note_device/")
    @FormUrlEncoded
    Call<DeviceTokenResponse> onSendDeviceToken(
            @FieldMap Map<String, String> options);

    /*
     *  Home Pages
     * */
    @POST("/opening_app_switch/")
    @FormUrlEncoded
    Call<AppSwitchResponse> getAppSwitch(@Field("country") String country,
                                      @FieldMap Map<String, String> options);

    /**
     * installTime is a long, so it is written in full; 5000000000 becomes installTime=5000000000,
     * a value the int insttime of goFeedBackNew could not hold. simcard is an int sent as decimal
     * text.
     */
    @POST("/download_conf_info/")
    @FormUrlEncoded
    Call<DownloadConfig> getDownLoadConfig(@Field("app_id") int app_id,
                                        @Field("channel") String channel,
                                        @Field("country") String country,
                                        @Field("installTime") long installTime,
                                        @Field("module") String module,
                                        @Field("timezone") String timezone,
                                        @Field("simcard") int simcard,
                                        @FieldMap Map<String, String> options);

    /**
     * Local installTime and installTime_server are both longs sent as separate fields, together
     * with country and prefer.
     */
    @POST("/maininfo_newpage/")
    @FormUrlEncoded
    Call<PlaylistResponse2> getHomeNewPage(@Field("installTime") long installTime,
                                        @Field("country") String country,
                                        @Field("prefer") String prefer,
                                        @Field("installTime_server") long installTime_server,
                                        @FieldMap Map<String, String> options);

    /**
     * The only fixed field is yid; the rest of the form comes from options.
     */
    @POST("/single_page_recommend/")
    @FormUrlEncoded
    Call<RecommendResponse> getRecBeans(@Field("yid") String yid,
                                     @FieldMap Map<String, String> options);

    /*
     * user
     * */
    @POST("/thirdPartLogin/")
    @FormUrlEncoded
    Call<LoginResponse> onLogin(@Field("tpid") String tpid,
                             @Field("visitor") String visitor);

    /**
     * Overload of the onLogin above that adds extra form fields. Both post to the same path, and
     * Java selects this one only when a map argument is passed.
     */
    @POST("/thirdPartLogin/")
    @FormUrlEncoded
    Call<LoginResponse> onLogin(@Field("tpid") String tpid,
                             @Field("visitor") String visitor,
                             @FieldMap Map<String, String> options);

    /**
     * Identifies the song by song_id. isSongFavStatus2 posts to the same path keyed by yid
     * instead, so the form carries whichever identifier the caller used.
     */
    @POST("/is_song_fav_status/")
    @FormUrlEncoded
    Call<FavStatusResponse> isSongFavStatus(@Field("song_id") String song_id,
                                         @Field("uid") String uid,
                                         @Field("tpid") String tpid,
                                         @FieldMap Map<String, String> options);

    /**
     * Same path and uid/tpid fields as isSongFavStatus; only the identifying key differs.
     */
    @POST("/is_song_fav_status/")
    @FormUrlEncoded
    Call<FavStatusResponse> isSongFavStatus2(@Field("yid") String yid,
                                          @Field("uid") String uid,
                                          @Field("tpid") String tpid,
                                          @FieldMap Map<String, String> options);

    /*
     * User lib
     * */
    @POST("/user_info_playlist/ ")
    @FormUrlEncoded
    Call<UserPlaylistResponse> onLoadUserInfoPlayList(@Field("uid") String uid,
                                                   @Field("tpid") String tpid,
                                                   @FieldMap Map<String, String> options);

    /**
     * Each argument becomes a form field of the same name, and a null argument is left out of the
     * form.
     */
    @POST("/rename_folder_name/")
    @FormUrlEncoded
    Call<StatusResponse> renameFolderName(@Field("uid") String uid,
                                       @Field("yid") String yid,
                                       @Field("newtitle") String newtitle,
                                       @Field("video_type") String video_type,
                                       @Field("definition") String definition,
                                       @FieldMap Map<String, String> options);
    /*
     * Playlist
     * */

    @POST("/favypl_channel/")
    @FormUrlEncoded
    Call<FavoriteResponse> favYtbPlChannel(@Field("ylink") String ylink,
                                        @Field("cover") String cover,
                                        @Field("title") String title,
                                        @Field("flag") int flag,
                                        @Field("user_id") String user_id,
                                        @FieldMap Map<String, String> options);

    /**
     * Fixed fields are absent; options supplies every form entry.
     */
    @POST("/hot_word/")
    @FormUrlEncoded
    Call<HotWordBean> getHotword(@FieldMap Map<String, String> options);

    /**
     * page is sent as decimal text. keyword is percent-encoded by the form encoder, so spaces and
     * non-ASCII letters survive the trip.
     */
    @POST("/search_song/")
    @FormUrlEncoded
    Call<SongSearchResponse> searchSongs(@Field("page") int page,
                                      @Field("keyword") String keyword,
                                      @FieldMap Map<String, String> options);


    /**
     * keyword is the only fixed field; options supplies the rest.
     */
    @POST("/best_match/")
    @FormUrlEncoded
    Call<BestMatchResponse> getSearchBestMatch(@Field("keyword") String keyword,
                                            @FieldMap Map<String, String> options);

    /**
     * Same page and keyword paging fields as searchSongs, against the playlist search path.
     */
    @POST("/search_playlist/")
    @FormUrlEncoded
    Call<PlayListResponse> searchPlayLists(@Field("page") int page,
                                        @Field("keyword") String keyword,
                                        @FieldMap Map<String, String> options);

    /**
     * getPlayList and showPlayList post to the same path. This one sends only id, while
     * showPlayList also sends uid and tpid.
     */
    @POST("/showplaylist/")
    @FormUrlEncoded
    Call<PlaylistInfoResponse> getPlayList(@Field("id") String id,
                                        @FieldMap Map<String, String> options);

    /**
     * Same id field as getPlayList, with uid and tpid added to the form.
     */
    @POST("/showplaylist/")
    @FormUrlEncoded
    Call<PlaylistInfoResponse> showPlayList(@Field("id") String id,
                                         @Field("uid") String uid,
                                         @Field("tpid") String tpid,
                                         @FieldMap Map<String, String> options);

    /**
     * The pl_id, uid and tpid triple is the key set shared by the collection calls that follow.
     */
    @POST("/user_add_collections/")
    @FormUrlEncoded
    Call<StatusResponse> userAddCollections(@Field("pl_id") String pl_id,
                                             @Field("uid") String uid,
                                             @Field("tpid") String tpid,
                                             @FieldMap Map<String, String> options);

    //新建歌单
    @POST("/user_create_playlist/")
    @FormUrlEncoded
    Call<CreatePlaylistResponse> userCreatePlaylist(@Field("pl_name") String pl_name,
                                                 @Field("uid") String uid,
                                                 @Field("tpid") String tpid,
                                                 @FieldMap Map<String, String> options);

    /**
     * Takes the same pl_id, uid and tpid fields as userAddCollections, posted to the delete path.
     */
    @POST("/user_del_collections/")
    @FormUrlEncoded
    Call<StatusResponse> userDelCollections(@Field("pl_id") String pl_id,
                                             @Field("uid") String uid,
                                             @Field("tpid") String tpid,
                                             @FieldMap Map<String, String> options);

    /**
     * Names both the playlist (pl_id) and the song (song_id) to remove from it.
     */
    @POST("/user_del_playlist_song/")
    @FormUrlEncoded
    Call<StatusResponse> userDelPlaylistSong(@Field("pl_id") String pl_id,
                                              @Field("song_id") String song_id,
                                              @Field("uid") String uid,
                                              @Field("tpid") String tpid,
                                              @FieldMap Map<String, String> options);

    /**
     * This overload sends song_id and yid. The next one posts to the same path with yid plus
     * song_name, song_length and song_views instead of song_id. Java tells them apart by arity:
     * six parameters versus eight.
     */
    @POST("/user_add_song_to_collections/")
    @FormUrlEncoded
    Call<StatusResponse> userAddSongToCollections(@Field("pl_id") String pl_id,
                                                   @Field("song_id") String song_id,
                                                   @Field("yid") String yid,
                                                   @Field("uid") String uid,
                                                   @Field("tpid") String tpid,
                                                   @FieldMap Map<String, String> options);

    @POST("/user_add_song_to_collections/")
    @FormUrlEncoded
    Call<StatusResponse> userAddSongToCollections(@Field("pl_id") String pl_id,
                                                   @Field("yid") String yid,
                                                   @Field("song_name") String song_name,
                                                   @Field("song_length") String song_length,
                                                   @Field("song_views") String song_views,
                                                   @Field("uid") String uid,
                                                   @Field("tpid") String tpid,
                                                   @FieldMap Map<String, String> options);

    /**
     * The int fav_flag is written as decimal text. The two overloads mirror
     * userAddSongToCollections: this one is id-based, and the next is metadata-based, with seven
     * parameters versus nine.
     */
    @POST("/user_song_fav_operation/")
    @FormUrlEncoded
    Call<StatusResponse> userSongFavOperation(@Field("pl_id") String pl_id,
                                               @Field("fav_flag") int fav_flag,
                                               @Field("song_id") String song_id,
                                               @Field("yid") String yid,
                                               @Field("uid") String uid,
                                               @Field("tpid") String tpid,
                                               @FieldMap Map<String, String> options);

    @POST("/user_song_fav_operation/")
    @FormUrlEncoded
    Call<StatusResponse> userSongFavOperation(@Field("pl_id") String pl_id,
                                               @Field("fav_flag") int fav_flag,
                                               @Field("yid") String yid,
                                               @Field("song_name") String song_name,
                                               @Field("song_length") String song_length,
                                               @Field("song_views") String song_views,
                                               @Field("uid") String uid,
                                               @Field("tpid") String tpid,
                                               @FieldMap Map<String, String> options);

    /**
     * pl_name carries the new name for the playlist given by pl_id.
     */
    @POST("/user_update_playlist/")
    @FormUrlEncoded
    Call<StatusResponse> userUpdatePlaylist(@Field("pl_id") String pl_id,
                                             @Field("pl_name") String pl_name,
                                             @Field("uid") String uid,
                                             @Field("tpid") String tpid,
                                             @FieldMap Map<String, String> options);

    /**
     * brand, model and tpid are sent as plain form fields next to options.
     */
    @POST("/invite_code_dealt/")
    @FormUrlEncoded
    Call<InviteCodeResponse> getInviteCode(@Field("brand") String brand,
                                        @Field("model") String model,
                                        @Field("tpid") String tpid,
                                        @FieldMap Map<String, String> options);

    /**
     * The invite code is the only fixed field.
     */
    @POST("/invite_active/")
    @FormUrlEncoded
    Call<InviteActiveResponse> inviteActive(@Field("invite_code") String invite_code,
                                         @FieldMap Map<String, String> options);

    /**
     * Uses the same invite_code key as inviteActive, against a different path.
     */
    @POST("/check_invited_coins/")
    @FormUrlEncoded
    Call<CheckInvitedResponse> checkInvitedCoins(@Field("invite_code") String invite_code,
                                              @FieldMap Map<String, String> options);
    /*
     * 首页列表
     * */

    @POST("/podcast_icon_mainpage/")
    @FormUrlEncoded
    Call<VideoInfo> getPodcastPage(@Field("app_id") int app_id,
                                @Field("country") String country,
                                @FieldMap Map<String, String> options);

    /**
     * The form body comes entirely from options.
     */
    @POST("/maininfo_new/")
    @FormUrlEncoded
    Call<NewsResponse> getNewsDatas(@FieldMap Map<String, String> options);

    /**
     * Same options-only form as getNewsDatas, against the charts path.
     */
    @POST("/maininfo_charts/")
    @FormUrlEncoded
    Call<ChartResponse> getChartDatas(@FieldMap Map<String, String> options);

    /**
     * Paged overload. The next one posts to the same path with only tag_id, leaving page and
     * page_size out of the form.
     */
    @POST("/show_tag_playlists/")
    @FormUrlEncoded
    Call<TagPlaylistResponse> getTagPlaylist(@Field("page") int page,
                                          @Field("page_size") int page_size,
                                          @Field("tag_id") String tag_id,
                                          @FieldMap Map<String, String> options);

    @POST("/show_tag_playlists/")
    @FormUrlEncoded
    Call<TagPlaylistResponse> getTagPlaylist(@Field("tag_id") String tag_id,
                                          @FieldMap Map<String, String> options);

    /**
     * Sends id to a different path than getPlayList, but its response is parsed into the same
     * PlaylistInfoResponse type.
     */
    @POST("/personal_recommond_detail/")
    @FormUrlEncoded
    Call<PlaylistInfoResponse> getPlayListToday(@Field("id") String id,
                                             @FieldMap Map<String, String> options);

    /**
     * The form body comes entirely from options.
     */
    @POST("/lock_screen_ads_probability/")
    @FormUrlEncoded
    Call<ProbabilityResponse> getProbability(@FieldMap Map<String, String> options);

    /**
     * An absolute URL replaces the base URL for this method. Its fixed query parameters stay in
     * place, and command is appended after them; a null words argument omits command entirely.
     */
    @GET("http://sugg.search.yahoo.net/sg/?output=json&nresults=10")
    Call<ThinkWordsBean> getThinkWords(@Query("command") String words);

    /**
     * Absolute URL with no parameters, declared as String; Create2's scalars converter returns
     * such a result as the raw response body.
     */
    @GET("https://genius.com/Kendrick-lamar-humble-lyrics")
    Call<String> getInfos();


    /**
     * Overload carrying tpid; the next one sends the same paging fields without it. installTime is
     * a String here, not a long as in getDownLoadConfig.
     */
    @POST("/mainpage_info_tab/")
    @FormUrlEncoded
    Call<MainTabInfoResponse> getMainTabInfo(@Field("tpid") String tpid,
                                          @Field("installTime") String installTime,
                                          @Field("page") int page,
                                          @Field("page_size") int page_size,
                                          @FieldMap Map<String, String> options);

    @POST("/mainpage_info_tab/")
    @FormUrlEncoded
    Call<MainTabInfoResponse> getMainTabInfo(@Field("installTime") String installTime,
                                          @Field("page") int page,
                                          @Field("page_size") int page_size,
                                          @FieldMap Map<String, String> options);

    /**
     * Same pair of overloads as getMainTabInfo, with and without tpid, aimed at a different path.
     */
    @POST("/mainpage_info_3_tab/")
    @FormUrlEncoded
    Call<MainTabInfoResponse> getMainTabInfo3(@Field("tpid") String tpid,
                                           @Field("installTime") String installTime,
                                           @Field("page") int page,
                                           @Field("page_size") int page_size,
                                           @FieldMap Map<String, String> options);

    @POST("/mainpage_info_3_tab/")
    @FormUrlEncoded
    Call<MainTabInfoResponse> getMainTabInfo3(@Field("installTime") String installTime,
                                           @Field("page") int page,
                                           @Field("page_size") int page_size,
                                           @FieldMap Map<String, String> options);

    /**
     * The form body comes entirely from options.
     */
    @POST("/show_new_category/")
    @FormUrlEncoded
    Call<NewCategoryResponse> showNewCategory(@FieldMap Map<String, String> options);

    // Fetches the raw page at the given absolute URL
    @GET
    Call<String> getProhubInfos(@Url String url);

    /**
     * Sets no OkHttp client, so Retrofit creates a default one: no RequestHelper rerouting, no
     * custom pool and no timeout settings. With only the scalars converter, String results come
     * back as the raw body. Each call builds a new instance.
     */
    class Create2 {
        static NetApi getNetApi() {
            Retrofit.Builder builders = new Retrofit.Builder();
            builders.baseUrl("https://genius.com/");
            builders.addConverterFactory(ScalarsConverterFactory.create());
            return builders.build().create(NetApi.class);
        }
    }

    /**
     * Same scalars-only setup as Create2, with a different fixed base URL.
     */
    class Create3 {
        static NetApi getNetApi() {
            Retrofit.Builder builders = new Retrofit.Builder();
            builders.baseUrl("https://www.pornhub.com/view_video.php");
            builders.addConverterFactory(ScalarsConverterFactory.create());
            return builders.build().create(NetApi.class);
        }
    }

    /**
     * Mirrors Creator but targets Point_Host. Its interceptor forwards each request with the URL
     * unchanged, so RequestHelper.route is never applied.
     */
    class Creator2 {
        static NetApi getNetApi() {
            OkHttpClient.Builder builder = OkHttpClientUtils.newInstance().getOkHttpBuilder();
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Request newRequest = request.newBuilder().build();
                    return chain.proceed(newRequest);
                }
            });
            builder.connectionPool(new ConnectionPool(10,5,TimeUnit.MINUTES));
            Retrofit.Builder builders = new Retrofit.Builder();
            builders.baseUrl(RequestHelper.baseFor(Point_Host));
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
            builders.addConverterFactory(GsonConverterFactory.create());
            // As in Creator, this has to run before builder.build() below for the timeout to take
            // effect.
            builder.connectTimeout(15, TimeUnit.SECONDS);
            builders.client(builder.build());
            return builders.build().create(NetApi.class);
        }
    }

}
