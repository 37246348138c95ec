/*
 * Sets the app icon badge on one launcher by broadcasting that launcher's own update action, with
 * this app's launcher class, package and count. isDeviceLauncher matches a launcher package
 * against it case-insensitively, so a caller can pick this handler.
 */
package com.media.movzy.util.badge;

import android.content.Intent;

/**
 * Sony launcher badge. A count of 0 hides it.
 */
public class DeviceBadgeHandler extends BadgeHandler {
    private static final String DEVICE_PACKAGE = "com.sonyericsson.home";

    public static boolean isDeviceLauncher(String packageName) {
        return DEVICE_PACKAGE.equalsIgnoreCase(packageName);
    }

    @Override
    protected void setCount(int count) {
        Intent intent = new Intent("com.sonyericsson.home.action.UPDATE_BADGE");
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", getLauncherClassName());
        // The badge is shown only for a count above zero, while MESSAGE still carries the number
        // as text, e.g. "0" with SHOW_MESSAGE false.
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", count > 0);
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", String.valueOf(count));
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", getPackageName());
        sendIntent(intent);
    }

    @Override
    public String getKey() {
        return DEVICE_PACKAGE;
    }
}
