// Stand-in for the Umeng SDK (not served): SDK setup; nothing is reported.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
