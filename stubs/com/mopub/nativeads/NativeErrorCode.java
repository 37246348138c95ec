// Stand-in for the MoPub SDK (not served): native ad error codes.
package com.mopub.nativeads;

public enum NativeErrorCode { NETWORK_NO_FILL, NETWORK_INVALID_STATE }
