/*
 * Static registry that decides whether a new download may begin and keeps track of the running
 * ones. startTask calls canStartTask, which requires that the id is unknown and that fewer than
 * MAX_CONCURRENT tasks count as active. It then sends ".m3u8" URLs to M3u8DownloadTask and all
 * other URLs to HttpDownloadTask. The tasks register and unregister themselves through submitHttp,
 * addM3u8Task and the remove methods, so task threads and callbacks share the two synchronized
 * lists. Each lookup and count copies a list before it iterates, so concurrent adds or removes
 * cannot disturb the loop.
 */
package com.media.movzy.downservice.movieservice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager2 {
    public static final int MAX_CONCURRENT = 1;
    private static int nextId = 0;
    /**
     * Created on the first submitHttp and reused afterwards. With MAX_CONCURRENT at 1, it runs one
     * HTTP task at a time and queues the rest.
     */
    private static ExecutorService executor;
    public static List<HttpDownloadTask> httpTasks = Collections.synchronizedList(new ArrayList<HttpDownloadTask>());
    public static List<M3u8DownloadTask> m3u8Tasks = Collections.synchronizedList(new ArrayList<M3u8DownloadTask>());

    /**
     * Returns the first registered HTTP task whose id equals taskId. A null or empty id gives null
     * without scanning the list.
     */
    private static HttpDownloadTask findHttpTask(String taskId) {
        if (taskId != null && taskId.length() >= 1) {
            List<HttpDownloadTask> temp = new ArrayList<>();
            temp.addAll(httpTasks);
            for (HttpDownloadTask task : temp) {
                if (task != null && task.matchesId(taskId)) {
                    return task;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    private static M3u8DownloadTask findM3u8Task(String taskId) {
        if (taskId != null && taskId.length() >= 1) {
            List<M3u8DownloadTask> temp = new ArrayList<>();
            temp.addAll(m3u8Tasks);
            for (M3u8DownloadTask task : temp) {
                if (task != null && task.matchesId(taskId)) {
                    return task;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Counts unpaused HTTP tasks plus every M3U8 task. With MAX_CONCURRENT at 1, a single such
     * task makes this true. Paused HTTP tasks stay in the list but are not counted.
     */
    public static boolean hasActiveTasks() {
        int active = 0;
        List<HttpDownloadTask> temp1 = new ArrayList<>();
        temp1.addAll(httpTasks);
        for (HttpDownloadTask task : temp1) {
            if (task != null && !task.isPaused()) {
                ++active;
            }
        }
        List<M3u8DownloadTask> temp2 = new ArrayList<>();
        temp2.addAll(m3u8Tasks);
        for (M3u8DownloadTask task : temp2) {
            if (task != null) {
                ++active;
            }
        }
        return active >= MAX_CONCURRENT;
    }

    /**
     * An id already registered in either list gives false, so the same id is not started twice
     * while it is registered. Otherwise the result is true only when nothing counts as active.
     */
    public static boolean canStartTask(String taskId) {
        if (findHttpTask(taskId) == null && findM3u8Task(taskId) == null) {
            return !hasActiveTasks();
        } else {
            return false;
        }
    }

    public static boolean hasTask(String taskId) {
        return findHttpTask(taskId) != null || findM3u8Task(taskId) != null;
    }

    public static boolean startTask(String taskId, String url, String savePath, HttpDownloadTask.DownloadListener listener) {
        if (!canStartTask(taskId)) {
            return false;
        }
        // Routing looks at the suffix only, so a URL with a query string after ".m3u8" takes the
        // HTTP path.
        if (url.endsWith(".m3u8")) {
            if (m3u8Tasks.size() > 0) {
                return false;
            }
            M3u8DownloadTask task = new M3u8DownloadTask(taskId, url, savePath, listener);
            task.start();
        } else {
            HttpDownloadTask task = new HttpDownloadTask(taskId, url, savePath, listener);
            // The HTTP task is registered only after its URL check succeeds and it reaches
            // submitHttp. A true return here means only that the start was requested.
            task.requestAndSubmit();
        }
        return true;
    }

    public static void stopTask(String taskId) {
        HttpDownloadTask task = findHttpTask(taskId);
        if (task != null) {
            // A paused HTTP task stays in the list until its write loop sees the flag and
            // download() removes it. An M3U8 task is removed at once by cancel.
            task.pause();
        }
        M3u8DownloadTask m3u8Task = findM3u8Task(taskId);
        if (m3u8Task != null) {
            m3u8Task.cancel();
        }
        // Both other managers are asked to refresh after every stop, even when no task matched the
        // id.
        DownloadManager3.getInstance().refreshDownloadQueue();
        TvDownloadManager.getInstance().refreshDownloads();
    }

    public static void submitHttp(HttpDownloadTask task) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(MAX_CONCURRENT);
        }
        // The task is registered before submission, so hasActiveTasks sees it while it waits in
        // the pool queue.
        httpTasks.add(task);
        executor.submit(task);
    }

    public static void addM3u8Task(M3u8DownloadTask task) {
        m3u8Tasks.add(task);
    }

    public static void removeHttpTask(HttpDownloadTask task) {
        httpTasks.remove(task);
    }

    public static void removeM3u8Task(M3u8DownloadTask task) {
        if (m3u8Tasks.size() > 0) {
            m3u8Tasks.remove(task);
        }
    }
}
