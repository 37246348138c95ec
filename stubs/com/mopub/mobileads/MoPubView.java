// Stand-in for the MoPub SDK (not served): banner view; a load fills it with a plain local "Ad" view (no fill when MoPub.noFill is set).
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MoPubView extends FrameLayout {
    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private String adUnitId;
    private BannerAdListener listener;
    private boolean destroyed;
    private BaseAd customEvent;

    public MoPubView(Context context) { super(context); }

    public MoPubView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public void setBannerAdListener(BannerAdListener listener) { this.listener = listener; }

    public void loadAd() {
        if (customEvent != null) customEvent.invalidateCustomEvent();
        customEvent = AdUnitConfig.create(adUnitId);
        if (customEvent != null) {
            loadCustomEvent(customEvent);
            return;
        }
        // When no custom event is configured, this stub fills the banner with a local 50dp "Ad"
        // text view from a main-thread post, unlike the MoPub SDK, which requests the ad from its
        // ad server.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                if (com.mopub.common.MoPub.noFill) {
                    if (listener != null) listener.onBannerFailed(MoPubView.this, MoPubErrorCode.NETWORK_NO_FILL);
                    return;
                }
                TextView ad = new TextView(getContext());
                ad.setText("Ad");
                ad.setGravity(Gravity.CENTER);
                ad.setBackgroundColor(Color.rgb(255, 213, 79));
                ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { if (listener != null) listener.onBannerClicked(MoPubView.this); }
                });
                removeAllViews();
                addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * getResources().getDisplayMetrics().density)));
                if (listener != null) listener.onBannerLoaded(MoPubView.this);
            }
        });
    }

    private void loadCustomEvent(final BaseAd event) {
        event.loadCustomEvent(getContext(), AdUnitConfig.adData(adUnitId), new BaseAd.LoadListener() {
            @Override
            public void onAdLoaded() {
                if (destroyed || event != customEvent) return;
                View ad = event.getCustomEventView();
                removeAllViews();
                if (ad != null) {
                    if (ad.getParent() != null) ((android.view.ViewGroup) ad.getParent()).removeView(ad);
                    addView(ad);
                }
                if (listener != null) listener.onBannerLoaded(MoPubView.this);
            }

            @Override
            public void onAdLoadFailed(MoPubErrorCode errorCode) {
                if (!destroyed && event == customEvent && listener != null) listener.onBannerFailed(MoPubView.this, errorCode);
            }
        }, new BaseAd.InteractionListener() {
            public void onAdShown() {
            }

            public void onAdImpression() {
            }

            public void onAdClicked() { if (listener != null) listener.onBannerClicked(MoPubView.this); }

            public void onAdDismissed() {
            }

            public void onAdFailed(MoPubErrorCode errorCode) {
            }
        });
    }

    public void destroy() {
        if (customEvent != null) customEvent.invalidateCustomEvent();
        customEvent = null;
        destroyed = true;
        removeAllViews();
        listener = null;
    }
}
