/*
 * Runs a persisted queue of TV episode downloads kept as DownloadTvEntity rows in LiteOrm, and
 * also reads and writes favorite and watch history rows. Rows wait with type 1. A handler message
 * picks one, the start methods mark it type 2 and raise runningCount, and then one of two
 * asynchronous chains resolves a playable URL: a signed link request when videofrom is 2,
 * otherwise the series detail, shared link, page fetching and parsing requests. Every candidate
 * URL ends in startFileDownload, which checks it and hands it to DownloadHelper2, or on failure
 * steps down from 1080p to 720p to 360p and then to the next resolving stage. markDownloadError
 * marks the row type 5, frees the slot and posts the handler again so the queue keeps moving. The
 * fields busy, runningCount, mflxUrl and sourceName are shared by all tasks and callbacks of the
 * single instance from getInstance.
 */
package com.media.movzy.downservice.movieservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.media.movzy.base.App;
import com.media.movzy.data.bean.ConfigResponse;
import com.media.movzy.data.bean.DownloadTvEntity;
import com.media.movzy.data.bean.FavoriteItem;
import com.media.movzy.data.bean.MovieItem;
import com.media.movzy.data.bean.ParsedUrlResponse;
import com.media.movzy.data.bean.PlayLinkResponse;
import com.media.movzy.data.bean.SeriesDetailResponse;
import com.media.movzy.data.bean.SharedLinkResponse;
import com.media.movzy.data.bean.SourceLinkResponse;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.mvc.ad.brand.BrandAdManager;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.util.AppInfo;
import com.media.movzy.util.CommonUtils;
import com.media.movzy.util.DownloadHelper2;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ToastUtils;
import com.media.movzy.util.ViewUtils;
import com.shapps.mintubeapp.bus.RxBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;

public class TvDownloadManager {
    /**
     * Holds mflx_url from the latest signed link reply, or empty after a failed request;
     * resolveAndPlay reads it later, so one value is shared by every task rather than kept per
     * entity.
     */
    String mflxUrl = "";
  private static TvDownloadManager instance;
  /**
   * Source name from the last successful getMyfTtdetail reply, reused by resolveAndPlay when
   * mflxUrl is set.
   */
  private String sourceName;
  private String extraInfo = "";
  /**
   * Gate for startNextDownload: it proceeds only while this is true and clears it on entry; it is
   * set true again when the start is declined, when a URL check succeeds, or when an error is
   * recorded.
   */
  private boolean busy = true;
  private final int concurrencyLimit = 1;
  /**
   * Count of started tasks on top of a baseline of 1, so 1 means idle. Start methods add one,
   * markDownloadError subtracts one, and refreshRunningCount resets it to 1 when nothing is
   * downloading. Example: idle at 1, a start makes 2, and a second startNextDownload then declines
   * because 2 > 1.
   */
  public int runningCount = 1;
  /**
   * Application context, passed to the signing call in requestMflxUrl and checked by the handler.
   */
  private Context context = ViewUtils.getAppContext();
  /**
   * Built-in patterns that decodePlayUrls falls back to when the configuration gives no rules;
   * capture group 1, lazily matched at 30 to 1000 characters, is the Base64 text that gets decoded
   * into a URL.
   */
  private String pattern720p = "\"Picasaweb 720p\",\"u\":\"(.{30,1000}?)\"";
  private String pattern360p = "\"Picasaweb 360p\",\"u\":\"(.{30,1000}?)\"";
  private String pattern1080p = "\"Picasaweb 1080p\",\"u\":\"(.{30,1000}?)\"";
  // what: 0 = start the next waiting task, 2 = start the given task
  private Handler handler = new Handler()
  {
    // Runs on the looper of the thread that built the instance. refreshDownloads and
    // markDownloadError send what 0, and queueDownload sends what 2.
    public void dispatchMessage(Message message)
    {
      switch (message.what)
      {
        case 1:
          if (TvDownloadManager.this.context == null){
              return;
          }
                  String ID = (String)message.obj;
        break;
              case 0:
                  // Scans rows in query order and hands the first type 1 row to startNextDownload,
                  // which may still decline it while a task is running; with no type 1 row nothing
                  // starts.
                  List<DownloadTvEntity> items = LiteOrmHelper.getInstance().query(DownloadTvEntity.class);
                  for (int i = 0; i < items.size(); i++) {
                      DownloadTvEntity entity = items.get(i);
                      if (entity.type == 1) {
                          startNextDownload(entity);
                          return;
                      }
                  }

              break;
          case 2:
              // Starts the given row directly, skipping the busy and runningCount checks that what
              // 0 goes through.
              startDownload((DownloadTvEntity)message.obj);
      }

    }
  };

/**
 * Creates the single instance lazily; the second null check inside the lock stops two threads that
 * both saw null from each creating one.
 */
public static TvDownloadManager getInstance()
  {
      if (instance == null)
        synchronized (CommonUtils.class)
        {
          if (instance == null)
          {
              instance = new TvDownloadManager();
          }
        }
      return instance;
  }
    /**
     * Database handle taken when the instance is built; several methods fetch
     * LiteOrmHelper.getInstance() again instead.
     */
    LiteOrm liteOrm = LiteOrmHelper.getInstance();
    /**
     * True when any stored row has a type other than 6; false for no rows or a null result.
     */
    public boolean hasDownloads()
    {
        List<DownloadTvEntity> downloads = liteOrm.query(DownloadTvEntity.class);
        boolean hasDown = false;
        if ((downloads != null) && (downloads.size() > 0)) {
            for (int i = 0; i < downloads.size(); i++) {
                DownloadTvEntity entity = downloads.get(i);
                if (entity.type != 6) {
                    hasDown = true;
                    break;
                }
            }
        }
        return hasDown;
    }
    /**
     * True when any stored row has type 3, the type setAllDownStatus gives to rows outside types
     * 1, 2, 5, 6 and 7.
     */
    public boolean hasDownloading() {
        ArrayList<DownloadTvEntity> downloads = LiteOrmHelper.getInstance().query(DownloadTvEntity.class);
        boolean hasDown = false;
        if ((downloads != null) && (downloads.size() > 0)) {
            for (int i = 0; i < downloads.size(); i++) {
                DownloadTvEntity entity = downloads.get(i);
                if (entity.type == 3) {
                    if (entity.type != 6) {
                        hasDown = true;
                        break;
                    }
                }
            }
        }
        return hasDown;
    }

