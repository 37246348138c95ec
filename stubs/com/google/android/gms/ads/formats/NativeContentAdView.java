// Stand-in for Google Mobile Ads (not served): view that shows a native content ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeContentAdView extends FrameLayout {
    private View headline, image, body, callToAction, logo, advertiser;
    private NativeContentAd ad;

    public NativeContentAdView(Context context) { super(context); }

    public NativeContentAdView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setHeadlineView(View v) { headline = v; }

    public View getHeadlineView() { return headline; }

    public void setImageView(View v) { image = v; }

    public View getImageView() { return image; }

    public void setBodyView(View v) { body = v; }

    public View getBodyView() { return body; }

    public void setCallToActionView(View v) { callToAction = v; }

    public View getCallToActionView() { return callToAction; }

    public void setLogoView(View v) { logo = v; }

    public View getLogoView() { return logo; }

    public void setAdvertiserView(View v) { advertiser = v; }

    public View getAdvertiserView() { return advertiser; }

    /**
     * Only keeps the ad, so no clicks or impressions are tracked, unlike the Mobile Ads SDK, which
     * registers the asset views.
     */
    public void setNativeAd(NativeContentAd ad) { this.ad = ad; }
}
