/*
 * Resumable single-file HTTP download that runs on the DownloadManager2 pool. requestAndSubmit
 * first checks the URL with MovzyApi and, on success, submits the task. call then reads the saved
 * file length, sends a Range request from that offset and either appends to or overwrites the
 * file. Progress and a final state code go to the DownloadListener under the task id. Pausing is a
 * volatile flag read by the write loop, and errors whose message names a transient network problem
 * trigger a fresh URL check and a new download from the current file length.
 */
package com.media.movzy.downservice.movieservice;

import android.util.Log;

import com.media.movzy.downservice.OkHttpClientHolder;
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

public class HttpDownloadTask implements Callable {
    /**
     * State codes passed to DownloadListener.onStatus; M3u8DownloadTask reuses COMPLETED and
     * ERROR.
     */
    public static final int STATE_COMPLETED = 0;
    public static final int STATE_PAUSED = 1;
    public static final int STATE_RETRY = 2;
    public static final int STATE_CANCELLED = 3;
    public static final int STATE_ERROR = 4;

    private DownloadListener listener;
    private final String taskId;
    private String url;
    /**
     * getDownloadedLength sets this before each request and writeResponse writes to it, so
     * download must call them in that order.
     */
    private File outputFile;
    private String savePath;

    private String lastError = null;
    /**
     * Volatile because pause is called from another thread while the write loop on the pool thread
     * reads it.
     */
    private volatile boolean paused = false;

    public HttpDownloadTask(String taskId, String url, String savePath, DownloadListener listener) {
        this.url = url;
        this.taskId = taskId;
        this.savePath = savePath;
        this.listener = listener;
    }

    public void requestAndSubmit() {
        MovzyApi.checkDownloadUrl(url, new ApiCallback3() {
            @Override
            public void onSuccess(int code, String msg) {
                DownloadManager2.submitHttp(HttpDownloadTask.this);
            }

            @Override
            public void onFailed(int code, String msg) {
                // When the check fails, the task reports STATE_RETRY and is never submitted or
                // registered.
                notifyStatus(HttpDownloadTask.STATE_RETRY, msg);
            }
        });
    }

