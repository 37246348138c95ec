/*
 * Start commands change the status of entries in the in-memory files map and their rows, and every
 * command ends with startNext, which runs the first waiting file that has a url. DownloadManager2
 * reports progress and results through the listener methods, which post to the main thread. So
 * files, current and the speed fields are only touched there, as the start commands are. A
 * finished or failed file clears current, and the next waiting file starts at once, so at most one
 * download runs. Bound clients register through the messenger and get every status change from
 * send.
 */
package com.media.movzy.downservice;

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
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.ui.notifications.NotificationHelper;
import com.shapps.mintubeapp.bus.RxBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads the app's song/video files one at a time through DownloadManager2 (resumable HTTP),
 * keeps the DownloadItem rows in step (DownloadDbHelper) and reports to bound screens.
 * <p>
 * Start actions (extra "fileInfo" / "fileInfos"): ACTION_NEW_TASK queues a file; STOP_OR_START
 * starts the file when its status is 300 (paused) and pauses it otherwise; ALL_START2 starts every
 * unfinished download; ALL_START resumes the ones not paused by the user (network back, list
 * shown); ALL_STOP pauses all; NOTWORK pauses all for lost network; DELETE / ACTION_DELETE_LIST
 * drop files and rows.
 * <p>
 * A bound client sends what=2 with replyTo and then receives, with a FileInfo as obj: 16 progress,
 * 5 finished, 6 queued/started, 7 paused, 8 stopped for network, 17 failed; and 769 / 1793 after
 * start-all / stop-all. Row status: 1 waiting, 2 downloading, 8 finished, 300 paused, 500 no
 * network, 16 failed.
 */