    /**
     * Used by handler message 2. Unlike startNextDownload it neither checks nor changes busy and
     * starts even when another task is running, raising runningCount each time. The row is saved
     * as type 2 and its id posted on the event bus right after the resolve chain is started.
     */
    private void startDownload(DownloadTvEntity entity) {
        if ((entity == null) || (entity.getTvId() == null)){
            return;
        }
        this.runningCount += 1;
        if (entity.videofrom == 2){
            fetchPrimaryUrl(entity);
        }else {
            fetchSeriesDetail(entity);
        }
        entity.type = 2;
        LiteOrmHelper.getInstance().update(entity, ConflictAlgorithm.Replace);
        postEvent(entity.getTvId());
    }

    /**
     * Applies one status to every row except those with downStatus 8 or type 6 or 2. Type 1 rows
     * become 7 when status is 300, type 7 rows go back to 1 for any other status, and type 5 rows
     * keep their values. Every other row becomes type 3, and its downStatus takes the status
     * unless the status is not 300 and the row already has downStatus 2. Example: status 100 on a
     * type 0 row with downStatus 2 gives type 3 and keeps downStatus 2.
     */
    public void setAllDownStatus(int status) {
        List<DownloadTvEntity> downloads = LiteOrmHelper.getInstance().query(DownloadTvEntity.class);
        if ((downloads != null) && (downloads.size() > 0)) {
            for (int i = 0; i < downloads.size(); i++) {
                DownloadTvEntity entity = downloads.get(i);
                if (entity.getDownStatus() != 8){
                    if ((entity.type != 6) && (entity.type != 2)) {
                        if ((entity.type == 1) || (entity.type == 7) || (entity.type == 5)){
                            if (entity.type == 1) {
                                if (300 == status) {
                                    entity.type = 7;
                                    LiteOrmHelper.getInstance().update(entity, ConflictAlgorithm.Replace);
                                }
                            }else if(entity.type == 7) {
                                if (300 != status) {
                                    entity.type = 1;
                                    LiteOrmHelper.getInstance().update(entity, ConflictAlgorithm.Replace);
                                }
                            }
                        } else {
                            entity.setType(3);
                            if (300 == status){
                                entity.setDownStatus(status);
                            }else if (entity.getDownStatus() != 2){
                                entity.setDownStatus(status);
                            }
                        }
                    }
                }
            }
            // Writes back the whole list, including unchanged rows, which is what saves the type 3
            // changes made only in memory above.
            LiteOrmHelper.getInstance().update(downloads);
        }
    }



    /**
     * Puts runningCount back to the idle baseline 1 only when no row has type 2 and no row outside
     * type 6 has downStatus 2; otherwise the count is left as is. A null query result also resets
     * it.
     */
    public void refreshRunningCount() {
            List<DownloadTvEntity> downloads = liteOrm.query(DownloadTvEntity.class);
            if (downloads != null) {
                boolean isDownloading = false;
                boolean isReadyDown = false;
                for (int i = 0; i < downloads.size(); i++) {
                    DownloadTvEntity entity = downloads.get(i);
                    if (entity.type == 2) {
                        isDownloading = true;
                        break;
                    }
                }
                for (int i = 0; i < downloads.size(); i++) {
                    DownloadTvEntity entity = downloads.get(i);
                    if ((entity.downStatus == 2) && (entity.type != 6)) {
                        isReadyDown = true;
                        break;
                    }
                }
                if ((!isDownloading) && (!isReadyDown)){
                    if (this.runningCount != 1){
                        this.runningCount = 1;
                    }
                }
            }else {
                this.runningCount = 1;
            }
    }

    /**
     * Called from handler message 0. It starts a task only if busy is true and runningCount is at
     * most 1, so this path starts one task until an error frees the slot or refreshRunningCount
     * resets the count. Example: runningCount 1 becomes 2 and the chain starts; a later call sees
     * 2, sets busy back to true and returns.
     */
    private void startNextDownload(DownloadTvEntity entity) {
        if ((entity == null) || (entity.getTvId() == null)){
           return;
        }

            if (this.busy){
                this.busy = false;
                if (this.runningCount > 1){
                    this.busy = true;
                   return;
                }
                this.runningCount += 1;
                if (entity.videofrom == 2){
                    fetchPrimaryUrl(entity);
                }else {
                    fetchSeriesDetail(entity);
                }

                entity.type = 2;
                LiteOrmHelper.getInstance().update(entity, ConflictAlgorithm.Replace);
                postEvent(entity.getTvId());
            }
    }

    public String extractListId(String listId_season_id){
           String[] ids = listId_season_id.split("@@TV");
           return ids[0];
    }
    public String extractSeasonId(String listId_season_id){
           String[] ids = listId_season_id.split("@@TV");
           if (ids.length > 1){
                   return ids[1];
           }
           return "";
    }



    public String extractId(String idAndName) {
      int pos = idAndName.indexOf("@@");
      return idAndName.substring(0, pos);
    }

  /**
   * Splits on "&&". Empty or null input gives an empty list, and text without the separator gives
   * a one-item list. split drops trailing empty parts, so "a&&b&&" gives [a, b].
   */
  public List<String> splitToList(String urlvalue) {
        List<String> urlArray = new ArrayList<>();
        if (TextUtils.isEmpty(urlvalue)){
                return urlArray;
        }
        if (!urlvalue.contains("&&")){
           urlArray.add(urlvalue);
           return urlArray;
        }
        String[] strings = urlvalue.split("&&");
        if (strings.length > 0){
              urlArray.addAll(Arrays.asList(strings));
        }
    return urlArray;
  }
    //请求资源
    private void fetchPrimaryUrl(DownloadTvEntity entity) {
        // Entry of the chain for rows with videofrom 2.
        requestMflxUrl(entity);
    }

