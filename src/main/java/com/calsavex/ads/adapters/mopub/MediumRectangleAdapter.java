/*
 * MoPub inline adapter that loads a DIO medium rectangle. load forwards MoPub's consent answers,
 * checks the controller and calls loadAd, which creates a placement loader, records its id in adId
 * and hands control to MediumRectanglePlacementHandler. That handler chain later fills ad and
 * adView through these package-private fields and reports to MoPub. getAdView returns the view it
 * built, and onInvalidate clears the ad and closes the DIO ad held by the same loader.
 */
package com.calsavex.ads.adapters.mopub;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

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

public class MediumRectangleAdapter extends BaseAd {
    Ad ad;
    /**
     * Built by the load handler and null until a matching ad has loaded.
     */
    View adView;

    String placementId;
    private Controller controller;

    /**
     * Loader id from loadAd. It is used to build the view and, in onInvalidate, to find the same
     * loader again.
     */
    String adId;

    private void loadAd(Context context) {
        try {
            Placement placement = controller.getPlacement(placementId);
            if (placement != null) {
                PlacementLoader loader = placement.createLoader();
                // Read before requestAd, so the id is set before any callback needs it.
                adId = loader.getId();
                loader.setPlacementListener(new MediumRectanglePlacementHandler(this, context));
                loader.requestAd();
            } else {
                mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
        } catch (
                DioSdkException e) {
            // Lookup or loader exceptions count as configuration errors and are logged.
            mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            Log.e("dio.adapters.banner", e.getLocalizedMessage());
        }
    }

    @Override
    protected boolean checkAndInitializeSdk(@NonNull Activity activity, @NonNull AdData adData) {
        return false;
    }

    @Override
    protected void load(@NonNull Context context, @NonNull AdData adData) {
        Log.i("dio.adapters.banner", "Trying to load DIO ad.");
        MoPubLog.log(MoPubLog.AdapterLogEvent.LOAD_ATTEMPTED, "dio.adapters.banner", "Trying to load ad from custom network");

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
            Log.d("dio.adapters.banner", "Controller not initialized! ");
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
            // Closes the DIO ad that belongs to this request's loader, if one exists.
            Controller.getInstance().getPlacement(placementId).getLoader(adId).getAdSession().getAd().close();
        } catch (DioSdkException e) {
            Log.e("dio.adapters.banner", e.getLocalizedMessage());
        } catch (NullPointerException e) {
            Log.d("dio.adapters.banner", "No DIO ad to close.");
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
        // Null until the load handler creates the view for a matching ad.
        return adView;
    }

    @Nullable
    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }
}
