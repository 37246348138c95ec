/*
 * Bridges a MoPub fullscreen request to a DIO placement. load reads the placement id from MoPub's
 * extras, passes MoPub's privacy answers to the DIO consent manager and, once the controller
 * reports it is initialized, calls loadAd. loadAd chains three asynchronous steps (loader request,
 * session ready, ad loaded), and each failure along the way becomes a MoPub error code on
 * mLoadListener. The loaded ad is kept in the ad field, which show displays and onInvalidate
 * clears, so show depends on an earlier load having delivered an ad. Ad events reach MoPub's
 * interaction listener only when the ad's placement id matches the one this instance loaded.
 */
package com.calsavex.ads.adapters.mopub;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calsavex.ads.AdSession;
import com.calsavex.ads.Controller;
import com.calsavex.ads.Placement;
import com.calsavex.ads.PlacementLoader;
import com.calsavex.ads.ads.Ad;
import com.calsavex.ads.consent.ConsentState;
import com.calsavex.ads.exceptions.DIOError;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.listeners.AdEventListener;
import com.calsavex.ads.listeners.AdLoadCallback;
import com.calsavex.ads.listeners.PlacementListener;
import com.mopub.common.LifecycleListener;
import com.mopub.common.MoPub;
import com.mopub.mobileads.AdData;
import com.mopub.mobileads.BaseAd;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Date;

public class InterstitialAdapter extends BaseAd {
    /**
     * Set in load from Controller.getInstance(). loadAd and show read it, so neither can run
     * before load.
     */
    private Controller controller;
    private Ad ad;

    /**
     * Taken from the "placementid" extra. Every DIO callback compares against it, and onInvalidate
     * passes it to the listener registry.
     */
    private String placementId;

    /**
     * Looks up the placement, requests an ad and wires the DIO load and event callbacks to MoPub's
     * listeners. If the placement lookup returns null, nothing is requested and MoPub is told the
     * load failed.
     */
    private void loadAd(Context context) {
        try {
            // getPlacement, createLoader and requestAd can throw DioSdkException, which the outer
            // catch reports as a configuration error.
            Placement placement = controller.getPlacement(placementId);
            if (placement != null) {
                PlacementLoader loader = placement.createLoader();
                loader.setPlacementListener(new PlacementListener() {
                    @Override
                    public void onAdSessionReady(final AdSession session) {

                        session.setAdLoadCallback(new AdLoadCallback() {
                            @Override
                            public void onAdLoaded(Ad loadedAd) {
                                // The ad is stored before the placement check, so the event
                                // listener below is attached whether or not the ids match.
                                ad = loadedAd;
                                // MoPub hears of success only when the loaded ad belongs to the
                                // requested placement.
                                if (loadedAd.getPlacementId().equals(placementId)) {
                                    mLoadListener.onAdLoaded();
                                }

                                ad.setListener(new AdEventListener() {
                                    @Override
                                    public void onShown(Ad ad) {
                                        // Both shown and impression are reported here because load
                                        // turns off MoPub's automatic impression tracking.
                                        if (ad.getPlacementId().equals(placementId)) {
                                            if (mInteractionListener != null) {
                                                mInteractionListener.onAdShown();
                                                mInteractionListener.onAdImpression();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailedToShow(Ad ad) {
                                        if (ad.getPlacementId().equals(placementId)) {
                                            if (mInteractionListener != null) {
                                                // A DIO show failure has no closer MoPub code, so it
                                                // is sent as INTERNAL_ERROR.
                                                mInteractionListener.onAdFailed(MoPubErrorCode.INTERNAL_ERROR);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onClicked(Ad ad) {
                                        if (ad.getPlacementId().equals(placementId)) {
                                            if (mInteractionListener != null) {
                                                mInteractionListener.onAdClicked();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onClosed(Ad ad) {
                                        if (ad.getPlacementId().equals(placementId)) {
                                            if (mInteractionListener != null) {
                                                mInteractionListener.onAdDismissed();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onCompleted(Ad ad) {
                                        // Completion is not a dismissal; onClosed reports the
                                        // dismissal for this placement.
                                    }
                                });
                            }

                            @Override
                            public void onFailedToLoad(DIOError error) {
                                // A load failure reported by the session maps to
                                // FULLSCREEN_LOAD_ERROR, while no fill at the placement level
                                // (onNoAds) maps to NETWORK_NO_FILL.
                                if (mLoadListener != null) {
                                    mLoadListener.onAdLoadFailed(MoPubErrorCode.FULLSCREEN_LOAD_ERROR);
                                }
                            }
                        });

                        try {
                            // The load callback is set before this call so that whatever loadAd
                            // reports reaches it.
                            session.loadAd();
                        } catch (DioSdkException e) {
                            mLoadListener.onAdLoadFailed(MoPubErrorCode.INTERNAL_ERROR);
                        }
                    }

                    @Override
                    public void onNoAds(DIOError error) {
                        mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
                    }
                });

                // Starts the chain. The outcome arrives through the PlacementListener set just
                // above, not through a return value.
                loader.requestAd();
            } else {
                mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
        } catch (DioSdkException e) {
            mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            Log.e("dio.adapters.inter", e.getLocalizedMessage());
        }

    }

    @Override
    protected boolean checkAndInitializeSdk(@NonNull Activity activity, @NonNull AdData adData) {
        // No SDK initialization is done here. Readiness is checked through
        // controller.isInitialized() in load instead.
        return false;
    }

    @Override
    protected void load(@NonNull Context context, @NonNull AdData adData) {
        // Impressions and clicks are reported by hand from the ad event listener, so MoPub's own
        // tracking is switched off.
        setAutomaticImpressionAndClickTracking(false);
        placementId = adData.getExtras().get("placementid");

        controller = Controller.getInstance();

        // Both values stay UNKNOWN when MoPub cannot report them
        ConsentState hasConsent = ConsentState.UNKNOWN;
        ConsentState isPubliser = ConsentState.UNKNOWN;
        try {
            // Each value becomes YES or NO. If the second call throws after the first succeeded,
            // hasConsent is set but isPubliser stays UNKNOWN.
            hasConsent = MoPub.getPersonalInformationManager().canCollectPersonalInformation() ? ConsentState.YES : ConsentState.NO;
            isPubliser = MoPub.getPersonalInformationManager().gdprApplies() ? ConsentState.YES : ConsentState.NO;
        } catch(Exception e) {
            e.printStackTrace();
        }

        // Consent is recorded with an empty string and the current time in epoch milliseconds. It
        // is sent before the initialized check, so it is stored even when the load then fails.
        controller.getConsentManager().setConsentData(hasConsent, isPubliser, "", (new Date()).getTime());

        if (!controller.isInitialized()) {
            Log.d("dio.adapters.inter", "Controller not initialized! ");
            // The load is reported as failed on this path.
            mLoadListener.onAdLoadFailed(MoPubErrorCode.INTERNAL_ERROR);
            return;
        }

        loadAd(context);
        controller.setMediationPlatform(Controller.MediationPlatform.MOPUB);
    }

    @Override
    protected void show() {
        // Uses the ad stored by onAdLoaded and the controller's context rather than a MoPub
        // activity. ad is null before a load succeeds and after onInvalidate.
        ad.showAd2(controller.getContext());
    }

    @Override
    protected void onInvalidate() {
        // Dropping the reference means a later show has no ad to display until the next load.
        ad = null;
        AdListenerRegistry.getInstance().removeListener(placementId);
    }

    @NonNull
    @Override
    protected String getAdNetworkId() {
        return "";
    }

    @Nullable
    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }
}
