// Stand-in for Google Sign-In (not served): the sign-in screen. It shows nothing, signs in the device's
// local account and returns it to the caller. Needs an <activity> entry in the app manifest.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignIn.prefs(this).edit().putBoolean("signedIn", true).apply();
        setResult(RESULT_OK, GoogleSignIn.localAccount(this, getIntent().getBooleanExtra("email", false)).toIntent());
        finish();
    }
}
