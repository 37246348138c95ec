/*
 * Keeps a queue of movie download rows in a LiteOrm database and moves each row from queued to
 * started or failed; it also manages tables for favorites, watch-later, history and search
 * keywords. Adding a row sets its type to 1 and calls refreshDownloadQueue, which resets
 * activeCount and sends message 0 to messageHandler; the handler takes the first type 1 row, and
 * startNextDownload marks it type 2 and calls resolvePlayUrl. resolvePlayUrl loads the movie
 * detail, and resourceOrder decides whether web-page parsing or the detail's own urls are tried
 * first. downloadFile checks each candidate url and, on failure, moves to the next source using
 * playingType and isPlayNowUrlType; the chain ends either in a hand-off to DownloadHelper2 or in
 * markFailed. The isIdle flag lets only one resolution run at a time, and the shared fields
 * movieHomeData and resourceOrder hold the state of that one resolving task.
 */
package com.media.movzy.downservice.movieservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.media.movzy.data.bean.ConfigResponse;
import com.media.movzy.data.bean.DownloadMovieEntity;
import com.media.movzy.data.bean.DownloadTvEntity;
import com.media.movzy.data.bean.FavoriteItem;
import com.media.movzy.data.bean.MovieDetailResponse;
import com.media.movzy.data.bean.MovieRecord;
import com.media.movzy.data.bean.PlayUrlResponse;
import com.media.movzy.data.bean.SearchHistory;
import com.media.movzy.data.bean.WatchLaterItem;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.mvc.ad.brand.BrandAdManager;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.util.DownloadHelper2;
import com.media.movzy.util.DownloadManager2;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ToastUtils;
import com.media.movzy.util.ViewUtils;
import com.shapps.mintubeapp.bus.RxBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;

/**
 * Rows carry type codes that this class sets and tests: the handler starts only type 1 rows, a row
 * becomes 2 when started, 5 on failure and 6 through saveDownload. Re-adding a row at type 0 turns
 * it into 1, and types 3 and 7 are written only by updateAllStatus.
 */
public class DownloadManager3 {

    /**
     * True while no url resolution is running. startNextDownload clears it, and a checked url in
     * downloadFile or any markFailed call sets it again.
     */
    private boolean isIdle;
    private static DownloadManager3 instance;
    /**
     * Application context, used to build the WebView in parseWebPage and tested in handler case 1.
     */
    private Context context = ViewUtils.getAppContext();
    private LiteOrm database;
    /**
     * Start gate checked in startNextDownload, where it must be at most 1. It starts at 1, so the
     * first start passes and raises it to 2; later starts are refused until resetDownloadCounter
     * puts it back to 1.
     */
    public int activeCount;


    /**
     * The value activeCount starts at and is reset to.
     */
    private final int baseLimit = 1;
    /**
     * Opens the LiteOrm handle kept in database; many other methods fetch
     * LiteOrmHelper.getInstance() on each call instead.
     */
    public DownloadManager3() {
        activeCount = baseLimit;
        database = LiteOrmHelper.getInstance();
        isIdle = true;
    }

