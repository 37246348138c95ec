// Stand-in for the com.calsavex ad SDK core (not served): SDK state events.
package com.calsavex.ads.listeners;

import com.calsavex.ads.exceptions.DIOError;

public interface SdkListener {
    void onError(DIOError error);

    void onReady();
}
