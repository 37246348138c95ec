/*
 * Runs the same page-to-stream lookup and also reports progress through LoadCallback.onStatus: 1
 * when a page finishes loading, 2 when the lookup cannot start, and 3 when the stream request
 * fails or the timer runs out. start fetches the watch page on a background thread and hands it to
 * MovzyApi.mflxSs3. It then loads the returned watch_link into the hidden WebView, whose JsBridge
 * receives the rendered HTML each time the injected script runs. Ticks run every 5 s on a
 * main-looper Handler, and each page finish clears pending ticks before scheduling a new one.
 * Besides the config link patterns, showSource watches for a refresh text and reloads the page
 * once when it appears.
 */
package com.media.movzy.downservice.movieservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.media.movzy.base.App;
import com.media.movzy.data.bean.ConfigResponse;
import com.media.movzy.data.bean.VideoLinkResponse;
import com.media.movzy.data.bean.WatchLinkResponse;
import com.media.movzy.mvc.ad.brand.BrandAdManager;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.util.DownloadManager2;
import com.media.movzy.util.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;

public class MovieWebLoader {


    private static MovieWebLoader instance;
    private LoadCallback callback;
    private WebView webView;
    private Context context = ViewUtils.getAppContext();
    private int counter = 0;
    private String titlePattern = "title=\"(.*?)\"";
    private String linkPattern = "href=\"(/watch-movie/.*?)\"";
    private String googlePattern = "src=\"(https://redirector.googlevideo.com/.*?)\"";
    private String vidcloudPattern = "src=\"(https://vidcloud.pro/.*?)\"";
    /**
     * Captures from after "sources" through the last "m3u8" on a line, plus up to 1000 characters;
     * applied to the page fetched in the m3u8 branch of showSource.
     */
    private String m3u8Pattern = "sources(.*m3u8.{0,1000})";
    private String baseUrl = "";
    private String referer;
    private String apiUrl;
    private String pageUrl;
    private String watchUrl;
    private String serverName = "Vidcloud";
    private int retries = 2;
    /**
     * Allows one reload when the countdown reaches 0; start sets it back to true for each run.
     */
    private boolean canReload = true;
    /**
     * 10 ticks of 5 s give about 50 s before the reload, then 15 ticks give about 75 s more before
     * "time out"; -1 marks the run finished and stops the ticks.
     */
    private volatile int timeoutCountdown = 10;
    /**
     * Limits the refresh-text reload in showSource to once per run.
     */
    private boolean refreshCheckEnabled = true;
    /**
     * Default marker for a page that needs a reload; a non-empty mflx_refresh from the config
     * replaces it on the next showSource call.
     */
    private String refreshText = "Follow us on Twitter or join our Facebook Group and stay updated with latest news";
    /**
     * Bound to the main Looper, so ticks run on the UI thread whatever thread schedules them, and
     * one removeCallbacksAndMessages(null) call drops every pending tick.
     */
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper());

    /**
     * Lazy singleton with double-checked locking on DownloadManager2.class.
     */
    public static MovieWebLoader getInstance() {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new MovieWebLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Resets per-run state, including both the reload and refresh allowances. Empty or null URLs
     * report onStatus(2) and then onError("no_url") on the calling thread.
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void start(WebView webView, String apiUrl, final String pageUrl, final String watchUrl, final String referer, final LoadCallback callback) {
        timeoutCountdown = 10;
        retries = 5;
        serverName = "Vidcloud";
        canReload = true;
        refreshCheckEnabled = true;
        this.apiUrl = apiUrl;
        this.pageUrl = pageUrl;
        this.watchUrl = watchUrl;
        this.webView = webView;
        this.callback = callback;
        this.referer = referer;
        if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(watchUrl)) {
            callback.onStatus(2);
            callback.onError("no_url");
            return;
        }
        baseUrl = Uri.parse(watchUrl).getScheme() + "://" + Uri.parse(watchUrl).getHost();
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // pageUrl fills the method parameter, so the request is a GET unless pageUrl is
                // exactly "POST"; an empty result means the fetch failed.
                String page = MovieWebLoader.this.fetchPage(pageUrl, watchUrl);
                if (TextUtils.isEmpty(page)) {
                    // This failure is posted to the main thread, while the maintenance-page
                    // failure below is reported directly from the background thread.
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onStatus(2);
                            callback.onError("fetch_failed");
                        }
                    });
                    return;
                }
                BrandAdManager adManager = BrandAdManager.getInstance();
                ConfigResponse.DataBean.Tab9Bean tab9Bean = adManager.getTab9Bean();
                // Both maintenance phrases present ends the run with status 2 and "f_del" before
                // the API is called.
                if (!TextUtils.isEmpty(page) && page.contains("We are updating this") && page.contains("Sorry for this inconvenience")) {
                    callback.onStatus(2);
                    callback.onError("f_del");
                    return;
                }
                Log.d("xxxutils", page + "11111");

                // On success, setupWebView queues the WebView configuration on the UI thread and
                // watch_link is loaded. On failure, status 2 and the server's message are
                // reported.
                MovzyApi.mflxSs3(page, 1, referer, new ApiCallback3() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        Log.d("xxxutils", response + "000000");
                        WatchLinkResponse watchLinkResponse = JsonUtils.fromJson(response, WatchLinkResponse.class);
                        setupWebView();
                        webView.loadUrl(watchLinkResponse.data.watch_link);
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        Log.d("xxxutils", errMsg + "99999");
                        callback.onStatus(2);
                        callback.onError(errMsg);
                        System.out.println();
                    }
                });
            }
        });
    }

    /**
     * Same Jsoup request as in the fetcher: 10 s timeout, no body size cap, POST only for the
     * exact string "POST" and GET for anything else, and "" on any exception.
     */
    public String fetchPage(String method, String url) {
        String html = "";

        try {
            if (method.equals("POST")) {
                html = Jsoup.connect(url).header("Accept-Encoding", "gzip, deflate")
                        .userAgent("Mozilla/5.0 (Windows NT 6.1; WOW64; rv:23.0) Gecko/20100101 Firefox/23.0")
                        .maxBodySize(0).timeout(10000).post().outerHtml();
            } else {
                html = Jsoup.connect(url).header("Accept-Encoding", "gzip, deflate")
                        .userAgent("Mozilla/5.0 (Windows NT 6.1; WOW64; rv:23.0) Gecko/20100101 Firefox/23.0")
                        .maxBodySize(0).timeout(10000).get().outerHtml();
            }
        } catch (Exception e) {
            // the page could not be loaded; an empty string is returned
        }

        return html;
    }

    /**
     * Returns early when start was given no WebView; any exception thrown while posting the
     * runnable is swallowed.
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setupWebView() {
        BrandAdManager adManager = BrandAdManager.getInstance();
        ConfigResponse.DataBean.Tab9Bean tab9Bean = adManager.getTab9Bean();

        if (webView == null) {
            return;
        }

        try {
            ThreadUtils.runOnUiThread(new Runnable() {
                public void run() {
                    WebSettings webSettings = webView.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setUseWideViewPort(true);
                    webSettings.setAllowFileAccess(false);
                    webSettings.setDomStorageEnabled(true);
                    webSettings.setAllowContentAccess(false);
                    webSettings.setLoadsImagesAutomatically(false);
                    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                    webSettings.setAppCacheEnabled(true);
                    webSettings.setAppCachePath(App.getAppContext().getCacheDir().getAbsolutePath() + File.separator + "ExoCache");
                    webSettings.setDatabaseEnabled(true);
                    webView.addJavascriptInterface(new JsBridge(), "local_obj");
                    webView.setWebChromeClient(new WebChromeClient() {

                        @Override
                        public void onProgressChanged(WebView view, int newProgress) {

                            // Once loading reaches 100, the page's full innerHTML is sent to
                            // JsBridge.showSource wrapped in head tags.
                            if (newProgress == 100) {
                                webView.loadUrl("javascript:window.local_obj.showSource('<head>'+" + "document.getElementsByTagName('html')[0].innerHTML" + "+'</head>');");
                            }
                            super.onProgressChanged(view, newProgress);

                        }

                        @Override
                        public void onReceivedTitle(WebView view, String title) {
                            super.onReceivedTitle(view, title);

                        }
                    });
                    webView.setWebViewClient(new PageClient());

                }
            });
        } catch (Exception e) {
            System.out.println();
        }
    }

    /**
     * Called on every tick to run the showSource snippet again, so DOM changes made after the
     * first dump are read; the pause/resume pair runs first each time.
     */
    public void requestSource() {
        if (webView == null) {
            return;
        }

        webView.onPause();
        webView.onResume();
        webView.loadUrl("javascript:window.local_obj.showSource('<head>'+" + "document.getElementsByTagName('html')[0].innerHTML" + "+'</head>');");
    }

    /**
     * retries is shared per run and decremented after each failure: starting from 5 set by start,
     * failures at 5 through 1 each retry, and the failure at 0 reports onStatus(3) and the error,
     * so six attempts in all.
     */
    private void fetchStream(final String streamLink, final int type) {
        MovzyApi.mflxRsrcLink(apiUrl, streamLink, type, new ApiCallback3() {
            @Override
            public void onSuccess(int statusCode, String response) {
                VideoLinkResponse vlr = JsonUtils.fromJson(response, VideoLinkResponse.class);
                Log.d("HTML_1", vlr.data.v_link + "vvvvvvvv");
                callback.onLink(vlr.data.v_link, type);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (retries > 0) {
                    fetchStream(streamLink, type);
                } else {
                    callback.onStatus(3);
                    callback.onError(errMsg);
                }
                retries--;
            }
        });
    }

    /**
     * Each tick, 5 s after scheduling, decrements the countdown and requests the HTML. At 0 it
     * reloads once, leaving the reload's onPageFinished to restart ticks with 15 left, or ends the
     * run with status 3 and "time out". At -1 nothing runs and the chain ends.
     */
    private void scheduleTimeoutCheck() {
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (timeoutCountdown > 0) {
                    timeoutCountdown--;
                    requestSource();
                    scheduleTimeoutCheck();
                } else if (timeoutCountdown != -1) {
                    if (canReload) {
                        canReload = false;
                        webView.reload();
                        timeoutCountdown = 15;
                        Log.d("HTML_1", "reload=2");
                    } else {
                        timeoutCountdown = -1;
                        callback.onStatus(3);
                        callback.onError("time out");
                    }
                }
            }
        }, 5000);
    }

    /**
     * Collects group 1 of each match in order: null for a null or empty pattern, an empty list
     * when nothing matches. A pattern without a capture group makes group(1) throw.
     */
    private List<String> extractMatches(String patternStr, String data) {
        if (patternStr == null || patternStr.isEmpty()) {
            return null;
        }

        List<String> matches = new ArrayList();
        Matcher matcher = Pattern.compile(patternStr).matcher(data);

        while (matcher.find()) {
            MatchResult matchResult = matcher.toMatchResult();
            matches.add(matchResult.group(1));
            System.out.println();
        }

        return matches;
    }

    /**
     * Ends the run: the next tick does nothing and claimLink refuses links, though a stream
     * request already sent still reports back.
     */
    public void cancel() {
        timeoutCountdown = -1;
    }

    /**
     * Synchronized test-and-set, so two bridge calls arriving together cannot both pass; the
     * winner also stops the timer by leaving -1.
     */
    private synchronized boolean claimLink() {
        if (timeoutCountdown == -1) return false;
        timeoutCountdown = -1;
        return true;
    }

    public interface LoadCallback {
        void onStatus(int type);

        void onLink(String url, int type);

        void onError(String msg);
    }

    /**
     * Logs page events and errors, restarts the timer on every finished load, and keeps the
     * WebView from following navigations by returning true from shouldOverrideUrlLoading.
     */
    final class PageClient extends WebViewClient {
        private PageClient() {
        }

        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            Log.d("WebView", "onPageStarted");
            super.onPageStarted(webView, url, favicon);
        }

        public void onPageFinished(WebView webView, String url) {
            Log.d("WebView", "onPageFinished ");
            // Status 1 is reported on every finished load, including reloads.
            if (callback != null) {
                callback.onStatus(1);
            }
            // Clears any pending tick first, so a reload never leaves two chains running; this
            // handler carries only these ticks.
            timeoutHandler.removeCallbacksAndMessages(null);
            scheduleTimeoutCheck();
            Log.d("HTML_1", "onPageFinished");
            super.onPageFinished(webView, url);
        }

        @RequiresApi(
                api = Build.VERSION_CODES.M
        )
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);
            Log.d("HTML_1", error.getDescription().toString());
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.d("HTML_1", description);
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return true;
        }
    }

    /**
     * Receives page HTML from the injected script on a WebView background thread, which allows the
     * blocking fetchPage in the m3u8 branch.
     */
    final class JsBridge {
        private JsBridge() {
        }

        @JavascriptInterface
        public void showSource(String html) {

            ConfigResponse.DataBean.Tab9Bean tab9Bean = BrandAdManager.getInstance().getTab9Bean();

            // A non-empty config value replaces the refresh marker and keeps it for later calls
            // too.
            if (tab9Bean != null && !TextUtils.isEmpty(tab9Bean.mflx_refresh)) {
                refreshText = tab9Bean.mflx_refresh;
            }

            // When the dump contains the marker and the allowance is unused, the page is reloaded
            // on the UI thread with a fresh 10-tick countdown; link matching below still runs on
            // this same HTML.
            if (html.contains(refreshText) && refreshCheckEnabled) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshCheckEnabled = false;
                        timeoutCountdown = 10;

                        webView.reload();
                        Log.d("HTML_1", "reload = 1");
                    }
                });

            }

            // Without a config, no link is matched and only the timer or cancel can end the run.
            ConfigResponse.DataBean.Tab9Bean linkBean = BrandAdManager.getInstance().getTab9Bean();

            if (linkBean != null) {
                List<String> googleData = extractMatches(linkBean.mflx_v_link, html);
                List<String> m3u8Data = extractMatches(linkBean.mflx_vid_link, html);

                Log.d("HTML_1", (googleData == null ? 0 : googleData.size()) + "----google");
                Log.d("HTML_1", (m3u8Data == null ? 0 : m3u8Data.size()) + "-----m3u8");

                if (googleData != null && googleData.size() > 0 && claimLink()) {

                    String link = googleData.get(0);
                    Log.d("HTML_1", link + "----google");
                    fetchStream(link, 1);
                }

                // Skipped once a link has been claimed or the run cancelled, so a config-pattern
                // match wins over the m3u8 path.
                if (m3u8Data != null && m3u8Data.size() > 0 && timeoutCountdown != -1) {
                    Log.d("HTML_1", "startNumb=-1");

                    String link = m3u8Data.get(0);
                    Log.d("HTML_1", link + "-----m3u8");
                    String response = fetchPage("get", link);
                    List<String> streamLinks = extractMatches(m3u8Pattern, response);

                    // Only the first capture is used, and only when this call wins claimLink;
                    // otherwise nothing is reported.
                    if (streamLinks != null && streamLinks.size() > 0 && claimLink()) {
                        fetchStream(streamLinks.get(0), 2);
                        Log.d("HTML_1", streamLinks.get(0) + "-----m3u8");
                    } else {
                        Log.d("HTML_1", "string1==0-----m3u8");
                    }
                }
            }

        }
    }

}
