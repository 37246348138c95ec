// Stand-in for the MoPub SDK (not served): renderer for static native ads.
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer {
    public final ViewBinder binder;

    public MoPubStaticNativeAdRenderer(ViewBinder binder) { this.binder = binder; }
}
