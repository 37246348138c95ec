/*
 * Receives JPush tag and alias operation results. Each callback first passes the message to the
 * JPushOperations singleton and then calls the superclass, so the library's default handling still
 * runs after the app's handling.
 */
package com.media.movzy.receiver;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 极光推送回调接口
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // tags 操作回调
        JPushOperations.getInstance().handleTagResult(context, jPushMessage);
        // Delegation comes before super, so the app sees each result first.
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // 查询 tags 回调
        JPushOperations.getInstance().handleCheckTagResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // alias 操作回调
        JPushOperations.getInstance().handleAliasResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }
}