    private void requestMflxUrl(DownloadTvEntity entity) {
        // The signature is computed over the token followed by the current time in whole seconds,
        // and that same seconds value is sent alongside it.
        String token = AppInfo.getToken(App.getInstance());
        long timeStamp = System.currentTimeMillis() / 1000L;
        Object[] arguments = {token + timeStamp};
        String miToken = CommonUtils.invokeSign(context, CommonUtils.SIGN_CLASS, CommonUtils.SIGN_METHOD, arguments);
        MovzyApi.getTtOwnLinkSigned(extractId(entity.getTvId()), timeStamp + "", miToken, new ApiCallback3() {
            @Override
            public void onSuccess(int statusCode, String response) {
                PlayLinkResponse downData = com.media.movzy.mvc.utils.JsonUtils.fromJson(response, PlayLinkResponse.class);
                // Saved in the shared field before branching, since resolveAndPlay reads it here
                // or later after failed checks in startFileDownload.
                mflxUrl = downData.data.mflx_url;
                // Any one non-empty field among the five sends all of them to applyPlayUrls, which
                // picks among them; only with all five empty does the chain move to
                // resolveAndPlay, with cflink as the fallback URL.
                if (TextUtils.isEmpty(downData.data.v_1080p)) {
                    if (TextUtils.isEmpty(downData.data.v_720p)) {
                        if (TextUtils.isEmpty(downData.data.v_360p)) {
                            if (TextUtils.isEmpty(downData.data.mflx_fast)) {
                                if (TextUtils.isEmpty(downData.data.mflx_vid)) {
                                    resolveAndPlay(entity, downData.data.cflink);
                                } else {
                                    applyPlayUrls(downData.data.v_720p, downData.data.v_360p, downData.data.v_1080p,
                                            downData.data.mflx_fast, downData.data.mflx_vid, entity);
                                }
                            } else {
                                applyPlayUrls(downData.data.v_720p, downData.data.v_360p, downData.data.v_1080p,
                                        downData.data.mflx_fast, downData.data.mflx_vid, entity);
                            }
                        } else {
                            applyPlayUrls(downData.data.v_720p, downData.data.v_360p, downData.data.v_1080p,
                                    downData.data.mflx_fast, downData.data.mflx_vid, entity);
                        }
                    } else {
                        applyPlayUrls(downData.data.v_720p, downData.data.v_360p, downData.data.v_1080p,
                                downData.data.mflx_fast, downData.data.mflx_vid, entity);
                    }
                } else {
                    applyPlayUrls(downData.data.v_720p, downData.data.v_360p, downData.data.v_1080p,
                            downData.data.mflx_fast, downData.data.mflx_vid, entity);
                }
                System.out.println();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // No fallback URL on failure, and no mflxUrl from this request.
                mflxUrl = "";
                resolveAndPlay(entity, "");
                System.out.println();
            }
        });
    }

