/*
 * Reports download mode as on when either a stored boolean preference or a cached priority flag is
 * true.
 */
package com.media.movzy.util;

import android.content.Context;

/**
 * 下载模式检查器
 */
public class DownloadModeChecker {

    /**
     * 判断是否应该使用下载模式：
     * 下载模式开关或优先级切换状态任一开启即返回true
     */
    public static boolean shouldUseDownloadMode(Context context) {
        // 1. 检查下载模式开关
        boolean userManualDownloadMode = PrefsUtil.getBoolean(context, "DOWNLOAD_MODE", false);
        if (userManualDownloadMode) {
            return true;
        }

        // 2. 检查优先级切换状态
        boolean isLowPriority = (boolean) CacheUtils.getCache(context, "PRIORITY_SWITCH_STATUS", false);
        // The cache is read only when the preference is off. The cast unboxes the cached value, so
        // it must be a Boolean; anything else throws ClassCastException.
        if (isLowPriority) {
            return true;
        }

        return false;
    }
}
