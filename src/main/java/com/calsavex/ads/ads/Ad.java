/*
 * Abstract base for a loaded ad. It holds the ad's placement, request and markup data plus state
 * flags, and implements showAd2, which runs a fixed series of guards and then launches a
 * full-screen activity carrying the markup. Subclasses supply loading and preparation through
 * loadAd2 and prepareAd, and choose the activity by overriding getAdType. Showing takes the
 * controller's ad lock, and this class releases it only when preparation fails.
 */
package com.calsavex.ads.ads;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calsavex.ads.Controller;
import com.calsavex.ads.DioActivity;
import com.calsavex.ads.DioTranslucentActivity;
import com.calsavex.ads.Placement;
import com.calsavex.ads.ads.html.AdMarker;
import com.calsavex.ads.exceptions.AdViewException;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.exceptions.DioSdkInternalException;
import com.calsavex.ads.exceptions.ErrorLevel;
import com.calsavex.ads.listeners.AdEventListener;

import org.json.JSONObject;

public abstract class Ad {
    public final static String ADS_PACKAGE = "com.calsavex.ads.ads";
    public final static String NORMAL_TYPE = "normal";
    public final static String TRANSLUCENT_TYPE = "translucent";

    /**
     * Event receiver installed by setListener; it is null until one is set.
     */
    protected AdEventListener listener;
    protected String placementId;
    protected JSONObject adData;
    protected JSONObject extras;
    protected JSONObject config;
    protected String adFormat;
    protected boolean loaded = false;
    /**
     * Together with loaded, this gates showAd2: an ad that was already shown, or is not yet
     * loaded, is refused.
     */
    protected boolean shown = false;
    protected String description;
    protected String title;
    protected String adMarkup;
    protected boolean rewardable;
    protected boolean closable;
    protected boolean preloaded;
    protected String requestId;
    protected boolean autoTracking = true;
    protected String adId;
    protected boolean muted;
    protected boolean video;
    protected boolean started;
    protected boolean ended;
    protected boolean active;

    public String getPlacementId() {
        return placementId;
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void showAd2(Context context) {
        try {
            // Any DioSdkException from the placement lookup or from validating this ad's request
            // id stops the show with a level-2 log message.
            Placement placement = Controller.getInstance().getPlacement(placementId);
            placement.validateRequest(requestId);
        } catch (DioSdkException e) {
            Controller.getInstance().logMessage(e.getLocalizedMessage(), 2, ADS_PACKAGE);
            return;
        }
        if (this.shown) {
            Controller.getInstance().logMessage("trying to call showAd() on an Ad that was already shown.", 2, ADS_PACKAGE);
            return;
        }
        if (!this.isLoaded()) {
            Controller.getInstance().logMessage("trying to call showAd() before preloading an ad. Call loadAd() method first.", 2, ADS_PACKAGE);
            return;
        }

        // Only AdMarker ads can be shown this way; other subclasses are rejected after the shown
        // and loaded checks.
        if (!(this instanceof AdMarker)) {
            Controller.getInstance().logMessage("trying to call show() on a non-Interstitial ad placement", 2, ADS_PACKAGE);
            return;
        }

        // The lock is taken last, so none of the earlier rejections has to release it; if another
        // show holds it, this call is logged at level 0 and dropped.
        boolean isAcquired = Controller.getInstance().acquireAdLock();
        if (!isAcquired) {
            Controller.getInstance().logMessage("Adlock occupied ignoring showAd()", 0, ADS_PACKAGE);
            return;
        }

        try {
            // Preparation gets the application context, while the activity intent below uses the
            // caller's context.
            prepareAd(context.getApplicationContext());
            Intent intent;

            // TRANSLUCENT_TYPE picks the translucent activity; NORMAL_TYPE and any other value
            // fall through to DioActivity.
            switch (getAdType()) {
                case TRANSLUCENT_TYPE:
                    intent = new Intent(context, DioTranslucentActivity.class);
                    break;
                case NORMAL_TYPE:
                default:
                    intent = new Intent(context, DioActivity.class);
            }

            intent.putExtra("placementId", placementId);
            intent.putExtra("requestId", requestId);
            intent.putExtra("ad", adMarkup);
            intent.putExtra("cmd", "renderAdComponents");
            // A new task is required because the context may not be an Activity, as with the
            // controller context that the adapter passes.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (AdViewException e) {
            e.printStackTrace();
            // The activity was never started, so the lock taken above is released before the error
            // is logged.
            Controller.getInstance().releaseAdLock();
            Controller.getInstance().logError("failed to show ad: " + e.toString(), Log.getStackTraceString(e), ErrorLevel.ErrorLevelError);
        }

    }

    public String getAdType() {
        // Subclasses override this to return TRANSLUCENT_TYPE when they need the translucent
        // activity.
        return NORMAL_TYPE;
    }

    protected abstract void loadAd2() throws DioSdkInternalException;

    protected abstract void prepareAd(Context context) throws AdViewException;

    protected void setAdId(String adId) {
        this.adId = adId;
    }

    public void onAdStart() {
    }

    public void onAdEnd() {
    }

    public boolean isClosable() {
        return closable;
    }

    public boolean isRewardable() {
        return rewardable;
    }

    public void setAutoTracking(boolean autoTracking) {
        this.autoTracking = autoTracking;
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAdId() {
        return adId;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isVideo() {
        return video;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isAutoTracking() {
        return autoTracking;
    }

    public boolean isActive() {
        return active;
    }
}
