/*
 * Broadcasts the shared badge-count action with the raw count plus this app's package and launcher
 * class. isSystemLauncher matches its launcher package case-insensitively.
 */
package com.media.movzy.util.badge;

import android.content.Intent;

/**
 * ASUS launcher badge (same broadcast as the Samsung one).
 */
public class SystemBadgeHandler extends BadgeHandler {
    private static final String SYSTEM_PACKAGE = "com.asus.launcher";

    public static boolean isSystemLauncher(String packageName) {
        return SYSTEM_PACKAGE.equalsIgnoreCase(packageName);
    }

    @Override
    protected void setCount(int count) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // The int goes out unchanged, so the count is not checked here: 0 or a negative value is
        // sent as given.
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", getPackageName());
        intent.putExtra("badge_count_class_name", getLauncherClassName());
        sendIntent(intent);
    }

    @Override
    public String getKey() {
        return SYSTEM_PACKAGE;
    }
}
