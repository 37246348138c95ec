/*
 * Shortens a count for display, using English number formatting so the decimal separator is always
 * a dot. Example: 15,999 becomes "15" plus suffix 507; 2,345,678 becomes "2.3" plus a space and
 * suffix 506.
 */
package com.media.movzy.util;

import android.content.Context;

import java.util.Locale;

public class CountFormatter {
    public static String formatCount(Context context, long count) {

        String formatAmount = "";
        // The ranges do not overlap, so only one branch assigns. Negative counts print their plain
        // digits.
        if (count >= 1000 && count < 1000000) {
            formatAmount = (count / 1000) + LocalizedStrings.getInstance().getString(507);
        }
        if (count < 1000) {
            formatAmount = "" + count;
        }
        if (count >= 1000000 && count < 1000000000) {
            formatAmount = String.format(Locale.ENGLISH, "%.1f", count / 1000000.0) + " " + LocalizedStrings.getInstance().getString(506);
        }
        if (count >= 1000000000) {
            formatAmount = String.format(Locale.ENGLISH, "%.1f", count / 1000000000.0) + " " + LocalizedStrings.getInstance().getString(625);
        }

        return formatAmount;
    }
}
