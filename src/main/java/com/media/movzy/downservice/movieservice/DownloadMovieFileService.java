/*
 * Start commands add or update entries in the files map and set their status through
 * DownloadManager3, and startNext then runs the first waiting file with a url. Task callbacks are
 * posted to the main thread, so files, current and relinked change only there. When a task ends,
 * current is cleared and the next file starts. A failed file with a non-zero videoFrom goes to
 * MovieUrlLoader once; it sits at status 0 while the new link loads, and requeue then sets it
 * waiting or failed. The service does not accept binding.
 */
package com.media.movzy.downservice.movieservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.media.movzy.ui.notifications.NotificationHelper;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Downloads movie and episode files (HTTP or HLS) one at a time through the movie DownloadManager2
 * and keeps the DownloadMovieEntity / DownloadTvEntity rows in step (DownloadManager3.updateDownload).
 * Start actions (extra "FileMovieInfo"): ACTION_NEW_TASK queues a file; STOP_OR_START starts it when
 * its status is 300 (paused) and pauses it otherwise. A failed episode gets one new link through
 * MovieUrlLoader before it is marked failed. Row status: 1 waiting, 2 downloading, 8 finished,
 * 300 paused, 16 failed.
 */
public class DownloadMovieFileService extends Service implements HttpDownloadTask.DownloadListener {
    private static final int NOTIFY_ID = 0x702;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** Known files by movie id, in queue order. */
    private final Map<String, FileMovieInfo> files = new LinkedHashMap<>();
    /**
     * Movie ids that have already had their one relink; put returns null only the first time,
     * which allows the retry.
     */
    private final Map<String, Boolean> relinked = new LinkedHashMap<>();
    /**
     * The file now downloading, or null; only one task runs at a time.
     */
    private FileMovieInfo current;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can start the service but cannot bind to it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(NOTIFY_ID, notification(null));
        FileMovieInfo info = intent != null ? (FileMovieInfo) intent.getSerializableExtra("FileMovieInfo") : null;
        // Commands without a file or movie id change nothing, but startNext still runs.
        if (info != null && !TextUtils.isEmpty(info.movieId)) {
            FileMovieInfo f = files.get(info.movieId);
            if (f == null) {
                // A new id is stored as sent; a known one keeps its record and only takes a
                // non-empty url.
                files.put(info.movieId, f = info);
            } else if (!TextUtils.isEmpty(info.url)) {
                f.url = info.url;
            }
            // A new task or a paused file (300) goes back to waiting whatever the action, so
            // STOP_OR_START resumes a paused file; the running file keeps status 2.
            if ("ACTION_NEW_TASK".equals(intent.getAction()) || info.status == 300) {
                if (f != current) setStatus(f, 1);
            } else if ("STOP_OR_START".equals(intent.getAction())) {
                // Pausing the running file stops its task and frees the slot before the status is
                // written.
                if (f == current) {
                    current = null;
                    DownloadManager2.stopTask(f.movieId);
                }
                setStatus(f, 300);
            }
        }
        startNext();
        return START_NOT_STICKY;
    }

    private void setStatus(FileMovieInfo f, int status) {
        f.status = status;
        DownloadManager3.getInstance().updateDownload(f);
    }

    private void startNext() {
        if (current == null) {
            for (FileMovieInfo f : files.values()) {
                // Status 0 (relinking) and 300 are skipped; if a start is refused the loop tries
                // the next waiting file.
                if (f.status == 1 && !TextUtils.isEmpty(f.url)) {
                    new File(f.path).mkdirs();
                    // HLS segments are joined straight into the final file; HTTP goes to a part file
                    String target = f.url.endsWith(".m3u8") ? f.getCashFilePath() : f.getDownloadFilePath();
                    if (DownloadManager2.startTask(f.movieId, f.url, target, this)) {
                        current = f;
                        setStatus(f, 2);
                        break;
                    }
                }
            }
        }
        if (current == null) {
            stopForeground(true);
        } else {
            startForeground(NOTIFY_ID, notification(current));
        }
    }

    /** first/second: total and done bytes for HTTP, segment count and done segments for HLS. */
    @Override
    public void onProgress(final String id, final long first, final long second, long chunk) {
        main.post(new Runnable() {
            @Override
            public void run() {
                FileMovieInfo f = current;
                // A stale id or a zero total is ignored, which also keeps the division below from
                // dividing by zero.
                if (f == null || !f.movieId.equals(id) || first <= 0) return;
                // Example: 10 of 40 HLS segments, or 250 of 1000 bytes, gives 25.
                int progress = (int) (second * 100 / first);
                // Fields and notification change only when the whole percentage changes.
                if (progress == f.progress) return;
                f.progress = progress;
                f.totalSize = first;
                f.loadingLength = second;
                f.currentTime = System.currentTimeMillis();
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFY_ID, notification(f));
            }
        });
    }

    @Override
    public void onStatus(final String id, final int state, String error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                final FileMovieInfo f = current;
                // A pause leaves the status already written by STOP_OR_START.
                if (f == null || !f.movieId.equals(id) || state == HttpDownloadTask.STATE_PAUSED) return;
                current = null;
                if (state == HttpDownloadTask.STATE_COMPLETED) {
                    File part = new File(f.getDownloadFilePath());
                    // Only the HTTP part file exists to rename; HLS output is already at its final
                    // path.
                    if (part.exists()) part.renameTo(new File(f.getCashFilePath()));
                    setStatus(f, 8);
                    files.remove(f.movieId);
                    NotificationHelper.getInstance(getApplicationContext()).showDownloadNotification(f.name, 0, f.getCashFilePath());
                } else if (f.videoFrom != 0 && relinked.put(f.movieId, true) == null) {
                    // Status 0 keeps startNext from picking the file while the new link loads.
                    f.status = 0;
                    MovieUrlLoader.getInstance().loadMovie(f, true, new MovieUrlLoader.LoadCallback() {
                        @Override
                        public void onSuccess(FileMovieInfo info) {
                            requeue(info, 1);
                        }

                        @Override
                        public void onFailed(FileMovieInfo info) {
                            requeue(info, 16);
                        }
                    });
                } else {
                    setStatus(f, 16);
                }
                startNext();
            }
        });
    }

    private void requeue(final FileMovieInfo f, final int status) {
        // Posted so the status change and restart happen on the main thread whatever thread the
        // loader calls back on.
        main.post(new Runnable() {
            @Override
            public void run() {
                setStatus(f, status);
                startNext();
            }
        });
    }

    private Notification notification(FileMovieInfo f) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("download", "Download", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, "download");
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(android.R.drawable.stat_sys_download).setOngoing(true);
        if (f != null) {
            // The bar is indeterminate until the first percentage above 0 arrives.
            builder.setContentTitle(f.name).setProgress(100, f.progress, f.progress == 0);
        }
        return builder.build();
    }
}
