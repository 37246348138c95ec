/*
 * Builds MoPub native ad loaders and offers helpers to request, show and destroy them. Each loader
 * is a MoPubNative for one ad unit, with five renderers registered: Google Play Services,
 * Facebook, Pangle, MoPub video and MoPub static. The create methods differ only in their layouts,
 * the views each binder fills, the order of registration and the listener. Callers create a
 * loader, call requestAd, and get the NativeAd through their own listener; two variants instead
 * keep it in the static fields latestAd or secondaryAd. A loaded ad is then put into a container
 * with showAd, and the loader is released with destroyLoader or destroyAllLoaders.
 */
package com.media.movzy.mvc.ad.mopub;

import android.content.Context;
import android.view.ViewGroup;

import com.media.movzy.R;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.GooglePlayServicesViewBinder;
import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.MoPubVideoNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.PangleAdRenderer;
import com.mopub.nativeads.PangleAdViewBinder;
import com.mopub.nativeads.ViewBinder;

import java.util.List;

/**
 * Apart from the static ad slots it holds no state, so one shared instance serves every caller;
 * the static fields belong to the process, not to the instance.
 */
public class NativeAdManager {

    /**
     * volatile, so the double-checked locking in getInstance never publishes a partly constructed
     * instance to another thread.
     */
    private static volatile NativeAdManager instance = null;
    /**
     * Written only by the listener built in createLoaderWithLatestAd, on each successful load; it
     * stays null until the first success and keeps its previous value after a failure.
     */
    public static com.mopub.nativeads.NativeAd latestAd;
    /**
     * Written only by the listener built in createLoaderWithSecondaryAd, with the same
     * null-until-first-success and keep-on-failure behaviour as latestAd.
     */
    public static com.mopub.nativeads.NativeAd secondaryAd;
    public static com.mopub.nativeads.NativeAd ad;
    private String className = getClass().getSimpleName();

    private NativeAdManager() {
    }

    /**
     * The outer null check skips the lock once the instance exists; the inner check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static NativeAdManager getInstance() {
        if (instance == null) {
            synchronized (NativeAdManager.class) {
                if (instance == null) {
                    instance = new NativeAdManager();
                }
            }
        }

        return instance;
    }

    /**
     * Richest mapping: the static, video, Google and Pangle binders fill title, body text, icon,
     * call-to-action and privacy or logo views, plus a main image or media area. Results of a
     * later requestAd go to the caller's listener.
     */
    public  MoPubNative createLoader(Context mContext, String adUnitId, MoPubNative.MoPubNativeNetworkListener listener) {
        MoPubNative moPubNative = new MoPubNative(mContext, adUnitId, listener);
        // Used for plain static native ads; each builder call maps one ad asset to a view id
        // inside the given layout.
        final MoPubStaticNativeAdRenderer staticNativeAdRenderer = new MoPubStaticNativeAdRenderer(
                new ViewBinder.Builder(R.layout.a23quick_truncation)
                        .mainImageId(R.id.icos)
                        .iconImageId(R.id.ioxy)
                        .titleId(R.id.iffn)
                        .textId(R.id.ilxl)
                        .callToActionId(R.id.iiwq)
                        .privacyInformationIconImageId(R.id.iqiv).build());
        // Used for MoPub video ads; mediaLayoutId marks the area that takes the video where the
        // static binder has mainImageId.
        final MoPubVideoNativeAdRenderer videoNativeAdRenderer = new MoPubVideoNativeAdRenderer(
                new MediaViewBinder.Builder(R.layout.b3progress_outsider)
                        .titleId(R.id.iffn)
                        .textId(R.id.ilxl)
                        .mediaLayoutId(R.id.irfa)
                        .iconImageId(R.id.ioxy)
                        .callToActionId(R.id.iiwq)
                        .privacyInformationIconImageId(R.id.iqiv).build());
        // Facebook ads bind their own media view and icon view ids rather than the image ids the
        // other binders use; advertiserNameId is given the same id as titleId, so both point at
        // one view.
        final FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(
                new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.u1frontiers_incense)
                        .titleId(R.id.iffn)
                        .textId(R.id.ilxl)
                        .mediaViewId(R.id.ianq)
                        .adIconViewId(R.id.ioxu)
                        .callToActionId(R.id.iiwq)
                        .advertiserNameId(R.id.iffn)
                        .adChoicesRelativeLayoutId(R.id.ikca)
                        .build());
        // Google ads also use a media area through mediaLayoutId instead of a main image id.
        final GooglePlayServicesAdRenderer googlePlayServicesNativeAdRenderer = new GooglePlayServicesAdRenderer(
                new GooglePlayServicesViewBinder.Builder(R.layout.r11last_from)
                        .titleId(R.id.iffn)
                        .textId(R.id.ilxl)
                        .mediaLayoutId(R.id.irfa)
                        .iconImageId(R.id.ioxy)
                        .callToActionId(R.id.iiwq)
                        .privacyInformationIconImageId(R.id.iqiv).build());
        // Pangle's builder takes the body text through decriptionTextId and the media area through
        // mediaViewIdId, with the same ids the other binders use for text and media.
        final PangleAdRenderer pangleNativeAdRenderer = new PangleAdRenderer(
                new PangleAdViewBinder.Builder(R.layout.n18length_expand)
                        .titleId(R.id.iffn)
                        .decriptionTextId(R.id.ilxl)
                        .mediaViewIdId(R.id.irfa)
                        .iconImageId(R.id.ioxy)
                        .callToActionId(R.id.iiwq)
                        .logoViewId(R.id.iqiv).build());

