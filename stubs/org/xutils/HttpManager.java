// Stand-in for xUtils3's HttpManager (org.xutils, not served): runs requests on OkHttp, results on the main thread.
package org.xutils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.*;

/**
 * This stub makes HttpManager a final class, while in xUtils3 it is an interface that x.http()
 * serves through HttpManagerImpl.
 */
public final class HttpManager {
    static final HttpManager INSTANCE = new HttpManager();
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Unbounded in this stub, while xUtils3 runs its HTTP tasks on a priority executor with a
     * small fixed pool.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
        return start(false, params, callback);
    }

    public <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
        return start(true, params, callback);
    }

    @SuppressWarnings("unchecked")
    public <T> T getSync(RequestParams params, Class<T> type) throws Throwable {
        return (T) execute(newCall(false, params), params, type, null);
    }

    private <T> Callback.Cancelable start(boolean post, final RequestParams params, final Callback.CommonCallback<T> cb) {
        final Task<T> task = new Task<>(cb);
        final Type type = resultType(cb.getClass());
        if (cb instanceof Callback.ProgressCallback) ((Callback.ProgressCallback<T>) cb).onWaiting();
        try {
            task.call = newCall(post, params);
        } catch (final Throwable e) {
            task.finish(null, e);
            return task;
        }
        pool.execute(new Runnable() {
            @Override public void run() {
                if (task.cancelled) return;
                task.post(new Runnable() {
                    @Override public void run() {
                        if (cb instanceof Callback.ProgressCallback) ((Callback.ProgressCallback<T>) cb).onStarted();
                    }
                });
                try {
                    task.finish(execute(task.call, params, type, task), null);
                } catch (Throwable e) {
                    task.finish(null, e);
                }
            }
        });
        return task;
    }

    private Call newCall(boolean post, RequestParams p) {
        HttpUrl.Builder url = HttpUrl.get(p.getUri()).newBuilder();
        for (String[] q : p.getQueryStringParams()) url.addQueryParameter(q[0], q[1]);
        Request.Builder rb = new Request.Builder();
        for (String[] h : p.getHeaders()) rb.addHeader(h[0], h[1]);
        if (post) {
            FormBody.Builder fb = new FormBody.Builder();
            for (Object[] b : p.getBodyParams()) fb.add((String) b[0], String.valueOf(b[1]));
            rb.post(fb.build());
        } else {
            for (Object[] b : p.getBodyParams()) url.addQueryParameter((String) b[0], String.valueOf(b[1]));
        }
        File save = p.getSaveFilePath() == null ? null : new File(p.getSaveFilePath());
        if (save != null && p.isAutoResume() && save.length() > 0) rb.header("Range", "bytes=" + save.length() + "-");
        OkHttpClient c = client.newBuilder().connectTimeout(p.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(p.getReadTimeout(), TimeUnit.MILLISECONDS).build();
        return c.newCall(rb.url(url.build()).build());
    }

    private Object execute(Call call, RequestParams p, Type type, Task<?> task) throws Exception {
        try (Response resp = call.execute()) {
            // A failed status reaches onError as an IOException in this stub, while xUtils3
            // reports it as its HttpException carrying the status code.
            if (!resp.isSuccessful()) throw new IOException("HTTP " + resp.code() + " " + resp.message() + " " + p.getUri());
            ResponseBody body = resp.body();
            if (type == File.class) return save(resp, body, p, task);
            if (type == byte[].class) return body.bytes();
            String text = body.string();
            if (type == String.class || type == Object.class) return text;
            if (type == JSONObject.class) return new JSONObject(text);
            if (type == JSONArray.class) return new JSONArray(text);
            // Other result types are read with Gson in this stub, while xUtils3 needs a
            // ResponseParser named by an @HttpResponse annotation on the type.
            return new Gson().fromJson(text, type);
        }
    }

    private File save(Response resp, ResponseBody body, RequestParams p, final Task<?> task) throws IOException {
        final File file = new File(p.getSaveFilePath());
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        boolean append = resp.code() == 206;
        final long start = append ? file.length() : 0, len = body.contentLength();
        final long total = len < 0 ? -1 : start + len;
        long done = start, last = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file, append)) {
            for (int n; (n = in.read(buf)) != -1; ) {
                if (task != null && task.cancelled) throw new Callback.CancelledException("cancelled");
                out.write(buf, 0, n);
                done += n;
                long now = System.currentTimeMillis();
                if (task != null && (now - last > 200 || done == total)) {
                    last = now;
                    task.progress(total, done);
                }
            }
        }
        return file;
    }

    /** The T of the CommonCallback/ProgressCallback the given class implements (String when not found). */
    private static Type resultType(Class<?> c) {
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass())
            for (Type t : k.getGenericInterfaces()) {
                Type r = typeArg(t);
                if (r != null) return r;
            }
        return String.class;
    }

    private static Type typeArg(Type t) {
        Class<?> raw = t instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) t).getRawType() : t instanceof Class ? (Class<?>) t : null;
        if (raw == null) return null;
        if (raw.getEnclosingClass() == Callback.class && t instanceof ParameterizedType) {
            Type a = ((ParameterizedType) t).getActualTypeArguments()[0];
            return a instanceof Class || a instanceof ParameterizedType ? a : String.class;
        }
        for (Type s : raw.getGenericInterfaces()) {
            Type r = typeArg(s);
            if (r != null) return r;
        }
        return null;
    }

    private static final class Task<T> implements Callback.Cancelable {
        final Callback.CommonCallback<T> cb;
        final Handler main = new Handler(Looper.getMainLooper());
        volatile boolean cancelled, done;
        Call call;

        Task(Callback.CommonCallback<T> cb) { this.cb = cb; }

        void post(Runnable r) { main.post(r); }

        void progress(final long total, final long current) {
            if (cb instanceof Callback.ProgressCallback) post(new Runnable() {
                @Override public void run() {
                    // Only download progress is sent in this stub, so isDownloading is always
                    // true, while xUtils3 also reports upload progress with false.
                    if (!done) ((Callback.ProgressCallback<T>) cb).onLoading(total, current, true);
                }
            });
        }

        void finish(final Object result, final Throwable error) {
            post(new Runnable() {
                @SuppressWarnings("unchecked")
                @Override public void run() {
                    if (done) return;
                    done = true;
                    try {
                        if (cancelled || error instanceof Callback.CancelledException) {
                            cb.onCancelled(error instanceof Callback.CancelledException ? (Callback.CancelledException) error
                                    : new Callback.CancelledException("cancelled"));
                        } else if (error != null) {
                            cb.onError(error, false);
                        } else {
                            try {
                                cb.onSuccess((T) result);
                            } catch (Throwable e) {
                                cb.onError(e, true);
                            }
                        }
                    } finally {
                        cb.onFinished();
                    }
                }
            });
        }

        @Override public void cancel() {
            if (cancelled) return;
            cancelled = true;
            if (call != null) call.cancel();
            finish(null, new Callback.CancelledException("cancelled by user"));
        }

        @Override public boolean isCancelled() { return cancelled; }
    }
}
