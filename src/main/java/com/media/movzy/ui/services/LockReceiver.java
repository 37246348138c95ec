/*
 * Reacts to boot completed, package added, package removed and user present broadcasts by printing
 * a message to standard output and calling onEvent. Any other action is ignored.
 */
package com.media.movzy.ui.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LockReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //手机开机了
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            System.out.println("手机开机了...bootComplete!");
            onEvent(context);
        }
        //新安装了应用程序
        else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            System.out.println("新安装了应用程序....pakageAdded!");
            onEvent(context);
        }
        //应用程序被卸载了
        else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            System.out.println("应用程序被卸载了....pakageRemoved!");
            onEvent(context);
        }
        //手机被唤醒了
        else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            System.out.println("手机被唤醒了.....userPresent");
            onEvent(context);
        }

    }

    /**
     * onEvent has an empty body, so the printed line is the only effect of a matched broadcast.
     */
    private void onEvent(Context context) {
    }

}
