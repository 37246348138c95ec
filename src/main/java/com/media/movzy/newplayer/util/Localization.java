package com.media.movzy.newplayer.util;

import java.util.Locale;

public final class Localization {

    private Localization() {
    }

    /** "m:ss", or "h:mm:ss" from one hour on; negative values count as 0. */
    public static String getDurationString(long duration) {
        if (duration < 0) duration = 0;
        long hours = duration / 3600, minutes = duration % 3600 / 60, seconds = duration % 60;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
