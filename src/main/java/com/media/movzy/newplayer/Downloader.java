package com.media.movzy.newplayer;

import com.media.movzy.mvc.api.RequestHelper;

import org.schabi.newpipe.extractor.downloader.Request;
import org.schabi.newpipe.extractor.downloader.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

/**
 * The HTTP client handed to NewPipe.init; the extractor and DownloadManager2 fetch YouTube pages
 * through it (moved onto the app's server when one is set). Non-2xx answers are returned, not thrown, so callers can read the code.
 */
public class Downloader extends org.schabi.newpipe.extractor.downloader.Downloader {
    public static final String USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:68.0) Gecko/20100101 Firefox/68.0";
    private static Downloader instance;
    private final OkHttpClient client;

    private Downloader() {
        client = new OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS).connectTimeout(30, TimeUnit.SECONDS).build();
    }

    public static synchronized Downloader getInstance() {
        if (instance == null) {
            instance = new Downloader();
        }
        return instance;
    }

    @Override
    public Response execute(Request request) throws IOException {
        okhttp3.Request httpRequest = new okhttp3.Request.Builder()
                .url(RequestHelper.route(okhttp3.HttpUrl.get(request.url())))
                .method(request.httpMethod(), null)
                .header("User-Agent", USER_AGENT)
                .build();
        try (okhttp3.Response response = client.newCall(httpRequest).execute()) {
            ResponseBody body = response.body();
            return new Response(response.code(), body == null ? "" : body.string(), response.request().url().toString());
        }
    }
}
