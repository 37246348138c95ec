/*
 * Wraps Google Sign-In for one Activity at a time, behind a static instance. The client asks for
 * the email, an ID token and a server auth code. The flow is getInstance, then startSignIn, then
 * the host Activity passes the returned Intent to getAccountFromIntent, which gives an account or
 * null. signOut signs out, revokes access and drops the shared instance, so the next getInstance
 * with an Activity builds a fresh client.
 */
package com.media.movzy.util;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.media.movzy.R;
import com.media.movzy.mvc.utils.LogUtils;

/**
 * Process-wide holder for a GoogleSignInClient built from the Activity last passed in.
 */
public class GoogleSignInHelper {

    /**
     * Shared by every caller. It is replaced when a different Activity is passed and set to null
     * by revokeAccess.
     */
    private static GoogleSignInHelper instance;

    private final Activity activity;
    private GoogleSignInClient client;


    private GoogleSignInHelper(Activity activity) {
        this.activity = activity;
        configure();
    }

    /**
     * A call with another Activity rebinds to it, so the sign-in result comes back to the screen
     * that asked. While no instance exists, a null activity returns null. The lock is the same
     * DownloadManager2.class monitor used by LocalizedStrings.
     */
    public static GoogleSignInHelper getInstance(Activity activity) {
        // A null activity with an existing instance skips both checks and returns the current
        // instance, whatever Activity it holds.
        if (instance == null || (activity != null && instance.activity != activity)) {
            synchronized (DownloadManager2.class) {
                if (instance == null || (activity != null && instance.activity != activity)) {

                    if (activity == null) {
                        return null;
                    } else {
                        instance = new GoogleSignInHelper(activity);
                    }


                }
            }
        }
        return instance;
    }


    private void configure() {
        // The ID token and the server auth code both use the same server_client_id string
        // resource.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(ViewUtils.getString(R.string.server_client_id))
                .requestServerAuthCode(ViewUtils.getString(R.string.server_client_id))
                .build();


        // The client is bound to the Activity held at construction. A new Activity therefore needs
        // a new helper, which getInstance provides.
        client = GoogleSignIn.getClient(activity, gso);
    }

    public boolean isSignedIn() {
        // Reads the last signed-in account from Google Sign-In's own storage, so the answer does
        // not depend on this client instance.
        return GoogleSignIn.getLastSignedInAccount(activity) != null;
    }


    public void startSignIn(int SIGN_IN_REQUEST_CODE) {
        Intent signInIntent = client.getSignInIntent();
        // The result returns to this Activity's onActivityResult with the given request code. That
        // Intent must then be passed to getAccountFromIntent.
        activity.startActivityForResult(signInIntent, SIGN_IN_REQUEST_CODE);
    }

    public void signOut() {
        // The listener is empty, so signOut returns without waiting, and revokeAccess starts right
        // away.
        client.signOut().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
            }
        });

        revokeAccess();
    }


    private void revokeAccess() {
        client.revokeAccess()
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                    }
                });

        // Cleared as soon as the revoke is started, not when it completes. Until an Activity is
        // passed again, getInstance(null) returns null.
        instance = null;
    }

    public GoogleSignInAccount getAccountFromIntent(Intent data) {
        Task<GoogleSignInAccount> task =
                GoogleSignIn.getSignedInAccountFromIntent(data);
        // Gives the signed-in account, or null when the Intent carries a failure.
        return handleSignInResult(task);
    }

    private GoogleSignInAccount handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed, which sends control to the catch
            // below.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            LogUtils.log("qaz", "getEmail=" + account.getEmail() + ", getFamilyName=" + account.getFamilyName() +
                    ", getDisplayName=" + account.getDisplayName() + ", getGivenName" + account.getGivenName() +
                    ", getId=" + account.getId());

            return account;

        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            LogUtils.log("qaz", "failed");

            // Null is the only failure signal, so callers must check it before using the account.
            return null;
        }
    }
}
