package com.media.movzy.view.videogesture;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

/**
 * Reads the system screen brightness (0 to 255), the level a player window starts from while it follows the
 * system setting.
 */
public class BrightnessHelper {
    private final ContentResolver resolver;

    public BrightnessHelper(Context context) {
        resolver = context.getContentResolver();
    }

    public int getBrightness() {
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 255);
    }
}