public class DownloadFileService extends Service implements DownloadTask.DownloadListener {
    /**
     * One notification id serves both the foreground notice and the progress updates, so each
     * update replaces the last.
     */
    private static final int NOTIFY_ID = 0x701;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Messenger> clients = new ArrayList<>();
    /**
     * Only what=2 with a replyTo registers a client; the same Messenger is never added twice.
     */
    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2 && msg.replyTo != null && !clients.contains(msg.replyTo)) {
                clients.add(msg.replyTo);
            }
        }
    });
    /** Known files by youtube id, in queue order. */
    private final Map<String, FileInfo> files = new LinkedHashMap<>();
    /**
     * The file now being downloaded, or null when nothing runs; startNext starts a file only while
     * it is null.
     */
    private FileInfo current;
    /**
     * Time of the last progress message sent; 0 means none yet for the current file, which makes
     * the first speed 0.
     */
    private long lastSent;
    /**
     * Bytes loaded at lastSent, seeded from the part file's size so that a resumed download does
     * not count old bytes as speed.
     */
    private long lastLength;

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every command goes foreground first; startNext then shows the running file or leaves the
        // foreground when nothing runs.
        startForeground(NOTIFY_ID, notification(null));
        String action = intent != null ? intent.getAction() : null;
        // A null intent or missing extra leaves info null; the actions that need a file then do
        // nothing, and startNext still runs.
        FileInfo info = intent != null ? (FileInfo) intent.getSerializableExtra("fileInfo") : null;
        if ("ACTION_NEW_TASK".equals(action) && info != null) {
            queue(info);
        } else if ("STOP_OR_START".equals(action) && info != null) {
            if (info.status == 300) {
                queue(info);
            } else {
                // known() is used so the service's own record, with url and folder, is the one
                // that gets paused.
                stop(known(info), 300, 7);
            }
        } else if ("ALL_START2".equals(action) || "ALL_START".equals(action)) {
            boolean all = "ALL_START2".equals(action);
            // Adds the stored unfinished rows first, so start-all also covers downloads that are
            // not in memory yet.
            loadUnfinished();
            for (FileInfo f : files.values()) {
                // The running file is skipped so it is not set back to waiting. ALL_START leaves
                // user-paused files (300) paused.
                if (f != current && (all || f.status != 300)) {
                    setStatus(f, 1);
                }
            }
            if (all) send(769, null);
        } else if ("ALL_STOP".equals(action) || "NOTWORK".equals(action)) {
            boolean user = "ALL_STOP".equals(action);
            // The running file is stopped first and its status becomes 300 or 500, so the loop
            // below skips it and sends no second message for it.
            if (current != null) stop(current, user ? 300 : 500, user ? 7 : 8);
            for (FileInfo f : files.values()) {
                if (f.status == 1 || f.status == 2) {
                    setStatus(f, user ? 300 : 500);
                    // For lost network each waiting or running file gets its own message 8; the
                    // user stop sends one 1793 instead.
                    if (!user) send(8, f);
                }
            }
            if (user) send(1793, null);
        } else if ("DELETE".equals(action) && info != null) {
            delete(info);
        } else if ("ACTION_DELETE_LIST".equals(action)) {
            Serializable list = intent.getSerializableExtra("fileInfos");
            if (list instanceof List) {
                // Each element is treated as a FileInfo; deletions go one by one in list order.
                for (Object o : (List<?>) list) delete((FileInfo) o);
            }
        }
        // Runs after any action, so a freed slot or a newly waiting file starts here.
        startNext();
        // START_NOT_STICKY: the system does not restart the service with a null intent after
        // killing it.
        return START_NOT_STICKY;
    }

    /** The service's own record of this file (it knows the url and folder), else the given one. */
    private FileInfo known(FileInfo info) {
        // A file already in the map wins over the copy a screen sends, so state held here is kept.
        FileInfo f = files.get(info.youtubeId);
        if (f != null) return f;
        // screens send the stored file address as path: the task works on its folder and its file's own name
        if (info.path != null && info.name != null && info.path.endsWith(info.name)) {
            File file = new File(info.path);
            info.path = file.getParent();
            info.name = file.getName();
        }
        // An unknown file is added at the end of the map, so it queues after those known before.
        files.put(info.youtubeId, info);
        return info;
    }

    private void queue(FileInfo info) {
        FileInfo f = known(info);
        // Only a non-empty url replaces the stored one, so a screen copy without a url keeps the
        // known link.
        if (!TextUtils.isEmpty(info.url)) f.url = info.url;
        // The running file stays at status 2 and gets no queued message.
        if (f == current) return;
        setStatus(f, 1);
        send(6, f);
    }

    private void setStatus(FileInfo f, int status) {
        f.status = status;
        // Memory and row are kept in step; every status change here goes through this method or
        // writes the row itself.
        DownloadDbHelper.getInstance(this).updateRecord(f);
    }

    /** Rows of service downloads (type 3) that are not finished. */
    private void loadUnfinished() {
        List<DownloadItem> rows = LiteOrmHelper.getInstance().query(DownloadItem.class);
        if (rows == null) return;
        for (DownloadItem item : rows) {
            // Keeps only type 3 rows that are not finished, have a youtube id and an address, and
            // are not yet in the map, so state in memory is never overwritten by the row.
            if (item.type != 3 || item.getDownStatus() == 8 || TextUtils.isEmpty(item.getYoutubeId())
                    || files.containsKey(item.getYoutubeId()) || TextUtils.isEmpty(item.getAddress())) {
                continue;
            }
            // The folder is the parent of the stored address, matching how known() splits a
            // screen's path.
            FileInfo f = new FileInfo(item.fileName, item.downUrl, new File(item.getAddress()).getParent());
            f.youtubeId = item.getYoutubeId();
            f.isAudio = item.isAudio();
            f.videoType = item.getVideoType();
            f.status = item.getDownStatus();
            files.put(f.youtubeId, f);
        }
    }

    private void stop(FileInfo f, int status, int what) {
        // Only the running file has a task to cancel; clearing current first lets startNext pick
        // another file.
        if (f == current) {
            current = null;
            DownloadManager2.cancel(f.youtubeId);
        }
        setStatus(f, status);
        send(what, f);
    }

    private void delete(FileInfo info) {
        FileInfo f = known(info);
        if (f == current) {
            current = null;
            DownloadManager2.cancel(f.youtubeId);
        }
        files.remove(f.youtubeId);
        // Files are removed from disk only when path, name and an id of at least three characters
        // are set; otherwise only the map entry and row go.
        if (f.path != null && f.name != null && f.youtubeId != null && f.youtubeId.length() >= 3) {
            new File(f.getDownloadFilePath()).delete();
            new File(f.getCashFilePath()).delete();
        }
        DownloadDbHelper.getInstance(this).removeRecord(f);
    }

    private void startNext() {
        if (current == null) {
            // The map keeps insertion order, so the earliest waiting file with a url is tried
            // first.
            for (FileInfo f : files.values()) {
                if (f.status == 1 && !TextUtils.isEmpty(f.url)) {
                    new File(f.path).mkdirs();
                    // The loop stops at the first candidate whether or not the start is accepted;
                    // a refused start leaves it at status 1 and current null.
                    if (DownloadManager2.startDownload(f.youtubeId, f.url, f.getDownloadFilePath(), this)) {
                        current = f;
                        lastSent = 0;
                        lastLength = new File(f.getDownloadFilePath()).length();
                        setStatus(f, 2);
                    }
                    break;
                }
            }
        }
        // With nothing running the foreground notice is removed, otherwise it shows the running
        // file.
        if (current == null) {
            stopForeground(true);
        } else {
            startForeground(NOTIFY_ID, notification(current));
        }
    }

    @Override
    public void onProgress(final String id, final long total, final long loaded, long chunk) {
        // Callbacks may come from the download thread, so the work moves to the main thread, where
        // the service state is kept.
        main.post(new Runnable() {
            @Override
            public void run() {
                FileInfo f = current;
                long now = System.currentTimeMillis();
                // Reports for another id or a stopped file are dropped, and updates come at most
                // every 500 ms except the last one (loaded reaching total).
                if (f == null || !f.youtubeId.equals(id) || (now - lastSent < 500 && loaded < total)) return;
                // Bytes per second since the last report: 3,000,000 loaded after 2,000,000, 500 ms
                // later, gives 1,000,000 × 1000 / 500 = 2,000,000.
                f.speed = lastSent > 0 ? (loaded - lastLength) * 1000 / Math.max(1, now - lastSent) : 0;
                lastSent = now;
                lastLength = loaded;
                f.currentTime = now;
                f.totalSize = total;
                f.loadingLength = loaded;
                // Example: 250 of 1000 bytes gives 25; an unknown total (0) gives 0.
                f.progress = total > 0 ? (int) (loaded * 100 / total) : 0;
                send(16, f);
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFY_ID, notification(f));
            }
        });
    }

    @Override
    public void onStatusChanged(final String id, final int status, final String result) {
        main.post(new Runnable() {
            @Override
            public void run() {
                FileInfo f = current;
                // Stale callbacks and pauses do not touch the file's status; the queue still moves
                // on.
                if (f == null || !f.youtubeId.equals(id) || status == DownloadTask.STATE_PAUSED) {
                    startNext(); // a task that ran on after its file was stopped has left the list: the queue goes on
                    return;
                }
                // Cleared before either branch, so startNext can start the next file whatever the
                // result.
                current = null;
                if (status == DownloadTask.STATE_FINISHED) {
                    File done = new File(f.getCashFilePath());
                    // The part file takes the final name, and name follows it so later deletes and
                    // titles use the finished file.
                    new File(f.getDownloadFilePath()).renameTo(done);
                    f.name = done.getName();
                    f.status = 8;
                    f.progress = 100;
                    DownloadDbHelper.getInstance(DownloadFileService.this).updateRecord(f);
                    // The row with this youtube id gets the full final path as its address.
                    DownloadItem row = saveAddress(f.youtubeId, done.getAbsolutePath());
                    // Finished files leave the map, so start-all or delete no longer sees them
                    // here.
                    files.remove(f.youtubeId);
                    send(5, f);
                    // The row's stored file name is preferred for the notice; f.name is used when
                    // the row or its name is missing.
                    NotificationHelper.getInstance(getApplicationContext()).showDownloadNotification(row != null && !TextUtils.isEmpty(row.getFileName()) ? row.getFileName() : f.name, 0, done.getAbsolutePath());
                    RxBus.getInstance().post("REFRESH_MYLOCAL");
                } else {
                    f.status = 16;
                    f.errorinfo = result;
                    // updateError stores the failure with the result text from the task.
                    DownloadDbHelper.getInstance(DownloadFileService.this).updateError(f, result);
                    send(17, f);
                }
                com.media.movzy.util.DownloadManager2.getInstance().refreshDownloads(); // the next waiting record may resolve now
                startNext();
            }
        });
    }

    /** Stores the finished file's path on its row and returns the row (null when there is none). */
    private DownloadItem saveAddress(String youtubeId, String path) {
        // Several rows could share the id; only the first one is updated and returned.
        List<DownloadItem> rows = LiteOrmHelper.getInstance().query(
                QueryBuilder.create(DownloadItem.class).whereIn("youtube_id", youtubeId));
        if (rows != null && rows.size() > 0) {
            rows.get(0).setAddress(path);
            LiteOrmHelper.getInstance().update(rows.get(0), ConflictAlgorithm.Replace);
            return rows.get(0);
        }
        return null;
    }

    private void send(int what, FileInfo f) {
        // Iterates a copy so that a client can be removed in the catch without breaking the loop.
        for (Messenger client : new ArrayList<>(clients)) {
            // Each client gets its own Message, since one Message cannot be sent twice.
            Message msg = Message.obtain(null, what, f);
            try {
                client.send(msg);
            } catch (RemoteException e) {
                // A client whose process is gone is dropped and gets no further messages.
                clients.remove(client);
            }
        }
    }

    private Notification notification(FileInfo f) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Created on every call; creating a channel that already exists with the same id does
            // not change it.
            manager.createNotificationChannel(new NotificationChannel("download", "Download", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, "download");
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(android.R.drawable.stat_sys_download).setOngoing(true);
        if (f != null) {
            // The bar is indeterminate until a total size is known.
            builder.setContentTitle(f.name).setProgress(100, f.progress, f.totalSize <= 0);
        }
        return builder.build();
    }
}