    /**
     * Chooses a page source in this order: a non-empty mflxUrl with the stored sourceName, then a
     * source fetched by list id when the row has a season id, otherwise the error "no_List_id".
     * cdnFallback is carried to playFromSource for use when page resolving fails; it is empty when
     * this is called from startFileDownload or after a failed signed request.
     */
    private void resolveAndPlay(DownloadTvEntity entity, String cdnFallback) {
        if (!TextUtils.isEmpty(mflxUrl)) {
            playFromSource(entity, mflxUrl, sourceName, cdnFallback);
        } else if (!TextUtils.isEmpty(extractSeasonId(entity.getList_id()))) {
            MovzyApi.getMyfTtdetail(extractListId(entity.getList_id()), new ApiCallback3() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    // On a valid reply the source name is kept in the shared field; on an empty
                    // reply or a failure playFromSource still runs with an empty source, relying
                    // on cdnFallback if resolving fails.
                    SourceLinkResponse sourceLink = com.media.movzy.mvc.utils.JsonUtils.fromJson(response, SourceLinkResponse.class);
                    if (sourceLink != null && sourceLink.data != null && !TextUtils.isEmpty(sourceLink.data.source_link)) {
                        sourceName = sourceLink.data.source;
                        playFromSource(entity, mflxUrl, sourceLink.data.source, cdnFallback);
                    } else {
                        playFromSource(entity, "", "", cdnFallback);
                    }
                }
                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    System.out.println();
                    playFromSource(entity, "", "", cdnFallback);
                }
            });
        } else {
            markDownloadError(entity, "no_List_id");
        }
    }

    /**
     * Marks the row as page-resolved (playingType 5) and resolves the season id through
     * WebPageVideoResolver with a GET. The result type follows the URL: one containing ".m3u8"
     * gets isPlayNowUrlType 4, anything else 5. A resolver error falls back to cdnFallback under
     * the same rule, or records the resolver's message. Because playingType is 5, a later failed
     * URL check for a videofrom 2 row records an error instead of retrying.
     */
    private void playFromSource(DownloadTvEntity entity, String sourceUrl, String sourceName, String cdnFallback) {
        entity.playingType = 5;
        entity.isPlayNowUrlType = 4;
        if (!TextUtils.isEmpty(extractSeasonId(entity.getList_id()))) {
            WebPageVideoResolver resolver = new WebPageVideoResolver();
            resolver.start(extractSeasonId(entity.getList_id()), "GET", sourceUrl, sourceName, new WebPageVideoResolver.ResolveListener() {
                @Override
                public void onVideoUrl(String videoUrl) {
                    if (!videoUrl.contains(".m3u8")) {
                        entity.isPlayNowUrlType = 5;
                    } else {
                        entity.isPlayNowUrlType = 4;
                    }
                    startFileDownload(videoUrl, entity);
                }

                @Override
                public void onError(String message) {
                    if (!TextUtils.isEmpty(cdnFallback)) {
                        if (!cdnFallback.contains(".m3u8")) {
                            entity.isPlayNowUrlType = 5;
                        } else {
                            entity.isPlayNowUrlType = 4;
                        }
                        startFileDownload(cdnFallback, entity);
                    } else {
                        markDownloadError(entity, message);
                    }
                }

                @Override
                public void onProgress(int progress) {

                }
            });
        } else {
            markDownloadError(entity, "no_season_Id");
        }
    }




    /**
     * Stores all candidates on the row so startFileDownload can step through them after a failure,
     * sets playingType 4, and starts the first non-empty one in the order 1080p, 720p, 360p,
     * mflx_fast, mflx_vid. isPlayNowUrlType records which one: 3, 1, 2, 4 and 5 respectively. With
     * all five empty nothing starts, but requestMflxUrl calls this only when at least one is set.
     */
    private void applyPlayUrls(String v_720p, String v_360p, String v_1080p, String mflx_fast, String mflx_vid, DownloadTvEntity entity) {
        entity.playingType = 4;
        entity.isPlayv_1080p = v_1080p;
        entity.isPlayv_720p = v_720p;
        entity.isPlayv_360p = v_360p;
        entity.isPlayv_myfilxer = mflx_fast;
        entity.isPlayv_myfilxer_vid = mflx_vid;
        if (!TextUtils.isEmpty(entity.isPlayv_1080p)) {
            entity.isPlayNowUrlType = 3;
            startFileDownload(entity.isPlayv_1080p,entity);
        } else {
            if (!TextUtils.isEmpty(entity.isPlayv_720p)) {
                entity.isPlayNowUrlType = 1;
                startFileDownload(entity.isPlayv_720p,entity);
            } else if (!TextUtils.isEmpty(entity.isPlayv_360p)) {
                entity.isPlayNowUrlType = 2;
                startFileDownload(entity.isPlayv_360p,entity);
            } else {
                if (!TextUtils.isEmpty(entity.isPlayv_myfilxer)) {
                    entity.isPlayNowUrlType = 4;
                    startFileDownload(entity.isPlayv_myfilxer,entity);
                } else if (!TextUtils.isEmpty(entity.isPlayv_myfilxer_vid)) {
                    entity.isPlayNowUrlType = 5;
                    startFileDownload(entity.isPlayv_myfilxer_vid,entity);
                }

            }

        }
    }


    //获取全部剧综列表
    private void fetchSeriesDetail(DownloadTvEntity entity){
        // Entry of the chain for rows without videofrom 2. startFileDownload also comes back here
        // after the quality fallbacks run out, and the row's playingType then decides which stage
        // fetchTvPlayUrls runs next.
        MovzyApi.getTtDetail(extractListId(entity.getList_id()), new ApiCallback3() {
            @Override
            public void onSuccess(int statusCode, String response) {
                SeriesDetailResponse downoladData = com.media.movzy.mvc.utils.JsonUtils.fromJson(response, SeriesDetailResponse.class);
                for (int i = 0; i < downoladData.data.serie_info.size(); i++) {
                    //找到对应数据并下载
                    SeriesDetailResponse.MovieTVSeriesDetailBean2 downoladDataBean = downoladData.data.serie_info.get(i);
                    // The episode whose id equals the part of the tv id before "@@" is used. If
                    // none matches, the error "no_episode" is recorded.
                    if (extractId(entity.getTvId()).equals(downoladDataBean.id)) {
                        fetchTvPlayUrls(downoladDataBean,entity);
                        return;
                    }
                }
                markDownloadError(entity, "no_episode");
            }
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                markDownloadError(entity, errorMsg);
            }
        });
    }

    //获取电视剧播链接
    private void fetchTvPlayUrls(SeriesDetailResponse.MovieTVSeriesDetailBean2 downoladDataBean, DownloadTvEntity entity){
        // playingType works as a stage counter here. At 0 it tries the shared links: if 360p and
        // 720p are both empty it goes to decodePlayUrls, otherwise it sets stage 1 and starts
        // 1080p. At 1 it goes to decodePlayUrls (stage 2), and at 2 to fetchPlayPage (stage 3).
        // Example: all shared links fail, so startFileDownload re-enters at stage 1, then stage 2,
        // then records an error at stage 3. Other stages, or an empty reply, start nothing here.
        MovzyApi.getTtOwnLink(extractId(entity.getTvId()),new ApiCallback3() {
            @Override
            public void onSuccess(int statusCode, String response) {
                SharedLinkResponse details = com.media.movzy.mvc.utils.JsonUtils.fromJson(response, SharedLinkResponse.class);
                if (details !=null && details.data != null){
                    String v_360p = details.data.v_360p;
                    String v_720p = details.data.v_720p;
                    String v_1080p = details.data.v_1080p;
                    if (entity.playingType == 0) {
                        if (v_360p.isEmpty() && v_720p.isEmpty()) {
                            decodePlayUrls(downoladDataBean,entity);
                        } else {
                            entity.playingType = 1;
                            entity.isPlayv_720p = v_720p;
                            entity.isPlayv_360p = v_360p;
                            entity.isPlayv_1080p = v_1080p;
                            // 1080p is started without an emptiness check; if it fails the URL
                            // check, startFileDownload steps down to 720p and then 360p.
                            entity.isPlayNowUrlType = 3;
                            startFileDownload(entity.isPlayv_1080p,entity);
                        }
                    } else if (entity.playingType == 1) {
                        decodePlayUrls(downoladDataBean,entity);
                    } else if (entity.playingType == 2) {
                        fetchPlayPage(downoladDataBean,entity);
                    }
                }

            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                markDownloadError(entity, errorMsg);
                System.out.println();
            }
        });
    }


    /**
     * Checks the URL first. Only a successful check saves the row, hands the URL to
     * DownloadHelper2 and reopens the busy gate. The runningCount slot is not released here, only
     * in markDownloadError or by refreshRunningCount.
     */
    private void startFileDownload(String url, DownloadTvEntity entity) {
        MovzyApi.checkDownloadUrl(url, new ApiCallback3() {
            @Override
            public void onSuccess(int statusCode, String response) {
                busy = true;
                // The saved format is "ts" when the URL ends in "m3u8", else "mp4". This ending
                // test is separate from the ".m3u8" containment test used when setting
                // isPlayNowUrlType, so a URL with text after .m3u8 is saved as mp4.
                if (url.endsWith("m3u8")){
                    StatsReporter.report(entity.getList_id(), entity.listTitle,
                            entity.playingType == 1 ? "m3u8" : "m3u8", "1",
                            "success", entity.playingType == 1 ? 1 : 2,
                            12, entity.getTvId(), entity.title);

                    LiteOrmHelper.getInstance().update(entity, ConflictAlgorithm.Replace);
                    DownloadHelper2.getInstance(ViewUtils.getAppContext()).saveTvDownload(ViewUtils.getAppContext(), entity.title, entity.getTvId(), "ts", url);
                }else {
                    StatsReporter.report(entity.getList_id(), entity.listTitle,
                            entity.playingType == 1 ? "mp4" : "mp4", "1",
                            "success", entity.playingType == 1 ? 1 : 2,
                            12, entity.getTvId(), entity.title);

                    LiteOrmHelper.getInstance().update(entity, ConflictAlgorithm.Replace);
                    DownloadHelper2.getInstance(ViewUtils.getAppContext()).saveTvDownload(ViewUtils.getAppContext(), entity.title, entity.getTvId(), "mp4", url);
                }
            }
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // For videofrom 2 rows that came through applyPlayUrls (playingType 4), 1080p
                // steps to 720p, and 720p to 360p. Any other current type goes to resolveAndPlay
                // with no fallback URL. Other playingTypes record the error.
                if (entity.videofrom==2){
                    if (entity.playingType == 4){//已经使用过多资源
                           if (entity.isPlayNowUrlType == 3) {
                               entity.isPlayNowUrlType = 1;
                               startFileDownload(entity.isPlayv_720p,entity);
                           } else{
                               if (entity.isPlayNowUrlType == 1) {
                                   entity.isPlayNowUrlType = 2;
                                   startFileDownload(entity.isPlayv_360p,entity);
                               } else {
                                   // Reached for isPlayNowUrlType 2, 4 and 5, so after 360p or
                                   // either alternative link fails, the page-resolving path is
                                   // tried.
                                   resolveAndPlay(entity, "");
                               }
                           }
                    }else {
                        markDownloadError(entity, errorMsg);
                    }
                }else { //使用C/D源
                    // For the series chain, the same 1080p, 720p, 360p steps apply until stage 3,
                    // and then fetchSeriesDetail runs the next stage. At stage 3 the error is
                    // recorded, which bounds the retries. Example: 1080p, 720p and 360p all fail,
                    // so fetchSeriesDetail runs with the row's current stage.
                    if (entity.playingType != 3){
                        if (entity.isPlayNowUrlType == 3) {
                            entity.isPlayNowUrlType = 1;
                            startFileDownload(entity.isPlayv_720p,entity);
                        } else if (entity.isPlayNowUrlType == 1) {
                            entity.isPlayNowUrlType = 2;
                            startFileDownload(entity.isPlayv_360p,entity);
                        } else {
                            fetchSeriesDetail(entity);
                        }
                    }else {
                        markDownloadError(entity, errorMsg);
                    }
                }

            }
        });
    }

    /**
     * Ends a task with an error. It reports the given text and marks the first stored row with the
     * same tv id as type 5, saving the text in error_Analytical_Info. It also reopens busy. It may
     * run on a background thread when called from decodePlayUrls or fetchPlayPage.
     */
    private void markDownloadError(DownloadTvEntity downbean,
                                          String errorinfo) {

        busy = true;
        StatsReporter.report(downbean.getList_id(), downbean.listTitle,
                downbean.playingType == 1 ? "mp4" : "mp4", "1",
                errorinfo, downbean.playingType == 1 ? 1 : 2,
                12, downbean.getTvId(), downbean.title);


        LiteOrm ts = LiteOrmHelper.getInstance();
        List<DownloadTvEntity> all = ts.query(DownloadTvEntity.class);
        for (int j = 0; j < all.size(); j++) {
            DownloadTvEntity stored = all.get(j);
            if (stored != null && stored.getTvId() != null && stored.getTvId().equals(downbean.getTvId())){
                stored.type = 5;
                stored.error_Analytical_Info = errorinfo;
                ts.update(stored, ConflictAlgorithm.Replace);
               break;
            }
        }

        // This frees the slot taken in startNextDownload or startDownload. The what-0 message then picks the first
        // waiting row, so one failure does not stall the queue.
        this.runningCount -= 1;
        /**出现错误,自己也程序下一步*/
        Message message = new Message();
        message.what = 0;
        handler.sendMessage(message);

        // Posted after the row is saved as type 5, so listeners that reload by this id see the
        // error state.
        postEvent(downbean.getTvId());
    }



    /**
     * Stage 2 of the series chain. The page is fetched on a background thread with the episode's
     * request method, URL and params. Link patterns come from the configuration bean when it has a
     * 720p or 360p rule, else from the built-in patterns. Each captured group is Base64-decoded,
     * and a missing match gives "" which decodes to "". Back on the UI thread, with both 720p and
     * 360p empty the page goes to fetchDirectUrls; otherwise all three are stored and 1080p is
     * started. Any exception records its message.
     */
    public void decodePlayUrls(SeriesDetailResponse.MovieTVSeriesDetailBean2 downoladDataBean, DownloadTvEntity entity) {
        entity.playingType = 2;
        final HashMap<String, String> params = downoladDataBean.tt_123_params;
        ThreadUtils.runInBackground(new Runnable() {

            @Override
            public void run() {
                try {
                    final String page = httpRequest(downoladDataBean.rq, downoladDataBean.api_url, params);
                    ConfigResponse.DataBean.Tab9Bean bean9 = BrandAdManager.getInstance().getTab9Bean();
                    String matchr_720p;
                    String matchr_360p;
                    String matchr_1080p;
                    if (bean9 != null) {
                        // When the configuration is used, all three rules come from it, so an
                        // empty 1080p rule there yields "" for 1080p.
                        if (!bean9.m720p.isEmpty() || !bean9.m360p.isEmpty()) {
                            matchr_720p = regexFirst(bean9.m720p, page);
                            matchr_360p = regexFirst(bean9.m360p, page);
                            matchr_1080p = regexFirst(bean9.m1080p, page);
                        } else {//api配置未配置视频链接规则
                            matchr_720p = regexFirst(pattern720p, page);
                            matchr_360p = regexFirst(pattern360p, page);
                            matchr_1080p = regexFirst(pattern1080p, page);
                        }
                    } else {//j解析api未拿到规则数据
                        matchr_720p = regexFirst(pattern720p, page);
                        matchr_360p = regexFirst(pattern360p, page);
                        matchr_1080p = regexFirst(pattern1080p, page);
                    }

                    byte[] decode = Base64.decode(matchr_720p.getBytes(), Base64.DEFAULT);
                    final String url720 = new String(decode);
                    decode = Base64.decode(matchr_360p.getBytes(), Base64.DEFAULT);
                    final String url360 = new String(decode);
                    decode = Base64.decode(matchr_1080p.getBytes(), Base64.DEFAULT);
                    final String url1080 = new String(decode);

                    ThreadUtils.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (url720.isEmpty() && url360.isEmpty()) {
                                fetchDirectUrls(page,entity);
                            }else {
                                entity.isPlayv_720p = url720;
                                entity.isPlayv_360p = url360;
                                entity.isPlayv_1080p = url1080;
                                entity.isPlayNowUrlType = 3;
                                startFileDownload(entity.isPlayv_1080p,entity);
                            }
                        }
                    });
                    System.out.println();
                } catch (Exception e) {
                    e.printStackTrace();
                    markDownloadError(entity, e.getMessage());
                }
            }
        });
    }

    /**
     * Only the exact text "POST" sends the params as a form post; any other value does a GET
     * without them. maxBodySize(0) lifts Jsoup's body size cap, and the timeout is 10 seconds. It
     * returns the parsed document serialized again as HTML, not the raw body, and throws
     * IOException on network errors.
     */
    public String httpRequest(String rq, String api_url, HashMap<String, String> params) throws IOException {
        return (rq.equals("POST")
                ? Jsoup.connect(api_url).data(params).maxBodySize(0).timeout(10000).post()
                : Jsoup.connect(api_url).maxBodySize(0).timeout(10000).get()).outerHtml();
            }


   /**
    * Stage 3 of the series chain: fetches the same episode page in the background and passes it to
    * fetchDirectUrls on the UI thread. Setting playingType 3 first means a later failed URL check
    * records an error rather than going round again.
    */
   private void fetchPlayPage(SeriesDetailResponse.MovieTVSeriesDetailBean2 downoladDataBean, DownloadTvEntity entity) {
        entity.playingType = 3;
        ThreadUtils.runInBackground(new Runnable() {

            @Override
            public void run() {
                try {
                    final String page = httpRequest(downoladDataBean.rq, downoladDataBean.api_url, downoladDataBean.tt_123_params);
                    ThreadUtils.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            fetchDirectUrls(page,entity);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    markDownloadError(entity, e.getMessage());
                }
            }
        });
    }

    /**
     * Sends the page text to the parsing service and starts the best non-empty quality from its
     * reply. The candidates are stored on the row first so that startFileDownload can step down
     * through them.
     */
    private void fetchDirectUrls(String page, DownloadTvEntity entity) {
        MovzyApi.getMsrcLink(page, new ApiCallback3() {
            @Override
            public void onSuccess(int statusCode, String response) {
                ParsedUrlResponse details = com.media.movzy.mvc.utils.JsonUtils.fromJson(response, ParsedUrlResponse.class);
                if (details != null){
                    String v_360p = details.data.v_360p;
                    String v_720p = details.data.v_720p;
                    String v_1080p = details.data.v_1080p;
                    entity.isPlayv_720p = v_720p;
                    entity.isPlayv_360p = v_360p;
                    entity.isPlayv_1080p = v_1080p;
                    // Picks 1080p, then 720p, then 360p. When all are null or empty, the error
                    // "no_play_url" is recorded.
                    if (entity.isPlayv_1080p == null  || entity.isPlayv_1080p.isEmpty()) {
                        if (entity.isPlayv_720p == null || entity.isPlayv_720p.isEmpty()) {
                            if (entity.isPlayv_360p == null || entity.isPlayv_360p.isEmpty()){
                                markDownloadError(entity, "no_play_url");
                            }else {
                                entity.isPlayNowUrlType = 2;
                                startFileDownload(entity.isPlayv_360p,entity);
                            }
                        } else {
                            entity.isPlayNowUrlType = 1;
                            startFileDownload(entity.isPlayv_720p,entity);
                        }
                    }else {
                        entity.isPlayNowUrlType = 3;
                        startFileDownload(entity.isPlayv_1080p,entity);
                    }
                }
                System.out.println();
            }
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                markDownloadError(entity, errorMsg);
                System.out.println();
            }
        });
    }


    /**
     * The loop keeps overwriting content, so the result is group 1 of the last match, or "" when
     * nothing matches or the pattern is null or empty. The pattern needs a capturing group, or
     * group(1) throws. Example: pattern "a(\d)" on "a1 a2" gives "2".
     */
    public String regexFirst(String patternjx, String contentString) {
            if (patternjx != null && !patternjx.isEmpty()) {
                Pattern pattern = Pattern.compile(patternjx);
                Matcher matcher = pattern.matcher(contentString);
                String content = "";
                while (matcher.find()) {
                    content = matcher.toMatchResult().group(1);
                    System.out.println();
                }
                return content;
            }
        return "";
    }

    /**
     * Collects group 1 of every match in order; unlike regexFirst it returns null, not an empty
     * value, for a null or empty pattern.
     */
    private List<String> regexAll(String patternjx, String contentString) {
        if (patternjx != null && !patternjx.isEmpty()) {
            List<String> contents = new ArrayList<>();
            Pattern pattern = Pattern.compile(patternjx);
            Matcher matcher = pattern.matcher(contentString);
            while (matcher.find()) {
                String content = matcher.toMatchResult().group(1);
                contents.add(content);
                System.out.println();
            }
            return contents;
        }
            return null;
    }

  // 添加单个下载任务
  public boolean addDownload(DownloadTvEntity entity, Context context)
  {
    // Needs a non-empty tv id, and a non-null title, listTitle and fileName because each one is
    // matched. The characters \ / : * ? " $ < > | # % are removed from the three names. A stored
    // row with the same tv id and videofrom decides the result: type 0 becomes 1 and true is
    // returned without kicking the queue, and any other type shows a notice and returns false.
    // Otherwise the row is inserted as type 1, the queue is kicked through refreshDownloads, and
    // the red-dot flag is set.
    if ((entity != null) && (entity.getTvId() != null) && (entity.getTvId().length() >= 1))
    {
      Pattern p = Pattern.compile("[\\\\/:\\*\\?\\\"\\$<>\\|\\#\\%]");
      Matcher m = p.matcher(entity.getTitle());
        entity.setTitle(m.replaceAll(""));

        m = p.matcher(entity.listTitle);
        entity.listTitle = m.replaceAll("");

        m = p.matcher(entity.getFileName());
        entity.setFileName(m.replaceAll(""));


        StatsReporter.report(entity.getList_id(), entity.listTitle, "mp4", "1", "", 1, 12, entity.getTvId(), entity.title);

        List<DownloadTvEntity> downloads = liteOrm.query(DownloadTvEntity.class);


      if ((downloads != null) && (downloads.size() > 0))
      {
        for (int i = 0; i < downloads.size(); i++)
        {
          DownloadTvEntity stored = downloads.get(i);
          if (stored == null || stored.getTvId() == null || !stored.getTvId().equals(entity.getTvId()) || stored.videofrom != entity.videofrom){
                continue;
          }
            switch (stored.type) {
                case 0:
                    stored.type = 1;
                    liteOrm.update(stored, ConflictAlgorithm.Replace);
                    ToastUtils.showToast(ViewUtils.getAppContext(), LocalizedStrings.getInstance().getString(126));
                    RxBus.getInstance().post("DOWN_POINT");
                    return true;
                default:
                    ToastUtils.showToast(ViewUtils.getAppContext(), LocalizedStrings.getInstance().getString(70));
                    return false;
            }
        }
      }
      entity.type = 1;
      liteOrm.insert(entity, ConflictAlgorithm.Replace);
      ToastUtils.showToast(ViewUtils.getAppContext(), LocalizedStrings.getInstance().getString(126));
      refreshDownloads();
      PrefsUtil.putBoolean(context, "TV_DOWN_SAVE_RED_DOT", true);
      RxBus.getInstance().post("DOWN_POINT");
      return true;
    }
    return false;
  }
    // 批量添加任务到下载队列
    public void addDownloads(List<DownloadTvEntity> downloads,final Context context) {
        // Batch form of addDownload that matches stored rows by tv id only, without videofrom.
        // Stored type 0 rows move to type 1 and are updated, other matches are skipped, and
        // unmatched entries are inserted as type 1. added counts inserts only, and the notice
        // reports added and the rest. Example: 5 entries with 2 already stored gives 3 and 2.
        // Inserts and updates run as separate background tasks, and each one refreshes the queue
        // afterwards.
        if (downloads == null || downloads.size() < 1)
            return;
        final List<DownloadTvEntity> insertList = new ArrayList<>();
        final List<DownloadTvEntity> updateList = new ArrayList<>();
        final LiteOrm orm = LiteOrmHelper.getInstance();
        List<DownloadTvEntity> downloadTvList = orm.query(DownloadTvEntity.class);
        final int added;
        if (downloadTvList != null && downloadTvList.size() > 0) {
            int count = 0;
            for (int i = 0; i < downloads.size(); i++) {
                DownloadTvEntity down = downloads.get(i);
                boolean canInsertOrUpdate = true;
                for (int j = 0; j < downloadTvList.size(); j++) {
                    DownloadTvEntity stored = downloadTvList.get(j);
                    if (down != null && down.getTvId() != null && stored != null && stored.getTvId() != null && stored.getTvId().equals(down.getTvId())) {
                        canInsertOrUpdate = false;
                        switch (stored.type) {
                            case 0:
                                stored.type = 1;
                                updateList.add(stored);
                                break;
                            default:
                                break;
                        }
                    }
                }
                if (canInsertOrUpdate) {
                    count++;
                    down.type = 1;
                    insertList.add(down);
                }
            }
            added = count;
        } else {
            for (int i = 0; i < downloads.size(); i++) {
                DownloadTvEntity down = downloads.get(i);
                down.type = 1;
                insertList.add(down);
            }
            added = insertList.size();
        }

        if (insertList.size() > 0) {
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    orm.insert(insertList);
                    RxBus.getInstance().post("DOWN_POINT");
                    refreshDownloads();
                }
            });
        }

        if (updateList.size() > 0) {
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    orm.update(updateList);
                    RxBus.getInstance().post("DOWN_POINT");
                    refreshDownloads();
                }
            });
        }
        final String message = String.format(LocalizedStrings.getInstance().getString(323), added, downloads.size() - added);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(ViewUtils.getAppContext(), message);
            }
        });
    }



   /**
    * Posts the bare tv id string on the default EventBus so listeners can refresh that row.
    */
   private void postEvent(String tvid)
    {
      EventBus.getDefault().post(tvid);
    }

    /**
     * 重置下载任务 下载中除去下载任务
     * **/
    public void resetInterrupted() {
        // Returns every type 2 row to type 1 so interrupted tasks are queued again; runningCount
        // is left as is.
        LiteOrm ts = LiteOrmHelper.getInstance();
        List<DownloadTvEntity> downloads = ts.query(DownloadTvEntity.class);
        for (int i = 0; i < downloads.size(); i++) {
            DownloadTvEntity down = downloads.get(i);
            if (down.type == 2) {
                down.type = 1;
            }
        }
        ts.update(downloads, ConflictAlgorithm.Replace);
    }

  /**
   * Resets runningCount when nothing is downloading, then asks the handler to start the first
   * waiting row. The order lets a stale count be cleared before startNextDownload checks it.
   */
  public void refreshDownloads()
  {
      refreshRunningCount();
      Message message = new Message();
      message.what = 0;
      handler.sendMessage(message);
  }


    /**
     * Queues the row as type 1 and starts it at once through message 2, which bypasses the busy
     * gate used by message 0.
     */
    public void queueDownload(Context context, DownloadTvEntity bean) {
        bean.type = 1;
        LiteOrmHelper.getInstance().update(bean, ConflictAlgorithm.Replace);
        Message message = new Message();
        message.what = 2;
        message.obj = bean;
        handler.sendMessage(message);
    }

    /**
     * whereIn with a single value matches rows whose list_id equals it.
     */
    public List<DownloadTvEntity> queryByListId(String listId) {
        LiteOrm orm = LiteOrmHelper.getInstance();
        return orm.query(QueryBuilder.create(DownloadTvEntity.class).whereIn("list_id", listId));
    }

    public List<DownloadTvEntity> queryByTvId(String tvId) {
        LiteOrm orm = LiteOrmHelper.getInstance();
        return orm.query(QueryBuilder.create(DownloadTvEntity.class).whereIn("tv_id", tvId));
    }

    /**
     * Tambah atau Hapus data Favorites
     */
    public void toggleFavorite(FavoriteItem data){
        // Toggles by movieId. Adding prepends the item to the stored list and writes the whole
        // list back with Replace. Removing deletes the first row with that movie_id.
        LiteOrm liteOrm = LiteOrmHelper.getInstance();
        System.out.println();
        if (!isFavorite(data.movieId)) {
            data.savedate = new Date();
            ArrayList<FavoriteItem> list = liteOrm.query(FavoriteItem.class);
            List<FavoriteItem> newList;
            if (!list.isEmpty()){
                newList = list;
            }else {
                newList = new ArrayList<>();
            }
            newList.add(0,data);
            liteOrm.insert(newList, ConflictAlgorithm.Replace);
            ToastUtils.show(LocalizedStrings.getInstance().getString(68));
        } else {
            FavoriteItem itemQuery = liteOrm.query(QueryBuilder.create(FavoriteItem.class).whereIn("movie_id", data.movieId)).get(0);
            liteOrm.delete(itemQuery);
        }
    }

    /**
     * Helper method untuk check apakah data Movie sudah terdapat
     * di database, jika ada artinya sudah pernah kamu save sebelumnya
     */
    public boolean isFavorite(String movieId){
        // True when at least one favorite row has this movie_id.
        LiteOrm liteOrm = LiteOrmHelper.getInstance();
        ArrayList<FavoriteItem> listQuery = liteOrm.query(QueryBuilder.create(FavoriteItem.class).whereIn("movie_id", movieId));
        return listQuery != null && listQuery.size() > 0;
    }

    /**
     * Method Call to get Favoirte Data
     */
    public ArrayList<FavoriteItem> getFavorites(){
        LiteOrm liteOrm = LiteOrmHelper.getInstance();
        return  liteOrm.query(FavoriteItem.class);
    }

    /**
     * Keeps one row per movieId. If the stored row has the same listId and the new item's
     * playProgress is 0, the old progress is carried over, so a save with progress 0 keeps the
     * earlier position; data.listId must be non-null whenever a row exists. The full list is
     * rewritten with Replace. At 1000 or more rows, the last row in query order is deleted before
     * prepending. Example: 1000 stored, one removed, one added, 1000 written.
     */
    public void saveWatchHistory(MovieItem data){
        LiteOrm liteOrm = LiteOrmHelper.getInstance();

        data.savedate = new Date();
        MovieItem existing = findHistory(data.movieId);
        if (existing != null && data.listId.equals(existing.listId)){
            if (data.playProgress == 0){
                data.playProgress = existing.playProgress;
            }
        }
        // The stored row goes, so the list written below holds this title once, first.
        if (existing != null) liteOrm.delete(existing);
        List<MovieItem> list = getWatchHistory();
        if (list.size() >= 1000){//超出最大值
            liteOrm.delete(list.remove(list.size()-1));
            list.add(0,data);
        }else {
            list.add(0,data);
        }
        liteOrm.insert(list,ConflictAlgorithm.Replace);
        System.out.println();
    }
    public ArrayList<MovieItem> getWatchHistory(){
        LiteOrm liteOrm = LiteOrmHelper.getInstance();
        return liteOrm.query(MovieItem.class);
    }
    public void deleteWatchHistory(List<MovieItem> itemList){
        LiteOrm liteOrm = LiteOrmHelper.getInstance();
        liteOrm.delete(itemList);
    }

    /**
     * Returns the first history row with this movie_id, or null when none is stored.
     */
    public MovieItem findHistory(String moiveId){
        LiteOrm liteOrm = LiteOrmHelper.getInstance();
        ArrayList<MovieItem> listQuery = liteOrm.query(QueryBuilder.create(MovieItem.class).whereIn("movie_id", moiveId));
        return listQuery != null && listQuery.size() > 0 ? listQuery.get(0) : null;

    }
    /**
     * Drops the last three characters whatever they are, so "clip.ts" gives "clip" but "clip.mp4"
     * gives "clip."; non-empty text shorter than three characters throws, and empty or null gives
     * "".
     */
    public String stripExtension(String text){
        if (TextUtils.isEmpty(text)){
                return "";
        }
        return text.substring(0,text.length()-3);
    }
}
