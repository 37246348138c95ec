/*
 * Lazily builds a centered wrapper around a medium rectangle ad for one ad unit id. The first
 * getWrapper call runs load, which fetches the ad through the registry's request and provider.
 * setAd checks the ad's type and attaches it. load then sizes the ad view from the ad's dp width
 * and height and puts it in a new wrap-content RelativeLayout.
 */
package com.calsavex.ads.containers;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.calsavex.ads.ads.MediumRectangle;
import com.calsavex.ads.ads.BaseAd2;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.Placement;

public class MediumRectangleContainer {
    private Context context;
    private BaseAd2 ad;
    private Placement adUnitRegistry;
    private String adUnitId;
    private View view;
    private RelativeLayout wrapper;

    public MediumRectangleContainer(Context context, Placement adUnitRegistry, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adUnitRegistry = adUnitRegistry;
    }

    /**
     * Throws for any ad that is not a MediumRectangle. load catches this and returns without
     * building a wrapper.
     */
    private void setAd(BaseAd2 baseAd) throws DioSdkException {
        if (baseAd != null) {
            if (!(baseAd instanceof MediumRectangle)) {
                throw new DioSdkException("Cannot load ad, current ad unit is not a MediumRectangle");
            }

            this.ad = baseAd;
            // Errors from attach or getAdView are only logged. ad keeps the new value but view can
            // stay null, which load treats as having no ad.
            try {
                if (!baseAd.isLoading()) {
                    this.ad.attach(context);
                }
                this.view = ((MediumRectangle) ad).getAdView();
            } catch (Exception e) {
                Log.e(MediumRectangleContainer.class.getSimpleName(), e.getLocalizedMessage());
            }

        }
    }

    public void load() {
        try {
            setAd(this.adUnitRegistry.getAdRequest(adUnitId).getAdProvider().getAd());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (ad != null && this.view != null) {
            // The ad reports its size in dp, which is converted to pixels here for the layout
            // params.
            int width = BaseAd2.dpToPx(ad.getAdWidth());
            int height = BaseAd2.dpToPx(ad.getAdHeight());

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);

            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            view.setLayoutParams(layoutParams);
            wrapper = new RelativeLayout(context);
            RelativeLayout.LayoutParams wrapperParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            wrapperParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            wrapper.setLayoutParams(wrapperParams);

            // The view is detached from any previous parent, because adding a View that already
            // has a parent throws.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }

            wrapper.addView(view);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Nullable
    public View getWrapper() {
        // A null wrapper means no load has succeeded yet, so every call retries until the ad and
        // its view are available.
        if (wrapper == null) {
            load();
        }

        return wrapper;
    }


}
