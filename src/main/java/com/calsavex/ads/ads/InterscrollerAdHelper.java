/*
 * Builds interscroller ads: an HTML display variant and a VAST video variant, each framed by a
 * "Sponsored" header bar, a "Scroll to continue with content" footer bar and a thin white progress
 * bar. createAd picks the variant from the format string. The display variant builds its bars in
 * preload() and wires viewability in attach(); the video variant does all of this in attach().
 * Until then the bar getters return null, so show() depends on that setup having run. Bar colours
 * come from the InterscrollerAdUnit registered with Controller, with white text and
 * DEFAULT_BAR_COLOR as the fallback.
 */
package com.calsavex.ads.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsavex.ads.Controller;
import com.calsavex.ads.InterscrollerAdUnit;
import com.calsavex.ads.R;
import com.calsavex.ads.ads.components.AdContainer;
import com.calsavex.ads.ads.components.CustomVideoView;
import com.calsavex.ads.ads.components.FileNameHelper;
import com.calsavex.ads.ads.components.ViewabilityMeasurer;
import com.calsavex.ads.ads.html.AdOverlay;
import com.calsavex.ads.ads.html.HtmlAd;
import com.calsavex.ads.ads.html.VideoAd;
import com.calsavex.ads.ads.media.MediaLoader;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.exceptions.DioSdkInternalException;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class InterscrollerAdHelper {
    public static final String INTERSCROLLER_STYLE = "Interscroller";
    public static final int HEADER_HEIGHT_DP = 40;
    public static final int FOOTER_HEIGHT_DP = 40;

    /**
     * Builds a detached horizontal bar 4dp tall, pinned to the bottom by FrameLayout gravity and
     * starting GONE. Callers attach and reveal it themselves. It uses the application context, so
     * it does not hold a reference to an Activity.
     */
    public static ProgressBar createProgressBar() {
        Context context = Controller.getInstance().getContext().getApplicationContext();
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgress(0);

        // On API 21+ only the progress track is tinted white. Older versions instead filter the
        // indeterminate drawable with MULTIPLY, which is the only colouring hook used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setProgressTintList(ColorStateList.valueOf(Color.WHITE));
        } else {
            progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        params.height = dpToPx(4);
        progressBar.setLayoutParams(params);
        progressBar.setBackgroundColor(Color.TRANSPARENT);
        progressBar.setVisibility(View.GONE);
        return progressBar;
    }

    /**
     * Returns a 40dp transparent bar holding a centred bold "Sponsored" label. It uses FrameLayout
     * params with TOP gravity, which take effect only when the parent is a FrameLayout.
     */
    private static RelativeLayout createHeaderLayout(String adUnitID) {
        Context context = Controller.getInstance().getContext().getApplicationContext();

        int headerTextColor;
        int headerBackgroundColor;
        // The ad unit supplies the header colours. If getAdUnit throws DioSdkException, the stack
        // trace is printed and the header falls back to white text on DEFAULT_BAR_COLOR, so header
        // creation still completes.
        try {
            InterscrollerAdUnit iau = (InterscrollerAdUnit) Controller.getInstance().getAdUnit(adUnitID);
            headerTextColor = iau.getHeaderTextColor();
            headerBackgroundColor = iau.getHeaderBackgroundColor();
        } catch (DioSdkException e) {
            e.printStackTrace();
            headerTextColor = Color.WHITE;
            headerBackgroundColor = InterscrollerAdUnit.DEFAULT_BAR_COLOR;
        }

        RelativeLayout headerLayout = new RelativeLayout(context);
        headerLayout.setBackgroundColor(Color.TRANSPARENT);
        headerLayout.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.MATCH_PARENT, dpToPx(HEADER_HEIGHT_DP));
        params.gravity = Gravity.TOP;
        headerLayout.setLayoutParams(params);

        TextView linkText = new TextView(context);

        linkText.setText("Sponsored");
        linkText.setTextSize(18F);
        linkText.setTypeface(null, Typeface.BOLD);
        linkText.setPadding(dpToPx(5), dpToPx(8), dpToPx(5), dpToPx(8));
        linkText.setGravity(Gravity.CENTER_HORIZONTAL);
        linkText.setTextColor(headerTextColor);
        linkText.setBackgroundColor(headerBackgroundColor);

        RelativeLayout.LayoutParams layoutParamsBounds = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsBounds.addRule(RelativeLayout.CENTER_HORIZONTAL);
        linkText.setLayoutParams(layoutParamsBounds);

        // A horizontal LinearLayout wraps the label; the label itself carries the bar colour while
        // the outer layers stay transparent.
        LinearLayout wrapLayout = new LinearLayout(context);
        wrapLayout.setOrientation(LinearLayout.HORIZONTAL);
        wrapLayout.setBackgroundColor(Color.TRANSPARENT);
        wrapLayout.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams wrapLayoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        wrapLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        wrapLayout.setLayoutParams(wrapLayoutParams);

        wrapLayout.addView(linkText);

        headerLayout.addView(wrapLayout);

        return headerLayout;
    }

    // HTML-based ad types share the display ad, VAST uses the video ad; anything else yields null.
    static BaseAd2 createAd(final String format, final String placement, JSONObject ad, JSONObject assets) {
        BaseAd2 createdAd = null;
        // A switch on a String throws NullPointerException for a null format. An unknown format
        // leaves createdAd null, so callers must null-check the result.
        switch (format) {
            case "mraidTag":
            case "jsTag":
            case "html":
                createdAd = new InterscrollerDisplayAd(placement, ad, assets);
                // The stored format matters later: createFooterLayout adds the tap-to-learn-more
                // panel only when it is handed "video", so HTML-family ads never get it.
                createdAd.setFormat("html");
                break;
            case "videoVast":
                createdAd = new InterscrollerVideoAd(placement, ad, assets);
                createdAd.setFormat("video");
                break;
        }

        return createdAd;
    }

    /**
     * HTML interscroller. It lays its header and footer over the web view and shifts them by 40dp
     * in show() and hide(). It logs an impression from viewability only when it is not sticky.
     */
    public static class InterscrollerDisplayAd extends HtmlAd implements AdOverlay {
        public static final String DISPLAY_NAME = "InterscrollerDisplay";
        public boolean controlsVisible;
        private RelativeLayout headerLayout;
        private RelativeLayout footerLayout;
        private TextView footerText;
        private ProgressBar progressBar;
        private ViewabilityMeasurer viewabilityMeasurer = new ViewabilityMeasurer(5L);
        private boolean reveal;
        private boolean sticky;
        private int holdPeriod;


        /**
         * The reveal, sticky and holdPeriod keys are optional and default to false, false and 0.
         * They back isSkippable, isSticky and getCountdown respectively.
         */
        public InterscrollerDisplayAd(final String placement, JSONObject ad, JSONObject meta) {
            super(placement, ad, meta);
            reveal = ad.optBoolean("reveal", false);
            sticky = ad.optBoolean("sticky", false);
            holdPeriod = ad.optInt("holdPeriod", 0);
        }

        @Override
        public void triggerFallback() {
            setFallback(true);
            sendMetric("fallback");
            for (Listener listener : listeners) {
                listener.onFallback();
            }
        }

        @Override
        public void setupLayout() {

        }

        @Override
        public ViewabilityMeasurer getViewability() {
            return viewabilityMeasurer;
        }

        public AdContainer reattachView() {
            return container;
        }

        @Override
        public void setInitialMute(boolean muteInitial) {

        }

        /**
         * The bar is created lazily on first use, or earlier in preload for sticky ads. Each call
         * detaches it from any current parent before adding it to rootLayout, because addView
         * throws IllegalStateException for a child that already has a parent. The bar therefore
         * always ends up as rootLayout's last child.
         */
        @Override
        public ProgressBar getProgressBar() {
            if (progressBar == null) {
                progressBar = createProgressBar();
            }
            ViewGroup parent = ((ViewGroup) progressBar.getParent());
            if (parent != null) {
                parent.removeView(progressBar);
            }
            rootLayout.addView(progressBar);
            return progressBar;
        }

        @Override
        public RelativeLayout getTopBar() {
            return headerLayout;
        }

        @Override
        public RelativeLayout getBottomBar() {
            return footerLayout;
        }

        @Override
        public TextView getCountdownView() {
            return footerText;
        }

        @Override
        public boolean isSkippable() {
            return reveal;
        }

        @Override
        public boolean isSticky() {
            return sticky;
        }

        @Override
        public int getCountdown() {
            return holdPeriod;
        }

        @Override
        public boolean isCloseVisible() {
            return controlsVisible;
        }

        /**
         * Enabling close switches the sticky flag rather than a separate close flag. The change
         * affects later viewability callbacks, since impressions are logged only while sticky is
         * false.
         */
        @Override
        public void setCloseEnabled(boolean enabled) {
            this.sticky = enabled;
        }

        @Override
        public void setVisibleFlag(boolean visible) {
            controlsVisible = visible;
        }

        @Override
        public void show() {
            // Preload sets the footer to translationY +40dp. Shifting it by -40dp here brings it
            // to 0, its laid-out position at the bottom. Example at density 3: the footer goes
            // from 120px to 0px while the web view and header rise 120px.
            getCountdownView().setVisibility(View.VISIBLE);

            final Runnable endAction = new Runnable() {
                @Override
                public void run() {
                    getTopBar().setVisibility(View.GONE);
                }
            };

            // On API 16+ translationYBy is relative to the current offset, so a second show() call
            // moves everything a further 40dp. The header is hidden only in the end action, once
            // its slide finishes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                webView.animate().translationYBy(-BaseAd2.dpToPixels(40)).start();
                getBottomBar().animate().translationYBy(-BaseAd2.dpToPixels(40)).start();
                getTopBar().animate().translationYBy(-BaseAd2.dpToPixels(40)).withEndAction(endAction).start();
            } else {
                webView.setY(-BaseAd2.dpToPixels(40));
                getBottomBar().setY(-BaseAd2.dpToPixels(40));
                getTopBar().setY(-BaseAd2.dpToPixels(40));
                getTopBar().setVisibility(View.GONE);
            }

        }

        @Override
        public void hide() {
            // Before the ad has rendered there is nothing to reset, so hide() returns without
            // touching views.
            if (!isRendered()) {
                return;
            }

            // The web view goes back to Y = 40dp, below the header strip reserved by the topMargin
            // set in attach(). The header reappears while the footer bar and its text are hidden.
            webView.setY(BaseAd2.dpToPixels(40));
            getCountdownView().setVisibility(View.GONE);
            getTopBar().setVisibility(View.VISIBLE);
            getBottomBar().setVisibility(View.GONE);
        }

        @Override
        public void preload() {
            // Overlays are built only after the base preload. If the base preload produced no
            // rootLayout, the bar fields stay null and show() would fail on them.
            super.preload();
            if (rootLayout == null) {
                return;
            }

            RelativeLayout footerLayout = createFooterLayout(getAdUnitId(), getFormat());

            this.footerLayout = footerLayout;
            // Appending at getChildCount() puts the footer last, so it draws above the web view.
            // getChildAt(0) is the footer text because createFooterLayout adds that view first.
            rootLayout.addView(footerLayout, rootLayout.getChildCount());
            TextView footerText = (TextView) footerLayout.getChildAt(0);
            this.footerText = footerText;

            // A non-sticky ad drops the footer text from layout with GONE. A sticky ad keeps its
            // space with INVISIBLE, so show() can later reveal it in place.
            if (!sticky) {
                footerText.setVisibility(View.GONE);
            } else {
                footerText.setVisibility(View.INVISIBLE);
            }

            // The footer starts 40dp below its position, out of view until show() lifts it.
            footerLayout.setTranslationY(BaseAd2.dpToPixels(40));
            setVisibleFlag(true);

            RelativeLayout headerLayout = createHeaderLayout(getAdUnitId());

            this.headerLayout = headerLayout;
            // The header is added after the footer, so it draws on top of everything added so far.
            rootLayout.addView(headerLayout, rootLayout.getChildCount());

            // For sticky ads the bar is created early but attached only when getProgressBar() is
            // called.
            if (sticky) {
                progressBar = createProgressBar();
            }
        }

        @Override
        public void openUrl(Uri uri) {
            // Click listeners hear about the click only after the base class has handled the URL.
            super.openUrl(uri);
            if (clickListener != null) {
                clickListener.onAdClicked();
            }
        }

        /**
         * Holds the context weakly, builds the web view and sets the load callback. It then
         * reserves the top 40dp for the header and stretches rootLayout to fill its parent. The
         * casts assume a FrameLayout around the web view and a RelativeLayout around rootLayout.
         */
        @Override
        public void attach(final Context context) {
            contextRef = new WeakReference<>(context);
            setupWebView(context);
            container.setLoadCallback(new AdContainer.LoadCallback() {
                @Override
                public void onLoaded() {
                    // A load after an impression has been logged is ignored. A reload does not
                    // take a new snapshot, call renderListener again or register another
                    // viewability listener.
                    if (impressionLogged) {
                        return;
                    }
                    // The snapshot file name is derived from the web view together with the footer
                    // and progress bar views.
                    takeSnapshot(FileNameHelper.getInstance().generateFileName(webView, new View[]{footerLayout, progressBar}));

                    if (renderListener != null) {
                        renderListener.onRendered();
                    }

                    viewabilityMeasurer.setListener(new ViewabilityMeasurer.ViewabilityListener() {
                        @Override
                        public void onViewabilityChanged(int viewability, ViewabilityMeasurer.POSISTION position) {
                            // Every change in viewability is reported both as an exposure metric
                            // and to the page's script, as a JS event whose array holds the
                            // viewability and the position.
                            sendExposure(viewability);
                            sendJsEvent("viewabilityPosition", new JSONArray().put(viewability).put(position));
                            // An impression is logged once, on the first change that reaches the
                            // controller's threshold, and only for non-sticky ads. A sticky ad
                            // never logs an impression from this callback.
                            if (viewability >= Controller.getInstance().getViewabilityThreshold()) {
                                if (!sticky && !impressionLogged) {
                                    logImpression();
                                }
                            }
                        }
                    });

                    viewabilityMeasurer.startMeasuring(getAdView());
                }
            });
            webView.setBackgroundColor(Color.TRANSPARENT);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webView.getLayoutParams();
            // The web view starts 40dp down, which is the header's height. show() then shifts the
            // web view up by the same 40dp.
            params.topMargin = BaseAd2.dpToPixels(40);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.setMargins(0, 0, 0, 0);
        }

        @Override
        public View getAdView() {
            return container.getContainerView();
        }

        @Override
        public String getPlacement() {
            return placement;
        }

        @Override
        public void close() {
            super.close();
            if (getAdView() != null && getAdView().getLayoutParams() != null) {
                getAdView().getLayoutParams().height = 0;
                getAdView().requestLayout();
                if (viewabilityMeasurer != null) {
                    viewabilityMeasurer.stopMeasuring();
                }
            }
            Controller.getInstance().setInterscrollerContainer(null);
            if (webView != null) {
                webView.destroy();
            }
        }
    }

    /**
     * VAST interscroller. It builds its overlays inside the player layout in attach(), and pauses
     * or resumes playback as viewability crosses 50.
     */
    public static class InterscrollerVideoAd extends VideoAd implements AdOverlay {
        public static final String VIDEO_NAME = "InterscrollerVideoAd";
        public boolean controlsVisible;
        private RelativeLayout headerLayout;
        private RelativeLayout footerLayout;
        private TextView footerText;
        private ProgressBar progressBar;
        private ViewabilityMeasurer viewabilityMeasurer = new ViewabilityMeasurer(5L);
        private boolean reveal;
        private boolean sticky;
        private int holdPeriod;


        /**
         * The reveal, sticky and holdPeriod keys default to false, false and 0, exactly as in the
         * display variant.
         */
        public InterscrollerVideoAd(final String placement, JSONObject videoAd, JSONObject meta) {
            super(placement, videoAd, meta);
            reveal = videoAd.optBoolean("reveal", false);
            sticky = videoAd.optBoolean("sticky", false);
            holdPeriod = videoAd.optInt("holdPeriod", 0);
        }

        @Override
        protected void prepareLayout() {
            videoPlayer.setOption("defaultMute",
                    data.optBoolean("defaultMute", false));
            videoPlayer.setOption("soundControl", true);
            videoPlayer.setOption("interscrollerStyle", true);
            videoPlayer.setOption("showTimer", false);
            videoPlayer.setOption("continuous", true);
            videoPlayer.setOption("viewabilityChange", true);
        }

        @Override
        public ViewabilityMeasurer getViewability() {
            return viewabilityMeasurer;
        }

        @Override
        public ProgressBar getProgressBar() {
            if (progressBar == null) {
                progressBar = createProgressBar();
                videoPlayer.getLayout().addView(progressBar);
                ((RelativeLayout.LayoutParams) progressBar.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            return progressBar;
        }

        @Override
        public RelativeLayout getTopBar() {
            return headerLayout;
        }

        @Override
        public RelativeLayout getBottomBar() {
            return footerLayout;
        }

        @Override
        public TextView getCountdownView() {
            return footerText;
        }

        @Override
        public boolean isSkippable() {
            return reveal;
        }

        @Override
        public boolean isSticky() {
            return sticky;
        }

        @Override
        public int getCountdown() {
            return holdPeriod;
        }

        @Override
        public boolean isCloseVisible() {
            return controlsVisible;
        }

        @Override
        public void setCloseEnabled(boolean enabled) {
            this.sticky = enabled;
        }

        @Override
        public void setVisibleFlag(boolean visible) {
            this.controlsVisible = visible;
        }

        @Override
        public void show() {
            // Follows the same 40dp lift as the display variant, but moves the player view instead
            // of a web view.
            getCountdownView().setVisibility(View.VISIBLE);

            final Runnable endAction = new Runnable() {
                @Override
                public void run() {
                    getTopBar().setVisibility(View.GONE);
                }
            };

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                videoPlayer.getPlayerView().animate().translationYBy(-BaseAd2.dpToPixels(40)).start();
                getBottomBar().animate().translationYBy(-BaseAd2.dpToPixels(40)).start();
                getTopBar().animate().translationYBy(-BaseAd2.dpToPixels(40)).withEndAction(endAction).start();
            } else {
                videoPlayer.getPlayerView().setTranslationY(-BaseAd2.dpToPixels(40));
                getBottomBar().setTranslationY(-BaseAd2.dpToPixels(40));
                getTopBar().setTranslationY(-BaseAd2.dpToPixels(40));
                getTopBar().setVisibility(View.GONE);
            }

        }

        @Override
        public void hide() {
            // Does nothing before attach() has set rendered. Otherwise the player view returns to
            // Y = 40dp, the header shows and the footer bar is hidden.
            if (!isRendered()) {
                return;
            }
            videoPlayer.getPlayerView().setY(BaseAd2.dpToPixels(40));
            getCountdownView().setVisibility(View.GONE);
            getTopBar().setVisibility(View.VISIBLE);
            getBottomBar().setVisibility(View.GONE);
        }

        @Override
        public void preload() {
            // A failure while choosing a media file is only printed. It leaves mediaFile null,
            // which the branch below reports to listeners as onFailedToLoad.
            try {
                selectMediaFile();
            } catch (DioSdkInternalException e) {
                e.printStackTrace();
            }
            JSONObject videoObject = mediaFile;
            if (videoObject == null) {
                for (Listener listener : listeners) {
                    listener.onFailedToLoad();
                }
            } else {
                // optString returns an empty string when "url" is absent, so the loader can be
                // given an empty URL.
                mediaUrl = videoObject.optString("url");
                MediaLoader ml = new MediaLoader(mediaUrl);
                ml.setListener(new MediaLoader.MediaLoadListener() {
                          @Override
                          public void onLoaded() {
                              String message = "Media file loaded successfully";

                              Log.i(VIDEO_NAME, message);
                              Controller.getInstance().logMessage(message, 3, VIDEO_NAME);
                              for (Listener listener : listeners) {
                                  listener.onLoaded();
                              }
                          }

                          @Override
                          public void onFailed() {
                              for (Listener listener : listeners) {
                                  listener.onFailedToLoad();
                              }
                          }
                      }
                );
                // afterPreload() runs right after load() is called, not from the onLoaded
                // callback.
                ml.load();
                afterPreload();
            }
        }

        @Override
        @SuppressLint("ResourceType")
        public void attach(final Context context) throws DioSdkInternalException {
            // Builds the player layout, then offsets the video view down. The 40dp top margin plus
            // a 20dp translation means that at density 3 it gets a 120px margin and a 60px shift.
            // The view is found by a string resource id, which is what the ResourceType lint
            // suppression covers.
            contextRef = new WeakReference<>(context);
            createPlayerLayout();
            CustomVideoView videoView = videoPlayer.getLayout().findViewById(R.string.videoView);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            params.topMargin = BaseAd2.dpToPixels(40);
            videoView.setTranslationY(BaseAd2.dpToPixels(40) / 2);

            // Rendered is set before the overlays exist, so hide() no longer returns early from
            // this point on.
            rendered = true;

            viewabilityMeasurer.setListener(new ViewabilityMeasurer.ViewabilityListener() {
                @Override
                public void onViewabilityChanged(int viewability, ViewabilityMeasurer.POSISTION position) {
                    // Only strictly more than 50 counts as good exposure. Because the impression
                    // check sits inside this branch, a threshold at or below 50 acts as 51. For
                    // example, with a threshold of 50 and viewability of 50, no impression is
                    // logged.
                    boolean goodExposure = viewability > 50;
                    videoPlayer.setInView(goodExposure);

                    if (goodExposure) {
                        if (!impressionLogged && !sticky) {
                            if (viewability >= Controller.getInstance().getViewabilityThreshold()) {
                                logImpression();
                            }
                        }

                        // The check re-reads the measurer's current value instead of the callback
                        // argument before resuming, so playback restarts only if viewability is
                        // still above 50.
                        if (!videoPlayer.isPlaying() && viewabilityMeasurer.getCurrentViewability() > 50) {
                            videoPlayer.resume();
                        }
                    } else {
                        if (videoPlayer.isPlaying()) {
                            videoPlayer.pause();
                        }
                    }
                }
            });

            // The measurer watches the whole player layout, which includes the header and footer
            // added below.
            viewabilityMeasurer.startMeasuring(videoPlayer.getLayout());

            RelativeLayout footerLayout = createFooterLayout(getAdUnitId(), getFormat());
            this.footerLayout = footerLayout;
            videoPlayer.getLayout().addView(footerLayout, videoPlayer.getLayout().getChildCount());
            TextView footerText = (TextView) footerLayout.getChildAt(0);
            this.footerText = footerText;
            // A non-sticky footer text is given height 0 rather than GONE. A sticky one is
            // INVISIBLE until show().
            if (!sticky) {
                footerText.setHeight(0);
            } else {
                footerText.setVisibility(View.INVISIBLE);
            }
            footerLayout.setTranslationY(BaseAd2.dpToPixels(40));
            setVisibleFlag(true);

            RelativeLayout headerLayout = createHeaderLayout(getAdUnitId());
            this.headerLayout = headerLayout;
            videoPlayer.getLayout().addView(headerLayout, videoPlayer.getLayout().getChildCount());
            // The player layout gets a black background so the area outside the video is not
            // transparent.
            videoPlayer.getLayout().setBackgroundColor(Color.BLACK);

            // This panel exists only when the footer was built for format "video". A tap on it
            // goes through handleClick with the ad's click URL.
            LinearLayout tapToLearnMore = footerLayout.findViewById(R.string.tapToLearnMoreLayout);
            if (tapToLearnMore != null) {
                tapToLearnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClick(clickUrl);
                    }
                });
            }

            // onAttached() runs last, after the overlays and the click handler are in place.
            onAttached();
        }

        @Override
        public void close() {
            // After the base close, the controller's interscroller container is cleared; the video
            // variant does not collapse or destroy views here.
            super.close();
            Controller.getInstance().setInterscrollerContainer(null);
        }
    }


    /**
     * Returns a bottom-aligned transparent bar whose first child is always the 40dp footer text,
     * which preload and attach read with getChildAt(0). For "video" it adds a 125dp
     * tap-to-learn-more panel placed above that text.
     */
    @SuppressLint("ResourceType")
    private static RelativeLayout createFooterLayout(String adUnitID, final String format) {
        Context context = Controller.getInstance().getContext().getApplicationContext();

        int footerTextColor;
        int footerBackgroundColor;
        // Footer colours come from the ad unit, with the same white and DEFAULT_BAR_COLOR fallback
        // as the header when the lookup throws DioSdkException.
        try {
            InterscrollerAdUnit iau = (InterscrollerAdUnit) Controller.getInstance().getAdUnit(adUnitID);
            footerTextColor = iau.getFooterTextColor();
            footerBackgroundColor = iau.getFooterBackgroundColor();
        } catch (DioSdkException e) {
            e.printStackTrace();
            footerTextColor = Color.WHITE;
            footerBackgroundColor = InterscrollerAdUnit.DEFAULT_BAR_COLOR;
        }

        RelativeLayout footerLayout = new RelativeLayout(context);
        footerLayout.setBackgroundColor(Color.TRANSPARENT);
        footerLayout.setGravity(Gravity.BOTTOM);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        footerLayout.setLayoutParams(params);

        TextView footerText = new TextView(context);
        // The text needs an id because the video panel positions itself ABOVE it. API 17+
        // generates a unique id, and older versions reuse a fixed resource id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            footerText.setId(View.generateViewId());
        } else {
            footerText.setId(R.string.footerTextId);
        }
        footerText.setText("Scroll to continue with content");
        footerText.setTextSize(18F);
        footerText.setTypeface(null, Typeface.BOLD);
        footerText.setPadding(dpToPx(5), dpToPx(8), dpToPx(5), dpToPx(8));
        footerText.setGravity(Gravity.CENTER_HORIZONTAL);
        footerText.setTextColor(footerTextColor);
        footerText.setBackgroundColor(footerBackgroundColor);
        RelativeLayout.LayoutParams layoutParamsBounds = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(FOOTER_HEIGHT_DP));
        layoutParamsBounds.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParamsBounds.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        footerText.setLayoutParams(layoutParamsBounds);

        footerLayout.addView(footerText);

        if (format.equals("video")) {
            LinearLayout tapToLearnMore = new LinearLayout(context);
            tapToLearnMore.setId(R.string.tapToLearnMoreLayout);
            tapToLearnMore.setOrientation(LinearLayout.HORIZONTAL);
            tapToLearnMore.setGravity(Gravity.CENTER_HORIZONTAL);
            // The gradient background is applied only on API 16+; older versions leave the panel
            // without a background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                tapToLearnMore.setBackground(Controller.getInstance().getContext().getResources().getDrawable(R.drawable.gray_gradient));
            }
            // The horizontal padding is 5 raw pixels, not dp, while the top padding of 60dp pushes
            // the icon row toward the panel's bottom.
            tapToLearnMore.setPadding(5, dpToPx(60), 5, 0);

            RelativeLayout.LayoutParams tapToLearnMoreLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    dpToPx(125));
            tapToLearnMoreLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            tapToLearnMoreLayoutParams.addRule(RelativeLayout.ABOVE, footerText.getId());
            tapToLearnMore.setLayoutParams(tapToLearnMoreLayoutParams);

            ImageView tapIcon = new ImageView(context);
            tapIcon.setImageResource(R.drawable.ic_tap);
            tapIcon.setBackgroundColor(Color.TRANSPARENT);

            TextView tapDotMore = new TextView(context);
            tapDotMore.setText("Tap to Learn More");
            tapDotMore.setTextSize(18F);
            tapDotMore.setTypeface(null, Typeface.BOLD);
            tapDotMore.setPadding(5, 5, 5, 8);
            tapDotMore.setGravity(Gravity.START);
            tapDotMore.setTextColor(Color.WHITE);
            tapDotMore.setBackgroundColor(Color.TRANSPARENT);

            LinearLayout linearLayout = new LinearLayout(context);
            // The icon and label row is drawn at half opacity.
            linearLayout.setAlpha(0.5f);
            linearLayout.addView(tapIcon);
            linearLayout.addView(tapDotMore);

            tapToLearnMore.addView(linearLayout);
            footerLayout.addView(tapToLearnMore);
        }

        return footerLayout;
    }

    /**
     * Converts dp to pixels with the current display density, truncating toward zero. For example,
     * 40dp at density 2.75 gives 110px, and 5dp gives 13.75, stored as 13.
     */
    private static int dpToPx(final int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Controller.getInstance().getContext().getResources().getDisplayMetrics());
    }

}
