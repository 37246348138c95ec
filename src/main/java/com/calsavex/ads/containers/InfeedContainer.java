/*
 * Places an in-feed ad, fetched from the placement registry for one ad unit id, into a container
 * supplied by the caller, and records whether it is attached. show fetches and attaches the ad
 * through setAd, picks a size from the InfeedAdUnit's expanded and fitVideo settings, moves the ad
 * view out of any previous parent and adds it to the container. While attached, show does nothing.
 * detachFrom clears the container and the attached flag so the next show runs again.
 */
package com.calsavex.ads.containers;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calsavex.ads.Controller;
import com.calsavex.ads.ads.BaseAd2;
import com.calsavex.ads.ads.html.AdLayout;
import com.calsavex.ads.ads.html.VideoInfeedAd;
import com.calsavex.ads.exceptions.AdViewException;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.exceptions.DioSdkInternalException;
import com.calsavex.ads.InfeedAdUnit;
import com.calsavex.ads.Placement;

public class InfeedContainer {
    private Context context;
    private BaseAd2 ad;
    private Placement adUnitRegistry;
    private String adUnitId;
    private View view;
    private boolean attached;

    public InfeedContainer(Context context, Placement adUnitRegistry, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adUnitRegistry = adUnitRegistry;
        this.attached = false;
    }

    /**
     * Full-width, wrap-content layout meant to be passed to show as the container.
     */
    public static RelativeLayout createLayout(Context context) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /**
     * Throws for any ad that is not an AdLayout. If attaching or fetching the view fails, ad is
     * reset to null so show stops before sizing.
     */
    private void setAd(BaseAd2 baseAd) throws DioSdkException {
        if (baseAd != null) {
            if (!(baseAd instanceof AdLayout)) {
                throw new DioSdkException("trying to load a non-infeed ad as infeed");
            }

            this.ad = baseAd;
            try {
                if (!baseAd.isLoading()) {
                    this.ad.attach(context);
                }
                view = ((AdLayout)ad).getAdView();
            } catch (DioSdkInternalException e) {
                Log.e(InfeedContainer.class.getSimpleName(), e.getLocalizedMessage());
                this.ad = null;
            } catch (AdViewException ae) {
                Log.e(InfeedContainer.class.getSimpleName(), "Player is not defined");
                this.ad = null;
            }
        }
    }

    public void show(ViewGroup container) {
        if (attached) { return; }
        try {
            // A DioSdkException here is only logged. On a first call ad is still null and show
            // returns, but on a later call the ad from an earlier successful call is kept.
            setAd(this.adUnitRegistry.getAdRequest(adUnitId).getAdProvider().getAd());
        } catch (DioSdkException e) {
            Log.e(InfeedContainer.class.getSimpleName(), e.getLocalizedMessage());
        }
        if (ad == null) {
            return;
        }
        // The registry must be an InfeedAdUnit, or these casts throw.
        boolean expanded = ((InfeedAdUnit)adUnitRegistry).isExpanded();
        boolean fitVideo = ((InfeedAdUnit)adUnitRegistry).isFitVideo();

        RelativeLayout.LayoutParams layoutParams;
        if (expanded) {
            int availableWidth = Controller.getInstance().deviceInfo.getScreenWidth();
            float height;

            // Height follows the video's aspect ratio. For example, screen width 1080 with a 640
            // by 360 ad gives 1080 * 0.5625 = 607.5, truncated to 607.
            if (fitVideo && ad instanceof VideoInfeedAd) {
                height = availableWidth * ((float)ad.getAdHeight() / (float)ad.getAdWidth());
            } else {
                // Otherwise the shape is a fixed 12:10 width to height, e.g. width 1080 gives a
                // height of 900.
                height = availableWidth * (10f / 12f);
            }
            layoutParams = new RelativeLayout.LayoutParams(availableWidth, (int) height);
        } else {
            // When not expanded, either branch gives 300 by 250 dp, converted with dpToPx.
            if (fitVideo && ad instanceof VideoInfeedAd) {
                layoutParams = new RelativeLayout.LayoutParams(BaseAd2.dpToPx(300), BaseAd2.dpToPx(250));
            } else {
                layoutParams = new RelativeLayout.LayoutParams(BaseAd2.dpToPx(300), BaseAd2.dpToPx(250));
            }
        }


        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The container is made full width with wrapped height and centered in its own parent,
        // replacing whatever params it had.
        container.setLayoutParams(containerParams);

        ViewGroup parent = (ViewGroup)view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }


        container.addView(view);

        // Set only after the view is added. Every early return leaves it false, so a later show
        // tries again.
        attached = true;
    }

    public boolean isAttached() {
        return attached;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Removes every child of the container, not only the ad view.
     */
    public void detachFrom(ViewGroup container) {
        if (container != null) {
            container.removeAllViews();
        }
        this.attached = false;
    }
}