    public void pause() {
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean matchesId(String id) {
        return id != null && taskId != null && taskId.equals(id);
    }

    /**
     * Returns the length of the file at savePath, or 0 if the file does not exist; this becomes
     * the resume offset.
     */
    private long getDownloadedLength() {
        outputFile = new File(savePath);
        if (outputFile.exists()) {
            return outputFile.length();
        }
        return 0;
    }

    private Request buildRequest(long downloadedLength) {
        Request.Builder builder = new Request.Builder();
        // Identity encoding keeps byte offsets and Content-Length in raw file bytes, which range
        // resume depends on.
        builder.addHeader("Accept-Encoding", "identity");
        Request request = null;
        // For example, 1000 bytes already saved gives "Range: bytes=1000-", while a missing file
        // asks for "bytes=0-".
        if (downloadedLength > 0) {
            String header = "bytes=" + downloadedLength + "-";
            request = builder.url(url).header("Range", header).build();
        } else {
            request = builder.url(url).header("Range", "bytes=0-").build();
        }
        return request;
    }

    private void notifyStatus(int state, String error) {
        if (listener != null) {
            listener.onStatus(taskId, state, error);
        }
    }

    private void notifyProgress(long progress, long maxProgress, long totalProgress) {
        if (listener != null) {
            listener.onProgress(taskId, progress, maxProgress, totalProgress);
        }
    }

    @Override
    public Object call() throws Exception {
        return runTask();
    }

    /**
     * Always returns null; outcomes are reported only through the listener.
     */
    public String runTask() throws Exception {
        download();
        return null;
    }

    private void download() {
        long downloadedLength = getDownloadedLength();
        Request request = buildRequest(downloadedLength);
        Call call = OkHttpClientHolder.getClient().newCall(request);
        try {
            writeResponse(call, downloadedLength);
            // Reached after completion, a pause or a 416 reply alike. The paused check keeps a
            // pause from also being reported as completed.
            DownloadManager2.removeHttpTask(this);
            if (!paused) {
                notifyStatus(STATE_COMPLETED, null);
            }
        } catch (IOException e) {
            // An IOException with no message cannot be sorted by text, so it is treated as a final
            // error.
            if (e.getMessage() == null){
                DownloadManager2.removeHttpTask(this);
                notifyStatus(HttpDownloadTask.STATE_ERROR, null);
            }else if (e.getMessage().contains("interrupted")){
                // The retry branches leave the task registered in DownloadManager2, so it still
                // counts as active while the URL is rechecked.
                retry();
            }else if (e.getMessage().contains("Connection closed by peer")){
                retry();
            }else if (e.getMessage().equals("unexpected end of stream")){
                retry();
            }else if (e.getMessage().contains("unexpected end of stream")){
                retry();
            }else if (e.getMessage().contains("SSL handshake timed out")){
                retry();
            }else if (e.getMessage().contains("timeout")){
                retry();
            }else{
                DownloadManager2.removeHttpTask(this);
                notifyStatus(HttpDownloadTask.STATE_ERROR, e.getMessage());
            }
        }
    }

    /**
     * On a successful check, download() is called straight from the callback instead of being
     * resubmitted to the pool, and it resumes from the file's current length. A failed check
     * reports STATE_RETRY and leaves the task registered.
     */
    private void retry() {
        MovzyApi.checkDownloadUrl(url, new ApiCallback3() {
            @Override
            public void onSuccess(int code, String msg) {
                download();
            }

            @Override
            public void onFailed(int code, String msg) {
                notifyStatus(HttpDownloadTask.STATE_RETRY, msg);
            }
        });
    }

    private void writeResponse(Call call, long currentPosition) throws IOException {
        Response response = call.execute();
        if (response.code() == 416) { // the range starts at the end: the file is already whole
            response.close();
            return;
        }
        if (!response.isSuccessful()) {
            int code = response.code();
            response.close();
            throw new IOException("Unexpected response code " + code);
        }
        ResponseBody responseBody = response.body();
        String range = response.headers().get("Content-Range");
        InputStream inputStream = responseBody.byteStream();
        long totalSize;
        // The response counts as a resume only if Content-Range contains the requested offset;
        // otherwise the body is the whole file and the file is overwritten. With offset 0, any
        // Content-Range containing a 0 counts as resumed, which adds 0 to the total and appends to
        // an empty or missing file.
        boolean resumed = range != null && range.contains(Long.toString(currentPosition));
        // On resume the body holds only the rest of the file, so its length is added to the saved
        // bytes, e.g. 1000 saved and 4000 remaining give 5000. A full body is taken as the total.
        if (!resumed) {
            totalSize = responseBody.contentLength();
        } else {
            totalSize = responseBody.contentLength() + currentPosition;
        }
        FileOutputStream fileOutputStream;
        if (resumed) {
            fileOutputStream = new FileOutputStream(outputFile, true);
        } else {
            fileOutputStream = new FileOutputStream(outputFile, false);
        }
        Log.d("mylog", "====totalSize " + totalSize + "  responseBody.contentLength() " + responseBody.contentLength() + " currentPosition " + currentPosition);
        byte[] buf = new byte[2048];
        int len = 0;
        try {
            while ((len = inputStream.read(buf)) != -1) {
                // The check runs after a read, so the chunk just read is not written. The next
                // resume requests those bytes again, starting from the file length.
                if (paused) {
                    notifyStatus(STATE_PAUSED, null);
                    return;
                }
                fileOutputStream.write(buf, 0, len);
                // Passes total size, bytes on disk and this chunk's size into the listener's
                // progress, maxProgress and totalProgress slots, e.g. 5000, 3048 and 2048.
                notifyProgress(totalSize, outputFile.length(), len);
            }
            fileOutputStream.flush();
        } finally {
            fileOutputStream.close();
            response.close();
        }
    }

    /**
     * Methods are called from the download thread or from MovzyApi callbacks, so implementations
     * should not assume a particular thread.
     */
    public interface DownloadListener {
        void onStatus(String taskId, int state, String error);

        void onProgress(String taskBaseUrl, long progress, long maxProgress, long totalProgress);
    }
}
