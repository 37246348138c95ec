// Stand-in for the MoPub SDK (not served): renderer for mediated Pangle native ads.
package com.mopub.nativeads;

public class PangleAdRenderer implements MoPubAdRenderer {
    public final PangleAdViewBinder binder;

    public PangleAdRenderer(PangleAdViewBinder binder) { this.binder = binder; }
}
