/*
 * Downloads one URL to a local file and resumes from the file's current length when the server
 * honours the Range request. checkUrl first validates the URL through MovzyApi and only then
 * queues the task in DownloadManager2. The executor's call() runs download(), which streams the
 * body to disk, reports progress and status to the listener, and removes the task from the
 * manager. IOExceptions whose message suggests an interrupted or timed-out connection re-check the
 * URL and run download() again. Other exceptions end the task with STATE_ERROR.
 */
package com.media.movzy.downservice;

import android.util.Log;

import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask implements Callable {
    private final String fileName;
    private DownloadListener listener;
    private String errorMessage = null;
    /**
     * pause() writes this field from another thread while the copy loop reads it. volatile makes
     * the write visible to the loop.
     */
    private volatile boolean paused = false;
    private String url;
    private String filePath;
    /**
     * Set by getLocalLength and reused by writeResponse, so getLocalLength must run first on every
     * attempt.
     */
    private File file;
    /**
     * Always returns null; results reach callers only through the listener.
     */
    @Override
    public Object call() throws Exception {
        return runDownload();
    }

    /**
     * Codes sent through onStatusChanged.
     */
    public static final int STATE_FINISHED = 0;
    public static final int STATE_PAUSED = 1;
    public static final int STATE_RETRY = 2;
    public static final int STATE_WAITING = 3;
    public static final int STATE_ERROR = 4;

    public DownloadTask(String fileName, String url, String filePath, DownloadListener listener) {
        this.url = url;
        this.fileName = fileName;
        this.filePath = filePath;
        this.listener = listener;
    }

    public void checkUrl() {
        MovzyApi.checkDownloadUrl(url, new ApiCallback3() {

            @Override
            public void onSuccess(int responseType, String result) {
                DownloadManager2.execute(DownloadTask.this);
            }

            @Override
            public void onFailed(int responseType, String result) {
                notifyFailed(STATE_RETRY, result);
            }
        });
    }

    public void pause() {
        paused = true;
    }


    public boolean isPaused() {
        return paused;
    }

    public boolean matchesName(String youtubeId) {
        return youtubeId != null && fileName != null && fileName.equals(youtubeId);
    }

    private long getLocalLength() {
        file = new File(filePath);
        long localLength = 0;
        if (file.exists()) {
            localLength = file.length();
        }
        return localLength;
    }

    /**
     * Always sends a Range header, using "bytes=0-" when no partial file exists. With 1000 bytes
     * on disk it sends "bytes=1000-". Identity encoding keeps the byte counts matched to the file.
     */
    private Request buildRequest(long localLength) {
        Request request;
        Request.Builder builder = new Request.Builder();
        builder.addHeader("Accept-Encoding", "identity");
        if (localLength > 0) {
            request = builder.url(url).header("Range", "bytes=" + localLength + "-").build();
        } else {
            request = builder.url(url).header("Range", "bytes=" + 0 + "-").build();
        }
        return request;
    }

    private void notifyFailed(int state, String result) {
        if (listener != null) {
            listener.onStatusChanged(fileName, state, result);
        }
    }

    private void notifyProgress(long total, long loadlen, long onceLen) {
        if (listener != null) {
            listener.onProgress(fileName, total, loadlen, onceLen);
        }
    }

    public interface DownloadListener {
        void onStatusChanged(String fileName, int status, String result);
        void onProgress(String fileName, long total, long loadlen, long onceLen);
    }

    public String runDownload() throws Exception {
        download();
        return null;
    }

    /**
     * Each call, including a retry, re-reads the on-disk length, so a retry resumes where the last
     * attempt stopped.
     */
    private void download() {
        long localLength = getLocalLength();
        Request request = buildRequest(localLength);
        Call call = OkHttpClientHolder.getClient().newCall(request);
        try {
            writeResponse(call, localLength);
            DownloadManager2.removeTask(DownloadTask.this);
            // A paused task has already reported STATE_PAUSED from the copy loop, so it is removed
            // without a finished notice.
            if (!paused) {
                notifyFailed(STATE_FINISHED, null);
            }
        } catch (IOException e) {
            // The message text decides between retry and error. The retry branches leave the task
            // listed until the url refresh fails; a message-less exception and the final else
            // remove it.
            if (e.getMessage() == null) {
                DownloadManager2.removeTask(DownloadTask.this);
                notifyFailed(STATE_ERROR, null);
            } else if (e.getMessage().contains("interrupted")) {
                retry();
                Log.d("startReauest",fileName+"111="+e.getMessage());
            } else if (e.getMessage().contains("Connection closed by peer")) {
                retry();
                Log.d("startReauest",fileName+"222="+e.getMessage());
            } else if (e.getMessage().equals("unexpected end of stream")) {
                retry();
                Log.d("startReauest",fileName+"333="+e.getMessage());
            } else if (e.getMessage().contains("unexpected end of stream")) {
                retry();
                Log.d("startReauest",fileName+"444="+e.getMessage());
            } else if (e.getMessage().contains("SSL handshake timed out")||e.getMessage().contains("timeout")) {
                retry();
                Log.d("startReauest",fileName+"444="+e.getMessage());
            }
            else{
                // Non-success responses arrive here as "HTTP <code>". A 503 with no timeout text,
                // for example, gives STATE_ERROR with the message "HTTP 503".
                DownloadManager2.removeTask(DownloadTask.this);
                notifyFailed(STATE_ERROR, e.getMessage());
            }
        }
    }

    /**
     * Re-validates the URL before downloading again. On failure, the task leaves the manager and
     * the listener gets STATE_RETRY with the API's result text.
     */
    private void retry() {
        MovzyApi.checkDownloadUrl(url, new ApiCallback3() {

            @Override
            public void onSuccess(int responseType, String result) {
                download();
            }

            @Override
            public void onFailed(int responseType, String result) {
                DownloadManager2.removeTask(DownloadTask.this);
                notifyFailed(STATE_RETRY, result);
            }
        });

    }

    /**
     * 写入文件并计算下载进度
     */
    private void writeResponse(Call call, long localLength) throws IOException {
        long totalLength;
        Response response = call.execute();
        ResponseBody responseBody = response.body();
        String contentRange = response.headers().get("Content-Range");
        if (response.code() == 416) { // the range starts at the end: the file is already whole
            response.close();
            return;
        }
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code());
        }


        FileOutputStream fos;
        // Appends only when the server's Content-Range mentions the current local length. For
        // example, with 1000 bytes on disk, "bytes 1000-4999/5000" appends and totalLength becomes
        // 4000 + 1000 = 5000. Without a matching header, the file is rewritten from byte 0 and the
        // total is just the body length.
        if (contentRange != null && contentRange.contains(Long.toString(localLength))) {
            fos = new FileOutputStream(file, true);
        } else {
            fos = new FileOutputStream(file, false);
            localLength = 0;
        }
        InputStream inputStream = responseBody.byteStream();

        if (localLength == 0) {
            totalLength = responseBody.contentLength();
        } else {
            totalLength = responseBody.contentLength() + localLength;
        }
        Log.d("mylog","====totalSize "+totalLength+"  responseBody.contentLength() "+responseBody.contentLength()+" currentPosition "+ localLength);
        byte[] buffer = new byte[2048];
        int len;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                // The pause check comes before the write, so the last chunk read is dropped. The
                // finally block still closes the file, stream and response.
                if (paused) {
                    notifyFailed(STATE_PAUSED, null);
                    return;
                }
                fos.write(buffer, 0, len);
                // Progress uses the file's on-disk length, which counts bytes from earlier
                // attempts too.
                notifyProgress(totalLength, file.length(), len);
            }
            fos.flush();
        } finally {
            fos.close();
            inputStream.close();
            response.close();
        }
    }
}
