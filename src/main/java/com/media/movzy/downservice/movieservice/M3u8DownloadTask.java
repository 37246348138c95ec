/*
 * Adapts the com.hdl.m3u8 downloader to the same DownloadListener used for plain HTTP downloads.
 * start registers the task with DownloadManager2 before the library begins. Segment counts from
 * onDownloading are kept in fields and reused by later progress reports. Success, error and cancel
 * each unregister the task, and progress is reported as increases of the library's running total.
 */
package com.media.movzy.downservice.movieservice;

import android.text.TextUtils;

import com.hdl.m3u8.M3U8DownloadTask;
import com.hdl.m3u8.bean.OnDownloadListener;
import com.media.movzy.base.App;

import java.io.File;

public class M3u8DownloadTask {
    private String m3u8Url, taskId;
    private String savePath;

    private HttpDownloadTask.DownloadListener listener;
    private M3U8DownloadTask downloader;
    /**
     * Last values seen in onDownloading; progress reports send these, so they are 0 until the
     * first onDownloading call.
     */
    private int segmentIndex;
    private int segmentCount;

    private File outputFile;
    private String fileName = null;
    private boolean finished = false;

    /**
     * Running total already reported, so each onProgress sends only the increase; totals of 500
     * and then 1200 report 500 and then 700.
     */
    private long lastProgress = 0;

    public M3u8DownloadTask(String taskId, String m3u8Url, String path, HttpDownloadTask.DownloadListener listener) {
        this.m3u8Url = m3u8Url;
        this.taskId = taskId;
        this.savePath = path;
        this.listener = listener;
        downloader = new M3U8DownloadTask(taskId);
    }

    public void cancel() {
        if (downloader != null) {
            DownloadManager2.removeM3u8Task(M3u8DownloadTask.this);
            downloader.stop();
        }
    }

    public boolean matchesId(String id) {
        return !TextUtils.isEmpty(id) && taskId.equals(id);
    }

    public void start() {
        DownloadManager2.addM3u8Task(M3u8DownloadTask.this);
        downloader.setSaveFilePath(savePath);
        // The same directory serves as both the output and the temporary segment directory.
        downloader.setTempDir(savePath);
        downloader.download(App.getAppContext(), m3u8Url, new OnDownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onDownloading(long totalLength, int segmentIndex, int segmentCount) {
                M3u8DownloadTask.this.segmentIndex = segmentIndex;
                M3u8DownloadTask.this.segmentCount = segmentCount;
            }

            @Override
            public void onSuccess() {
                DownloadManager2.removeM3u8Task(M3u8DownloadTask.this);
                // Sends segmentIndex as both progress and maximum, so the listener sees a full
                // bar.
                notifyProgress(segmentIndex, segmentIndex, 0);
                notifyStatus(HttpDownloadTask.STATE_COMPLETED, null);
            }

            //进度：totalProgress 总进度
            @Override
            public void onProgress(long totalProgress) {
                // Totals that do not grow are ignored, so no zero or negative increase is sent.
                if (totalProgress - lastProgress > 0) {
                    notifyProgress(segmentIndex, segmentCount, totalProgress - lastProgress);
                    lastProgress = totalProgress;
                }
            }

            @Override
            public void onError(Throwable throwable) {
                DownloadManager2.removeM3u8Task(M3u8DownloadTask.this);
                notifyStatus(HttpDownloadTask.STATE_ERROR, throwable.getMessage());
            }
        });
    }

    private void notifyProgress(long progress, long maxProgress, long totalProgress) {
        if (listener != null) {
            listener.onProgress(taskId, progress, maxProgress, totalProgress);
        }
    }

    private void notifyStatus(int state, String error) {
        if (listener != null) {
            listener.onStatus(taskId, state, error);
        }
    }
}
