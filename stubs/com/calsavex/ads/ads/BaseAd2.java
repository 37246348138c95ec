// Stand-in for the com.calsavex ad SDK core (not served): base of the SDK's ad formats: load state, listeners, impression and click reporting.
package com.calsavex.ads.ads;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.calsavex.ads.AdSnapshot;
import com.calsavex.ads.Controller;
import com.calsavex.ads.DioActivity;
import com.calsavex.ads.ads.components.MraidBridge;
import com.calsavex.ads.exceptions.DioSdkInternalException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseAd2 extends Ad {
    public interface Listener {
        void onLoaded();

        void onFailedToLoad();

        void onFallback();
    }

    public interface BaseAdCallback { void onEvent(); }

    public interface SnapshotCallback { void onSnapshot(AdSnapshot snapshot); }

    public interface EventListener { void onAdClicked(BaseAd2 ad); }

    public interface ClickListener { void onAdClicked(); }

    public interface RenderListener { void onRendered(); }

    public final List<Listener> listeners = new ArrayList<>();
    /** Set by the full-screen activity while it shows this ad. */
    public DioActivity adActivity;
    protected WeakReference<Context> contextRef = new WeakReference<>(null);
    protected EventListener eventListener;
    protected ClickListener clickListener;
    protected RenderListener renderListener;
    protected BaseAdCallback callback;
    protected View adView;
    protected String clickUrl;
    protected String placement = "inline";
    protected String placementType = "inline";
    protected boolean loading, rendered, impressionLogged, clickReported, showLogo;

    public BaseAd2(String placementId, JSONObject ad, JSONObject config) {
        this.placementId = placementId;
        this.adData = ad;
        this.config = config;
        this.requestId = ad.optString("requestId", null);
        this.adId = ad.optString("id", requestId);
        this.clickUrl = ad.optString("clickUrl", "");
    }

    public static int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static int dpToPixels(int dp) { return dpToPx(dp); }

    protected abstract void fireImpression();

    @Override
    protected void loadAd2() { preload(); }

    @Override
    protected void prepareAd(Context context) {
    }

    /** Loads the ad; a plain ad has nothing to fetch. */
    public void preload() { notifyLoaded(); }

    public void afterPreload() { preloaded = true; }

    public void attach(Context context) throws DioSdkInternalException { contextRef = new WeakReference<>(context); }

    public void onAttached() { rendered = true; }

    public boolean isLoading() { return loading; }

    public boolean isRendered() { return rendered; }

    public boolean isSticky() { return false; }

    public boolean isPaused() { return false; }

    public int getAdWidth() { return adData.optInt("width", 300); }

    public int getAdHeight() { return adData.optInt("height", 250); }

    public int getLayoutWidth() { return dpToPx(getAdWidth()); }

    public int getLayoutHeight() { return dpToPx(getAdHeight()); }

    public void setFormat(String format) { adFormat = format; }

    public String getFormat() { return adFormat; }

    public String getAdUnitId() { return placementId; }

    public View getView() { return adView; }

    public void clearAdView() { adView = null; }

    public void setCallback(BaseAdCallback callback) { this.callback = callback; }

    public void setInitialMute(boolean mute) { muted = mute; }

    protected void prepareLayout() {
    }

    public void takeSnapshot(SnapshotCallback callback) {
    }

    public void completeCountdown() { if (!impressionLogged) logImpression(); }

    public void showCloseButton() { if (adActivity != null) adActivity.setCloseButtonEnabled(true); }

    /** Beacons are not sent: the stand-in never goes to the network. */
    public void callBeacon(String url) { Log.d("BaseAd2", "beacon dropped: " + url); }

    public void sendJsEvent(String name, JSONArray args) {
        if (this instanceof MraidBridge.ViewabilityListener) ((MraidBridge.ViewabilityListener) this).dispatchEvent(name, args);
    }

    public void logImpression() {
        impressionLogged = true;
        shown = true;
        fireImpression();
        if (listener != null) listener.onShown(this);
    }

    public void reportClick() {
        clickReported = true;
        if (listener != null) listener.onClicked(this);
    }

    public void openClickUrl(String url) {
        if (url == null || url.isEmpty()) return;
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Controller.getInstance().getContext().startActivity(i);
        } catch (Exception e) {
            Log.e("BaseAd2", "cannot open " + url, e);
        }
    }

    public void handleClick(String url) {
        if (!clickReported) reportClick();
        openClickUrl(url);
    }

    public void triggerFallback() { for (Listener l : new ArrayList<>(listeners)) l.onFallback(); }

    public void notifyLoaded() {
        loading = false;
        loaded = true;
        for (Listener l : new ArrayList<>(listeners)) l.onLoaded();
    }

    public void notifyLoadFailed() {
        loading = false;
        for (Listener l : new ArrayList<>(listeners)) l.onFailedToLoad();
    }

    public void notifyClosed() { if (listener != null) listener.onClosed(this); }

    /** Closes the ad: a full-screen ad's activity finishes and reports the close. */
    public void close() {
        if (callback != null) callback.onEvent();
        if (adActivity != null) adActivity.finish();
    }
}
