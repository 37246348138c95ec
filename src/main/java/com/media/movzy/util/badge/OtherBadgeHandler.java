/*
 * Fallback handler that BadgeManager uses when no listed launcher matches. It sends the same
 * broadcast extras as the BBK handler, under its own fixed key.
 */
package com.media.movzy.util.badge;

import android.content.Intent;

public class OtherBadgeHandler extends BadgeHandler {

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
        return "OtherBadge";
    }
}
