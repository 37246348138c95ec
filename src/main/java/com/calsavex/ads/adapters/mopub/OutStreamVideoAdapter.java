/*
 * MoPub inline adapter that loads a DIO outstream video into a RelativeLayout. load forwards
 * consent, checks the controller, sets the mediation platform and calls loadAd, which creates a
 * placement loader, records its id and hands the placement and loader to
 * OutStreamPlacementHandler. The handler chain fills ad and adView through the package-private
 * fields, and getAdView returns that layout. onInvalidate clears the ad and closes the DIO ad of
 * the same loader, checking each link for null.
 */
package com.calsavex.ads.adapters.mopub;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calsavex.ads.Controller;
import com.calsavex.ads.Placement;
import com.calsavex.ads.PlacementLoader;
import com.calsavex.ads.ads.Ad;
import com.calsavex.ads.consent.ConsentState;
import com.calsavex.ads.exceptions.DioSdkException;
import com.mopub.common.LifecycleListener;
import com.mopub.common.MoPub;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.AdData;
import com.mopub.mobileads.BaseAd;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Date;

public class OutStreamVideoAdapter extends BaseAd {
    Ad ad;
    /**
     * Created by the load handler through OutStreamContainer.createLayout. It is null until a load
     * result arrives.
     */
    RelativeLayout adView;
    String placementId;
    private Controller controller;

    /**
     * Private, since only loadAd and onInvalidate use it. The handlers hold the loader itself
     * instead.
     */
    private String adId;

    private void loadAd(final Context context) {
        try {
            Placement placement = controller.getPlacement(placementId);
            if (placement != null) {
                PlacementLoader loader = placement.createLoader();
                adId = loader.getId();

                // The placement and loader are passed along so the load handler can reach this
                // request's video container without looking them up again.
                loader.setPlacementListener(new OutStreamPlacementHandler(this, context, placement, loader));

                loader.requestAd();
            } else {
                mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
        } catch (
                DioSdkException e) {
            // Lookup or loader exceptions are reported as configuration errors and logged.
            mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            Log.e("dio.adapters.outstream", e.getLocalizedMessage());
        }
    }

    @Override
    protected boolean checkAndInitializeSdk(@NonNull Activity activity, @NonNull AdData adData) {
        return false;
    }

    @Override
    protected void load(@NonNull Context context, @NonNull AdData adData) {
        Log.i("dio.adapters.outstream", "Trying to load DIO ad.");
        MoPubLog.log(MoPubLog.AdapterLogEvent.LOAD_ATTEMPTED, "dio.adapters.outstream", "Trying to load ad from custom network");

        // The event handler reports impressions and clicks itself, so automatic tracking is off.
        setAutomaticImpressionAndClickTracking(false);
        placementId = adData.getExtras().get("placementid");

        controller = Controller.getInstance();

        // Both values stay UNKNOWN when MoPub cannot report them
        ConsentState hasConsent = ConsentState.UNKNOWN;
        ConsentState isPubliser = ConsentState.UNKNOWN;
        try {
            hasConsent = MoPub.getPersonalInformationManager().canCollectPersonalInformation() ? ConsentState.YES : ConsentState.NO;
            isPubliser = MoPub.getPersonalInformationManager().gdprApplies() ? ConsentState.YES : ConsentState.NO;
        } catch(Exception e) {
            e.printStackTrace();
        }

        // Sent before the initialized check, with an empty string and the current epoch
        // milliseconds.
        controller.getConsentManager().setConsentData(hasConsent, isPubliser, "", (new Date()).getTime());

        if (!controller.isInitialized()) {
            Log.d("dio.adapters.outstream", "Controller not initialized! ");
            // The load is reported as failed on this path.
            mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }
        // The mediation platform is set before the load starts.
        controller.setMediationPlatform(Controller.MediationPlatform.MOPUB);

        loadAd(context);
    }

    @Override
    protected void onInvalidate() {
        ad = null;
        AdListenerRegistry.getInstance().removeListener(placementId);
        try {
            Placement placement = Controller.getInstance().getPlacement(placementId);
            // Every link is checked, so a missing placement, loader, session or ad just means
            // nothing to close. A DioSdkException from getPlacement is caught and logged below.
            PlacementLoader loader = placement == null ? null : placement.getLoader(adId);
            if (loader != null && loader.getAdSession() != null && loader.getAdSession().getAd() != null) {
                loader.getAdSession().getAd().close();
            }
        } catch (DioSdkException e) {
            Log.e("dio.adapters.outstream", e.getLocalizedMessage());
        }
    }

    @NonNull
    @Override
    protected String getAdNetworkId() {
        return "";
    }

    @Nullable
    @Override
    protected View getAdView() {
        // Null until the load handler creates the layout.
        return adView;
    }

    @Nullable
    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }
}
