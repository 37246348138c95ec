/*
 * Lazily creates one shared OkHttpClient whose connect, read and write timeouts are all 1000 * 60
 * * 10 = 600000 ms, which is ten minutes.
 */
package com.media.movzy.downservice;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * OkHttpClient 单例获取类
 */
public class OkHttpClientHolder {
    public static OkHttpClient client;
    /**
     * 超时时间（毫秒）
     */
    private static long timeoutMillis = 1000 * 60 * 10;

    public static OkHttpClient getClient() {
        if (client == null) {
            // newBuilder copies the default client's settings, so only the three timeouts differ
            // from the defaults.
            client = new OkHttpClient();
            client = client.newBuilder().connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                    .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                    .build();
        }
        return client;
    }
}
