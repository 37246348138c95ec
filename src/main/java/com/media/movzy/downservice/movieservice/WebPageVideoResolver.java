/*
 * Resolves a playable video link by loading a page in an off-screen WebView and reading its HTML
 * back through a JavaScript bridge. start builds a fresh WebView. The embed page is fetched with
 * Jsoup and sent to a link service, and the watch link returned is loaded. Each finished page
 * starts a 5-second polling chain that re-reads the page source until a config regex matches or
 * the ticks run out, with one reload before a timeout error. The first match, taken once through
 * claimResult, goes to a second service whose answer reaches the listener.
 */
package com.media.movzy.downservice.movieservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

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

import java.util.ArrayList;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;

public class WebPageVideoResolver {

    private Context context;
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface"})
    private static WebPageVideoResolver instance;
    private String pageUrl;
    private ResolveListener listener;
    private WebView webView;
    private int attempts = 0;
    private String embedUrl;
    private String referer;
    private String apiUrl;



    /**
     * Lazily creates one shared instance, locking on DownloadManager2.class.
     */
    public static WebPageVideoResolver getInstance(){

        if(instance==null){
            synchronized (DownloadManager2.class){
                if(instance==null){
                    instance=new WebPageVideoResolver();
                }
            }
        }
        return instance;

    }

    public WebPageVideoResolver() {
        this.context = ViewUtils.getAppContext();

    }

    /**
     * Resets the poll budget to 10 ticks, the retry budget to 5 and the reload flag, and destroys
     * any earlier WebView, so one resolver follows one page at a time. An empty pageUrl or
     * embedUrl reports onError before any loading.
     */
    public void start(String apiUrl,String pageUrl, String embedUrl, String referer, ResolveListener listener) {
        timeoutTicks = 10;
        retriesLeft = 5;
        this.apiUrl = apiUrl;
        reloaded = false;
        this.pageUrl = pageUrl;
        this.embedUrl = embedUrl;
        if (webView != null) {
            webView.destroy();
        }
         webView = new WebView(context);
        this.listener = listener;
        this.referer = referer;
        if(pageUrl.isEmpty()||embedUrl.isEmpty()){
            listener.onError("no url");
            return;
        }
        initWebView();

    }

