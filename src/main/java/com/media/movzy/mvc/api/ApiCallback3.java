package com.media.movzy.mvc.api;

/**
 * Result of a MovzyApi request. code is the body's status (200 on success) or -2 when the server
 * could not be reached; body is the raw response text, msg the server message or error text.
 */
public interface ApiCallback3 {
    void onSuccess(int code, String body);

    void onFailed(int code, String msg);
}
