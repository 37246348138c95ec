/*
 * Adapts infeed placements to MoPub's custom-network BaseAd. load copies the "placementid" extra
 * and passes MoPub's consent to the SDK's consent manager. If the controller is initialized,
 * loadAd opens a new PlacementLoader whose response flows through InfeedLoadCallback and
 * InfeedAdLoadListener. Those helpers fill in ad and adContainer and call mLoadListener. getAdView
 * hands adContainer to MoPub, and onInvalidate releases the ad held by the loader's session.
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

public class InfeedAdapter extends BaseAd {
    /**
     * Compared against each loaded ad's placement id, and used as the registry key cleared in
     * onInvalidate.
     */
    String placementId;
    /**
     * Package-private so InfeedAdLoadListener can read the controller's context when it creates
     * the layout.
     */
    Controller controller;
    /**
     * Private, so InfeedAdLoadListener reads the same id through its callback's loader instead.
     */
    private String adId;
    Ad ad;
    /**
     * Layout created by InfeedAdLoadListener into which the infeed container shows the ad; it is
     * null until then.
     */
    RelativeLayout adContainer;

    /**
     * With no placement for the id, reports a failed load without requesting. Otherwise adId records the new
     * loader for onInvalidate.
     */
    private void loadAd(Context context) {
        try {
            Placement placement = controller.getPlacement(placementId);
            if (placement == null) {
                mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                return;
            }
            PlacementLoader loader = placement.newLoader();
            adId = loader.getId();
            // The callback also gets the placement and the loader, so the load listener can reach
            // the infeed container without a second lookup.
            loader.setListener(new InfeedLoadCallback(this, placement, context, loader));
            loader.requestAd();
        } catch (DioSdkException e) {
            mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            Log.e("dio.adapters.infeed", e.getLocalizedMessage());
        } 
    }

    @Override
    protected boolean checkAndInitializeSdk(@NonNull Activity activity, @NonNull AdData adData) {
        // Nothing is initialized here; load only checks controller.isInitialized.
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
        // Stays null until InfeedAdLoadListener creates the layout.
        return adContainer;
    }

    @Override
    @Nullable
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    protected void load(@NonNull Context context, @NonNull AdData adData) {
        Log.i("dio.adapters.infeed", "Trying to load DIO ad.");
        MoPubLog.log(MoPubLog.AdapterLogEvent.LOAD_ATTEMPTED, "dio.adapters.infeed", "Trying to load ad from custom network");

        // With MoPub's automatic tracking off, impressions and clicks reach MoPub only through
        // InfeedInteractionListener.
        setAutomaticImpressionAndClickTracking(false);
        placementId = adData.getExtras().get("placementid");
        controller = Controller.getInstance();
        // Pass MoPub's consent status on to the SDK
        ConsentState gdprConsent = ConsentState.UNKNOWN;
        ConsentState coppaConsent = ConsentState.UNKNOWN;
        try {
            coppaConsent = MoPub.getPersonalInformationManager().canCollectPersonalInformation() ? ConsentState.YES : ConsentState.NO;
            // A null from gdprApplies makes booleanValue throw; the catch then keeps gdprConsent
            // UNKNOWN while coppaConsent keeps its new value.
            gdprConsent = MoPub.getPersonalInformationManager().gdprApplies().booleanValue() ? ConsentState.YES : ConsentState.NO;
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Called before the initialization check, so consent reaches the consent manager even when
        // this load fails right after.
        controller.getConsentManager().setConsent(coppaConsent, gdprConsent, "", new Date().getTime());
        // Stops here, reporting a failed load, without requesting an ad.
        if (!controller.isInitialized()) {
            Log.d("dio.adapters.infeed", "Controller not initialized! ");
            mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }
        controller.setMediationPlatform(Controller.MediationPlatform.MOPUB);
        loadAd(context);
    }

    @Override
    protected void onInvalidate() {
        ad = null;
        // Removes the registry entry keyed by this placement id.
        AdListenerRegistry.getInstance().removeListener(placementId);
        try {
            // Release the ad loaded for this request
            if (adId == null)
                return;
            // Finds, by its id, the loader that loadAd created.
            PlacementLoader loader = Controller.getInstance().getPlacement(placementId).getLoader(adId);
            // A loader with no session, or a session with no ad yet, has nothing to close.
            if (loader.getSession() != null && loader.getSession().getAd() != null)
                loader.getSession().getAd().close();
        } catch (DioSdkException e) {
            Log.e("dio.adapters.infeed", e.getLocalizedMessage());
        }
    }
}
