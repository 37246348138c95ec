// Stand-in for the MoPub SDK (not served): renderer for video native ads.
package com.mopub.nativeads;

public class MoPubVideoNativeAdRenderer implements MoPubAdRenderer {
    public final MediaViewBinder binder;

    public MoPubVideoNativeAdRenderer(MediaViewBinder binder) { this.binder = binder; }
}
