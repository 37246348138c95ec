/*
 * Connects MoPub's rewarded full-screen ad lifecycle to the controller's placement-based ad
 * loading. load copies MoPub's consent flags into the controller's consent manager and stops with
 * a configuration error if the controller is not initialized. Otherwise it runs loadRewardedAd,
 * which chains a placement lookup, a placement loader, an ad session and the session's load
 * callback. Load outcomes go to mLoadListener, and events from a loaded ad go to
 * mInteractionListener. show displays the ad kept in currentAd, and onInvalidate clears it and
 * removes this placement from AdListenerRegistry.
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
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.AdData;
import com.mopub.mobileads.BaseAd;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Date;

public class RewardedVideoAdapter extends BaseAd {
    /**
     * Set by the load callback and cleared in onInvalidate; show uses whatever ad the most recent
     * load stored here.
     */
    private Ad currentAd;
    private Controller controller;
    /**
     * Read from the MoPub extras on each load; every ad event handler compares the ad's placement
     * id against it.
     */
    private String placementId;

    @Override
    protected boolean checkAndInitializeSdk(@NonNull Activity activity, @NonNull AdData adData) {
        // Always reports false to MoPub; the controller's initialization is checked in load
        // instead.
        return false;
    }

    @Override
    protected void load(@NonNull Context context, @NonNull AdData adData) {
        // Impressions and clicks are reported by hand in the ad event listener, so MoPub's
        // automatic tracking is turned off.
        setAutomaticImpressionAndClickTracking(false);
        // A missing "placementid" extra leaves this null, and a non-String value throws ClassCastException here.
        placementId = adData.getExtras().get("placementid");
        controller = Controller.getInstance();
        ConsentState canCollectPersonalInfo = ConsentState.UNKNOWN;
        ConsentState gdprApplied = ConsentState.UNKNOWN;

        // Any state MoPub cannot report stays UNKNOWN.
        try {
            canCollectPersonalInfo = MoPub.getPersonalInformationManager().canCollectPersonalInformation() ? ConsentState.YES : ConsentState.NO;
            gdprApplied = MoPub.getPersonalInformationManager().gdprApplies() ? ConsentState.YES : ConsentState.NO;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The consent string is passed empty and the timestamp is the current time in
        // milliseconds.
        controller.getConsentManager().setConsentData(canCollectPersonalInfo, gdprApplied, "", new Date().getTime());

        // Before returning here, the load failure is reported so MoPub gets a load result.
        if (!controller.isInitialized()) {
            Log.d("dio.adapters.rewVid", "Controller not initialized! ");
            mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        loadRewardedAd(context);
        // Runs after the load request has been started, whatever its outcome.
        controller.setMediationPlatform(Controller.MediationPlatform.MOPUB);
    }

    /**
     * Load outcomes map to MoPub codes: no fill gives NETWORK_NO_FILL, a failed ad load gives
     * FULLSCREEN_LOAD_ERROR, a loadAd exception gives INTERNAL_ERROR, and a failed placement
     * lookup or a null placement gives ADAPTER_CONFIGURATION_ERROR.
     */
    private void loadRewardedAd(Context context) {
        try {
            Placement placement = controller.getPlacement(placementId);
            if (placement != null) {
                PlacementLoader loader = placement.createLoader();
                // The listener must be set before requestAd so that the session-ready or no-ads
                // result reaches it.
                loader.setPlacementListener(new PlacementListener() {

                    @Override
                    public void onAdSessionReady(AdSession adSession) {
                        // The load callback is attached before adSession.loadAd runs, so the load
                        // result has a receiver.
                        adSession.setAdLoadCallback(new AdLoadCallback() {
                            @Override
                            public void onAdLoaded(Ad ad) {
                                currentAd = ad;
                                // The ad is stored even when its placement differs, but MoPub only
                                // hears of the load when the placement ids match.
                                if (ad.getPlacementId().equals(placementId)) {
                                    mLoadListener.onAdLoaded();
                                }

                                // The event listener is attached to every loaded ad; each handler
                                // ignores events from ads of another placement and does nothing
                                // while MoPub has no interaction listener.
                                currentAd.setListener(new AdEventListener() {
                                    @Override
                                    public void onShown(Ad currentAd) {
                                        if (currentAd.getPlacementId().equals(placementId)) {
                                            if (mInteractionListener != null) {
                                                mInteractionListener.onAdShown();
                                                // The impression is reported together with the shown
                                                // event because automatic tracking was disabled in
                                                // load.
                                                mInteractionListener.onAdImpression();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailedToShow(Ad currentAd) {
                                        if (currentAd.getPlacementId().equals(placementId)) {
                                            if (mInteractionListener != null) {
                                                mInteractionListener.onAdFailed(MoPubErrorCode.INTERNAL_ERROR);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onClicked(Ad currentAd) {
                                        if (currentAd.getPlacementId().equals(placementId)) {
                                            if (mInteractionListener != null) {
                                                mInteractionListener.onAdClicked();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onClosed(Ad currentAd) {
                                        if (currentAd.getPlacementId().equals(placementId)) {
                                            if (mInteractionListener != null) {
                                                mInteractionListener.onAdDismissed();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onCompleted(Ad currentAd) {
                                        // Completion is forwarded as a reward completion.
                                        if (currentAd.getPlacementId().equals(placementId)) {
                                            if (mInteractionListener != null) {
                                                // The reward uses MoPub's no-label default amount
                                                // and does not take a value from the ad.
                                                mInteractionListener.onAdComplete(MoPubReward.success(MoPubReward.NO_REWARD_LABEL, MoPubReward.DEFAULT_REWARD_AMOUNT));
                                            }
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailedToLoad(DIOError dioError) {
                                mLoadListener.onAdLoadFailed(MoPubErrorCode.FULLSCREEN_LOAD_ERROR);
                            }
                        });

                        try {
                            // A DioSdkException here becomes INTERNAL_ERROR, which is separate
                            // from the FULLSCREEN_LOAD_ERROR the callback reports.
                            adSession.loadAd();
                        } catch (DioSdkException e) {
                            mLoadListener.onAdLoadFailed(MoPubErrorCode.INTERNAL_ERROR);
                        }
                    }

                    @Override
                    public void onNoAds(DIOError dioError) {
                        mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
                    }
                });

                loader.requestAd();
            } else {
                mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
        } catch (DioSdkException e) {
            mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            Log.e("dio.adapters.rewVid", e.getLocalizedMessage());
        }
    }

    @Override
    protected void show() {
        // Shows the ad with the controller's context and not an activity from MoPub; Ad.showAd2
        // runs its own checks and may return without showing.
        currentAd.showAd2(controller.getContext());
    }

    @Nullable
    @Override
    protected LifecycleListener getLifecycleListener() {
        // No activity lifecycle callbacks are supplied to MoPub.
        return null;
    }

    @NonNull
    @Override
    protected String getAdNetworkId() {
        return "";
    }

    @Override
    protected void onInvalidate() {
        currentAd = null;
        // Removing the registry entry means the registry's onError and onReady no longer reach a
        // listener for this placement.
        AdListenerRegistry.getInstance().removeListener(placementId);
    }
}
