/*
 * Picks a badge handler once, in the static initializer. It resolves which package serves the HOME
 * intent and tests that package against each handler's launcher check in a fixed order; the first
 * match wins, and OtherBadgeHandler is the fallback. setBadgeCount and clearBadge pass a count to
 * every registered handler, and clearing is simply a count of zero.
 */
package com.media.movzy.util.badge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.media.movzy.base.App;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 应用桌面小图标
 *
 */
public class BadgeManager {
    /**
     * Keyed by getKey. initHandler stores at most one handler, so this map holds zero or one
     * entry.
     */
    static Map<String, BadgeHandler> badgeHandlers = new HashMap<>();

    static {
        initHandler();
    }

    private static void initHandler() {
        String defaultPackageImpl = getLauncherPackage(App.getInstance().getApplicationContext());
        BadgeHandler defaultHandler = null;
        // A null package registers nothing, and later badge calls then do nothing.
        if (defaultPackageImpl != null) {
            // The order of these checks decides the handler when more than one test could accept
            // the same package.
            if (HtcBadgeHandler.isHtcLauncher(defaultPackageImpl)) {
                defaultHandler = new HtcBadgeHandler();
            } else if (VendorBadgeHandler.isVendorLauncher(defaultPackageImpl)) {
                defaultHandler = new VendorBadgeHandler();
            } else if (DeviceBadgeHandler.isDeviceLauncher(defaultPackageImpl)) {
                defaultHandler = new DeviceBadgeHandler();
            } else if (SystemBadgeHandler.isSystemLauncher(defaultPackageImpl)) {
                defaultHandler = new SystemBadgeHandler();
            } else if (BbkBadgeHandler.isBbkLauncher(defaultPackageImpl)) {
                defaultHandler = new BbkBadgeHandler();
            } else if (MiuiBadgeHandler.isMiuiLauncher(defaultPackageImpl)) {
                defaultHandler = new MiuiBadgeHandler();
            } else {
                defaultHandler = new OtherBadgeHandler();
            }
            badgeHandlers.put(defaultHandler.getKey(), defaultHandler);
        }
    }

    /**
     * Sends the same count to each registered handler; with no handler registered, this does
     * nothing.
     */
    public static void setBadgeCount(Context context, int count) {
        Iterator iterator = badgeHandlers.keySet().iterator();
        while (iterator.hasNext()) {
            BadgeHandler handler = badgeHandlers.get(iterator.next());
            handler.setCount(count);
        }
    }

    //清除角标
    public static void clearBadge() {
        Iterator iterator = badgeHandlers.keySet().iterator();
        while (iterator.hasNext()) {
            BadgeHandler handler = badgeHandlers.get(iterator.next());
            handler.setCount(0);
        }
    }

    /**
     * 获得系统桌面包名
     */
    private static String getLauncherPackage(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null) {
            return resolveInfo.activityInfo.packageName;
        }
        // Returns an empty string rather than null when nothing resolves, so initHandler still
        // registers a handler.
        return "";
    }
}
