// Stand-in for the Umeng SDK (not served): analytics; events are logged and dropped.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    public enum EScenarioType { E_UM_NORMAL, E_UM_GAME }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onEvent(Context context, String eventId) { Log.d("MobclickAgent", "event " + eventId); }
}
