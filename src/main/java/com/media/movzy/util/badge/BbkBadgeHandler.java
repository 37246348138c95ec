/*
 * Sends badge counts to the launcher with package com.bbk.launcher2. The broadcast carries the
 * app's package, its launcher class and the raw count. BadgeManager picks this handler when that
 * package is the home app.
 */
package com.media.movzy.util.badge;

import android.content.Intent;

public class BbkBadgeHandler extends BadgeHandler {
    private static final String BBK_PACKAGE = "com.bbk.launcher2";

    /**
     * An exact, case-insensitive match; a null argument returns false.
     */
    public static boolean isBbkLauncher(String packageName) {
        if (BBK_PACKAGE.equalsIgnoreCase(packageName)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void setCount(int count) {
        Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
        intent.putExtra("packageName", getPackageName());
        intent.putExtra("className", getLauncherClassName());
        intent.putExtra("notificationNum", count);
        sendIntent(intent);
    }

    @Override
    public String getKey() {
        return BBK_PACKAGE;
    }
}
