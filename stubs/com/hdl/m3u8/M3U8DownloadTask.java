// Stand-in for the M3U8 downloader's M3U8DownloadTask (com.hdl.m3u8, not served): parses an HLS playlist, fetches the
// segments with OkHttp into a temp folder and merges them into one file.
package com.hdl.m3u8;

import android.content.Context;

import com.hdl.m3u8.bean.OnDownloadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class M3U8DownloadTask {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String taskId;
    private String saveFilePath, tempDir;
    private volatile boolean running;

    public M3U8DownloadTask(String taskId) { this.taskId = taskId; }

    public void setSaveFilePath(String path) { saveFilePath = path; }

    public void setTempDir(String dir) { tempDir = dir; }

    public void download(Context context, final String url, final OnDownloadListener listener) {
        final File tmp = new File((tempDir != null ? tempDir : new File(context.getCacheDir(), taskId).getPath()) + "_temp");
        running = true;
        new Thread("m3u8-" + taskId) {
            @Override public void run() {
                try {
                    listener.onStart();
                    List<String> segments = segments(url);
                    if (segments.isEmpty()) throw new IOException("no segments in " + url);
                    tmp.mkdirs();
                    long total = 0;
                    for (int i = 0; i < segments.size(); i++) {
                        File f = new File(tmp, i + ".ts");
                        if (f.length() == 0) fetch(segments.get(i), f); // segments already on disk are kept
                        if (!running) return;
                        total += f.length();
                        listener.onDownloading(f.length(), i + 1, segments.size());
                        listener.onProgress(total);
                    }
                    File out = new File(saveFilePath);
                    if (out.getParentFile() != null) out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        for (int i = 0; i < segments.size(); i++) {
                            try (InputStream in = new FileInputStream(new File(tmp, i + ".ts"))) { copy(in, os); }
                        }
                    }
                    for (File f : tmp.listFiles()) f.delete();
                    tmp.delete();
                    running = false;
                    listener.onSuccess();
                } catch (Throwable e) {
                    if (running) {
                        running = false;
                        listener.onError(e);
                    }
                }
            }
        }.start();
    }

    public void stop() { running = false; }

    /** Segment URLs of a media playlist, its init segment (EXT-X-MAP) first; a master playlist is followed to its first variant. */
    private List<String> segments(String url) throws IOException {
        HttpUrl base = HttpUrl.get(url);
        List<String> list = new ArrayList<>();
        boolean variant = false;
        for (String line : get(url).split("\r?\n")) {
            line = line.trim();
            if (line.startsWith("#EXT-X-STREAM-INF")) variant = true;
            else if (line.startsWith("#EXT-X-MAP:")) list.add(base.resolve(line.replaceAll(".*URI=\"([^\"]*)\".*", "$1")).toString());
            else if (!line.isEmpty() && !line.startsWith("#")) {
                String u = base.resolve(line).toString();
                if (variant) return segments(u);
                list.add(u);
            }
        }
        return list;
    }

    private static String get(String url) throws IOException {
        try (Response r = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!r.isSuccessful()) throw new IOException("HTTP " + r.code() + " " + url);
            return r.body().string();
        }
    }

    private void fetch(String url, File dest) throws IOException {
        File part = new File(dest.getPath() + ".part");
        try (Response r = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!r.isSuccessful()) throw new IOException("HTTP " + r.code() + " " + url);
            try (InputStream in = r.body().byteStream(); OutputStream os = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                for (int n; running && (n = in.read(buf)) != -1; ) os.write(buf, 0, n);
            }
        }
        if (running && !part.renameTo(dest)) throw new IOException("cannot write " + dest);
    }

    private static void copy(InputStream in, OutputStream os) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) os.write(buf, 0, n);
    }
}
