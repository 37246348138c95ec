// Stand-in for Google Sign-In (not served): signs in a local account kept on the device (an id made once
// and stored in private preferences) instead of a Google account.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Tasks;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.UUID;

public final class GoogleSignIn {
    /** Status code of a sign-in the user left without choosing an account. */
    static final int SIGN_IN_CANCELLED = 12501;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return prefs(context).getBoolean("signedIn", false) ? localAccount(context, true) : null;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED, "sign in cancelled")));
        }
        return Tasks.forResult(GoogleSignInAccount.fromIntent(data));
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("gms_local_signin", Context.MODE_PRIVATE);
    }

    static GoogleSignInAccount localAccount(Context context, boolean withEmail) {
        SharedPreferences p = prefs(context);
        String id = p.getString("id", null);
        if (id == null) {
            id = Long.toString(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
            p.edit().putString("id", id).apply();
        }
        return new GoogleSignInAccount(id, withEmail ? "local" + id + "@localhost" : null, "Local", "User");
    }
}
