/*
 * Plugs the SDK's banner placements into MoPub's custom-network mechanism. load reads the
 * placement id from the ad data extras and hands MoPub's consent state to the SDK. If the
 * controller is initialized, it then asks a fresh PlacementLoader for an ad. Results come back
 * through BannerLoadCallback and BannerAdLoadListener, which write ad and adView on this object
 * and call mLoadListener. onInvalidate later releases the loaded ad. The package-private fields
 * are the state those helper classes share with the adapter.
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

public class BannerAdapter extends BaseAd {
    /**
     * Taken from the "placementid" extra in load; the load and interaction listeners compare each
     * ad's placement id against it.
     */
    String placementId;
    /**
     * Id of the loader created in loadAd; it stays null until then, which onInvalidate uses to
     * skip releasing.
     */
    String adId;
    Ad ad;
    /**
     * Set by BannerAdLoadListener after a successful load and returned by getAdView.
     */
    View adView;
    private Controller controller;

    private void loadAd(Context ctx) {

        try {
            Placement placement = controller.getPlacement(placementId);
            if (placement != null) {
                // A new loader is made for each request, and its id is kept in adId so the same
                // loader can be found again in onInvalidate and by the load listener.
                PlacementLoader loader = placement.newLoader();
                adId = loader.getId();
                loader.setListener(new BannerLoadCallback(this, ctx));
                // The response is delivered to BannerLoadCallback; on success nothing is reported
                // to MoPub from this method.
                loader.requestAd();
            } else {
                mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
        } catch (DioSdkException e) {
            // A missing placement and an SDK exception both end as ADAPTER_CONFIGURATION_ERROR.
            mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            Log.e("dio.adapters.banner", e.getLocalizedMessage());
        }
    }

    @Override
    protected boolean checkAndInitializeSdk(@NonNull Activity activity, @NonNull AdData adData) {
        // No SDK initialization is done here; load instead checks that the controller is already
        // initialized.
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
        return adView;
    }

    @Nullable
    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    protected void load(@NonNull Context context, @NonNull AdData adData) {
        Log.i("dio.adapters.banner", "Trying to load DIO ad.");
        MoPubLog.log(MoPubLog.AdapterLogEvent.LOAD_ATTEMPTED, "dio.adapters.banner", "Trying to load ad from custom network");

        // Turns off MoPub's own impression and click tracking, so these are counted only when
        // BannerInteractionListener calls onAdImpression and onAdClicked.
        setAutomaticImpressionAndClickTracking(false);

        placementId = adData.getExtras().get("placementid");
        controller = Controller.getInstance();
        // Pass MoPub's consent status on to the SDK
        ConsentState gdprConsent = ConsentState.UNKNOWN;
        ConsentState coppaConsent = ConsentState.UNKNOWN;
        try {
            coppaConsent = MoPub.getPersonalInformationManager().canCollectPersonalInformation() ? ConsentState.YES : ConsentState.NO;
            // If gdprApplies returns null, booleanValue throws, and the catch leaves gdprConsent
            // UNKNOWN while coppaConsent keeps the value set on the line above.
            gdprConsent = MoPub.getPersonalInformationManager().gdprApplies().booleanValue() ? ConsentState.YES : ConsentState.NO;
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Runs before the initialization check, so the consent state is passed on even when the
        // load fails right after.
        controller.getConsentManager().setConsent(coppaConsent, gdprConsent, "", new Date().getTime());
        // Reports a failure and stops here without requesting an ad.
        if (!controller.isInitialized()) {
            Log.d("dio.adapters.banner", "Controller not initialized! ");
            mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }
        controller.setMediationPlatform(Controller.MediationPlatform.MOPUB);
        loadAd(context);
    }

    @Override
    protected void onInvalidate() {
        ad = null;
        // Removes whatever the registry holds under this placement id.
        AdListenerRegistry.getInstance().removeListener(placementId);
        // adId is null when load stopped before loadAd created a loader, so there is nothing to
        // release.
        if (adId == null) {
            return;
        }
        try {
            // Release the ad loaded for this request
            PlacementLoader loader = Controller.getInstance().getPlacement(placementId).getLoader(adId);
            // A loader with no session, or a session with no ad yet, leaves nothing to close.
            if (loader.getSession() != null && loader.getSession().getAd() != null) {
                loader.getSession().getAd().close();
            }
        } catch (DioSdkException e) {
            Log.e("dio.adapters.banner", e.getLocalizedMessage());
        }
    }
}
