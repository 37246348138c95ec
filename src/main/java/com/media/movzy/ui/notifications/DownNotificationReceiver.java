/*
 * Reports a statistic when an ACTION_DOWN broadcast arrives whose EXTRA_DOWN_BUTTON_ID equals
 * DOWN_BUTTON_CLICK, and logs debug markers along the way. Any other action is ignored. A missing
 * button id reads as 0, which falls to the empty default case, so nothing is reported. No
 * notification or app state is changed here.
 */
package com.media.movzy.ui.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.DebugLog2;

public class DownNotificationReceiver extends BroadcastReceiver {

    public static final String logTag = "NotificationUtils";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(DownNotificationConstants.ACTION_DOWN)) {
            DebugLog2.logDebug("DownNotificationReceiver========1");
            //获取按钮对应的ID
            int buttonId = intent.getIntExtra(DownNotificationConstants.EXTRA_DOWN_BUTTON_ID, 0);
            DebugLog2.logDebug("DownNotificationReceiver========2"+buttonId);
            switch (buttonId) {
                case DownNotificationConstants.DOWN_BUTTON_CLICK:
                    DebugLog2.logDebug("DownNotificationReceiver========3");
                    StatsReporter.reportDownNotificationClick();
                    break;

                default:
                    break;
            }

        }
    }

}