    /**
     * Blocking fetch: only the exact string "POST" posts, and any other method, such as "get",
     * does a GET. Any failure returns "" instead of throwing.
     */
    public String fetchText(String method, String url) {
        try {
            if (method.equals("POST")) {
                return Jsoup.connect(url).maxBodySize(0).timeout(10000).post().outerHtml();
            } else {
                return Jsoup.connect(url).maxBodySize(0).timeout(10000).get().outerHtml();
            }
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        if(webView==null)return;
        try {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setAllowFileAccess(false);
            settings.setBuiltInZoomControls(true);
            settings.setAppCacheEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.supportMultipleWindows();
            settings.setAllowContentAccess(false);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setSavePassword(true);
            settings.setSaveFormData(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setSupportZoom(true);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置缓存模式
            settings.setDatabaseEnabled(true);
            webView.addJavascriptInterface(new JsBridge(), "local_obj");
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // At full progress the page's html markup, wrapped in head tags, goes to
                    // showSource as an early read before polling starts.
                    if (newProgress == 100) {
                        webView.loadUrl("javascript:window.local_obj.showSource('<head>'+" +
                                "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    }
                    super.onProgressChanged(view, newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);

                }
            });
            webView.setWebViewClient(new PageClient());

            loadWatchPage();

        } catch (Exception e) {
            System.out.println();
        }


    }

    public void requestPageSource() {
        if(webView==null)return;
        webView.loadUrl("javascript:window.local_obj.showSource('<head>'+" +
                "document.getElementsByTagName('html')[0].innerHTML+'</head>');");

    }



    /**
     * The fetch runs off the main thread, and an empty text from a failed fetch is still sent on.
     * A response without a watch link throws inside the try and is reported as stage 2 with its
     * message.
     */
    private void loadWatchPage() {
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                String text = fetchText("GET", embedUrl);
                MovzyApi.mflxSs3(text, 2,referer, new ApiCallback3() {
                    @Override
                    public void onSuccess(int code, String result) {
                        WatchLinkResponse watchLink = JsonUtils.fromJson(result, WatchLinkResponse.class);
                        try {
                            webView.loadUrl(watchLink.data.watch_link);
                        }catch (Exception e){
                            System.out.println();
                            listener.onProgress(2);
                            listener.onError(String.valueOf(e.getMessage()));
                        }

                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        listener.onProgress(2);
                        listener.onError(msg);
                        System.out.println();
                    }
                });
            }
        });

    }

    /**
     * Turns a matched link into the final one: type 1 for a link found directly in the page, type
     * 2 for one taken from the fetched m3u8 page.
     */
    private void loadVideoLink(String url,int type) {
        MovzyApi.mflxRsrcLink(apiUrl,url,type,new ApiCallback3() {
            @Override
            public void onSuccess(int code, String result) {

                VideoLinkResponse response = JsonUtils.fromJson(result, VideoLinkResponse.class);

                Log.d("HTML_1", response.data.v_link+"vvvvvvvv");
                listener.onVideoUrl(response.data.v_link);

            }

            @Override
            public void onFailed(int code, String msg) {
                // The counter drops after the retry call, so the listener gets stage 3 and the
                // error only when a failure sees 0.
                if (retriesLeft>0){
                    loadVideoLink(url,type);
                }else {
                    listener.onProgress(3);
                    listener.onError(msg);
                }
                retriesLeft--;


            }
        });
    }

    /**
     * Poll budget in 5-second ticks. -1 means the result is taken or the load is cancelled, which
     * ends polling and makes claimResult return false.
     */
    private int timeoutTicks = 10;
    private int retriesLeft = 5;
    private boolean reloaded = false;

    /**
     * Lets one caller per start take the result: the first call sets -1 and gets true, and later
     * calls get false. It locks the instance, the same monitor the timeout runnable uses, because
     * showSource runs on a WebView bridge thread, not the main thread.
     */
    private synchronized boolean claimResult() {
        if (timeoutTicks == -1) {
            return false;
        }
        timeoutTicks = -1;
        return true;
    }

    private void scheduleTimeoutCheck() {
        // The Handler binds to the calling thread's looper; onPageFinished calls this, so the
        // checks run on the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (WebPageVideoResolver.this) {
                // Trace: 10 ticks give ten polls about 50 seconds in all. At 0 the page reloads
                // once with 15 ticks, and the reload's onPageFinished starts a new chain. When
                // that runs out, stage 3 and "time out" go to the listener. At -1 the chain stops
                // silently.
                if(timeoutTicks>0){
                    timeoutTicks--;
                    requestPageSource();
                    scheduleTimeoutCheck();
                }else if(timeoutTicks!=-1){
                    if(!reloaded){
                        //只重新加载一次
                        reloaded=true;
                      webView.reload();
                      timeoutTicks = 15;
                        Log.d("HTML_1", "reload=2");
                    }else{
                        listener.onProgress(3);
                        listener.onError("time out");

                    }
                }
                }

            }
        },5000L);
    }


    private String titlePattern = "title=\"(.*?)\"";
    private String linkPattern  = "href=\"(/watch-movie/.*?)\"";
    private String googleVideoPattern = "src=\"(https://redirector.googlevideo.com/.*?)\"";
    private String vidcloudPattern    = "src=\"(https://vidcloud.pro/.*?)\"";
    /**
     * Captures from after "sources" through the last m3u8 on that line, plus up to 1000 more
     * characters.
     */
    private String m3u8Pattern = "sources(.*m3u8.{0,1000})";


    /**
     * Returns group 1 of each match in order, an empty list when none match, and null for a null
     * or empty pattern.
     */
    private List<String> matchAll(String pattern,String content){
        if(pattern==null || pattern.isEmpty()){
            return null;
        }
        List<String> list = new ArrayList<>();
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(content);

        while (m.find()) {
            MatchResult mr = m.toMatchResult();
            String  match = mr.group(1);
            list.add(match);
            System.out.println();
        }
        return list;
    }

    /**
     * Stages sent: 1 when the page finished, 2 when the watch link failed, 3 when the video link
     * failed or timed out.
     */
    public interface ResolveListener {

        void onProgress(int stage);

        void onVideoUrl(String videoUrl);

        void onError(String msg);

    }


    final class JsBridge {

        /**
         * Needs BrandAdManager's config bean. Direct links win: when both lists match, the first
         * branch claims the result and the m3u8 branch is skipped. The m3u8 page is fetched here,
         * blocking this bridge thread. If it yields no stream link the claim is already spent, so
         * onError is raised at once.
         */
        @JavascriptInterface
        public void showSource(String html) {
            ConfigResponse.DataBean.Tab9Bean tab9Bean = BrandAdManager.getInstance().getTab9Bean();
            List<String> googleLinks = matchAll(tab9Bean.mflx_v_link, html);
            List<String> m3u8Links = matchAll(tab9Bean.mflx_vid_link, html);
            Log.d("HTML_1", ((googleLinks == null ? 0 : googleLinks.size())+"")+"----google");
            Log.d("HTML_1", ((m3u8Links == null ? 0 : m3u8Links.size())+"")+"-----m3u8");
            if (googleLinks!=null&&googleLinks.size()>0){
                if(claimResult()){
                    Log.d("HTML_1", (googleLinks.get(0)+"")+"----google");
                    loadVideoLink(googleLinks.get(0),1);
                }
            }
            if (m3u8Links!=null&&m3u8Links.size()>0){
                if(claimResult()){
                    Log.d("HTML_1", (m3u8Links.get(0)+"")+"-----m3u8");
                    String m3u8Page = fetchText("get", m3u8Links.get(0));
                    List<String> streamLinks = matchAll(m3u8Pattern, m3u8Page);
                    if (streamLinks!=null&& streamLinks.size()>0){
                        loadVideoLink(streamLinks.get(0),2);
                        Log.d("HTML_1", (streamLinks.get(0)+"")+"-----m3u8");
                    }else{
                        Log.d("HTML_1", "string1==null-----m3u8");
                        listener.onError("time out");
                    }
                }
            }
        }
    }

    final class PageClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("WebView", "onPageStarted");

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("WebView", "onPageFinished ");
            if (listener != null) {
                listener.onProgress(1);

            }
            scheduleTimeoutCheck();

            Log.d("HTML_1", "onPageFinished");


            super.onPageFinished(view, url);
        }

        /**
         * Errors are only logged; a failed page is ended by the timeout chain.
         */
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.d("HTML_1", error.getDescription().toString());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.d("HTML_1", description);
        }

        /**
         * Returning true stops the WebView following navigations the page starts, while loads made
         * by loadUrl still happen.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }
    }

    /**
     * Marks the result taken, so polling stops at its next check and later matches are ignored;
     * requests already sent still report to the listener.
     */
    public void cancel() {
        timeoutTicks = -1;

    }
}
