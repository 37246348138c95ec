/*
 * Handles the MIUI home launcher. It broadcasts the count as message text for the app's launcher
 * component.
 */
package com.media.movzy.util.badge;

import android.content.ComponentName;
import android.content.Intent;

public class MiuiBadgeHandler extends BadgeHandler {
    private static final String MIUI_PACKAGE = "com.miui.home";


    public static boolean isMiuiLauncher(String packageName) {
        if (MIUI_PACKAGE.equalsIgnoreCase(packageName)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void setCount(int count) {
        ComponentName componentName = new ComponentName(getPackageName(), getLauncherClassName());
        Intent mIntent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
        mIntent.putExtra("android.intent.extra.update_application_component_name", componentName.flattenToShortString());
        // The count is sent as capped text: 150 becomes "99" and 7 becomes "7". Zero or a negative
        // count becomes an empty string, so clearBadge's zero sends empty text.
        mIntent.putExtra("android.intent.extra.update_application_message_text", count > 0 ? (count > 99 ? "99" : String.valueOf(count)) : "");
        sendIntent(mIntent);
    }

    @Override
    public String getKey() {
        return MIUI_PACKAGE;
    }
}
