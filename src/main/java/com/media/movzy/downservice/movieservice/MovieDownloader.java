/*
 * Serial queue that finds a downloadable URL for each DownloadItem and hands the item to
 * DownloadMovieFileService. enqueue adds an item and posts message 0, and the handler starts the
 * head item only while idle. startDownload marks the downloader busy and checks the item's current
 * URL. If that check fails, it fetches the movie detail and tries, in an order set by remote
 * config, a web-view fetcher, direct source fields, or a mirror page whose regex matches are
 * Base64-decoded or sent to a link service. Success and the failure branches both end in
 * startTask, which sends STOP_OR_START to the service, marks the downloader idle and asks for the
 * next item.
 */
package com.media.movzy.downservice.movieservice;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebView;

import com.media.movzy.data.bean.ConfigResponse;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.MovieDetailResponse;
import com.media.movzy.data.bean.SourceListResponse;
import com.media.movzy.mvc.ad.brand.BrandAdManager;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.util.CommonUtils;
import com.media.movzy.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;

public class MovieDownloader {
    private static MovieDownloader instance;
    private Context context;
    private MovieDetailResponse sourceInfo;

    // 初始化 Handler
    private Handler messageHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Message 0 takes the head of pendingTasks, but only while idle; startTask asks for
            // the next item once the current one is done.
            if (msg.what == 0) {
                if (idle && pendingTasks != null && pendingTasks.size() > 0) {
                    DownloadItem item = pendingTasks.get(0);
                    pendingTasks.remove(0);
                    startDownload(item);
                }
            }
        }
    };
    /**
     * Items waiting to start; only the handler removes items, and always from the front.
     */
    private List<DownloadItem> pendingTasks = new ArrayList<>(); // 初始化等待任务列表
    /**
     * False from startDownload until startTask runs. While it is false the handler leaves the
     * queue alone, so one item at a time goes through URL resolution.
     */
    private boolean idle = true; // 空闲状态
    /**
     * Default patterns used when the config gives no 720p or 360p pattern. Group 1 lazily captures
     * 30 to 1000 characters up to the next quote.
     */
    private String pattern720p = "\"Picasaweb 720p\",\"u\":\"(.{30,1000}?)\"";
    private String pattern720pAlt = "\"Picasaweb 720p #2\",\"u\":\"(.{30,1000}?)\"";
    private String pattern360p = "\"Picasaweb 360p\",\"u\":\"(.{30,1000}?)\"";
    private String pattern360pAlt = "\"Picasaweb 360p #2\",\"u\":\"(.{30,1000}?)\"";
    private String pattern1080p = "\"Picasaweb 1080p\",\"u\":\"(.{30,1000}?)\"";
    private String pattern1080pAlt = "\"Picasaweb 1080p #2\",\"u\":\"(.{30,1000}?)\"";
    /**
     * Split from the config's rsrc_order in loadMovieInfo and read again in the web-view error
     * callback to choose the next step.
     */
    private String[] resourceOrder;

    public MovieDownloader() {
        context = ViewUtils.getAppContext();
    }

    /**
     * Creates the single instance on the first call; later calls return the same object.
     */
    public static MovieDownloader getInstance() {
        if (instance == null) {
            synchronized (CommonUtils.class) {
                if (instance == null) {
                    instance = new MovieDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * Skips an item already queued, compared with equals, but always posts a message, so a
     * duplicate still prompts the queue.
     */
    public void enqueue(DownloadItem item) {
        if (pendingTasks != null && pendingTasks.size() > 0) {
            if (!pendingTasks.contains(item)) {
                pendingTasks.add(item);
            }
        } else {
            pendingTasks.add(item);
        }
        requestNext();
    }

    public void startDownload(DownloadItem item) {
        if (!idle) {
            return;
        }
        // Set before the asynchronous URL check, so another message cannot start a second item in
        // the meantime.
        idle = false;
        final DownloadItem bean = item;
        MovzyApi.checkDownloadUrl(bean.downUrl, new ApiCallback3() {
            @Override
            public void onSuccess(int code, String msg) {
                // An existing URL that passes the check is used as is, without loading the movie
                // detail.
                startTask(item);
            }

            @Override
            public void onFailed(int code, String msg) {
                loadMovieInfo(bean);
            }
        });
    }

    /**
     * The first entry of rsrc_order picks the first strategy: "1" tries the web view, "2" the
     * source list. A missing config or rsrc_order falls back to "1", and any other first value
     * ends as a failure.
     */
    private void loadMovieInfo(DownloadItem item) {
        Log.d("movie_date_detail_url", "MovieUtils");
        MovzyApi.getMDetailSimple(item.getMovie_id(), "AnalysisUtils_release", new ApiCallback3() {
            @Override
            public void onSuccess(int code, String msg) {
                // Kept in a field that loadFromWebView, selectSource and their callbacks read
                // later, instead of being passed along.
                sourceInfo = JsonUtils.fromJson(msg, MovieDetailResponse.class);
                ConfigResponse.DataBean.Tab9Bean tab9Bean = BrandAdManager.getInstance().getTab9Bean();
                if (tab9Bean != null) {
                    if (tab9Bean.rsrc_order != null) {
                        resourceOrder = tab9Bean.rsrc_order.split(",");
                        if (resourceOrder != null && resourceOrder.length > 0) {
                            if (resourceOrder[0].equals("1")) {
                                loadFromWebView(item);
                            } else if (resourceOrder[0].equals("2")) {
                                selectSource(item);
                            } else {
                                onDownloadFailed(item, "");
                            }
                        } else {
                            resourceOrder = new String[]{"1"};
                            loadFromWebView(item);
                        }
                    } else {
                        resourceOrder = new String[]{"1"};
                        loadFromWebView(item);
                    }
                } else {
                    resourceOrder = new String[]{"1"};
                    loadFromWebView(item);
                }

            }

            @Override
            public void onFailed(int code, String msg) {
                onDownloadFailed(item, msg);
                System.out.println();
            }
        });
    }

    private void loadFromWebView(DownloadItem item) {
        if (sourceInfo == null || sourceInfo.data == null) {
            onDownloadFailed(item, "");
            return;
        }
        // A new WebView is built for each item, using the application context taken in the
        // constructor.
        WebView webView = new WebView(context);
        MovieWebFetcher.getInstance().start(webView, item.getMovie_id(), sourceInfo.data.mflx_rq, sourceInfo.data.mflx_url, sourceInfo.data.source, new MovieWebFetcher.FetchCallback() {
            @Override
            public void onLink(String link, int linkType) {
                // Type 4 records on the item that its URL came from the web fetcher.
                item.playingType = 4;
                item.downUrl = link;
                startTask(item);
            }

            @Override
            public void onError(String error) {
                // When the web view came first, the source fields are tried next with playingType
                // reset to 0. When it came second, the failure is final.
                if (resourceOrder[0].equals("1")) {
                    item.playingType = 0;
                    selectSource(item);
                } else if (resourceOrder[0].equals("2")) {
                    onDownloadFailed(item, error);
                }
            }
        });
    }

    /**
     * When all five direct source fields are empty, the mirror page is scraped (playingType 2);
     * otherwise the best available field is used (playingType 1). A null detail or data ends as a
     * failure.
     */
    private void selectSource(DownloadItem item) {
        if (sourceInfo != null && sourceInfo.data != null) {
            String v_360p = sourceInfo.data.v_360p;
            String v_720p = sourceInfo.data.v_720p;
            String v_1080p = sourceInfo.data.v_1080p;
            String mflx_fast = sourceInfo.data.mflx_fast;
            String mflx_vid = sourceInfo.data.mflx_vid;
            if (TextUtils.isEmpty(v_360p) && TextUtils.isEmpty(v_720p) && TextUtils.isEmpty(v_1080p) && TextUtils.isEmpty(mflx_fast) && TextUtils.isEmpty(mflx_vid)) {
                item.playingType = 2;
                resolveMirrors(sourceInfo, item);
            } else {
                item.playingType = 1;
                // The 1080p, 720p and 360p fields fill their slots, the #2 slots get empty
                // strings, and the two mflx fields come last in priority.
                pickUrl(item, v_720p, v_360p, v_1080p, "", "", "", mflx_fast, mflx_vid);
            }
        } else {
            onDownloadFailed(item, "");
        }
    }

    /**
     * Runs the page fetch and regex work on a background thread, then returns to the main thread
     * to pick a URL or call the link service. Any exception in the background part falls back to
     * fetchAndParse, for example Base64.decode rejecting text that is not valid Base64.
     */
    public void resolveMirrors(MovieDetailResponse detail, DownloadItem item) {
        item.playingType = 2;
        // When rq is POST, this map is sent as form data.
        HashMap<String, String> headers = detail.data.m123_params;
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    String html = fetchPage(detail.data.rq, detail.data.api_url, headers);
                    if (TextUtils.isEmpty(html)) {
                        onDownloadFailed(item, "");
                        return;
                    }
                    String p1080;
                    String p1080_2;
                    String p720;
                    String p720_2;
                    String p360;
                    String p360_2;
                    ConfigResponse.DataBean.Tab9Bean tab9Bean = BrandAdManager.getInstance().getTab9Bean();
                    // Patterns come from config when it has a non-empty 720p or 360p pattern, and
                    // all six are then read from config. A missing config pattern yields "" from
                    // extractFirstGroup.
                    if (tab9Bean != null && (!tab9Bean.m720p.isEmpty() || !tab9Bean.m360p.isEmpty())) {
                        p720 = extractFirstGroup(tab9Bean.m720p, html);
                        p720_2 = extractFirstGroup(tab9Bean.movie_720p_2, html);
                        p360 = extractFirstGroup(tab9Bean.m360p, html);
                        p360_2 = extractFirstGroup(tab9Bean.movie_360p_2, html);
                        p1080 = extractFirstGroup(tab9Bean.m1080p, html);
                        p1080_2 = extractFirstGroup(tab9Bean.movie_1080p_2, html);
                    } else {
                        p720 = extractFirstGroup(pattern720p, html);
                        p720_2 = extractFirstGroup(pattern720pAlt, html);
                        p360 = extractFirstGroup(pattern360p, html);
                        p360_2 = extractFirstGroup(pattern360pAlt, html);
                        p1080 = extractFirstGroup(pattern1080p, html);
                        p1080_2 = extractFirstGroup(pattern1080pAlt, html);
                    }

                    // Decoding "" gives no bytes, so a pattern with no match becomes an empty URL
                    // rather than an error.
                    String url720 = new String(Base64.decode(p720.getBytes(), Base64.DEFAULT));
                    String url360 = new String(Base64.decode(p360.getBytes(), Base64.DEFAULT));
                    String url1080 = new String(Base64.decode(p1080.getBytes(), Base64.DEFAULT));
                    String url720_2 = new String(Base64.decode(p720_2.getBytes(), Base64.DEFAULT));
                    String url360_2 = new String(Base64.decode(p360_2.getBytes(), Base64.DEFAULT));
                    String url1080_2 = new String(Base64.decode(p1080_2.getBytes(), Base64.DEFAULT));
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the three primary URLs decide the route: if all three are
                            // empty, even a found #2 link is ignored and the page goes to the link
                            // service.
                            if (url720.isEmpty() && url360.isEmpty() && url1080.isEmpty()) {
                                fetchSourceUrls(html, item);
                            } else {
                                pickUrl(item, url720, url360, url1080, url720_2, url360_2, url1080_2, "", "");
                            }

                        }
                    });
                    System.out.println();
                } catch (Exception e) {
                    // Fallback after any exception above; it fetches the same page again without
                    // the form data.
                    fetchAndParse(detail, item);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * POST sends the map as form data with a 10 s timeout, while any other type does a GET with a
     * browser user agent and a 600 s timeout. maxBodySize(0) removes Jsoup's body size limit. Any
     * exception, such as a null type, returns "".
     */
    private String fetchPage(String type, String url, HashMap<String, String> headers) {
        try {
            return (type.equals("POST") ? Jsoup.connect(url).data(headers).maxBodySize(0).timeout(10000).post()
                    : Jsoup.connect(url).header("Accept-Encoding", "gzip, deflate").userAgent("Mozilla/5.0 (Windows NT 6.1; WOW64; rv:23.0) Gecko/20100101 Firefox/23.0").maxBodySize(0).timeout(600000).get())
                    .outerHtml();
        } catch (Exception e) {
            return "";
        }
    }

    private void fetchAndParse(MovieDetailResponse detail, DownloadItem item) {
        // Type 3 marks this fallback route on the item.
        item.playingType = 3;
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    String html = fetchPage(detail.data.rq, detail.data.api_url, null);
                    // An empty page still ends in startTask, with whatever URL the item already
                    // has.
                    if (TextUtils.isEmpty(html)) {
                        startTask(item);
                        return;
                    }
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            fetchSourceUrls(html, item);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    onDownloadFailed(item, e.getMessage());
                }
            }
        });
    }

    /**
     * Sends the page HTML to the link service and chooses among the six returned fields.
     * isPlayNowUrlType is set to 1 only when at least one field is present.
     */
    private void fetchSourceUrls(String html, DownloadItem item) {
        MovzyApi.getMsrcLink(html, new ApiCallback3() {
            @Override
            public void onSuccess(int code, String msg) {
                SourceListResponse sources = JsonUtils.fromJson(msg, SourceListResponse.class);
                if (sources != null) {
                    String v_360p = sources.data.v_360p;
                    String v_720p = sources.data.v_720p;
                    String v_1080p = sources.data.v_1080p;
                    String v_360p_2 = sources.data.v_360p_2;
                    String v_720p_2 = sources.data.v_720p_2;
                    String v_1080p_2 = sources.data.v_1080p_2;
                    if (TextUtils.isEmpty(v_360p) && TextUtils.isEmpty(v_720p) && TextUtils.isEmpty(v_1080p) && TextUtils.isEmpty(v_360p_2) && TextUtils.isEmpty(v_720p_2) && TextUtils.isEmpty(v_1080p_2)) {
                        onDownloadFailed(item, "");
                    } else {
                        item.isPlayNowUrlType = 1;
                        pickUrl(item, v_720p, v_360p, v_1080p, v_720p_2, v_360p_2, v_1080p_2, "", "");
                    }
                } else {
                    onDownloadFailed(item, "");
                }
                System.out.println();
            }

            @Override
            public void onFailed(int code, String msg) {
                onDownloadFailed(item, msg);
                System.out.println();
            }
        });
    }


    /**
     * Returns group 1 of the last match, not the first, because the loop keeps overwriting result:
     * matches "a" then "b" give "b". No match gives "", and a null or empty pattern returns ""
     * without compiling.
     */
    public String extractFirstGroup(String pattern, String html) {
        if (pattern == null || pattern.isEmpty()) {
            return "";
        }

        String result = "";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(html);

        while (m.find()) {
            result = m.toMatchResult().group(1); // 取第一个分组
            System.out.println();
        }
        return result;
    }

    /**
     * Priority is 1080p, 1080p #2, 720p, 720p #2, 360p, 360p #2, then mflx_fast and mflx_vid. Any
     * of them may be null. If all are empty, the item ends as a failure.
     */
    private void pickUrl(DownloadItem item, String v_720p, String v_360p, String v_1080p, String v_720p_2, String v_360p_2, String v_1080p_2, String mflx_fast, String mflx_vid) {
        if (!TextUtils.isEmpty(v_1080p)) {
            setUrlAndStart(item, v_1080p);
            return;
        }
        if (!TextUtils.isEmpty(v_1080p_2)) {
            setUrlAndStart(item, v_1080p_2);
            return;
        }
        if (!TextUtils.isEmpty(v_720p)) {
            setUrlAndStart(item, v_720p);
            return;
        }
        if (!TextUtils.isEmpty(v_720p_2)) {
            setUrlAndStart(item, v_720p_2);
            return;
        }
        if (!TextUtils.isEmpty(v_360p)) {
            setUrlAndStart(item, v_360p);
            return;
        }
        if (!TextUtils.isEmpty(v_360p_2)) {
            setUrlAndStart(item, v_360p_2);
            return;
        }
        if (!TextUtils.isEmpty(mflx_fast)) {
            setUrlAndStart(item, mflx_fast);
            return;
        }
        if (!TextUtils.isEmpty(mflx_vid)) {
            setUrlAndStart(item, mflx_vid);
            return;
        }
        onDownloadFailed(item, "");
    }

    private void setUrlAndStart(DownloadItem item, String urlStr) {
        item.downUrl = urlStr;
        startTask(item);

    }

    /**
     * Runs for success and failure alike. It marks the downloader idle and builds the service
     * payload with status 300 and the item's current downUrl. It then sends STOP_OR_START and
     * posts message 0, so the handler starts the next queued item.
     */
    private void startTask(DownloadItem item) {
        idle = true; // 恢复空闲状态
        FileMovieInfo info = toFileMovieInfo(item);
        info.status = 300;
        sendServiceIntent("STOP_OR_START", info);
        Message msg = new Message();
        msg.what = 0;
        messageHandler.sendMessage(msg);
    }

    /**
     * The error text is dropped, and the item is handed to the service exactly as on success.
     */
    private void onDownloadFailed(DownloadItem item, String error) {
        startTask(item);
    }


    private void sendServiceIntent(String action, FileMovieInfo fileMovieInfo) {
        Intent intent = new Intent(context, DownloadMovieFileService.class);
        intent.putExtra("FileMovieInfo", fileMovieInfo);
        intent.setAction(action);
        // From Android O on, a service started from the background must use
        // startForegroundService, and that service must then call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public void requestNext() {
        Message msg = new Message();
        msg.what = 0;
        messageHandler.sendMessage(msg);
    }

    /**
     * Copies only status, name, URL, movie id and path; every other FileMovieInfo field keeps its
     * default.
     */
    private FileMovieInfo toFileMovieInfo(DownloadItem item) {
        FileMovieInfo info = new FileMovieInfo();
        info.status = item.downStatus;
        info.name = item.fileName;
        info.url = item.downUrl;
        info.movieId = item.getMovie_id();
        info.path = item.path;
        return info;
    }
}
