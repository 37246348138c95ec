/*
 * Shows an outstream video ad for one ad unit id inside a container supplied by the caller, sized
 * to the full screen width. show fetches the ad and attaches it through setAd. It then scales the
 * height from the ad's aspect ratio, adds a fixed extra strip, and moves the view into the
 * container. shown blocks repeat shows until detachFrom clears the container and the flag.
 */
package com.calsavex.ads.containers;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calsavex.ads.Controller;
import com.calsavex.ads.ads.BaseAd2;
import com.calsavex.ads.ads.OutStreamAd;
import com.calsavex.ads.exceptions.AdViewException;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.exceptions.DioSdkInternalException;
import com.calsavex.ads.Placement;

public class OutStreamContainer {
    private Context context;
    private BaseAd2 ad;
    private Placement adUnitRegistry;
    private String adUnitId;
    private View view;
    private boolean shown;
    /**
     * Extra height in dp added under the scaled video. It is public and non-final, so changing it
     * affects every later show.
     */
    public static int EXTRA_HEIGHT = 60;

    public OutStreamContainer(Context context, Placement adUnitRegistry, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adUnitRegistry = adUnitRegistry;
        this.shown = false;
    }

    public static RelativeLayout createLayout(Context context) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /**
     * Throws for any ad that is not an OutStreamAd, and show logs the exception. Attach or view
     * failures keep ad set and leave view unchanged, so show checks both.
     */
    private void setAd(BaseAd2 baseAd) throws DioSdkException {
        if (baseAd != null) {
            if (!(baseAd instanceof OutStreamAd)) {
                throw new DioSdkException("trying to load a non-infeed ad as infeed (outstream)");
            }

            this.ad = baseAd;
            try {
                if (!baseAd.isLoading()) {
                    this.ad.attach(context);
                }
                view = ((OutStreamAd) ad).getAdView();
            } catch (DioSdkInternalException e) {
                Log.e("OutStreamContainer", e.getLocalizedMessage());
            } catch (AdViewException e) {
                Log.e("OutStreamContainer", "Player is not defined.");
                e.printStackTrace();
            }
        }
    }

    public void show(ViewGroup container) {
        if (this.shown) { return; }
        try {
            setAd(this.adUnitRegistry.getAdRequest(adUnitId).getAdProvider().getAd());
        } catch (DioSdkException e) {
            Log.e(OutStreamContainer.class.getSimpleName(), e.getLocalizedMessage());
        }
        if (ad != null && view != null) {
            // Calculate the desired height based on the aspect ratio of the video

            int width = Controller.getInstance().deviceInfo.getScreenWidth();
            // For example, a 640 by 360 ad on a 1080 px screen gives (int)(0.5625 * 1080) = 607,
            // plus 60 dp in pixels. The cast truncates before the extra height is added.
            int height = (int) ((float) ad.getAdHeight() / (float) ad.getAdWidth() * width) + BaseAd2.dpToPx(EXTRA_HEIGHT);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            view.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.setLayoutParams(containerParams);

            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }

            container.addView(view);
            // Set only when both ad and view exist, so a failed show can be retried.
            this.shown = true;
        }
    }

    public boolean isShown() {
        return shown;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Removes all children and resets shown, so the next show adds the ad view again.
     */
    public void detachFrom(ViewGroup container) {
        if (container != null) {
            container.removeAllViews();
        }
        this.shown = false;
    }
}
