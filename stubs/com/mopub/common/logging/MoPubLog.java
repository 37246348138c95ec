// Stand-in for the MoPub SDK (not served): SDK log.
package com.mopub.common.logging;

import android.util.Log;

import java.util.Arrays;

public class MoPubLog {
    public enum AdapterLogEvent { LOAD_ATTEMPTED }

    public static void log(AdapterLogEvent event, Object... args) { Log.d("MoPub", event + " " + Arrays.toString(args)); }
}
