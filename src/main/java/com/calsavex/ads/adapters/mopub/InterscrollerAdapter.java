/*
 * Adapts interscroller placements to MoPub's BaseAd. load reads the placement id and passes
 * MoPub's consent to the SDK. If the controller is initialized, loadAd clears the controller's
 * shared interscroller container and starts a new PlacementLoader, whose response goes through
 * InterscrollerLoadCallback and InterscrollerAdLoadListener. Those set ad and adContainer,
 * register the new container on the controller and call mLoadListener. onInvalidate clears the
 * shared container, removes the registry listener and closes the loaded ad.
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
import com.mopub.mobileads.AdData;
import com.mopub.mobileads.BaseAd;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Date;

public class InterscrollerAdapter extends BaseAd {
    String placementId;
    /**
     * Loader id set in loadAd; the load listener uses it to fetch the interscroller container, and
     * onInvalidate uses it to find the loader again.
     */
    String adId;
    Ad ad;
    /**
     * Layout made by InterscrollerAdLoadListener and returned by getAdView.
     */
    RelativeLayout adContainer;
    private Controller controller;

    private void loadAd(Context ctx) {
        // Drop any container left from an earlier load
        Controller.getInstance().setInterscrollerContainer(null);
        try {
            Placement placement = controller.getPlacement(placementId);
            if (placement != null) {
                PlacementLoader loader = placement.newLoader();
                adId = loader.getId();
                // Only the adapter and context go to the callback; the load listener looks the
                // placement up again through the controller.
                loader.setListener(new InterscrollerLoadCallback(this, ctx));
                loader.requestAd();
            } else {
                mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
        } catch (DioSdkException e) {
            e.printStackTrace();
            // A missing placement and an SDK exception both end as ADAPTER_CONFIGURATION_ERROR.
            mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            Log.e("dio.adapters.interscrol", e.getLocalizedMessage());
        }
    }

    @Override
    protected boolean checkAndInitializeSdk(@NonNull Activity activity, @NonNull AdData adData) {
        return false;
    }

    @Override
    @NonNull
    protected String getAdNetworkId() {
        return "";
    }

    @Override
    @Nullable
    protected View getAdView() {
        return adContainer;
    }

    @Nullable
    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    protected void load(@NonNull Context context, @NonNull AdData adData) {
        // Impressions and clicks then reach MoPub only through InterscrollerInteractionListener.
        setAutomaticImpressionAndClickTracking(false);
        try {
            // Any exception while reading the extras ends the load here, before consent is passed
            // on.
            placementId = adData.getExtras().get("placementid");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        controller = Controller.getInstance();
        // Pass MoPub's consent status on to the SDK
        ConsentState gdprConsent = ConsentState.UNKNOWN;
        ConsentState coppaConsent = ConsentState.UNKNOWN;
        try {
            coppaConsent = MoPub.getPersonalInformationManager().canCollectPersonalInformation() ? ConsentState.YES : ConsentState.NO;
            // If gdprApplies returns null, booleanValue throws, and the catch keeps gdprConsent
            // UNKNOWN while coppaConsent keeps the value just set.
            gdprConsent = MoPub.getPersonalInformationManager().gdprApplies().booleanValue() ? ConsentState.YES : ConsentState.NO;
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Called before the initialization check, so consent is passed on even when the load fails
        // next.
        controller.getConsentManager().setConsent(coppaConsent, gdprConsent, "", new Date().getTime());
        // An uninitialized controller is reported to MoPub as INTERNAL_ERROR.
        if (!controller.isInitialized()) {
            Log.d("dio.adapters.interscrol", "Controller not initialized! ");
            mLoadListener.onAdLoadFailed(MoPubErrorCode.INTERNAL_ERROR);
            return;
        }
        controller.setMediationPlatform(Controller.MediationPlatform.MOPUB);
        loadAd(context);
    }

    @Override
    protected void onInvalidate() {
        ad = null;
        // Clears the controller's container that a successful load registered.
        Controller.getInstance().setInterscrollerContainer(null);
        AdListenerRegistry.getInstance().removeListener(placementId);
        try {
            // Release the ad loaded for this request
            PlacementLoader loader = Controller.getInstance().getPlacement(placementId).getLoader(adId);
            // A loader with no session, or a session with no ad, has nothing to close.
            if (loader.getSession() != null && loader.getSession().getAd() != null) {
                loader.getSession().getAd().close();
            }
        } catch (DioSdkException e) {
            Log.e("dio.adapters.interscrol", e.getLocalizedMessage());
        }
    }
}
