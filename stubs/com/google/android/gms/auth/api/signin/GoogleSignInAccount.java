// Stand-in for Google Sign-In (not served): a signed-in account (here always the device's local account).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

public class GoogleSignInAccount {
    private final String id, email, givenName, familyName;

    GoogleSignInAccount(String id, String email, String givenName, String familyName) {
        this.id = id;
        this.email = email;
        this.givenName = givenName;
        this.familyName = familyName;
    }

    static GoogleSignInAccount fromIntent(Intent data) {
        return new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("email"),
                data.getStringExtra("givenName"), data.getStringExtra("familyName"));
    }

    Intent toIntent() {
        return new Intent().putExtra("id", id).putExtra("email", email).putExtra("givenName", givenName).putExtra("familyName", familyName);
    }

    public String getId() { return id; }
    public String getEmail() { return email; }
    public String getGivenName() { return givenName; }
    public String getFamilyName() { return familyName; }
    public String getDisplayName() { return givenName + " " + familyName; }

    /** The local account has no photo: an empty Uri. */
    public Uri getPhotoUrl() { return Uri.EMPTY; }
}
