/*
 * Renders an HTML ad creative in a web view and acts as its MRAID listener, answering the
 * creative's queries as JSON strings and pushing events back to it as JavaScript calls on
 * mraidController. preload builds the container, the root frame and the web view, then loads the
 * markup. Readiness comes either from the web view's load-finished callback or, when a load
 * timeout is configured, from a countdown that polls the loaded flag set by onAdLoaded.
 * setupWebView installs the external-click handler and, once loaded, reattaches and shows the
 * content through showAdContent. showAdContent renders the content, restores JavaScript with a
 * flagged reload, fires ready once and schedules auto close. Tracking is sent as beacons built
 * from the "imp" and "clickTracking" URLs in adData, and subclasses supply setupLayout.
 */
package com.calsavex.ads.ads.html;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calsavex.ads.AdSnapshot;
import com.calsavex.ads.Controller;
import com.calsavex.ads.R;
import com.calsavex.ads.ads.BaseAd2;
import com.calsavex.ads.ads.util.Geometry;
import com.calsavex.ads.ads.components.AdContainer;
import com.calsavex.ads.ads.components.AdWebView;
import com.calsavex.ads.ads.components.VideoPlayer;
import com.calsavex.ads.ads.components.MraidBridge.ViewabilityListener;
import com.calsavex.ads.exceptions.ErrorLevel;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class HtmlAd extends BaseAd2 implements ViewabilityListener {
    public static final String TAG = "HtmlAd";

    /**
     * Frame that holds the web view at child index 0; addLogo inserts the logo at index 1, above
     * it.
     */
    protected FrameLayout rootLayout;
    /**
     * Set through setFallback; while true, preload's load paths and onAdLoaded no longer report
     * the ad as loaded.
     */
    protected boolean fallbackTriggered;
    protected AdWebView webView;
    protected boolean clickable;
    /**
     * Ensures the MRAID "ready" event is dispatched at most once per instance; preload does not
     * reset it.
     */
    protected boolean readySent;
    protected boolean viewable;
    protected AdContainer container;

    /**
     * MRAID state string: "loading" from preload, "default" from showAdContent, and any other
     * value passed to setState.
     */
    private String state;
    /**
     * Raised by showAdContent before its JavaScript-enabling reload, so that the reload's
     * load-finished callback does not notify loaded a second time; that callback clears it.
     */
    protected boolean reloadPending;
    protected AutoCloseTask autoCloseTask;
    /**
     * Orientation properties reported to the creative by getMraidProperties; preload seeds the
     * defaults and setOrientationProperties overwrites them. It stays null until preload runs.
     */
    private JSONObject mraidProperties;
    /**
     * Zero means load completion is taken from the web view's load-finished callback; a positive
     * value switches preload to a countdown of this many milliseconds.
     */
    private int loadTimeoutMs;
    private long loadStartTime;
    /**
     * Limits the adLoadLatency metric to the first load finish after each preload, so reloads are
     * not measured again.
     */
    private boolean latencyReported;
    /**
     * Limits SSL error reporting to the first error for the life of the instance; preload does not
     * reset it.
     */
    private boolean sslErrorReported;
    private ImageView logoView;

    /**
     * A missing "adLoadTimeoutMS" in mediaObj defaults to 0, which selects the callback-driven
     * load path in preload.
     */
    public HtmlAd(String placementId, JSONObject mediaObj, JSONObject params) {
        super(placementId, mediaObj, params);
        loadTimeoutMs = mediaObj.optInt("adLoadTimeoutMS", 0);
        if (loadTimeoutMs > 0) {
            Log.d(TAG, "adLoaded Timeout detected " + loadTimeoutMs + " ms");
        }
    }


    /**
     * Sends the "imp" beacon, logging a tracking error when it is empty. Extra impressions from
     * "impExtra" are fired in either case.
     */
    @Override
    protected void fireImpression() {
        String impressionUrl = adData.optString("imp");
        if(impressionUrl.length() > 0) {
            callBeacon(impressionUrl);
            Log.d(TAG, "calling impression beacon: " + impressionUrl);
        } else {
            Log.e(TAG, "Failed to get impression beacon");
            Controller.getInstance().logError("Cannot get impression beacon url.", ErrorLevel.ErrorLevelTrackingError);
        }
        fireExtraImpressions();
    }

    /**
     * Does nothing unless the ad is shown in an activity. It cancels the pending auto close first,
     * so that the task does not call close again after the activity is finished.
     */
    @Override
    public void close() {
        if(adActivity != null) {
            if (webView != null && autoCloseTask != null) {
                webView.removeCallbacks(autoCloseTask);
                autoCloseTask = null;
            }
            if (container != null) {
                container.dismiss();
            }
            adActivity.finish();
        }
    }

    /**
     * Turns JavaScript off rather than discarding the web view; showAdContent later detects this,
     * re-enables it and reloads. The container is destroyed only if it has content, and it is
     * always dropped, which makes reattachView build a fresh one.
     */
    public void release() {
        if(webView != null) {
            webView.getSettings().setJavaScriptEnabled(false);
        }
        if(container != null && container.getContentLayout() != null) {
            container.destroy();
        }
        container = null;
    }

    /**
     * Fires the "clickTracking" beacon on every call; callers decide whether a click should also
     * be reported through reportClick.
     */
    protected void fireClickTracking() {
        String clickTrackingUrl = adData.optString("clickTracking");
        if(clickTrackingUrl.length() > 0) {
            callBeacon(clickTrackingUrl);
        } else {
            Controller.getInstance().logError("Cannot find clickTracking url", ErrorLevel.ErrorLevelTrackingError);
        }
    }

    /**
     * Each call discards the previous container and web view and builds new ones from the
     * application context, so they are not tied to an activity.
     */
    @Override
    public void preload() {
        // Load and click flags are reset for the new attempt; readySent and sslErrorReported are
        // not.
        loaded = false;
        fallbackTriggered = false;
        clickable = false;
        latencyReported = false;
        Context ctx = Controller.getInstance().getContext().getApplicationContext();

        // Created outside the try, so the container exists even when building the web view fails.
        container = new AdContainer(ctx);
        try {
            webView = new AdWebView(ctx);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setPadding(0, 0, 0, 0);

            rootLayout = new FrameLayout(ctx);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                lp.setMargins(0, 0, 0, 0);
            }
            webView.setLayoutParams(lp);
            rootLayout.addView(webView);

            // The root frame takes the subclass's layout size, while the web view fills it.
            rootLayout.setLayoutParams(new FrameLayout.LayoutParams(getLayoutWidth(), getLayoutHeight()));


            container.setContentLayout(rootLayout);

            // When the creative closes itself, the web view is destroyed before the view is
            // cleared and listeners are told the ad closed.
            webView.setOnCloseListener(new AdWebView.OnCloseListener() {
                @Override
                public void onClose() {
                    webView.destroy();
                    clearAdView();
                    notifyClosed();
                }
            });
            // Without a timeout, latency is measured between the web view's load start and load
            // finish, and loaded is notified on load finish.
            if (loadTimeoutMs == 0) {
                webView.setOnLoadStartListener(new AdWebView.OnLoadStartListener() {
                    @Override
                    public void onLoadStart() {
                        loadStartTime = System.currentTimeMillis();
                    }
                });

                webView.setOnLoadFinishedListener(new AdWebView.OnLoadFinishedListener() {
                    @Override
                    public void onLoadFinished() {
                        // The elapsed milliseconds become seconds with one decimal; for example
                        // 1234 ms gives "adLoadLatencyVal=1.2". Locale.US keeps the decimal
                        // separator a dot.
                        long delta = System.currentTimeMillis() - loadStartTime;
                        double seconds = (double) delta/1000;

                        if (!latencyReported) {
                            String metric = String.format(Locale.US, "adLoadLatency&adLoadLatencyVal=%.1f", seconds);

                            sendMetric(metric);
                            latencyReported = true;
                        }
                        // A load finish caused by showAdContent's reload is swallowed here and
                        // only clears the flag, so listeners hear about the load once.
                        if (!fallbackTriggered && !reloadPending) {
                            notifyLoaded();
                        }
                        if (reloadPending) {
                            reloadPending = false;
                        }
                    }
                });
            } else {
                //Set timer for incoming timeout
                Log.d(TAG, "Waiting for ad response... Start countdown timer " + loadTimeoutMs + " ms.");

                // Polls every 100 ms for the loaded flag that onAdLoaded sets. A 3000 ms timeout
                // gives roughly 30 checks, and the timer stops early on fallback or on success.
                new CountDownTimer(loadTimeoutMs, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (fallbackTriggered) {
                            this.cancel();
                        }
                        if (loaded) {
                            notifyLoaded();
                            this.cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // At expiry a late success is still reported; otherwise failure is
                        // reported unless a fallback has already taken over.
                        if (loaded ) {
                            notifyLoaded();
                        } else {
                            Log.d(TAG, "Ad failed to load by timeout. Fallback metric applied.");
                            if (!fallbackTriggered) {
                                notifyLoadFailed();
                            }
                        }
                    }
                }.start();
            }

            // An ad without "markup" loads an empty HTML document instead of failing.
            String htmlBody = adData.optString("markup", "<html/>");

            webView.getSettings().setDefaultTextEncodingName("utf-8");
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
            webView.getSettings().setLoadWithOverviewMode(true);

            state = "loading";
            mraidProperties = new JSONObject();
            try {
                mraidProperties.put("allowOrientationChange", true);
                mraidProperties.put("forceOrientation", "none");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The listener is registered before the markup is loaded, so MRAID calls made during
            // the load reach this ad.
            webView.setMraidListener(this);
            webView.loadHtml(htmlBody);
            sendMetric("adLoad");
            // A new task per preload; close and the external-click handler cancel it through the
            // web view's message queue.
            autoCloseTask = new AutoCloseTask();
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            Controller.getInstance().logError("preload ad error", sw.toString(), ErrorLevel.ErrorLevelError);
            e.printStackTrace();
            // With a timeout configured the countdown timer, once started, reports the failure at
            // expiry.
            if (loadTimeoutMs == 0) {
                notifyLoadFailed();
            }
        }
    }

    /**
     * Reports the click to the event listener and click tracking before opening the URI, so both
     * are counted even when no activity can handle it. That failure is logged, not thrown.
     */
    @Override
    public void openUrl(Uri uri) {
        if(eventListener != null) {
            eventListener.onAdClicked(this);
        }
        fireClickTracking();
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the activity start even when the controller's context is not an
            // Activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Controller.getInstance().getContext().startActivity(i);
        } catch (Exception e) {
            Controller.getInstance().logError("Cannot start activity with action ACTION_VIEW", ErrorLevel.ErrorLevelError);
            e.printStackTrace();
        }
    }

    /**
     * Draws the web view into a bitmap of its current size, so it must be laid out with a non-zero
     * width and height, since createBitmap rejects zero sizes. The snapshot also carries the root
     * and content sizes and the root layout's visible area on screen. The callback runs
     * synchronously.
     */
    @Override
    public void takeSnapshot(final SnapshotCallback callback) {
        Bitmap snapshot = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(snapshot);
        webView.draw(canvas);
        Point location = new Point();
        Rect rect = new Rect();
        container.getRootLayout().getGlobalVisibleRect(rect, location);

        callback.onSnapshot(new AdSnapshot(snapshot, container.getRootLayout().getWidth(), container.getRootLayout().getHeight(),
                webView.getWidth(), webView.getHeight(), webView.getContentWidth(),
                webView.getContentHeight(), Geometry.getVisibleArea(rect, location)));
    }

    /**
     * Stores the state before dispatching it, so getState already returns the new value while the
     * creative handles "stateChange".
     */
    @Override
    public void setState(String stateName) {
        state = stateName;
        dispatchEvent("stateChange", new JSONArray().put(state));
    }

    /**
     * Posted to the web view's thread so it can be called from any thread; the creative receives
     * an "error" event with [message, action].
     */
    @Override
    public void sendError(final String message, final String action) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                JSONArray args = new JSONArray();
                args.put(message);
                args.put(action);
                dispatchEvent("error", args);
            }
        });
    }

    /**
     * Builds a guarded call such as if(mraidController)
     * mraidController.triggerEvent("viewableChange",[true]);. The event name is inserted between
     * quotes without escaping, so it must not contain a double quote.
     */
    @Override
    public void dispatchEvent(String eventName, JSONArray args) {
        String call = "if(mraidController) mraidController.triggerEvent(\"" + eventName + "\"," + args.toString() + ");";
        // evaluateJavascript exists from KitKat on, and its result is ignored; older versions run
        // the same code through a javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(call, new ValueCallback() {
                @Override
                public void onReceiveValue(Object o) {
                    onResult((String) o);
                }

                public void onResult(String s) {
                }
            });
        } else {
            webView.loadUrl("javascript:" + call);
        }
    }

    @Override
    public void setClickable(boolean isClickable) {
        clickable = isClickable;
    }

    @Override
    public Context getContext() {
        return contextRef.get();
    }


    /**
     * Sends [percentage, {x, y, width, height}], where the geometry is the root layout's visible
     * rectangle in screen coordinates converted to dp. A JSON failure still dispatches the
     * percentage alone.
     */
    public void sendExposure(int exposedPercentage) {
        JSONArray args = new JSONArray();
        args.put(exposedPercentage);
        try {
            Rect globalRect = new Rect();
            container.getRootLayout().getGlobalVisibleRect(globalRect);
            int x = container.toDp(globalRect.left);
            int y = container.toDp(globalRect.top);
            int width = container.toDp(globalRect.width());
            int height = container.toDp(globalRect.height());

            JSONObject geom = new JSONObject();

            geom.put("x", x);
            geom.put("y", y);
            geom.put("width", width);
            geom.put("height", height);
            args.put(geom);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dispatchEvent("exposureChange", args);
    }

    /**
     * Overlays a full-size video player on the root layout and hides the web content and controls
     * until the player reports play, error or completion. The close button is turned off on skip
     * and back on in those other three cases.
     */
    @Override
    public void playVideo(final Uri videoUrl) {
        // Only one player view, found by the "videoPlayer" tag, is kept; an earlier one is removed
        // first.
        if (container.getRootLayout().findViewWithTag("videoPlayer") != null) {
            container.getRootLayout().removeView(container.getRootLayout().findViewWithTag("videoPlayer"));
        }
        final VideoPlayer player = new VideoPlayer();
        player.setOnSkipListener(new VideoPlayer.OnSkipListener() {
            @Override
            public void onSkip() {
                adActivity.setCloseButtonEnabled(false);
            }
        });
        player.setOnPlayListener(new VideoPlayer.OnPlayListener() {
            @Override
            public void onPlay() {
                adActivity.setCloseButtonEnabled(true);
                container.getContentLayout().setVisibility(View.VISIBLE);
                if (container.getControlsView() != null) {
                    container.getControlsView().setVisibility(View.VISIBLE);
                }

                player.getView().setVisibility(View.GONE);
            }
        });

        player.setOnErrorListener(new VideoPlayer.OnErrorListener() {
            @Override
            public void onError(int what, int extra, String message) {
                adActivity.setCloseButtonEnabled(true);
                container.getContentLayout().setVisibility(View.VISIBLE);
                if (container.getControlsView() != null) {
                    container.getControlsView().setVisibility(View.VISIBLE);
                }

                player.getView().setVisibility(View.GONE);
            }
        });

        player.setOnCompleteListener(new VideoPlayer.OnCompleteListener2() {
            @Override
            public void onComplete () {
                adActivity.setCloseButtonEnabled(true);
                container.getContentLayout().setVisibility(View.VISIBLE);
                if (container.getControlsView() != null) {
                    container.getControlsView().setVisibility(View.VISIBLE);
                }
                player.stopPlayback();

                player.getView().setVisibility(View.GONE);
            }
        });

        // The player shows a timer and sound control and can be skipped after 1.
        player.setOption("showTimer", true);
        player.setOption("skippable", true);
        player.setOption("skipAfter", 1);
        player.setOption("soundControl", true);
        player.setOption("continuous", true);

        player.create(contextRef.get());
        player.getView().setTag("videoPlayer");
        player.getView().setBackgroundColor(Color.BLACK);
        player.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        player.start(videoUrl, 0);


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        container.getRootLayout().addView(player.getView(), params);
        // INVISIBLE rather than GONE keeps the content's layout size while the video covers it.
        container.getContentLayout().setVisibility(View.INVISIBLE);
        if (container.getControlsView() != null) {
            container.getControlsView().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Logs the first SSL error as a warning with the URL, placement and ad id. Any later errors
     * are ignored.
     */
    @Override
    public void onSslError(String error, String url) {
        if(sslErrorReported) {
            return;
        }

        JSONObject properties = new JSONObject();
        try {
            properties.put("url", url);
            properties.put("placementId", placementId);
            properties.put("adId", adId);
        } catch (JSONException e) {
                e.printStackTrace();
        }

        Log.e(TAG, "SslError: " + error);

        String message = "SslError: "+error;

        Controller.getInstance().logErrorWithData(message, "", properties, ErrorLevel.ErrorLevelWarning);

        sslErrorReported = true;
    }

    /**
     * Applies MRAID orientation properties to the hosting activity and records them in
     * mraidProperties. Nothing is applied or recorded when there is no activity. Malformed JSON is
     * caught and skipped.
     */
    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void setOrientationProperties(String props) {
        try {
            JSONObject orProps = new JSONObject(props);

            // A non-boolean value makes getBoolean throw to the outer catch, so forceOrientation
            // in the same call is skipped too.
            if (orProps.has("allowOrientationChange") && adActivity != null) {
                boolean allowOrientationChange = orProps.getBoolean("allowOrientationChange");

                try {
                    mraidProperties.put("allowOrientationChange", allowOrientationChange);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // NOSENSOR stops sensor rotation; UNSPECIFIED hands the choice back to the system.
                if (!allowOrientationChange) {
                    adActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                } else {
                    adActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }

            // Applied after allowOrientationChange, so its request wins. For example,
            // {"allowOrientationChange":false,"forceOrientation":"none"} ends with UNSPECIFIED.
            if (orProps.has("forceOrientation") && adActivity != null) {
                String forceOrientation = orProps.getString("forceOrientation");

                try {
                    mraidProperties.put("forceOrientation", forceOrientation);

                    // The sensor variants allow either direction of the chosen orientation; any
                    // other value, such as "none", clears the request.
                    switch (forceOrientation) {
                        case "portrait":
                            adActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                            break;
                        case "landscape":
                            adActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                            break;
                        default:
                            adActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Goes through getWebViewComponent, so a subclass overriding that method changes this result
     * too.
     */
    @Override
    public WebView getWebView() {
        return getWebViewComponent();
    }

    /**
     * Defines window.MRAID_ENV in the page with the MRAID version and SDK identifiers, using the
     * same KitKat split as dispatchEvent.
     */
    @Override
    public void injectMraidEnv() {
        JSONObject mraidEnv = new JSONObject();
        try {
            mraidEnv.put("version", "3.0");
            mraidEnv.put("sdk", "com.calsavex SDK");
            mraidEnv.put("sdkVersion", "4.4.8");

            String inject = "window.MRAID_ENV = " + mraidEnv.toString() + ";";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(inject, new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object o) {
                        onResult((String) o);
                    }

                    public void onResult(String s) {
                    }
                });
            } else {
                webView.loadUrl("javascript:" + inject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessage(String message) {

    }

    /**
     * Wires clicks on external URLs: a valid web URL cancels the pending auto close, and each
     * click is reported at most once through clickReported. Click tracking fires on every click,
     * and then the URL is opened. If the ad has already loaded, the view is reattached and shown.
     * The ctx argument is not used.
     */
    public void setupWebView(Context ctx) {
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.setExternalUrlClickListener(new AdWebView.ExternalUrlListener() {
            @Override
            public void onExternalUrlClick(String url) {
                // Links that do not match the web URL pattern still report the click and are
                // opened, but they leave the auto close scheduled.
                if (Patterns.WEB_URL.matcher(url).matches()) {
                    webView.removeCallbacks(autoCloseTask);
                }
                if(!clickReported) {
                    reportClick();
                }
                fireClickTracking();
                openClickUrl(url);
            }
        });

        if (loaded) {
            reattachView();
        }

    }

    @Override
    public void setFallback(boolean triggered) {
        fallbackTriggered = triggered;
        // Logs on every call, including when triggered is false.
        Controller.getInstance().logMessage("Fallback triggered", 3, TAG);
    }

    @Override
    public boolean isClickable() {
        return clickable;
    }

    /**
     * Stores the flag and forwards it to the creative as a "viewableChange" event.
     */
    @Override
    public void setViewable(boolean viewable) {
        this.viewable = viewable;
        dispatchEvent("viewableChange", new JSONArray().put(viewable));
    }

    @Override
    public boolean isFallback() {
        return fallbackTriggered;
    }

    /**
     * Appends the metric to the impression URL, which assumes that URL already has a query string.
     * For example, "adLoad" adds "&metric=adLoad". The value is not encoded, so the latency
     * metric's own '&' adds a separate adLoadLatencyVal parameter.
     */
    protected void sendMetric(String metricValue) {
        String impressionUrl = adData.optString("imp");
        if(impressionUrl.length() > 0) {
            impressionUrl += "&metric=" + metricValue;
            Log.d(TAG, "calling " + metricValue + " metric beacon on " + impressionUrl);
            callBeacon(impressionUrl);
        } else {
            Controller.getInstance().logError("Cannot build url to track metric: " + metricValue +
                    ". Parameter \'imp\' is empty. ", ErrorLevel.ErrorLevelTrackingError);
        }
    }


    @Override
    public String getState() {
        return state;
    }


    /**
     * Returns the device screen size in dp, or "{}" before preload has created a container.
     */
    @Override
    public String getScreenSize() {
        JSONObject result = new JSONObject();
        if (container != null) {
            int width = container.toDp(Controller.getInstance().deviceInfo.getScreenWidth());
            int height = container.toDp(Controller.getInstance().deviceInfo.getScreenHeight());
            try {
                result.put("width", width);
                result.put("height", height);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }

    /**
     * Returns the root layout's current size in dp. The result is "{}" without a container or root
     * layout, and zeros before layout.
     */
    @Override
    public String getContainerSize() {
        JSONObject result = new JSONObject();
        try {
            if (container != null && container.getRootLayout() != null) {
                int width = container.toDp(container.getRootLayout().getWidth());
                int height = container.toDp(container.getRootLayout().getHeight());
                result.put("width", width);
                result.put("height", height);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * getLeft and getTop are relative to the content layout's parent, so x and y are offsets
     * inside that parent, not screen coordinates.
     */
    @Override
    public String getPlacementPosition() {
        JSONObject result = new JSONObject();
        try {
            if (container != null && container.getContentLayout() != null) {
                int x = container.toDp(container.getContentLayout().getLeft());
                int y = container.toDp(container.getContentLayout().getTop());

                result.put("x", x);
                result.put("y", y);

                int width = container.toDp(container.getContentLayout().getWidth());
                int height = container.toDp(container.getContentLayout().getHeight());

                result.put("width", width);
                result.put("height", height);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Same as getPlacementPosition but for the root layout, so its position is relative to the
     * root layout's own parent.
     */
    @Override
    public String getRootPosition() {
        JSONObject result = new JSONObject();
        try {
            if (container != null && container.getRootLayout() != null) {
                int x = container.toDp(container.getRootLayout().getLeft());
                int y = container.toDp(container.getRootLayout().getTop());

                result.put("x", x);
                result.put("y", y);

                int width = container.toDp(container.getRootLayout().getWidth());
                int height = container.toDp(container.getRootLayout().getHeight());

                result.put("width", width);
                result.put("height", height);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }


    @Override
    public boolean isViewable() {
        return viewable;
    }

    @Override
    public String getPlacement() {
        return placementType;
    }

    /**
     * Reports the root layout's size with a fixed non-custom close and modal expand, or "{}" when
     * there is no root layout.
     */
    @Override
    public String getExpandProperties() {
        JSONObject props = new JSONObject();

        try {
            if (container != null &&
                container.getRootLayout() != null) {
                int layoutWidth = container.toDp(container.getRootLayout().getWidth());
                int layoutHeight = container.toDp(container.getRootLayout().getHeight());
                props.put("width", layoutWidth);
                props.put("height", layoutHeight);

                props.put("useCustomClose", false);
                props.put("isModal", true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return props.toString();
    }


    /**
     * Reads the activity's current orientation and whether a fixed orientation is requested.
     * adActivity must be non-null here.
     */
    @Override
    public String getOrientationProperties() {
        JSONObject props = new JSONObject();
        String orientation = null;

        int deviceOrientation = adActivity.getScreenOrientation();
        switch (deviceOrientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                orientation = "portrait";
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                orientation = "landscape";
                break;
        }
        // Only UNSPECIFIED and SENSOR count as unlocked, so the NOSENSOR and SENSOR_* requests
        // from setOrientationProperties report locked as true.
        boolean locked = !((adActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED ||
                            adActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR));

        try {
            // For any orientation other than portrait or landscape the value stays null, and
            // JSONObject.put with null leaves the "orientation" key out.
            props.put("orientation", orientation);
            props.put("locked", locked);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return props.toString();
    }

    /**
     * Called when the creative signals adLoaded. It only sets the flag, which the countdown in
     * preload polls; after a fallback the call is ignored.
     */
    @Override
    public void onAdLoaded() {
        if (!fallbackTriggered) {
            Log.d(TAG, "Mraid Ad call method adLoaded ");
            loaded = true;
        }
    }

    /**
     * Returns null before the first preload.
     */
    @Override
    public String getMraidProperties() {
        return mraidProperties != null ? mraidProperties.toString() : null;
    }

    /**
     * Fires each URL in "impExtra". A missing array or a non-string element throws into the catch,
     * which logs it and skips the remaining beacons.
     */
    private void fireExtraImpressions() {

        try {
            JSONArray impList = adData.getJSONArray("impExtra");
            if(impList.length() > 0) {
                int i = 0;
                while(i < impList.length()) {
                    String url = (String) impList.get(i);

                    callBeacon(url);
                    Log.d(TAG, "Calling Extra impression beacon: " + url);
                    i++;
                }
            }
        } catch (Exception error) {
            Log.e(TAG, "Failed to get extra impression beacons  " + error);
        }
    }

    /**
     * Called by showAdContent before the container renders, so subclasses can size and place the
     * content.
     */
    public abstract void setupLayout();

    public AdWebView getWebViewComponent() {
        return webView;
    }

    /**
     * With no container, for example after release, a new one is built from contextRef and shown
     * without the logo. With a container, any missing content layout is restored before showing,
     * and the logo is added when enabled.
     */
    private void reattachView() {
        if (container == null) {
            container = new AdContainer(contextRef.get());
            attachWebViewLayout();
            showAdContent();
        } else {
            if (container.getContentLayout() == null) {
                attachWebViewLayout();
            }
            showAdContent();
            if (showLogo) {
                addLogo();
            }
        }
    }
    /**
     * Reuses the web view's existing parent as the content layout, which must be a FrameLayout. A
     * detached web view is wrapped in a new frame of the subclass's layout size.
     */
    private void attachWebViewLayout() {
        if (webView.getParent() == null) {
            FrameLayout layout = new FrameLayout(this.contextRef.get().getApplicationContext());
            layout.addView(this.webView);
            layout.setLayoutParams(new FrameLayout.LayoutParams(getLayoutWidth(), getLayoutHeight()));
            container.setContentLayout(layout);
        } else {
            container.setContentLayout((FrameLayout)this.webView.getParent());
        }
    }

    /**
     * Places a 19 dp square logo at the start edge with an 8 dp margin. Overlay ads get a 50 dp
     * top margin instead.
     */
    private void addLogo() {
        final int margin = dpToPx(8);
        int imageHeight = dpToPx(19);
        int imageWidth = dpToPx(19);
        final int pVerticalLogo = dpToPx(1);
        final int pHorizontalLogo = dpToPx(1);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageWidth, imageHeight);
        params.gravity = Gravity.START;
        if(this instanceof AdOverlay) {
            params.setMargins(margin, dpToPx(50), margin,  0);
        } else {
            params.setMargins(margin, margin ,0,0);
        }

        logoView = new ImageView(this.contextRef.get().getApplicationContext());
        logoView.setImageResource(R.drawable.dio_logo_png);
        logoView.setBackgroundColor(Color.TRANSPARENT);
        // The integer overload of setAlpha takes 0 to 255, so 130 is about half opacity.
        logoView.setAlpha(130);
        logoView.setLayoutParams(params);
        logoView.setPadding(pHorizontalLogo, pVerticalLogo, pHorizontalLogo, pVerticalLogo);

        // Index 1 puts the logo just above the web view at index 0 in the root frame.
        this.rootLayout.addView(logoView, 1);
    }

    /**
     * Lays out and renders the container, then tells the creative it is viewable and in the
     * default state. It schedules auto close from adData.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void showAdContent() {
        setupLayout();

        webView.setBackgroundColor(Color.BLACK);
        container.render();

        // release turns JavaScript off, so it is turned back on and the page reloads.
        // reloadPending makes the load-finished callback skip a second loaded notification.
        if (!webView.getSettings().getJavaScriptEnabled()) {
            webView.getSettings().setJavaScriptEnabled(true);
            reloadPending = true;
            webView.reload();
        }

        setViewable(true);
        setState("default");

        if (!readySent) {
            dispatchEvent("ready", new JSONArray());
            readySent = true;
        }
        // Close-button delay in milliseconds: "xButtonAfter" (default 0) plus "xButtonCountdown"
        // (default 5), both in seconds. For example, 2 and 5 give 7000 ms, and an "autoClose" of 5
        // (5000 ms) is pushed to 8000 ms. An autoClose of 0 schedules nothing.
        int delay = adData.optInt("xButtonAfter", 0) * 1000 + adData.optInt("xButtonCountdown", 5) * 1000;
        int closeTimeout = adData.optInt("autoClose", 0) * 1000;

        if (closeTimeout > 0) {
            // auto close never fires before the close button can appear
            if (closeTimeout <= delay) {
                delay += 1000;
                closeTimeout = delay;
            }
            // Runs on the web view's queue; close and the external-click handler remove it by
            // identity.
            webView.postDelayed(autoCloseTask, closeTimeout);
        }
    }


    /**
     * Posted to the web view to close the ad when the auto-close timeout expires.
     */
    private class AutoCloseTask implements Runnable {
        @Override
        public void run() {
            close();
        }
    }
}
