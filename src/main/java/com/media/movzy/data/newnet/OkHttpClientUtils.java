package com.media.movzy.data.newnet;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Hands out OkHttp builders with the app's read/write timeouts; callers add their own interceptors
 * and pools before building.
 */
public class OkHttpClientUtils {

    public static OkHttpClientUtils newInstance() {
        return new OkHttpClientUtils();
    }

    public OkHttpClient.Builder getOkHttpBuilder() {
        return new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
    }
}
