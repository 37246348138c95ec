// Stand-in for Firebase (not served): instance id; a local id kept in the app's preferences, its token made from it.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() { return INSTANCE; }

    public Task<InstanceIdResult> getInstanceId() {
        final String id;
        try {
            SharedPreferences prefs = FirebaseApp.getInstance().getApplicationContext().getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
            if (!prefs.contains("id")) prefs.edit().putString("id", UUID.randomUUID().toString().replace("-", "")).apply();
            id = prefs.getString("id", "");
        } catch (IllegalStateException e) {
            // Firebase throws this earlier, from FirebaseInstanceId.getInstance(), not as a task.
            return Tasks.forException(e);
        }
        return Tasks.<InstanceIdResult>forResult(new InstanceIdResult() {
            @Override
            public String getId() { return id; }

            @Override
            public String getToken() { return "local:" + id; }
        });
    }
}
