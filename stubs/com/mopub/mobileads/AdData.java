// Stand-in for the MoPub SDK (not served): data handed to a custom-network adapter (server extras).
package com.mopub.mobileads;

import java.util.HashMap;
import java.util.Map;

public class AdData {
    private final Map<String, String> extras;

    public AdData(Map<String, String> extras) { this.extras = new HashMap<>(extras); }

    public Map<String, String> getExtras() { return extras; }
}
