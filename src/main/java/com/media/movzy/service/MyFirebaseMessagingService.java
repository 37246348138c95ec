/*
 * Receives Firebase Cloud Messaging callbacks for a new token, a sent message, deleted messages
 * and an incoming message, and each one only calls the superclass and writes a debug log line. A
 * private helper turns a message's data map into an ActionParams object by copying the fields it
 * recognises.
 */
package com.media.movzy.service;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.media.movzy.data.bean.ActionParams;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d("MyFirebase", "Refreshed token: " + token);
    }


    @Override
    public void onMessageSent(String msgId) {
        super.onMessageSent(msgId);
        Log.d("MyFirebase", "Refreshed token: " + msgId);
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        Log.d("MyFirebase", "Refreshed token: ");
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        Log.d("MyFirebase", "Refreshed token: ");
    }



    /**
     * Wraps the data map in a JSONObject and copies flag, pid, sid, songname and type only when
     * the key is present, so an absent key leaves that field unset. The catch keeps whatever was
     * already copied, so the result may be partly filled.
     */
    private ActionParams parseMessageData(Map<String, String> data) {
        ActionParams actionParams = null;
        try {
            JSONObject jsonObject = new JSONObject(data);

            actionParams = new ActionParams();
            if (jsonObject.has("flag")) {
                actionParams.setFlag(jsonObject.getString("flag"));
            }
            if (jsonObject.has("pid")) {
                actionParams.setPid(jsonObject.getString("pid"));
            } if (jsonObject.has("sid")) {
                actionParams.setSid(jsonObject.getString("sid"));
            } if (jsonObject.has("songname")) {
                actionParams.setSongname(jsonObject.getString("songname"));
            } if (jsonObject.has("type")) {
                // Data values are strings, so getInt relies on JSONObject coercing, for example,
                // "3" to 3. A non-numeric value throws, and the object is returned with the
                // earlier fields already set.
                actionParams.setType(jsonObject.getInt("type"));
            }
        } catch (JSONException e) {
        }
        return actionParams;
    }
}
