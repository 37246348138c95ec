package com.media.movzy.mvc.api;

/**
 * Result of a request whose success carries an object (for example the count of changed songs).
 */
public interface ApiResultCallback {
    void onSuccess(int code, Object result);

    void onFailed(int code, String errorMessage);
}
