// Stand-in for the MoPub SDK (not served): renderer for mediated Google native ads.
package com.mopub.nativeads;

public class GooglePlayServicesAdRenderer implements MoPubAdRenderer {
    public final GooglePlayServicesViewBinder binder;

    public GooglePlayServicesAdRenderer(GooglePlayServicesViewBinder binder) { this.binder = binder; }
}
