package com.media.movzy.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and duration text, and hour/millisecond conversions used by the coin and VIP timers.
 */
public class DateFormatter {
    private static final long HOUR_MS = 60L * 60L * 1000L;

    /** Local calendar day, e.g. "2024-03-05"; also used as the "today" key. */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    /** "HH:mm:ss" in UTC: a duration under a day reads as elapsed time (65000 -> "00:01:05"). */
    public static String formatTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /** Seconds left as "HH:mm:ss"; hours are not capped at 24 (90061 -> "25:01:01"). */
    public static String formatCountdown(long seconds) {
        if (seconds < 0) seconds = 0;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** Whole hours in a span of milliseconds. */
    public static int toHours(long millis) {
        return (int) (millis / HOUR_MS);
    }

    public static long hoursToMillis(int hours) {
        return hours * HOUR_MS;
    }
}
