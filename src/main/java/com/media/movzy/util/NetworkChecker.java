package com.media.movzy.util;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Network check plus a register of single-instance pages: a page marks its tag before it is started, which
 * closes the instance still open under that tag, and marks itself with its activity once created.
 */
public class NetworkChecker {
    private static final NetworkChecker INSTANCE = new NetworkChecker();
    private final Map<String, WeakReference<Activity>> pages = new HashMap<>();

    public static NetworkChecker getInstance() {
        return INSTANCE;
    }

    public boolean isNetworkAvailable(Context context) {
        return DeviceUtils.isNetworkConnected(context);
    }

    public synchronized void markVisible(String tag) {
        WeakReference<Activity> old = pages.remove(tag);
        Activity activity = old == null ? null : old.get();
        if (activity != null && !activity.isFinishing()) activity.finish();
    }

    public synchronized void markVisible(String tag, Activity activity) {
        pages.put(tag, new WeakReference<>(activity));
    }
}
