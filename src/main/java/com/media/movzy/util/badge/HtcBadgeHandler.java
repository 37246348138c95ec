/*
 * Handles the HTC launcher. It matches that home package and, in setCount, broadcasts the count
 * together with the app's launcher component in short flattened form.
 */
package com.media.movzy.util.badge;

import android.content.ComponentName;
import android.content.Intent;

public class HtcBadgeHandler extends BadgeHandler {
    private static final String HTC_PACKAGE = "com.htc.launcher";

    public static boolean isHtcLauncher(String packageName) {
        if (HTC_PACKAGE.equalsIgnoreCase(packageName)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void setCount(int count) {
        Intent localIntent = new Intent("com.htc.launcher.action.SET_NOTIFICATION");
        // flattenToShortString writes package/class, and shortens the class to a leading dot when
        // it starts with the package name, e.g. pkg/.Main.
        localIntent.putExtra("com.htc.launcher.extra.COMPONENT", new ComponentName(getPackageName(), getLauncherClassName()).flattenToShortString());
        localIntent.putExtra("com.htc.launcher.extra.COUNT", count);
        sendIntent(localIntent);

    }

    @Override
    public String getKey() {
        return HTC_PACKAGE;
    }
}
