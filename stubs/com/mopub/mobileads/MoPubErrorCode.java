// Stand-in for the MoPub SDK (not served): error codes.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NETWORK_NO_FILL, INTERNAL_ERROR, ADAPTER_CONFIGURATION_ERROR, INLINE_LOAD_ERROR, INLINE_SHOW_ERROR, FULLSCREEN_LOAD_ERROR, VIDEO_PLAYBACK_ERROR
}
