/*
 * Handles JPush broadcasts by action. Each one is logged with its extras. Custom messages are
 * forwarded inside the app only while MainActivity is resumed, and an opened notification is
 * turned into ActionParams and routed through ActionRouter. Every other action is only logged.
 */
package com.media.movzy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.media.movzy.data.bean.ActionParams;
import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.util.ActionRouter;
import com.media.movzy.util.LogHelper;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    /**
     * Log tag shared by all messages from this receiver.
     */
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception in this method, including one from an Intent with no extras bundle, is
        // swallowed, so the broadcast ends silently.
        try {
            Bundle bundle = intent.getExtras();
            // printBundle runs for every broadcast, so its key-by-key parsing happens even for
            // actions that are otherwise only logged.
            LogHelper.logDebug(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogHelper.logDebug(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogHelper.logDebug(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                // Only custom messages reach the app's own screens; notifications are displayed by
                // the library.
                forwardToApp(context, bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogHelper.logDebug(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                LogHelper.logDebug(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                //打开通知对应的页面
                LogHelper.logDebug(TAG, "[MyReceiver] 用户点击打开了通知");
                // May pass null when the push has no usable extra.
                // A receiver's context is no Activity, so the screen opens in a new task.
                ActionRouter.handleAction(new ContextWrapper(context) {
                    @Override
                    public void startActivity(Intent intent) { super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)); }
                }, parseOpenedMessage(bundle));
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                LogHelper.logDebug(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // A missing extra counts as disconnected.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogHelper.logWarn(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogHelper.logDebug(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }

        } catch (Exception ignored) {
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one line per extra. The notification id is read as an int and the connection flag
        // as a boolean. The JSON extra is expanded into one line per inner key, and every other
        // key is read as a String. Example: an extra of {"pid":"7"} gives the line
        // "key:cn.jpush.android.EXTRA, value: [pid - 7]".
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or absent extra contributes no line, only an info log.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogHelper.logInfo(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException jsonException) {
                    // Malformed JSON is logged and contributes no line; the loop carries on with
                    // the remaining keys.
                    LogHelper.logError(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    //send msg to Fragment
    private void forwardToApp(Context context, Bundle bundle) {
        // While MainActivity is not resumed, the message is dropped rather than queued.
        if (MainActivity.resumed) {
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            Intent msgIntent = new Intent("com.media.movzy.MESSAGE_RECEIVED_ACTION");
            msgIntent.putExtra("message", message);
            // Extras are attached only when they parse as a JSON object with at least one key. For
            // example, "{}" or invalid JSON leaves the Intent with only the message extra.
            if (!TextUtils.isEmpty(extras)) {
                try {
                    JSONObject extraJson = new JSONObject(extras);
                    if (extraJson.length() > 0) {
                        msgIntent.putExtra("extras", extras);
                    }
                } catch (JSONException ignored) {
                }

            }
            // Uses a local broadcast, so only receivers registered inside this app process get it.
            LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
        }
    }

    /**
     * Returns null unless the JSON extra is non-empty and parses. Only the keys present are
     * copied, and type is read as an int. If a getter throws, the fields set before it remain.
     * Example: {"flag":"x","type":"abc"} sets flag, then getInt throws, and the params are
     * returned with only flag set.
     */
    private ActionParams parseOpenedMessage(Bundle bundle) {
        ActionParams params = null;
        // Of all the extras, only the JSON extra is read; every other key is skipped.
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogHelper.logInfo(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    params = new ActionParams();
                    if (json.has("flag")) {
                        params.setFlag(json.getString("flag"));
                    }
                    if (json.has("pid")) {
                        params.setPid(json.getString("pid"));
                    }
                    if (json.has("sid")) {
                        params.setSid(json.getString("sid"));
                    }
                    if (json.has("songname")) {
                        params.setSongname(json.getString("songname"));
                    }
                    if (json.has("type")) {
                        params.setType(json.getInt("type"));
                    }
                } catch (JSONException jsonException) {
                    LogHelper.logError(TAG, "Get message extra JSON error!");
                }

            }
        }
        return params;
    }

}
