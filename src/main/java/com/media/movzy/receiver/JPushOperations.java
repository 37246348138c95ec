package com.media.movzy.receiver;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;

/**
 * Receives the results of JPush tag / alias operations and logs them (code 0 = success).
 */
public class JPushOperations {
    private static final String TAG = "JPushOperations";
    private static final JPushOperations INSTANCE = new JPushOperations();

    public static JPushOperations getInstance() {
        return INSTANCE;
    }

    public void handleTagResult(Context context, JPushMessage message) {
        Log.i(TAG, "tags " + message.getTags() + " seq=" + message.getSequence() + " code=" + message.getErrorCode());
    }

    public void handleCheckTagResult(Context context, JPushMessage message) {
        Log.i(TAG, "check tags " + message.getTags() + " seq=" + message.getSequence() + " code=" + message.getErrorCode());
    }

    public void handleAliasResult(Context context, JPushMessage message) {
        Log.i(TAG, "alias " + message.getAlias() + " seq=" + message.getSequence() + " code=" + message.getErrorCode());
    }
}