    /**
     * Creates the instance lazily on first call. The second null check inside the lock stops two
     * threads that both passed the first check from each building one.
     */
    public static DownloadManager3 getInstance() {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager3();
                }
            }
        }
        return instance;
    }


    /**
     * Reached only through handler message 2 from queueFinishedDownload. It marks the row type 2,
     * saves it, notifies listeners and resolves its url, without the isIdle and activeCount checks
     * that startNextDownload applies.
     */
    private void finishDownload(DownloadMovieEntity entry) {
        if (entry == null || entry.getMovie_id() == null) {
            return;
        }
        entry.type = 2;
        LiteOrmHelper.getInstance().update(entry, ConflictAlgorithm.Replace);
        postMovieEvent(entry.getMovie_id());
        resolvePlayUrl(entry);
    }

    /**
     * An empty or null table gives false. Otherwise the result is true as soon as any row's type
     * is not 6, and false only when every row is type 6; for example types [6,6] give false and
     * [6,1] give true.
     */
    public boolean hasUnfinished() {
        boolean unfinished = true;
        ArrayList<DownloadMovieEntity> tasks = database.query(DownloadMovieEntity.class);
        if (tasks == null || tasks.size() <= 0) {
            return false;
        }
        for (int j = 0; j < tasks.size(); j++) {
            if (tasks.get(j).type != 6) {
                unfinished = true;
                break;
            } else {
                unfinished = false;
            }
        }
        return unfinished;
    }

    /**
     * An empty table gives false. The flag is overwritten for each row and the loop stops at the
     * first type 3 row, so the result is true exactly when some row has type 3.
     */
    public boolean hasDownloadingItems() {
        boolean downloading = true;
        ArrayList<DownloadMovieEntity> listDownLoad = LiteOrmHelper.getInstance().query(DownloadMovieEntity.class);
        if (listDownLoad != null && listDownLoad.size() > 0) {
            for (int j = 0; j < listDownLoad.size(); j++) {
                DownloadMovieEntity ms = listDownLoad.get(j);
                downloading = ms.type == 3 && ms.type != 6;
                if (downloading) {
                    break;
                }
            }
        } else return false;
        return downloading;
    }

    /**
     * Skips rows with downStatus 8 and rows of type 6 or 2. Among types 1, 7 and 5, status 300
     * turns 1 into 7, any other status turns 7 back into 1, and type 5 stays as it is. Every other
     * type becomes 3 and takes the status as downStatus, except that a row already at downStatus 2
     * keeps it unless the status is 300. For example, a row at downStatus 2 given 100 stays at 2,
     * but given 300 it becomes 300.
     */
    public void updateAllStatus(int status) {
        ArrayList<DownloadMovieEntity> listDownTask = LiteOrmHelper.getInstance().query(DownloadMovieEntity.class);
        if (listDownTask == null || listDownTask.size() <= 0) {
            return;
        }
        for (int i = 0; i < listDownTask.size(); i++) {
            DownloadMovieEntity ms = listDownTask.get(i);
            if (ms.getDownStatus() != 8 && ms.type != 6 && ms.type != 2) {
                if (ms.type == 1 || ms.type == 7 || ms.type == 5) {
                    if (ms.type == 1) {
                        if (300 == status) {
                            ms.type = 7;
                            LiteOrmHelper.getInstance().update(ms, ConflictAlgorithm.Replace);
                        }
                    } else if (ms.type == 7 && 300 != status) {
                        ms.type = 1;
                        LiteOrmHelper.getInstance().update(ms, ConflictAlgorithm.Replace);
                    }
                } else {
                    ms.setType(3);
                    if (300 == status) {
                        ms.setDownStatus(status);
                    } else if (ms.getDownStatus() != 2) {
                        ms.setDownStatus(status);
                    }
                }
            }
        }
        // Writes the whole list in one update, including rows left unchanged; the type 1/7
        // switches above were already saved one by one.
        LiteOrmHelper.getInstance().update(listDownTask);
    }

    /**
     * Puts activeCount back to baseLimit when the query returns null, or when no row is type 2 and
     * no row other than type 6 has downStatus 2. While any row is still running, the counter stays
     * raised and startNextDownload keeps refusing.
     */
    public void resetDownloadCounter() {
        boolean hasRunning = false;
        boolean hasIdle = false;

        ArrayList<DownloadMovieEntity> queue = database.query(DownloadMovieEntity.class);
        if (queue != null) {
            for (int i = 0; i < queue.size(); i++) {
                if (queue.get(i).type == 2) {
                    hasIdle = true;
                    break;
                }
            }
            for (int i = 0; i < queue.size(); i++) {
                DownloadMovieEntity task = queue.get(i);
                if (task.downStatus == 2 && task.type != 6) {
                    hasRunning = true;
                    break;
                }
            }
            if (!hasIdle && !hasRunning && activeCount != baseLimit) {
                activeCount = baseLimit;
            }
        } else {
            activeCount = baseLimit;
        }
    }
    /**
     * A start happens only when isIdle is set and activeCount is at most 1. Otherwise isIdle is
     * restored and the row stays type 1 until a later refreshDownloadQueue picks it again.
     */
    private void startNextDownload(DownloadMovieEntity task) {
        if (task == null || task.getMovie_id() == null)
            return;
        {
            // isIdle is cleared before the resolution starts, so another message 0 that arrives
            // while this task resolves does not start a second one.
            if (isIdle) {
                isIdle = false;
                if (activeCount <= 1) {
                    activeCount++;
                    task.type = 2;
                    LiteOrmHelper.getInstance().update(task, ConflictAlgorithm.Replace);
                    postMovieEvent(task.getMovie_id());
                    resolvePlayUrl(task);
                } else {
                    isIdle = true;
                }
            }


        }
    }
    /**
     * Source priority taken from config. Only the first entry is read: "1" means web-page parsing
     * first with the detail urls as fallback, and "2" means the reverse. It is set in
     * resolvePlayUrl and read by every fallback branch.
     */
    private String[] resourceOrder;
    /**
     * First step of resolution: it fetches the movie detail, stores it, and sends the task down
     * the web or detail path according to resourceOrder.
     */
    private void resolvePlayUrl(DownloadMovieEntity task) {
        MovzyApi.getMDetailSimple(task.getMovie_id(), "Utils_release", new ApiCallback3() {
            @Override
            public void onSuccess(int errno, String detailJson) {
                // Saved in a shared field that parseWebPage, playFromHomeData and the fallbacks
                // read, so it belongs only to the task currently resolving.
                movieHomeData = JsonUtils.fromJson(detailJson, MovieDetailResponse.class);

                ConfigResponse.DataBean.Tab9Bean body = BrandAdManager.getInstance().getTab9Bean();
                if (body == null || body.rsrc_order == null) {
                    // With no config or no rsrc_order, the web page is tried first.
                    resourceOrder = new String[]{"1","2"};
                    parseWebPage(task);
                } else {
                    // For example, "2,1" splits to ["2","1"], so the detail urls are tried first;
                    // "3,1" has an unknown first entry and is replaced by the default, so the web
                    // page is tried first.
                    resourceOrder = body.rsrc_order.split(",");
                    if (resourceOrder.length == 0 || (!resourceOrder[0].equals("1") && !resourceOrder[0].equals("2"))) {
                        resourceOrder = new String[]{"1","2"};
                    }
                    if (resourceOrder[0].equals("1")) {
                        parseWebPage(task);
                    } else {
                        playFromHomeData(task);
                    }
                }
            }

            @Override
            public void onFailed(int errno, String msg) {
                // A failed detail fetch marks the row failed, which also frees isIdle and moves
                // the queue on.
                markFailed(task, msg);
                System.out.println();
            }
        });
    }
    private MovieDetailResponse movieHomeData;

    /**
     * Branches on playingType. Type 0 uses the detail's own v_720p/v_360p when either is
     * non-empty, and otherwise goes to requestPlayUrls. Type 1 goes to requestPlayUrls and type 2
     * goes to fetchMovieInfo; types 3 and 4 do nothing here.
     */
    private void playFromHomeData(DownloadMovieEntity task) {
        if (movieHomeData != null && movieHomeData.data != null) {
            String v_360p = movieHomeData.data.v_360p;
            String v_720p = movieHomeData.data.v_720p;
            if (task.playingType == 0) {
                if (v_360p.isEmpty() && v_720p.isEmpty()) {
                    requestPlayUrls(movieHomeData, task);
                } else {
                    task.playingType = 1;
                    task.isPlayv_720p = v_720p;
                    task.isPlayv_360p = v_360p;
                    task.isPlayNowUrlType = 1;
                    downloadFile(task.isPlayv_720p, task);
                }
            } else if (task.playingType == 1) {
                requestPlayUrls(movieHomeData, task);
            } else if (task.playingType == 2) {
                fetchMovieInfo(movieHomeData, task);
            }
        } else {
            markFailed(task, "movieHomeBean=null");
        }
    }

    /**
     * Web-page source. It needs movieHomeData, and it hands the detail's page parameters to
     * MovieWebFetcher, which reports found links back.
     */
    private void parseWebPage(DownloadMovieEntity task) {
        if (movieHomeData == null || movieHomeData.data == null) {
            markFailed(task, "movieHomeBean=null");
            return;
        }
        // With no page url, order "1" falls on to the detail urls; under order "2" the web page
        // was the last source, so the task fails.
        if (TextUtils.isEmpty(movieHomeData.data.mflx_url)) {
            if (resourceOrder[0].equals("1")) {
                playFromHomeData(task);
            } else if (resourceOrder[0].equals("2")) {
                markFailed(task, "mUtils_no_url");
            }
            return;
        }
        // playingType 4 tells downloadFile's failure path that the url came from the web fetcher.
        task.playingType = 4;


        // Android WebViews must be created on a thread with a Looper, normally the main thread, so
        // parseWebPage has to be reached from one.
        WebView webView = new WebView(context);

        // Each link the fetcher reports is checked through downloadFile; an error marks the task
        // failed.
        MovieWebFetcher.getInstance().start(webView, task.getMovie_id(), movieHomeData.data.mflx_rq, movieHomeData.data.mflx_url, movieHomeData.data.source, new MovieWebFetcher.FetchCallback() {
            @Override
            public void onLink(String url, int lastLinkStatus) {
                downloadFile(url, task);
            }

            @Override
            public void onError(String msg) {
                markFailed(task, msg);
            }
        });

    }
    /**
     * Checks the url and starts the download; on failure falls back to the next source.
     * @param url
     * @param task
     */
    private void downloadFile(String url, DownloadMovieEntity task) {
        // Only the checkDownloadUrl result decides success here; the actual transfer is handed to
        // DownloadHelper2 with the file name, movie id, format and url.
        MovzyApi.checkDownloadUrl(url, new ApiCallback3() {
            @Override
            public void onSuccess(int errno, String mfjb) {

                // isIdle is freed once a url passes the check, but activeCount is not lowered;
                // only resetDownloadCounter lowers it.
                isIdle = true;
                // A url ending in "m3u8" is saved as a "ts" download and anything else as "mp4".
                // The stats report sends 1 for playingType 1 and 2 for every other type.
                if (url.endsWith("m3u8")) {
                    StatsReporter.report(task.getMovie_id(), task.title, "m3u8", "1", "success", task.playingType == 1 ? 1 : 2, 11, "", "");
                    DownloadHelper2.getInstance(ViewUtils.getAppContext()).saveMovieDownload(ViewUtils.getAppContext(), task.fileName, task.getMovie_id(), "ts", url);
                } else {
                    StatsReporter.report(task.getMovie_id(), task.title, "mp4", "1", "success", task.playingType == 1 ? 1 : 2, 11, "", "");
                    DownloadHelper2.getInstance(ViewUtils.getAppContext()).saveMovieDownload(ViewUtils.getAppContext(), task.fileName, task.getMovie_id(), "mp4", url);
                }
            }

            @Override
            public void onFailed(int errno, String msg) {
                // Fallback chain. For example, under order "1": the web link fails (4 becomes 0),
                // then the detail 720p and 360p urls fail, playFromHomeData with type 1 goes to
                // requestPlayUrls (type 2), its 720p and 360p urls fail, and type 2 ends in
                // markFailed.
                if (task.playingType == 4) {
                    // A web link under order "1" falls back to the detail urls by resetting
                    // playingType to 0; under order "2" the web page was last, so the task fails.
                    if (resourceOrder[0].equals("1")) {
                        task.playingType = 0;
                        playFromHomeData(task);
                    } else if (resourceOrder[0].equals("2")) {
                        markFailed(task, msg);
                    }
                } else {
                    // playingType 3 comes from fetchMovieInfo, the last detail step, so only order
                    // "2" still has the web page left to try.
                    if (task.playingType == 3) {
                        if (resourceOrder[0].equals("2")) {
                            task.playingType = 0;
                            parseWebPage(task);
                        } else if (resourceOrder[0].equals("1")) {
                            markFailed(task, msg);
                        }
                    } else {
                        // isPlayNowUrlType 1 means the 720p url was the one that failed, so the
                        // 360p url is tried next with the same playingType.
                        if (task.isPlayNowUrlType == 1) {
                            task.isPlayNowUrlType = 2;
                            downloadFile(task.isPlayv_360p, task);
                        } else {
                            if (resourceOrder[0].equals("2")) {
                                task.playingType = 0;
                                parseWebPage(task);
                            } else if (resourceOrder[0].equals("1")) {
                                // playingType 1 returns to playFromHomeData, which moves on to
                                // requestPlayUrls; at type 2 the api url has already been tried.
                                if (task.playingType != 2) {
                                    playFromHomeData(task);
                                } else {
                                    markFailed(task, msg);
                                }
                            }
                        }
                    }

                }
            }
        });
    }

    /**
     * Ends a resolution attempt. It frees isIdle, reports the message, marks the first stored row
     * with the same movie_id as type 5 with the message saved, then moves the queue on and
     * notifies listeners.
     */
    private void markFailed(DownloadMovieEntity task, String msg) {
        isIdle = true;
        StatsReporter.report(task.getMovie_id(), task.title, "mp4", "1", msg, task.playingType, 11, "", "");
        LiteOrm mq = LiteOrmHelper.getInstance();
        ArrayList<DownloadMovieEntity> listDownTask = mq.query(DownloadMovieEntity.class);
        for (int i = 0; i < listDownTask.size(); i++) {
            DownloadMovieEntity ms = listDownTask.get(i);
            if (ms == null) {
                continue;
            }
            if (ms.getMovie_id() != null && ms.getMovie_id().equals(task.getMovie_id())) {
                ms.type = 5;
                ms.error_Analytical_Info = msg;
                mq.update(ms, ConflictAlgorithm.Replace);
                break;
            }
        }
        // The next type 1 row is started here; resetDownloadCounter inside it may lower
        // activeCount so that the start is allowed.
        refreshDownloadQueue();
        postMovieEvent(task.getMovie_id());
    }

    /**
     * Second detail step, with playingType 2. Without an api_url, order "1" tries cflink and fails
     * when that is empty, while order "2" moves on to the web page.
     */
    public void requestPlayUrls(MovieDetailResponse movieHomeBean, DownloadMovieEntity task) {
        task.playingType = 2;
        if (TextUtils.isEmpty(movieHomeBean.data.api_url)) {
            if (resourceOrder[0].equals("1")) {
                String m123_link = movieHomeBean.data.cflink;
                if (!TextUtils.isEmpty(m123_link)) {
                    downloadFile(m123_link, task);
                    return;
                }
                ThreadUtils.runOnUiThread(new Runnable() {
                    public void run() {
                        markFailed(task, "mUtils_no_url");
                    }
                });
                return;

            } else if (resourceOrder[0].equals("2")) {
                parseWebPage(task);
            }
            return;
        }


        // With an api_url, the page is fetched on a background thread: POST with m123_params when
        // rq equals "POST", otherwise GET, with a 10-second timeout and maxBodySize(0), which
        // Jsoup treats as unlimited.
        final HashMap m123_params = movieHomeBean.data.m123_params;
        ThreadUtils.runInBackground(new Runnable() {
            public void run() {
                try {
                    String html = (movieHomeBean.data.rq.equals("POST") ?
                            Jsoup.connect(movieHomeBean.data.api_url).data(m123_params).maxBodySize(0).timeout(10 * 1000).post() :
                            Jsoup.connect(movieHomeBean.data.api_url).maxBodySize(0).timeout(10 * 1000).get()).outerHtml();

                    ConfigResponse.DataBean.Tab9Bean body = BrandAdManager.getInstance().getTab9Bean();
                    String anallyze720p = "";
                    String anallyze360p = "";
                    // The config's m720p/m360p patterns are used unless the config is absent or
                    // both are empty; in that case the built-in patterns below apply.
                    if (body == null || (body != null && (body.m720p.isEmpty() && body.m360p.isEmpty()))) {
                        anallyze720p = matchRegex(pattern720p, html);
                        anallyze360p = matchRegex(pattern360p, html);
                    } else {
                        anallyze720p = matchRegex(body.m720p, html);
                        anallyze360p = matchRegex(body.m360p, html);
                    }

                    // An empty match decodes to an empty string and leads to the parseMovieInfo
                    // branch. Input that is not valid Base64 throws, and the catch below marks the
                    // task failed.
                    String decoded720p = new String(Base64.decode(anallyze720p.getBytes(), Base64.DEFAULT));
                    String decoded360p = new String(Base64.decode(anallyze360p.getBytes(), Base64.DEFAULT));

                    // The result goes back to the UI thread before the next step. If both decoded
                    // urls are empty, the raw page is sent to the server parser; otherwise the
                    // 720p url is tried first.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        public void run() {
                            if (decoded720p.isEmpty() && decoded360p.isEmpty()) {
                                parseMovieInfo(html, task);
                            } else {
                                task.isPlayv_720p = decoded720p;
                                task.isPlayv_360p = decoded360p;
                                task.isPlayNowUrlType = 1;
                                downloadFile(task.isPlayv_720p, task);
                            }
                        }
                    });

                    System.out.println();
                } catch (Exception e) {
                    e.printStackTrace();
                    markFailed(task, e.getMessage());
                }
            }
        });
    }
    /**
     * Third detail step, with playingType 3: it fetches the api_url page the same way as
     * requestPlayUrls, then sends the whole html to parseMovieInfo without trying any pattern.
     * Only IOException is caught.
     */
    private void fetchMovieInfo(MovieDetailResponse movieHomeBean, DownloadMovieEntity task) {
        task.playingType = 3;
        ThreadUtils.runInBackground(new Runnable() {
            public void run() {
                try {
                    String html = (movieHomeBean.data.rq.equals("POST") ?
                            Jsoup.connect(movieHomeBean.data.api_url).data(movieHomeBean.data.m123_params).maxBodySize(0).timeout(10 * 1000).post() :
                            Jsoup.connect(movieHomeBean.data.api_url).maxBodySize(0).timeout(10 * 1000).get()).outerHtml();
                    ThreadUtils.runOnUiThread(new Runnable() {
                        public void run() {
                            parseMovieInfo(html, task);
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                    markFailed(task, e.getMessage());
                }

            }
        });
    }

    /**
     * Sends the page html to the server through getMsrcLink and reads v_720p/v_360p from the JSON
     * reply. As elsewhere, the 720p url is tried first and 360p is reached through downloadFile's
     * fallback.
     */
    private void parseMovieInfo(String movieInfo, DownloadMovieEntity task) {
        MovzyApi.getMsrcLink(movieInfo, new ApiCallback3() {
            @Override
            public void onSuccess(int errno, String urlJson) {
                PlayUrlResponse urlBean = JsonUtils.fromJson(urlJson, PlayUrlResponse.class);
                if (urlBean != null) {
                    String v_360p = urlBean.data.v_360p;
                    String v_720p = urlBean.data.v_720p;

                    task.isPlayv_720p = v_720p;
                    task.isPlayv_360p = v_360p;
                    task.isPlayNowUrlType = 1;
                    downloadFile(task.isPlayv_720p, task);
                } else {
                    markFailed(task, "urlBean=null");
                }
                System.out.println();
            }

            @Override
            public void onFailed(int errno, String msg) {
                markFailed(task, msg);
                System.out.println();
            }
        });
    }

    /**
     * Group 1 lazily captures 30 to 1000 characters after the label's "u" key, up to the next
     * quote, so values shorter than 30 characters are not matched.
     */
    private String pattern720p = "\"Picasaweb 720p\",\"u\":\"(.{30,1000}?)\"";

    private String pattern360p = "\"Picasaweb 360p\",\"u\":\"(.{30,1000}?)\"";

    private String pattern1080p = "\"Picasaweb 1080p\",\"u\":\"(.{30,1000}?)\"";

    /**
     * Returns group 1 of the last match, because each find overwrites url; if a page holds two
     * matches, the second one is returned. A null or empty regex, or no match, gives "".
     */
    public String matchRegex(String regex, String content) {
        if (regex == null || regex.isEmpty()) return "";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        String url = "";
        while (matcher.find()) {
            url = matcher.toMatchResult().group(1);
            System.out.println();
        }
        return url;
    }

    /**
     * Deletes every movie row whose movie_id equals ei.movieId, not just the first.
     */
    public void deleteDownload(FileMovieInfo ei) {
        LiteOrm liteOrm = LiteOrmHelper.getInstance();
        QueryBuilder qb;
        ArrayList<DownloadMovieEntity> ls;
        qb = QueryBuilder.create(DownloadMovieEntity.class).whereIn("movie_id", ei.movieId);
        ls = liteOrm.query(qb);
        liteOrm.delete(ls);
    }

    /**
     * videoFrom 0 selects the movie table by movie_id, and any other value selects the TV table by
     * tv_id; only the first matching row is updated. The stored url is replaced only when ei.url
     * is non-empty, and only the TV row also takes ei.name as its title.
     */
    public void updateDownload(FileMovieInfo ei) {
        LiteOrm liteOrm = LiteOrmHelper.getInstance();
        if (ei.videoFrom == 0) {
            ArrayList<DownloadMovieEntity> ls = liteOrm.query(QueryBuilder.create(DownloadMovieEntity.class).whereIn("movie_id", ei.movieId));
            if (ls != null && ls.size() > 0) {
                DownloadMovieEntity lf = ls.get(0);
                lf.downStatus = ei.status;//下载结束状态
                if (null != ei.url && !ei.url.isEmpty()) {
                    lf.downUrl = ei.url;
                }
                liteOrm.update(lf, ConflictAlgorithm.Replace);
            }
        } else {
            ArrayList<DownloadTvEntity> listDownload = liteOrm.query(QueryBuilder.create(DownloadTvEntity.class).whereIn("tv_id", ei.movieId));
            if (listDownload != null && listDownload.size() > 0) {
                DownloadTvEntity tvEntity = listDownload.get(0);
                tvEntity.downStatus = ei.status;//下载结束状态
                tvEntity.setTitle(ei.name);
                if (null != ei.url && !ei.url.isEmpty()) {
                    tvEntity.downUrl = ei.url;
                }
                liteOrm.update(tvEntity, ConflictAlgorithm.Replace);
            }
        }
    }

    /**
     * A Handler made without a Looper binds to the creating thread's Looper, so getInstance must
     * first run on a thread that has one. Messages are handled one at a time on that thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            ArrayList<DownloadMovieEntity> listTemp;
            switch (msg.what) {
                // Starts at most the first type 1 row; if startNextDownload refuses, nothing is
                // retried until the next message 0.
                case 0:
                    listTemp = LiteOrmHelper.getInstance().query(DownloadMovieEntity.class);
                    for (int i = 0; i < listTemp.size(); i++) {
                        DownloadMovieEntity task = listTemp.get(i);
                        if (task.type == 1) {
                            startNextDownload(task);
                            break;
                        }
                    }
                    break;

                case 1:
                    if (context == null)
                        break;
                    String str = (String) msg.obj;
                    break;

                // Sent by queueFinishedDownload with the row as msg.obj.
                case 2:
                    finishDownload((DownloadMovieEntity) msg.obj);
                    break;
            }
        }
    };

    /**
     * Stores a row as type 6 without queueing it. It returns false for a null or empty id, or when
     * any row with that movie_id exists, whatever its type.
     */
    public boolean saveDownload(DownloadMovieEntity et, Context context) {
        if (et == null || et.getMovie_id() == null || et.getMovie_id().length() < 1)
            return false;
        // Removes backslash, / : * ? " $ < > | # and %, so the title and file name can be used as
        // a file name; for example "A: B?" becomes "A B".
        Pattern invalidChars = Pattern.compile("[\\\\/:\\*\\?\\\"\\$<>\\|\\#\\%]");
        et.setTitle(invalidChars.matcher(et.getTitle()).replaceAll(""));
        et.setFileName(invalidChars.matcher(et.getFileName()).replaceAll(""));
        LiteOrm mq = database;
        QueryBuilder qb = QueryBuilder.create(DownloadMovieEntity.class).whereIn("movie_id", et.getMovie_id());
        ArrayList<DownloadMovieEntity> listDownloadTemp = mq.query(qb);
        if (listDownloadTemp != null && listDownloadTemp.size() > 0) {
            return false;
        }
        et.type = 6;
        mq.insert(et, ConflictAlgorithm.Replace);
        return true;
    }

    /**
     * Queues a movie. A stored row with the same movie_id and videofrom is re-queued only when it
     * is type 0; any other type shows message 70 and returns false.
     */
    public boolean addToDownloads(DownloadMovieEntity et, Context context) {
        if (et == null ||
                et.getMovie_id() == null || et.getMovie_id().length() < 1)
            return false;

        Pattern invalidChars = Pattern.compile("[\\\\/:\\*\\?\\\"\\$<>\\|\\#\\%]");
        et.setTitle(invalidChars.matcher(et.getTitle()).replaceAll(""));
        et.setFileName(invalidChars.matcher(et.getFileName()).replaceAll(""));

        StatsReporter.report(et.getMovie_id(), et.title, "mp4", "1", "addMData", 0, 11, "", "");

        ArrayList<DownloadMovieEntity> listDownload = database.query(DownloadMovieEntity.class);
        if (listDownload != null && listDownload.size() > 0) {
            for (int i = 0; i < listDownload.size(); i++) {
                DownloadMovieEntity lf = listDownload.get(i);
                if (lf == null) {
                    continue;
                }
                if (lf.getMovie_id() != null && lf.getMovie_id().equals(et.getMovie_id()) && lf.videofrom == et.videofrom) {
                    if (lf.type == 0) {
                        lf.type = 1;
                        database.update(lf, ConflictAlgorithm.Replace);
                        ToastUtils.showToast(ViewUtils.getAppContext(), LocalizedStrings.getInstance().getString(126));
                        RxBus.getInstance().post("DOWN_POINT");
                        return true;
                    } else {
                        ToastUtils.showToast(ViewUtils.getAppContext(), LocalizedStrings.getInstance().getString(70));
                        return false;
                    }
                }
            }
        }
        // A new row goes in as type 1, and refreshDownloadQueue starts it if nothing is resolving.
        et.type = 1;
        database.insert(et, ConflictAlgorithm.Replace);
        ToastUtils.showToast(ViewUtils.getAppContext(), LocalizedStrings.getInstance().getString(126));
        refreshDownloadQueue();
        PrefsUtil.putBoolean(context, "TV_DOWN_SAVE_RED_DOT", true);
        RxBus.getInstance().post("DOWN_POINT");
        return true;
    }

    /**
     * Splits the input into new rows and stored type 0 rows to re-queue. Stored rows of other
     * types are left alone but still count as not new. For example, 3 entries with 1 already
     * stored gives a toast built from 2 and 1.
     */
    public void addDownloads(List<DownloadMovieEntity> listTemp, Context context) {
        if (listTemp == null || listTemp.size() < 1) {
            return;
        }
        List<DownloadMovieEntity> listAdd = new ArrayList<>();
        List<DownloadMovieEntity> listUpdate = new ArrayList<>();
        final LiteOrm mq = LiteOrmHelper.getInstance();
        ArrayList<DownloadMovieEntity> listAll = mq.query(DownloadMovieEntity.class);
        int newAdd = 0;
        if (listAll != null && listAll.size() > 0) {
            for (int i = 0; i < listTemp.size(); i++) {
                DownloadMovieEntity lf = listTemp.get(i);
                boolean isNew = true;
                for (int j = 0; j < listAll.size(); j++) {
                    DownloadMovieEntity ve = listAll.get(j);
                    // Only stored rows are compared, so two entries with the same id inside
                    // listTemp both count as new.
                    if (lf != null && lf.getMovie_id() != null && ve != null && ve.getMovie_id() != null && ve.getMovie_id().equals(lf.getMovie_id())) {
                        if (ve.type == 0) {
                            ve.type = 1;
                            listUpdate.add(ve);
                        }
                        isNew = false;
                    }
                }
                if (isNew) {
                    newAdd++;
                    lf.type = 1;
                    listAdd.add(lf);
                }
            }
        } else {
            // With an empty table, every entry is new and queued as type 1.
            for (int n = 0; n < listTemp.size(); n++) {
                DownloadMovieEntity listFile = listTemp.get(n);
                listFile.type = 1;
                listAdd.add(listFile);
            }
            newAdd = listAdd.size();
        }
        if (listAdd.size() > 0) {
            // The insert and update run on background threads and each ends with
            // refreshDownloadQueue. The toast text is formatted before they finish, from counts
            // already fixed.
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    mq.insert(listAdd);
                    RxBus.getInstance().post("DOWN_POINT");
                    refreshDownloadQueue();
                }
            });
        }
        if (listUpdate.size() > 0) {
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    mq.update(listUpdate);
                    RxBus.getInstance().post("DOWN_POINT");
                    refreshDownloadQueue();
                }
            });
        }
        final String message = String.format(LocalizedStrings.getInstance().getString(323), newAdd, listTemp.size() - newAdd);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(ViewUtils.getAppContext(), message);
            }
        });
    }
    /**
     * Posts the bare movie id on the default EventBus, so String subscribers hear about every
     * state change.
     */
    private void postMovieEvent(String movieId) {
        EventBus.getDefault().post(movieId);
    }

    /**
     * The counter reset runs at once on the calling thread. The start itself happens later on the
     * handler's Looper, and sendMessage is safe to call from any thread.
     */
    public void refreshDownloadQueue() {
        resetDownloadCounter();
        Message msg = new Message();
        msg.what = 0;
        messageHandler.sendMessage(msg);
    }
    /**
     * Rows left at type 2 go back to type 1 so the queue can pick them up again. Every row is
     * written back, and nothing is started here.
     */
    public void restoreInterrupted() {
        LiteOrm liteOrm = LiteOrmHelper.getInstance();
        ArrayList<DownloadMovieEntity> list = liteOrm.query(DownloadMovieEntity.class);
        for (int p = 0; p < list.size(); p++) {
            DownloadMovieEntity listFile = list.get(p);
            if (listFile.type == 2) {
                listFile.type = 1;
            }
        }
        liteOrm.update(list, ConflictAlgorithm.Replace);
    }

    /**
     * The row is saved as type 1, then message 2 makes finishDownload set it to 2 and resolve it,
     * skipping the isIdle gate.
     */
    public void queueFinishedDownload(DownloadMovieEntity entry) {
        entry.type = 1;
        LiteOrmHelper.getInstance().update(entry, ConflictAlgorithm.Replace);
        Message msg = new Message();
        msg.what = 2;
        msg.obj = entry;
        messageHandler.sendMessage(msg);
    }

    public List<DownloadMovieEntity> getAllDownloads() {
        return LiteOrmHelper.getInstance().query(DownloadMovieEntity.class);
    }

    /**
     * Returns the first row for the id, or null when there is none.
     */
    public DownloadMovieEntity getDownloadByMovieId(String id) {
        LiteOrm liteOrm = LiteOrmHelper.getInstance();
        QueryBuilder qb = QueryBuilder.create(DownloadMovieEntity.class).whereIn("movie_id", id);
        ArrayList<DownloadMovieEntity> listDownloadTemp = liteOrm.query(qb);
        if (listDownloadTemp != null && listDownloadTemp.size() > 0) {
            return listDownloadTemp.get(0);
        }
        return null;
    }
    /**
     * If the movie is already a favorite, it deletes the first match. Otherwise it stamps
     * savedate, puts the item at the front of the full stored list and writes the whole list with
     * Replace. The toast is shown only on add.
     */
    public void toggleFavorite(FavoriteItem favoriteItem) {
        LiteOrm mq = LiteOrmHelper.getInstance();
        QueryBuilder qb;
        System.out.println();
        if (isFavorite(favoriteItem.movieId)) {
            qb = QueryBuilder.create(FavoriteItem.class).whereIn("movie_id", favoriteItem.movieId);
            ArrayList<FavoriteItem> ls = mq.query(qb);
            mq.delete(ls.get(0));
        } else {
            favoriteItem.savedate = new Date();
            ArrayList<FavoriteItem> ls = mq.query(FavoriteItem.class);
            if (ls.isEmpty()) {
                ls = new ArrayList<>();
            }
            ls.add(0, favoriteItem);
            mq.insert(ls, ConflictAlgorithm.Replace);

            ToastUtils.show(LocalizedStrings.getInstance().getString(68));

        }
    }

    public ArrayList<FavoriteItem> getFavorites() {
        LiteOrm mq = LiteOrmHelper.getInstance();
        return mq.query(FavoriteItem.class);
    }
    /**
     * When the new record has progress 0, the stored progress is kept; for example, reopening a
     * movie saved at 5000 with progress 0 keeps 5000.
     */
    public void saveHistory(MovieRecord movieRecord) {
        LiteOrm mq = LiteOrmHelper.getInstance();
        movieRecord.savedate = new Date();
        MovieRecord record = getHistoryByMovieId(movieRecord.movieId);
        if (record != null && movieRecord.playProgress == 0) {
            movieRecord.playProgress = record.playProgress;
        }
        // The stored row goes, so the list written below holds this movie once, first.
        if (record != null) mq.delete(record);
        ArrayList<MovieRecord> ls = getHistory();
        // Caps the list at 1000: at 1000 rows, the last row in query order is removed and deleted,
        // and the new record goes first, so 1000 rows are written.
        if (ls.size() >= 1000) {
            mq.delete(ls.remove(ls.size() - 1));
            ls.add(0, movieRecord);
        } else ls.add(0, movieRecord);
        mq.insert(ls, ConflictAlgorithm.Replace);
    }

    public ArrayList<WatchLaterItem> getWatchLater() {
        LiteOrm mq = LiteOrmHelper.getInstance();
        return mq.query(WatchLaterItem.class);
    }

    /**
     * Same toggle as toggleFavorite, applied to the watch-later table.
     */
    public void toggleWatchLater(WatchLaterItem wl) {
        LiteOrm mq = LiteOrmHelper.getInstance();
        QueryBuilder qb;
        System.out.println();
        if (isWatchLater(wl.movieId)) {
            qb = QueryBuilder.create(WatchLaterItem.class).whereIn("movie_id", wl.movieId);
            ArrayList<WatchLaterItem> ls = mq.query(qb);
            mq.delete(ls.get(0));
        } else {
            wl.savedate = new Date();
            ArrayList<WatchLaterItem> ls = mq.query(WatchLaterItem.class);
            if (ls.isEmpty()) {
                ls = new ArrayList<>();
            }
            ls.add(0, wl);
            mq.insert(ls, ConflictAlgorithm.Replace);

            ToastUtils.show(LocalizedStrings.getInstance().getString(68));
        }
    }
    public ArrayList<MovieRecord> getHistory() {
        LiteOrm mq = LiteOrmHelper.getInstance();
        return mq.query(MovieRecord.class);
    }

    /**
     * Deletes exactly the given records; callers choose which.
     */
    public void deleteHistory(List<MovieRecord> task) {
        LiteOrm mq = LiteOrmHelper.getInstance();
        mq.delete(task);
    }

    public MovieRecord getHistoryByMovieId(String movieId) {
        LiteOrm mq = LiteOrmHelper.getInstance();
        QueryBuilder qb;
        qb = QueryBuilder.create(MovieRecord.class).whereIn("movie_id", movieId);
        ArrayList<MovieRecord> ls = mq.query(qb);
        if (ls != null && ls.size() > 0) {
            return ls.get(0);
        } else return null;
    }

    public boolean isFavorite(String movieId) {
        LiteOrm mq = LiteOrmHelper.getInstance();
        QueryBuilder qb;
        qb = QueryBuilder.create(FavoriteItem.class).whereIn("movie_id", movieId);
        ArrayList<FavoriteItem> ls = mq.query(qb);
        return ls != null && ls.size() > 0;
    }

    public boolean isWatchLater(String movieId) {
        LiteOrm mq = LiteOrmHelper.getInstance();
        QueryBuilder qb;
        qb = QueryBuilder.create(WatchLaterItem.class).whereIn("movie_id", movieId);
        ArrayList<WatchLaterItem> ls = mq.query(qb);
        return ls != null && ls.size() > 0;
    }

    /**
     * Adds up the rows of the favorite, download and watch-later tables; history and search
     * keywords are not counted.
     */
    public int countSavedItems() {
        LiteOrm mq = LiteOrmHelper.getInstance();
        ArrayList<FavoriteItem> lsFavorites = mq.query(FavoriteItem.class);
        ArrayList<DownloadMovieEntity> lsDownloads = mq.query(DownloadMovieEntity.class);
        ArrayList<WatchLaterItem> lsWatchLater = mq.query(WatchLaterItem.class);

        return (lsFavorites.size() + lsDownloads.size() + lsWatchLater.size());
    }


    public List<SearchHistory> getSearchKeywords() {
        LiteOrm dbLite = LiteOrmHelper.getInstance();
        return dbLite.query(SearchHistory.class);
    }

    /**
     * True when at least one row was deleted.
     */
    public boolean deleteSearchKeyword(SearchHistory keyword) {
        LiteOrm dbLite = LiteOrmHelper.getInstance();
        return dbLite.delete(keyword) > 0;
    }

    /**
     * True when the table had at least one row to delete.
     */
    public boolean clearSearchKeywords() {
        LiteOrm dbLite = LiteOrmHelper.getInstance();
        return dbLite.deleteAll(SearchHistory.class) > 0;

    }

    /**
     * Wraps the text in a new SearchHistory row and inserts it with Replace; it returns true when
     * the insert reports a positive result.
     */
    public boolean addSearchKeyword(String keyword) {
        LiteOrm dbLite = LiteOrmHelper.getInstance();
        SearchHistory item = new SearchHistory();
        item.setText(keyword);
        return dbLite.insert(item, ConflictAlgorithm.Replace) > 0;
    }
}
