package com.media.movzy.mvc.api;

import com.media.movzy.base.App;
import com.media.movzy.data.NetApi;
import com.media.movzy.util.DeviceUtils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * Transport for MovzyApi (xUtils x.http, callbacks on the main thread) and the one place that
 * holds the app's server address. Every client of the backend (MovzyApi, NetApi's factories,
 * NewNetApi's ApiClient, the data-point host) takes its base from here: by default each keeps the
 * host its code names; after setBaseUrl (or with the system property "movzy.server" set) all of
 * them go to that one server.
 */
public class RequestHelper {
    private static String server = trim(System.getProperty("movzy.server"));

    /** Points every backend base URL at url, e.g. "http://127.0.0.1:8080/"; null restores the defaults. */
    public static void setBaseUrl(String url) {
        server = trim(url);
    }

    /** Base for MovzyApi paths, without the trailing slash. */
    public static String getBaseUrl() {
        return server != null ? server : trim(NetApi.HOST);
    }

    /** Base for a Retrofit factory whose code names codeHost (ending in "/"). */
    public static String baseFor(String codeHost) {
        return server != null ? server + "/" : codeHost;
    }

    /** With a server set, url's path and query on that server (for calls whose code names an absolute outside URL). */
    public static okhttp3.HttpUrl route(okhttp3.HttpUrl url) {
        okhttp3.HttpUrl s = server == null ? null : okhttp3.HttpUrl.parse(server);
        return s == null ? url : url.newBuilder().scheme(s.scheme()).host(s.host()).port(s.port()).build();
    }

    private static String trim(String url) {
        return url == null || !url.endsWith("/") ? url : url.substring(0, url.length() - 1);
    }

    /**
     * POSTs the params. A body whose "status" is not 200 goes to onFailed(status, msg); any other
     * body to onSuccess(200, body); an unreachable server to onFailed(-2, error).
     */
    public static void send(RequestParams params, final ApiCallback3 callback, final String tag) {
        // The device id, as NetApi's common params carry it: the server keys per-device state (invite progress) by it.
        params.addParameter("deviceNo", DeviceUtils.getAndroidId(App.getInstance()));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                int status = 200;
                String msg = result;
                try {
                    JSONObject json = new JSONObject(result);
                    status = json.optInt("status", 200);
                    msg = json.optString("msg", result);
                } catch (Exception ignored) {
                }
                if (status == 200) {
                    callback.onSuccess(200, result);
                } else {
                    callback.onFailed(status, msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                fail(callback, ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                fail(callback, cex);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private static void fail(ApiCallback3 callback, Throwable ex) {
        if (callback instanceof SubstitutionCallback) {
            ((SubstitutionCallback) callback).onExpFailed(-2, "connect fail", String.valueOf(ex));
        } else {
            callback.onFailed(-2, ex.getMessage());
        }
    }

    /** GETs the params' URL and hands back the body unread: onSuccess(200, body) or onFailed(-2, error). */
    public static void requestRaw(RequestParams params, final ApiCallback3 callback, String tag) {
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(200, result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                fail(callback, ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                fail(callback, cex);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /** Blocking GET; the body text, or null when the request fails. Not for the main thread. */
    public static String fetch(String url) {
        try {
            return x.http().getSync(new RequestParams(url), String.class);
        } catch (Throwable e) {
            return null;
        }
    }

    /** Saves the params' URL to path (parent folders are made). */
    public static void download(RequestParams params, String path, final DownloadCallback callback) {
        params.setSaveFilePath(path);
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onFailed(ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                callback.onFailed(cex.getMessage());
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
