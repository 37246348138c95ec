/*
 * Finds a download URL for a saved TV episode that answers, working down a chain of fallbacks
 * until one URL loads or every source fails. loadMovie tests info.url. On failure it tries the
 * lower stored qualities, then reads the series detail to find the episode and asks for its own
 * links. After that it scrapes the episode page with config or default regexes, and last sends the
 * page to a link service. urlSourceIndex, loadStage, the three stored URLs and retryCount are
 * instance fields, so loads running at once on one instance steer each other.
 */
package com.media.movzy.downservice.movieservice;

import android.content.Context;
import android.util.Base64;

import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.media.movzy.data.bean.ConfigResponse;
import com.media.movzy.data.bean.DownloadTvEntity;
import com.media.movzy.data.bean.SeriesDetailResponse;
import com.media.movzy.data.bean.SharedLinkResponse;
import com.media.movzy.data.bean.SourceLinkResponse;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.mvc.ad.brand.BrandAdManager;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.util.DownloadManager2;
import com.media.movzy.util.ViewUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;

public class MovieUrlLoader {
    private static MovieUrlLoader instance;
    private Context context;

    /**
     * Quality of the URL last applied by an unforced applyPlayUrl: 3 for 1080p, 1 for 720p, 2 for
     * 360p, 0 when none. loadMovie reads it to choose the next lower stored URL after a failure.
     */
    private int urlSourceIndex;

    /*
     * Lookup step reached by the current load:
     * 0: none yet
     * 1: video sources applied
     * 2: episode page requested
     * 3: links loaded from the episode page */
    private int loadStage;
    /**
     * Lazily creates one shared instance, locking on DownloadManager2.class; the constructor is
     * public, so other instances with their own state can still be made.
     */
    public static MovieUrlLoader getInstance(){
        if(instance==null){
            synchronized (DownloadManager2.class){
                if(instance==null){
                    instance=new MovieUrlLoader();
                }
            }
        }
        return instance;
    }

    public MovieUrlLoader(){
        this.context = ViewUtils.getAppContext();
    }

    /**
     * With forceIndex the quality stored on the entity is tried first, and both counters are reset
     * on every forced call, so a forced pass carries state only through its callbacks.
     */
    public void loadMovie(FileMovieInfo info,boolean forceIndex, LoadCallback callback){
        if (forceIndex){
            urlSourceIndex = 0;
            loadStage = 0;
        }
        MovzyApi.fetchUrl(info.url, new ApiCallback3() {
            @Override
            public void onSuccess(int code, String result) {
                callback.onSuccess(info);
            }

            @Override
            public void onFailed(int code, String msg) {

                // Stage 3 is the last source. A forced pass gets one more unforced pass from stage
                // 0, and an unforced pass reports failure.
                if (loadStage == 3){
                    if (forceIndex){
                        urlSourceIndex = 0;
                        loadStage = 0;
                        loadMovie(info,false,callback);
                    }else{
                        callback.onFailed(info);
                    }
                }else if (urlSourceIndex == 3){
                    urlSourceIndex = 1;
                    info.url = url720p;
                    loadMovie(info,forceIndex,callback);
                }else if (urlSourceIndex == 1){
                    urlSourceIndex = 2;
                    info.url = url360p;
                    loadMovie(info,forceIndex,callback);
                }else {
                    loadSeries(info,forceIndex,callback);
                }
            }
        });
    }

    /**
     * Only the first entity from queryByTvId is used. No entity, no episode whose id equals the id
     * extracted from info.movieId, or a failed request all end in onFailed.
     */
    private void loadSeries(FileMovieInfo info,boolean forceIndex, LoadCallback callback){

        List<DownloadTvEntity> list = TvDownloadManager.getInstance().queryByTvId(info.movieId);
        if(list==null || list.size()<1){
            callback.onFailed(info);
            return;
        }
        DownloadTvEntity downloadTvEntity = list.get(0);
        String list_id = downloadTvEntity.getList_id();
        String id = TvDownloadManager.getInstance().extractListId(list_id);
        MovzyApi.getTtDetail(id, new ApiCallback3() {
            @Override
            public void onSuccess(int code, String result) {
                SeriesDetailResponse detail = JsonUtils.fromJson(result, SeriesDetailResponse.class);
                for (int i = 0; i< detail.data.serie_info.size(); i++){
                    SeriesDetailResponse.MovieTVSeriesDetailBean2 bean = detail.data.serie_info.get(i);
                    String tvId = TvDownloadManager.getInstance().extractId(info.movieId);
                    if(tvId.equals(bean.id)){
                        bean.isPlaying = true;
                        loadVideoSources(bean,info,forceIndex,callback);
                        return;
                    }
                }
                callback.onFailed(info);

            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(info);
                System.out.println();
            }
        });

    }

