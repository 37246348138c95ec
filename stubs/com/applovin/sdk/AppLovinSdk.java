// Stand-in for the AppLovin SDK (not served): initialisation only; no ads are requested.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    public static void initializeSdk(Context context) {
    }
}
