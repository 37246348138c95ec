package com.media.movzy.mvc.common;

import android.util.Patterns;

/** Email address syntax check used by the login form. */
public class EmailValidator {
    public static boolean isValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
