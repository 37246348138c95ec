/*
 * Watches phone call state; when a call ends and the line is idle again, it sends an app broadcast
 * with a fixed action.
 */
package com.media.movzy.listener;

import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.media.movzy.util.ViewUtils;

/**
 * 用来监听是否来电
 */
public class PhoneCallListener extends PhoneStateListener {

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        switch (state) {
            // The broadcast goes out through the app context, and it fires on every change to
            // idle, including the first callback after registration.
            case TelephonyManager.CALL_STATE_IDLE:
                //没有电话状态
                System.out.print("");


                Intent mIntent = new Intent();
                mIntent.setAction("com.media.movzy.youtobe.CHONGQI");
                ViewUtils.getAppContext().sendBroadcast(mIntent);

                break;
            // Off-hook and ringing only print an empty string.
            case TelephonyManager.CALL_STATE_OFFHOOK:
                //拨打或通话中电话状态
                System.out.print("");

                break;
            case TelephonyManager.CALL_STATE_RINGING:
                //来电
                System.out.print("");

                break;
        }
    }
}
