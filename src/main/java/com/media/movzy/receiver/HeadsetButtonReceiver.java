/*
 * Logs each broadcast it receives under the tag headSet and takes no other action.
 */
package com.media.movzy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class HeadsetButtonReceiver extends BroadcastReceiver {

    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("headSet", "HeadsetButtonReceiver\uff1aonReceive");
    }

}
