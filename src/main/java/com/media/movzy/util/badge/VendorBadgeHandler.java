/*
 * Sends a badge-count broadcast for the launcher package it names, carrying the count, this app's
 * package and its launcher class.
 */
package com.media.movzy.util.badge;

import android.content.Intent;

/**
 * Samsung launcher badge.
 */
public class VendorBadgeHandler extends BadgeHandler {
    private static final String VENDOR_PACKAGE = "com.sec.android.app.launcher";

    public static boolean isVendorLauncher(String packageName) {
        return VENDOR_PACKAGE.equalsIgnoreCase(packageName);
    }

    @Override
    protected void setCount(int count) {
        // Same action and extras as SystemBadgeHandler; only the launcher package and key differ.
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", getPackageName());
        intent.putExtra("badge_count_class_name", getLauncherClassName());
        sendIntent(intent);
    }

    @Override
    public String getKey() {
        return VENDOR_PACKAGE;
    }
}
