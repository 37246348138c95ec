package com.media.movzy.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 悬浮式消息
 */
public class ToastUtils {

    public static void showToast(Context context, String content) {
        try {
            // Failures, such as a call from a thread without a Looper, are swallowed.
            Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

        }
    }
}
