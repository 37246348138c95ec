// Stand-in for the Facebook SDK (not served): Facebook login is not rebuilt, so there is never a token.
package com.facebook;

public final class AccessToken {
    public static AccessToken getCurrentAccessToken() {
        return null;
    }
}
