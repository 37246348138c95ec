// Stand-in for the MoPub SDK (not served): the ad-unit line items MoPub's server would hand out. An ad unit set to a
// custom-network adapter (class name + server extras) is filled by that adapter, the way MoPub reaches a custom event.
package com.mopub.mobileads;

import java.util.HashMap;
import java.util.Map;

public final class AdUnitConfig {
    private static final Map<String, String> CLASSES = new HashMap<>();
    private static final Map<String, Map<String, String>> EXTRAS = new HashMap<>();

    public static synchronized void setCustomEvent(String adUnitId, String className, Map<String, String> extras) {
        CLASSES.put(adUnitId, className);
        EXTRAS.put(adUnitId, extras);
    }

    public static synchronized void clear() {
        CLASSES.clear();
        EXTRAS.clear();
    }

    /** A new adapter for the ad unit's custom event, or null when the unit has none. */
    static synchronized BaseAd create(String adUnitId) {
        String name = CLASSES.get(adUnitId);
        if (name == null) return null;
        try {
            return (BaseAd) Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("custom event " + name, e);
        }
    }

    static synchronized AdData adData(String adUnitId) { return new AdData(EXTRAS.get(adUnitId)); }
}