    /**
     * Chooses the next source from loadStage. Unforced trace: at stage 0, any own link is applied
     * (stage 1). A later pass at stage 1 scrapes the page (stage 2), and at stage 2 the page goes
     * to the link service (stage 3). Stage 3 never reaches here, because loadMovie ends stage 3
     * itself and other callers reset to 0 first.
     */
    private void loadVideoSources(SeriesDetailResponse.MovieTVSeriesDetailBean2 episode, FileMovieInfo info,boolean forceIndex, LoadCallback callback){
        MovzyApi.getTtOwnLink(episode.id, new ApiCallback3() {
            @Override
            public void onSuccess(int code, String result) {
                SharedLinkResponse response = JsonUtils.fromJson(result, SharedLinkResponse.class);
                String v_360p = response.data.v_360p;
                String v_720p = response.data.v_720p;
                String v_1080p = response.data.v_1080p;

                if (forceIndex){
                    // loadSeries is only reached after info.url failed. If the stored-quality link
                    // equals that URL, a forced pass has nothing new to try, so it restarts
                    // unforced from stage 0 instead of retesting the same URL.
                    String  playUrl =pickPlayUrl(info,v_1080p,v_720p,v_360p);
                    if(!playUrl.isEmpty()&&playUrl.equals(info.url)){
                        urlSourceIndex = 0;
                        loadStage = 0;
                        loadSeries(info,false,callback);
                    }else if(!playUrl.isEmpty()){
                        loadStage = 1;
                        applyPlayUrl(episode,info,forceIndex,v_1080p,v_720p,v_360p,callback);
                    }else{
                        fetchEpisodeLinks(episode,info,forceIndex,callback);
                    }
                }else{
                    if (loadStage == 0){
                        // All own links are empty, so applying them would leave info.url
                        // unchanged; the page is scraped instead.
                        if (v_360p.isEmpty()&& v_720p.isEmpty()&&v_1080p.isEmpty()){
                            fetchEpisodeLinks(episode,info,forceIndex,callback);
                            return;
                        }
                        loadStage = 1;
                        applyPlayUrl(episode,info,forceIndex,v_1080p,v_720p,v_360p,callback);
                    } else if (loadStage == 1){
                        fetchEpisodeLinks(episode,info,forceIndex,callback);
                    } else if(loadStage == 2){
                        fetchFallbackSource(episode,info,forceIndex,callback);
                    }

                }

            }

            @Override
            public void onFailed(int code, String msg) {
                // A failed request still moves on: stages 0 and 1 go to scraping, and stage 2 goes
                // to the link service.
                if(loadStage == 1||loadStage == 0){
                    fetchEpisodeLinks(episode,info,forceIndex,callback);
                } else if(loadStage == 2){
                    fetchFallbackSource(episode,info,forceIndex,callback);
                }
            }
        });
    }


    /**
     * Links last applied without forceIndex; loadMovie steps down to url720p and url360p from
     * these.
     */
    private String url360p;
    private String url720p;
    private String url1080p;
    /**
     * Default patterns, used when the config bean gives none. Each lazily captures 30 to 1000
     * characters of a quoted value after a quality label, and the capture is then Base64-decoded.
     */
    private String pattern720p = "\"Picasaweb 720p\",\"u\":\"(.{30,1000}?)\"";
    private String pattern360p = "\"Picasaweb 360p\",\"u\":\"(.{30,1000}?)\"";
    private String pattern1080p = "\"Picasaweb 1080p\",\"u\":\"(.{30,1000}?)\"";