        // For each loaded ad the SDK takes the first registered renderer that supports it, so the
        // network renderers come before the generic static one. Here Google is tried before
        // Facebook and Pangle, while every other create method puts Pangle first.
        moPubNative.registerAdRenderer(googlePlayServicesNativeAdRenderer);
        moPubNative.registerAdRenderer(facebookAdRenderer);
        moPubNative.registerAdRenderer(pangleNativeAdRenderer);
        moPubNative.registerAdRenderer(videoNativeAdRenderer);
        moPubNative.registerAdRenderer(staticNativeAdRenderer);
        return moPubNative;
    }
    /**
     * Compact variant: no binder maps an icon or body text, only title, main image or media area,
     * call-to-action and privacy or logo (for Facebook: title, media, advertiser name and
     * AdChoices).
     */
    public  MoPubNative createLightLoader(Context mContext, String adUnitId, MoPubNative.MoPubNativeNetworkListener listener) {
        MoPubNative moPubNative = new MoPubNative(mContext, adUnitId, listener);
        // The static layout here is shared with createLoaderWithLatestAd but not with
        // createLoader.
        final MoPubStaticNativeAdRenderer staticNativeAdRenderer = new MoPubStaticNativeAdRenderer(
                new ViewBinder.Builder(R.layout.r21onerous_scroll)
                        .mainImageId(R.id.icos)
                        .titleId(R.id.iffn)
                        .callToActionId(R.id.iiwq)
                        .privacyInformationIconImageId(R.id.iqiv).build());

        final MoPubVideoNativeAdRenderer videoNativeAdRenderer = new MoPubVideoNativeAdRenderer(
                new MediaViewBinder.Builder(R.layout.v16request_inlaid)
                        .titleId(R.id.iffn)
                        .mediaLayoutId(R.id.irfa)
                        .callToActionId(R.id.iiwq)
                        .privacyInformationIconImageId(R.id.iqiv).build());
        final FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(
                new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.c5costume_extension)
                        .titleId(R.id.iffn)
                        .mediaViewId(R.id.ianq)
                        .callToActionId(R.id.iiwq)
                        .advertiserNameId(R.id.iffn)
                        .adChoicesRelativeLayoutId(R.id.ikca).build());
        final GooglePlayServicesAdRenderer googlePlayServicesNativeAdRenderer = new GooglePlayServicesAdRenderer(
                new GooglePlayServicesViewBinder.Builder(R.layout.q7length_setting)
                        .titleId(R.id.iffn)
                        .mediaLayoutId(R.id.irfa)
                        .callToActionId(R.id.iiwq)
                        .privacyInformationIconImageId(R.id.iqiv).build());
        final PangleAdRenderer pangleNativeAdRenderer = new PangleAdRenderer(
                new PangleAdViewBinder.Builder(R.layout.x19vertical_resource)
                        .titleId(R.id.iffn)
                        .mediaViewIdId(R.id.irfa)
                        .callToActionId(R.id.iiwq)
                        .logoViewId(R.id.iqiv).build());

        // The order is Pangle, Google, Facebook, video, then static, with the generic static
        // renderer last, as in every method below.
        moPubNative.registerAdRenderer(pangleNativeAdRenderer);
        moPubNative.registerAdRenderer(googlePlayServicesNativeAdRenderer);
        moPubNative.registerAdRenderer(facebookAdRenderer);
        moPubNative.registerAdRenderer(videoNativeAdRenderer);
        moPubNative.registerAdRenderer(staticNativeAdRenderer);
        return moPubNative;
    }
    /**
     * Builds the same compact loader as createLightLoader, but its own listener stores each loaded
     * ad in latestAd instead of reporting to a caller. The caller still has to call requestAd and
     * read latestAd later, since nothing signals when the ad arrives.
     */
    public  MoPubNative createLoaderWithLatestAd(Context mContext, String adUnitId) {
        MoPubNative moPubNative = new MoPubNative(mContext, adUnitId, new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                // Replaces the previous reference; the earlier NativeAd is not destroyed here.
                latestAd = nativeAd;
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
            }
        });
        // Binders and layouts from here on match createLightLoader exactly; only the listener
        // differs.
        final MoPubStaticNativeAdRenderer staticNativeAdRenderer = new MoPubStaticNativeAdRenderer(
                new ViewBinder.Builder(R.layout.r21onerous_scroll)
                        .mainImageId(R.id.icos)
                        .titleId(R.id.iffn)
                        .callToActionId(R.id.iiwq)
                        .privacyInformationIconImageId(R.id.iqiv).build());

        final MoPubVideoNativeAdRenderer videoNativeAdRenderer = new MoPubVideoNativeAdRenderer(
                new MediaViewBinder.Builder(R.layout.v16request_inlaid)
                        .titleId(R.id.iffn)
                        .mediaLayoutId(R.id.irfa)
                        .callToActionId(R.id.iiwq)
                        .privacyInformationIconImageId(R.id.iqiv).build());
        final FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(
                new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.c5costume_extension)
                        .titleId(R.id.iffn)
                        .mediaViewId(R.id.ianq)
                        .callToActionId(R.id.iiwq)
                        .advertiserNameId(R.id.iffn)
                        .adChoicesRelativeLayoutId(R.id.ikca).build());
        final GooglePlayServicesAdRenderer googlePlayServicesNativeAdRenderer = new GooglePlayServicesAdRenderer(
                new GooglePlayServicesViewBinder.Builder(R.layout.q7length_setting)
                        .titleId(R.id.iffn)
                        .mediaLayoutId(R.id.irfa)
                        .callToActionId(R.id.iiwq)
                        .privacyInformationIconImageId(R.id.iqiv).build());
        final PangleAdRenderer pangleNativeAdRenderer = new PangleAdRenderer(
                new PangleAdViewBinder.Builder(R.layout.x19vertical_resource)
                        .titleId(R.id.iffn)
                        .mediaViewIdId(R.id.irfa)
                        .callToActionId(R.id.iiwq)
                        .logoViewId(R.id.iqiv).build());

        moPubNative.registerAdRenderer(pangleNativeAdRenderer);
        moPubNative.registerAdRenderer(googlePlayServicesNativeAdRenderer);
        moPubNative.registerAdRenderer(facebookAdRenderer);
        moPubNative.registerAdRenderer(videoNativeAdRenderer);
        moPubNative.registerAdRenderer(staticNativeAdRenderer);
        return moPubNative;
    }
    /**
     * Medium variant: it adds body text to the compact set but still maps no icon, and it uses
     * layouts that neither createLoader nor createLightLoader uses.
     */
    public  MoPubNative createStandardLoader(Context context, String adUnitId, MoPubNative.MoPubNativeNetworkListener listener) {
        MoPubNative moPubNative = new MoPubNative(context, adUnitId, listener);
        final MoPubStaticNativeAdRenderer staticNativeAdRenderer = new MoPubStaticNativeAdRenderer(
                new ViewBinder.Builder(R.layout.u18hubbub_hangman)
                        .mainImageId(R.id.icos)
                        .titleId(R.id.iffn)
                        .textId(R.id.ilxl)
                        .callToActionId(R.id.iiwq)
                        .privacyInformationIconImageId(R.id.iqiv).build());

        final MoPubVideoNativeAdRenderer videoNativeAdRenderer = new MoPubVideoNativeAdRenderer(
                new MediaViewBinder.Builder(R.layout.g5font_choices)
                        .titleId(R.id.iffn)
                        .textId(R.id.ilxl)
                        .mediaLayoutId(R.id.irfa)
                        .callToActionId(R.id.iiwq)
                        .privacyInformationIconImageId(R.id.iqiv).build());
        final FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(
                new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.b22sensitive_number)
                        .titleId(R.id.iffn)
                        .textId(R.id.ilxl)
                        .mediaViewId(R.id.ianq)
                        .callToActionId(R.id.iiwq)
                        .advertiserNameId(R.id.iffn)
                        .adChoicesRelativeLayoutId(R.id.ikca).build());
        final GooglePlayServicesAdRenderer googlePlayServicesNativeAdRenderer = new GooglePlayServicesAdRenderer(
                new GooglePlayServicesViewBinder.Builder(R.layout.g18devotedly_estimable)
                        .titleId(R.id.iffn)
                        .textId(R.id.ilxl)
                        .mediaLayoutId(R.id.irfa)
                        .callToActionId(R.id.iiwq)
                        .privacyInformationIconImageId(R.id.iqiv).build());
        final PangleAdRenderer pangleNativeAdRenderer = new PangleAdRenderer(
                new PangleAdViewBinder.Builder(R.layout.h19list_commuted)
                        .titleId(R.id.iffn)
                        .decriptionTextId(R.id.ilxl)
                        .mediaViewIdId(R.id.irfa)
                        .callToActionId(R.id.iiwq)
                        .logoViewId(R.id.iqiv).build());

        moPubNative.registerAdRenderer(pangleNativeAdRenderer);
        moPubNative.registerAdRenderer(googlePlayServicesNativeAdRenderer);
        moPubNative.registerAdRenderer(facebookAdRenderer);
        moPubNative.registerAdRenderer(videoNativeAdRenderer);
        moPubNative.registerAdRenderer(staticNativeAdRenderer);
        return moPubNative;
    }
    /**
     * Same renderers and layouts as createStandardLoader, but a built-in listener stores each
     * loaded ad in secondaryAd. The caller must call requestAd and read secondaryAd later.
     */
    public  MoPubNative createLoaderWithSecondaryAd(Context context, String adUnitId) {
        MoPubNative moPubNative = new MoPubNative(context, adUnitId, new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                // Overwrites any earlier ad reference without destroying that ad.
                secondaryAd = nativeAd;
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
            }
        });
        final MoPubStaticNativeAdRenderer staticNativeAdRenderer = new MoPubStaticNativeAdRenderer(
                new ViewBinder.Builder(R.layout.u18hubbub_hangman)
                        .mainImageId(R.id.icos)
                        .titleId(R.id.iffn)
                        .textId(R.id.ilxl)
                        .callToActionId(R.id.iiwq)
                        .privacyInformationIconImageId(R.id.iqiv).build());

        final MoPubVideoNativeAdRenderer videoNativeAdRenderer = new MoPubVideoNativeAdRenderer(
                new MediaViewBinder.Builder(R.layout.g5font_choices)
                        .titleId(R.id.iffn)
                        .textId(R.id.ilxl)
                        .mediaLayoutId(R.id.irfa)
                        .callToActionId(R.id.iiwq)
                        .privacyInformationIconImageId(R.id.iqiv).build());
        final FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(
                new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.b22sensitive_number)
                        .titleId(R.id.iffn)
                        .textId(R.id.ilxl)
                        .mediaViewId(R.id.ianq)
                        .callToActionId(R.id.iiwq)
                        .advertiserNameId(R.id.iffn)
                        .adChoicesRelativeLayoutId(R.id.ikca).build());
        final GooglePlayServicesAdRenderer googlePlayServicesNativeAdRenderer = new GooglePlayServicesAdRenderer(
                new GooglePlayServicesViewBinder.Builder(R.layout.g18devotedly_estimable)
                        .titleId(R.id.iffn)
                        .textId(R.id.ilxl)
                        .mediaLayoutId(R.id.irfa)
                        .callToActionId(R.id.iiwq)
                        .privacyInformationIconImageId(R.id.iqiv).build());
        final PangleAdRenderer pangleNativeAdRenderer = new PangleAdRenderer(
                new PangleAdViewBinder.Builder(R.layout.h19list_commuted)
                        .titleId(R.id.iffn)
                        .decriptionTextId(R.id.ilxl)
                        .mediaViewIdId(R.id.irfa)
                        .callToActionId(R.id.iiwq)
                        .logoViewId(R.id.iqiv).build());

        moPubNative.registerAdRenderer(pangleNativeAdRenderer);
        moPubNative.registerAdRenderer(googlePlayServicesNativeAdRenderer);
        moPubNative.registerAdRenderer(facebookAdRenderer);
        moPubNative.registerAdRenderer(videoNativeAdRenderer);
        moPubNative.registerAdRenderer(staticNativeAdRenderer);
        return moPubNative;
    }
    /**
     * Maps the same views as createLoader, including icon and body text, and its Pangle binder
     * maps an icon as well. Its layouts are used by no other create method, and its registration
     * order is Pangle first.
     */
    public  MoPubNative createFullLoader(Context context, String adUnitId, MoPubNative.MoPubNativeNetworkListener listener) {
        MoPubNative moPubNative = new MoPubNative(context, adUnitId, listener);
        final MoPubStaticNativeAdRenderer staticNativeAdRenderer = new MoPubStaticNativeAdRenderer(
                new ViewBinder.Builder(R.layout.t5tracking_with)
                        .mainImageId(R.id.icos)
                        .iconImageId(R.id.ioxy)
                        .titleId(R.id.iffn)
                        .textId(R.id.ilxl)
                        .callToActionId(R.id.iiwq)
                        .privacyInformationIconImageId(R.id.iqiv).build());

        final MoPubVideoNativeAdRenderer videoNativeAdRenderer = new MoPubVideoNativeAdRenderer(
                new MediaViewBinder.Builder(R.layout.b11figures_class)
                        .titleId(R.id.iffn)
                        .textId(R.id.ilxl)
                        .mediaLayoutId(R.id.irfa)
                        .iconImageId(R.id.ioxy)
                        .callToActionId(R.id.iiwq)
                        .privacyInformationIconImageId(R.id.iqiv).build());
        final FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(
                new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.j17close_until)
                        .titleId(R.id.iffn)
                        .textId(R.id.ilxl)
                        .mediaViewId(R.id.ianq)
                        .adIconViewId(R.id.ioxu)
                        .callToActionId(R.id.iiwq)
                        .advertiserNameId(R.id.iffn)
                        .adChoicesRelativeLayoutId(R.id.ikca).build());
        final GooglePlayServicesAdRenderer googlePlayServicesNativeAdRenderer = new GooglePlayServicesAdRenderer(
                new GooglePlayServicesViewBinder.Builder(R.layout.m16separator_navigation)
                        .titleId(R.id.iffn)
                        .textId(R.id.ilxl)
                        .mediaLayoutId(R.id.irfa)
                        .iconImageId(R.id.ioxy)
                        .callToActionId(R.id.iiwq)
                        .privacyInformationIconImageId(R.id.iqiv).build());
        final PangleAdRenderer pangleNativeAdRenderer = new PangleAdRenderer(
                new PangleAdViewBinder.Builder(R.layout.w17handle_sourly)
                        .titleId(R.id.iffn)
                        .decriptionTextId(R.id.ilxl)
                        .mediaViewIdId(R.id.irfa)
                        .iconImageId(R.id.ioxy)
                        .callToActionId(R.id.iiwq)
                        .logoViewId(R.id.iqiv).build());

        moPubNative.registerAdRenderer(pangleNativeAdRenderer);
        moPubNative.registerAdRenderer(googlePlayServicesNativeAdRenderer);
        moPubNative.registerAdRenderer(facebookAdRenderer);
        moPubNative.registerAdRenderer(videoNativeAdRenderer);
        moPubNative.registerAdRenderer(staticNativeAdRenderer);
        return moPubNative;
    }
    /**
     * Starts an asynchronous load whose result goes to the listener given when the loader was
     * built. A null loader is ignored, so a loader that was never created or was already cleared
     * can be passed.
     */
    public void requestAd(MoPubNative moPubNative) {
        if (moPubNative != null) {
            moPubNative.makeRequest();
        }
    }

    /**
     * The holder is emptied before the new view is added, so repeated calls never stack ads and
     * each holder shows at most one. holder and adapterHelper must be non-null. A null recycled
     * view makes the helper produce a fresh view on every call.
     */
    public void showAd(ViewGroup holder, NativeAd scAd, AdapterHelper adapterHelper) {
        holder.removeAllViews();
        holder.addView(adapterHelper.getAdView(null, holder, scAd, new ViewBinder.Builder(0).build()));
    }

    /**
     * A null loader is ignored; a loader that has been destroyed is not meant to be used for
     * further requests.
     */
    public  void destroyLoader(MoPubNative loader) {
        if (loader != null) {
            loader.destroy();
        }
    }

    /**
     * The list itself must be non-null, while destroyLoader skips null entries. The list is not
     * cleared, so it still holds the destroyed loaders afterwards.
     */
    public void destroyAllLoaders(List<MoPubNative> loaders) {
        for (MoPubNative loader : loaders) {
            destroyLoader(loader);
        }
    }
}
