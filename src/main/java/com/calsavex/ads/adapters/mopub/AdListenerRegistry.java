/*
 * Keeps one process-wide registry of SDK listeners keyed by placement id and passes each onError
 * and onReady callback on to every non-null listener it holds.
 */
package com.calsavex.ads.adapters.mopub;

import com.calsavex.ads.exceptions.DIOError;
import com.calsavex.ads.listeners.SdkListener;

import java.util.HashMap;

public class AdListenerRegistry implements SdkListener {
    /**
     * Keyed by placement id, so a placement has at most one listener; a null value is skipped when
     * callbacks are passed on.
     */
    private HashMap<String, SdkListener> listeners = new HashMap<>();
    public static AdListenerRegistry instance;

    private AdListenerRegistry() {
    }

    /**
     * Creates the registry on the first call and returns that same object on later calls.
     */
    public static AdListenerRegistry getInstance() {
        if (instance == null) {
            instance = new AdListenerRegistry();
        }

        return instance;
    }

    @Override
    public void onError(DIOError error) {

        for (SdkListener listener : listeners.values()) {
            if (listener != null)
                listener.onError(error);
        }
    }

    public void removeListener(String placementId) {
        listeners.remove(placementId);
    }

    @Override
    public void onReady() {
        for (SdkListener listener : listeners.values()) {
            if (listener != null)
                listener.onReady();
        }
    }
}
