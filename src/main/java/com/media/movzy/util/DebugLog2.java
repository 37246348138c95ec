/*
 * Writes an object's toString() text to the Android debug log under one fixed tag; a null argument
 * throws NullPointerException.
 */
package com.media.movzy.util;

import android.util.Log;

public class DebugLog2 {

    public static void logDebug(Object msg) {
        Log.d("dirty", msg.toString());
    }
}
