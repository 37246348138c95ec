/*
 * Shows short toasts, either with a caller's context on the current thread or with the app context
 * posted to the main thread; the remaining methods are aliases for these two.
 */
package com.media.movzy.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 悬浮式消息
 */
public class ToastUtils {

    public static void showToast(Context context, String content) {
        try {
            // Any exception, such as calling from a thread without a Looper, is discarded, so a
            // toast that cannot be shown fails silently.
            Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

        }
    }

    /** Shows content with the application context, posted to the main thread. */
    public static void showToast(final String content) {
        com.media.movzy.mvc.utils.ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showToast(com.media.movzy.base.App.getAppContext(), content);
            }
        });
    }

    /**
     * These four aliases go through the main-thread, app-context path; the Context overload below
     * shows on the caller's thread instead.
     */
    public static void show(String content) { showToast(content); }
    public static void showShort(String content) { showToast(content); }
    public static void showMessage(String content) { showToast(content); }
    public static void showErrorToast(String content) { showToast(content); }
    public static void show(Context context, String content) { showToast(context, content); }
}