    /**
     * Shared by all loads and reset to 5 only when it runs out. Starting at 5, four failed
     * attempts each retry and the fifth reports onFailed, so at most five tries.
     */
    private int retryCount = 5;
    private void fetchEpisodeLinks(SeriesDetailResponse.MovieTVSeriesDetailBean2 episode, FileMovieInfo info,boolean forceIndex, LoadCallback callback){
        // Set before the request, so a later pass through loadVideoSources goes to
        // fetchFallbackSource instead.
        loadStage = 2;
        HashMap tt_123_params = episode.tt_123_params;
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    String html;

                    // Jsoup blocks, so this runs on a background thread. maxBodySize(0) removes
                    // the body size limit, and the timeout is 10 seconds.
                    if (episode.rq.equals("POST")){
                         html = Jsoup.connect(episode.api_url).data(tt_123_params).maxBodySize(0).timeout(10000).post().outerHtml();

                    }else{
                         html = Jsoup.connect(episode.api_url).maxBodySize(0).timeout(10000).get().outerHtml();

                    }

                    ConfigResponse.DataBean.Tab9Bean tab9Bean = BrandAdManager.getInstance().getTab9Bean();
                    String url720p = "";
                    String url360p = "";
                    String url1080p = "";
                    // Config patterns are used when the bean exists and any one of its three is
                    // non-empty. A single empty config pattern then gives an empty match rather
                    // than the default.
                    if (tab9Bean!=null&&!(tab9Bean.m720p.isEmpty()&&tab9Bean.m360p.isEmpty()&&tab9Bean.m1080p.isEmpty())){

                         url720p = matchFirst(tab9Bean.m720p,html);
                         url360p = matchFirst(tab9Bean.m360p,html);
                         url1080p = matchFirst(tab9Bean.m1080p,html);
                    }else{
                         url720p = matchFirst(pattern720p, html);
                         url360p = matchFirst(pattern360p, html);
                         url1080p = matchFirst(pattern1080p, html);
                    }

                     // A decode error from bad Base64 is caught below and counts as a failed
                     // attempt, like a network error.
                     final String  decoded720 = new String(Base64.decode(url720p.getBytes(), Base64.DEFAULT));
                     final String decoded360 = new String(Base64.decode(url360p.getBytes(), Base64.DEFAULT));
                     final String decoded1080 = new String(Base64.decode(url1080p.getBytes(), Base64.DEFAULT));

                    // On the main thread: if nothing was decoded, the whole page HTML is passed to
                    // loadFromSourceUrl as its sourceUrl; otherwise the decoded links are applied.
                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (decoded720.isEmpty()
                                    && decoded360.isEmpty()
                                    && decoded1080.isEmpty()) {
                                loadFromSourceUrl(html,episode,info,forceIndex,callback);
                            } else {
                                applyPlayUrl(episode,info,forceIndex,decoded1080,decoded720,decoded360,callback);
                            }
                        }
                    });
                    System.out.println();
                } catch (Exception e) {
                    e.printStackTrace();
                    retryCount--;
                    if (retryCount>0){
                        fetchEpisodeLinks(episode,info,forceIndex,callback);
                    }else{
                        retryCount = 5;
                        ThreadUtils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailed(info);
                            }
                        });
                    }

                }



            }
        });
    }

    /**
     * Once loadStage is 3, a later failure in loadMovie ends the pass instead of stepping down a
     * quality. A null response or a failed request ends in onFailed.
     */
    private void loadFromSourceUrl(String sourceUrl,SeriesDetailResponse.MovieTVSeriesDetailBean2 episode, FileMovieInfo info, boolean forceIndex, LoadCallback callback){
        loadStage = 3;
        MovzyApi.getMsrcLink(sourceUrl, new ApiCallback3() {
            @Override
            public void onSuccess(int code, String result) {
               SourceLinkResponse sourceLinks = JsonUtils.fromJson(result, SourceLinkResponse.class);
               if(sourceLinks!=null){
                   String v_360p = sourceLinks.data.v_360p;
                   String v_720p = sourceLinks.data.v_720p;
                   String v_1080p = sourceLinks.data.v_1080p;
                   applyPlayUrl(episode,info,forceIndex,v_1080p,v_720p,v_360p,callback);

               }else{
                   callback.onFailed(info);
               }
                System.out.println();
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(info);
            }
        });
    }
    // Requests the episode page again and resolves its links without changing the stage
    private void fetchFallbackSource(SeriesDetailResponse.MovieTVSeriesDetailBean2 episode, FileMovieInfo info, boolean forceIndex, LoadCallback callback){
        // Makes one attempt, catches only IOException and skips the regex step, handing the raw
        // HTML to loadFromSourceUrl.
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    String html;
                    if (episode.rq.equals("POST")){
                        html = Jsoup.connect(episode.api_url).data(episode.tt_123_params).maxBodySize(0).timeout(10000).post().outerHtml();

                    }else{
                        html = Jsoup.connect(episode.api_url).maxBodySize(0).timeout(10000).get().outerHtml();

                    }
                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            loadFromSourceUrl(html,episode,info,forceIndex,callback);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(info);
                        }
                    });
                }

            }
        });
    }


    /**
     * Uses the same codes applyPlayUrl writes: 1 gives 720p, 2 gives 360p, 3 gives 1080p. Any
     * other type, or a null or empty link, gives "". Example: type 2 with an empty 360p link
     * returns "" even when 1080p is set. An entity must exist, since get(0) is read unchecked.
     */
    public String pickPlayUrl(FileMovieInfo info, String url1080p, String url720p, String url360p){
        List<DownloadTvEntity> entities = TvDownloadManager.getInstance().queryByTvId(info.movieId);
        DownloadTvEntity downloadTvEntity = entities.get(0);
        String playUrl;
        if(downloadTvEntity.isPlayNowUrlType == 1){
            if (url720p!=null&&!url720p.isEmpty()){
                playUrl = url720p;
            }else{
                playUrl = "";
            }
        }else  if(downloadTvEntity.isPlayNowUrlType == 2){
            if (url360p!=null&&!url360p.isEmpty()){
                playUrl = url360p;
            }else{
                playUrl = "";
            }
        }else if(downloadTvEntity.isPlayNowUrlType == 3){
            if (url1080p!=null&&!url1080p.isEmpty()){
                playUrl = url1080p;
            }else{
                playUrl = "";
            }
        }else{
            playUrl="";
        }
        return playUrl;
    }
    /**
     * Forced: the stored quality's link is tested still forced, or, when it is empty, info.url is
     * retested unforced; each forced branch returns before saving. Unforced: all three links are
     * kept and the best non-empty one is chosen, its quality recorded, then it is saved and
     * tested. Example: 1080p empty and 720p set gives the 720p link, type 1, index 1.
     */
    private void applyPlayUrl(SeriesDetailResponse.MovieTVSeriesDetailBean2 episode, FileMovieInfo info,boolean forceIndex, String url1080p, String url720p, String url360p, LoadCallback callback){

        List<DownloadTvEntity> entities = TvDownloadManager.getInstance().queryByTvId(info.movieId);
        DownloadTvEntity downloadTvEntity = entities.get(0);
        if(forceIndex){

            if(downloadTvEntity.isPlayNowUrlType == 1){
                if (url720p!=null&&!url720p.isEmpty()){
                    info.url= url720p;
                    loadMovie(info,forceIndex,callback);
                    return;
                }else{
                    urlSourceIndex = 0;
                    loadStage=0;
                    loadMovie(info,false,callback);
                    return;
                }

            }
            else  if(downloadTvEntity.isPlayNowUrlType == 2){
                if (url360p!=null&&!url360p.isEmpty()){
                    info.url= url360p;
                    loadMovie(info,forceIndex,callback);
                    return;
                }else{
                    urlSourceIndex = 0;
                    loadStage=0;
                    loadMovie(info,false,callback);
                    return;
                }

            }else if(downloadTvEntity.isPlayNowUrlType == 3){
                if (url1080p!=null&&!url1080p.isEmpty()){
                    info.url= url1080p;
                    loadMovie(info,forceIndex,callback);
                    return;

                }else{
                    urlSourceIndex = 0;
                    loadStage=0;
                    loadMovie(info,false,callback);
                    return;
                }

            }else{
                urlSourceIndex = 0;
                loadStage=0;
                loadMovie(info,false,callback);
                return;
            }

        }else{
            this.url1080p = url1080p;
            this.url720p = url720p;
            this.url360p = url360p;
            // If all three are empty, info.url, the stored type and urlSourceIndex keep their old
            // values.
            if(url1080p!=null&&!url1080p.isEmpty()){
                info.url =url1080p;
                downloadTvEntity.isPlayNowUrlType = 3;
                urlSourceIndex = 3;
            }else if(url720p!=null&&!url720p.isEmpty()){
                info.url =url720p;
                downloadTvEntity.isPlayNowUrlType = 1;
                urlSourceIndex = 1;
            }else if  (url360p!=null&&!url360p.isEmpty()){
                info.url =url360p;
                downloadTvEntity.isPlayNowUrlType = 2;
                urlSourceIndex = 2;
            }

        }
        downloadTvEntity.downUrl = info.url;
        // Replace writes the chosen URL and quality over the saved row before the URL is tested.
        LiteOrmHelper.getInstance().update(downloadTvEntity, ConflictAlgorithm.Replace);

        loadMovie(info,forceIndex,callback);

    }


    /**
     * Returns group 1 of the last match, since each find overwrites it. Returns "" for a null or
     * empty pattern or when nothing matches. The pattern needs a capturing group, or group(1)
     * throws.
     */
    private String matchFirst(String pattern, String content){
        if(pattern==null || pattern.isEmpty()){
            return "";
        }
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(content);
        String match = "";
        while (m.find()) {
            MatchResult mr = m.toMatchResult();
            match = mr.group(1);
            System.out.println();
        }
        return match;
    }
    public interface LoadCallback{
        void onSuccess(FileMovieInfo info);
        void onFailed(FileMovieInfo info);
    }
}
