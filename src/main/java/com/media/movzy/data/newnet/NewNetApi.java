/*
 * Declares the backend HTTP endpoints as a Retrofit service interface, which RequestSources
 * implements by calling create on ApiClient's Retrofit instance. Every POST method is
 * form-encoded: each @Field parameter becomes one name/value pair, and each @FieldMap adds all
 * entries of a map, which RequestSources fills with common device parameters. Each method returns
 * an RxJava Flowable that wraps the call and delivers the converted response body. That body is
 * typed either as BaseResponse around a bean or as a bean directly. The single GET method targets
 * an absolute third-party URL rather than a backend path.
 */
package com.media.movzy.data.newnet;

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

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface NewNetApi {

    String API_SERVER_URL = "https://backend.example/";
    String API_SERVER_URL_DEBUG = "https://backend.example/";


    /**
     * Because the URL is absolute, Retrofit ignores the base URL for this call. The q value is
     * URL-encoded and appended to the query string already in the URL, and no common map is sent.
     */
    @GET(value = "https://api.genius.com/search?access_token=YOUR_GENIUS_ACCESS_TOKEN")
    Flowable<GeniusBean> getGeniusBean(@Query(value = "q") String br);


    /**
     * Retrofit writes the pairs in parameter order, so the map entries follow the named fields. A
     * name that also appears in the map, such as installTime or country from getCommons, is
     * therefore sent twice. Map keys and values must be non-null, or Retrofit throws while
     * building the request.
     */
    @FormUrlEncoded
    @POST("/recommand_show_detail/")
    Flowable<BaseResponse<AlbumInfo>> getRecomdDatas(@Field("installTime")long installTime, @Field("country")String country, @Field("prefer")String prefer,
                                              @Field("page")int page, @Field("page_size")int pageSize,
                                              @Field("installTime_server")long install_server,@FieldMap Map<String, Object> map);


    @FormUrlEncoded
    @POST("/moods_show_detail/")
    Flowable<BaseResponse<MoodsDetailBean>> getMoodsDatas(@Field("country")String country, @Field("prefer")String prefer,
                                                   @Field("page")int page, @Field("page_size")int pageSize, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/genres_show_detail/")
    Flowable<BaseResponse<GenresDetailBean>> getGenresDatas(@Field("country")String country, @Field("prefer")String prefer,
                                                   @Field("page")int page, @Field("page_size")int pageSize, @FieldMap Map<String, Object> map);


    @FormUrlEncoded
    @POST("/save_regid_playlistid/")
    Flowable<StatusResponse> saveRagidAndPlaylist(@Field("sync_flag")int sync_flag,@Field("sync_content")String sync_content, @Field("reg_id")String reg_id, @Field("pl_name")String pl_name,
                                           @Field("pl_id")String pl_id, @Field("song_id")String song_id, @Field("app_id")String app_id,
                                           @Field("ytb_id")String ytb_id, @FieldMap Map<String, Object> map);

    /**
     * The response is wrapped in BaseResponse, so the type fits ApiCallback, whose onNext routes
     * the body by its error flag.
     */
    @FormUrlEncoded
    @POST("/lyric_info/")
    Flowable<BaseResponse<LrcBean>> searchLrcBean(@Field("yid")String yid, @Field("song_name")String song_name, @FieldMap Map<String, Object> hashMap);

    @FormUrlEncoded
    @POST("/mainpage_genres_tab/")
    Flowable<LyricsInfo> getTabGenresBeans(@Field("country")String country, @Field("prefer")String prefer, @Field("app_id")int app_id,  @FieldMap Map<String, Object> hashMap);


    @FormUrlEncoded
    @POST("/mainpage_video/")
    Flowable<VideoComments> getTabVideoBeans(@Field("page")int page, @Field("app_id")int app_id,  @FieldMap Map<String, Object> hashMap);


    @FormUrlEncoded
    @POST("/video_recommand/")
    Flowable<VideoDetail> getVideoRecommend(@Field("youtube_id")String youtubeId, @Field("category_id")int categoryId,  @FieldMap Map<String, Object> hashMap);

    /**
     * flag is an int supplied by the caller and passed through unchanged by
     * RequestSources.videoFavOperation. The video id travels as text.
     */
    @FormUrlEncoded
    @POST("/video_fav_operation/")
    Flowable<StatusResponse> videoFavOperation(@Field("user_id")String user_id, @Field("vid")String vid, @Field("flag")int flag, @FieldMap Map<String, Object> hashMap);


    @FormUrlEncoded
    @POST("/video_fav_list/")
    Flowable<VideoFavList> videoFavList(@Field("user_id")String user_id, @FieldMap Map<String, Object> hashMap);


    @FormUrlEncoded
    @POST("/video_login_sync/")
    Flowable<StatusResponse> videoLoginSync(@Field("fav_video_info")String fav_video_info, @Field("user_id")String user_id, @FieldMap Map<String, Object> hashMap);

    @FormUrlEncoded
    @POST("/passion_video_list/")
    Flowable<VideoDetail> getNetVideos(@Field("page")int page, @Field("installTime")long installTime, @Field("examine")int examine,
                                    @Field("installTime_server")long installTime_server, @FieldMap Map<String, Object> map1,
                                    @FieldMap Map<String, Object> map2);

    @FormUrlEncoded
    @POST("/passion_video_more/")
    Flowable<VideoDetail> getMorePassionVideos(@Field("page")int page, @Field("installTime")long installTime, @Field("category")int category,
                                                 @Field("installTime_server")long installTime_server, @FieldMap Map<String, Object> map1,
                                                 @FieldMap Map<String, Object> map2);

    /**
     * All three ids are ints and are sent as their decimal text.
     */
    @FormUrlEncoded
    @POST("/passion_video_feebback/")
    Flowable<StatusResponse> postFeedBack(@Field("video_id")int video_id, @Field("fdbk_type")int fdbk_type, @Field("report_type")int report_type,
                                          @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/take_part_info/")
    Flowable<InviteResponse> getShareInterface(@Field("share_desc")String share_desc, @Field("resolution_e")String resolution_e, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/dealt_server_installtime/")
    Flowable<ServerInstallTimeBean> getServerInstallTime(@Field("app_id")int app_id, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/podcast_playlist/")
    Flowable<VideoData> getPodcastListDatas(@Field("country")String country, @Field("podcast_gid")String podcast_gid,
                                            @Field("app_id")int app_id, @FieldMap Map<String, Object> map);

    /**
     * installTime is declared as a String here, unlike the long install-time fields elsewhere, so
     * the caller must convert it before the call.
     */
    @FormUrlEncoded
    @POST("/podcast_genres_topic/")
    Flowable<VideoInfo> getPodcastCategoryDatas(@Field("country")String country, @Field("installTime")String installTime,
                                                   @Field("sel_country")String sel_country, @Field("type")int type, @Field("app_id")int app_id, @FieldMap Map<String, Object> map);
}
