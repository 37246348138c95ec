/*
 * Keeps one process-wide Handler that holds the application context through a weak reference.
 */
package com.media.movzy.util;

import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;

public class WeakContextHandler extends Handler {

    private static WeakContextHandler instance;

    WeakReference<Context> contextRef;

    public static WeakContextHandler getInstance(Context context) {
        if (instance == null) {
            // Only the first call's context is used, and later contexts are ignored. The implicit
            // Handler() call binds to the looper of the thread making that first call.
            instance = new WeakContextHandler(context.getApplicationContext());
        }
        return instance;
    }

    WeakContextHandler(Context selfContext) {
        contextRef = new WeakReference<Context>(selfContext);
    }
}
