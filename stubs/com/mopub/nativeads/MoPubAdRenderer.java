// Stand-in for the MoPub SDK (not served): a renderer registered on a native loader.
package com.mopub.nativeads;

public interface MoPubAdRenderer {
}
