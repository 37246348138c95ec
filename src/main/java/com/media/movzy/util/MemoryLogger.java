/*
 * Reads the system's available memory and logs it in megabytes under a fixed tag.
 */
package com.media.movzy.util;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

public class MemoryLogger {

    public static final String APP_ID = "YOUR_APP_ID";

    public static void logMemoryInfo(Context context)
    {
         ActivityManager am = (ActivityManager)context .
                getSystemService( Context.ACTIVITY_SERVICE );

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        // availMem is in bytes. Dividing by 1024 here gives KB, and the log divides again for MB.
        // For example, 2147483648 bytes gives 2097152 KB, which logs 2048.
        int freeSplit = (int)(mi.availMem / 1024);

        Log.d("dirty", "initActivity: " + freeSplit/1024);
    }
}
