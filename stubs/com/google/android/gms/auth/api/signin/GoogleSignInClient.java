// Stand-in for Google Sign-In (not served): the sign-in screen is a local activity that signs in the
// device's local account at once; sign-out and revoke forget that sign-in.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Tasks;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(activity, SignInHubActivity.class).putExtra("email", options.email);
    }

    public Task<Void> signOut() {
        GoogleSignIn.prefs(activity).edit().putBoolean("signedIn", false).apply();
        return Tasks.forResult(null);
    }

    public Task<Void> revokeAccess() {
        return signOut();
    }
}
