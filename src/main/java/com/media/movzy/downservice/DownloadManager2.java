/*
 * Single-slot download queue keyed by file name. startDownload refuses a new task while any task
 * is listed. A new task enters the list only after DownloadTask.checkUrl succeeds and calls
 * execute, which adds it and submits it to a one-thread executor. Tasks remove themselves on
 * finish, error or a failed retry, and cancel removes them early. The list and executor are
 * static, so every caller shares one queue.
 */
package com.media.movzy.downservice;

import android.util.Log;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager2 {
    public static List<DownloadTask> tasks = Collections.synchronizedList(new ArrayList<DownloadTask>());
    public static final int MAX_CONCURRENT = 1;

    private static ExecutorService executor;
    private static int taskCounter;

    /**
     * Returns null for a null or empty name. Otherwise it loops over a snapshot copy, so tasks
     * added or removed during the loop do not disturb iteration.
     */
    private static DownloadTask findTask(String fileName) {
        if (fileName == null || fileName.length() < 1) {
            return null;
        }
        List<DownloadTask> taskList = new ArrayList<>();
        taskList.addAll(tasks);
        for (DownloadTask task : taskList) {
            if (task != null && task.matchesName(fileName)) {
                return task;
            }
        }
        return null;
    }

    /**
     * The count of non-paused tasks is only logged. The result is true whenever the list holds at
     * least one task, paused or not.
     */
    public static boolean hasTasks() {
        List<DownloadTask> taskList = new ArrayList<>();
        taskList.addAll(tasks);
        int index = 0;
        for (DownloadTask task : taskList) {
            if (task != null && !task.isPaused()) {
                index++;
            }
        }
        Log.d("MAX_TASK_NUM", index + "---" + tasks.size());

        if (tasks.size() >= 1) {
            Log.d("MAX_TASK_NUM", "true");
            return true;
        } else {

            Log.d("MAX_TASK_NUM", "false");
            return false;
        }
    }

    public static boolean canStart(String fileName) {
        if (findTask(fileName) != null) {
            return false;
        }
        return !hasTasks();
    }

    public static boolean isTaskActive(String fileName) {
        return findTask(fileName) != null;
    }

    /**
     * Returns true if the name is already listed, and false if another task is occupying the slot.
     * Otherwise it returns true after starting the URL check. That true does not mean the download
     * has begun, since a failed check reports STATE_RETRY and never adds the task.
     */
    public static synchronized boolean startDownload(String fileName, String url,
                                                     String filePath, DownloadTask.DownloadListener listener) {
        if (isTaskActive(fileName)) {
            return true;
        }
        if (!canStart(fileName)) {
            return false;
        }
        DownloadTask task = new DownloadTask(fileName, url, filePath, listener);
        task.checkUrl();
        return true;
    }

    /**
     * Pausing lets the running copy loop stop at its next read. Removing the task frees the slot
     * for startDownload, and then the util-package DownloadManager2 is asked to refresh its
     * downloads.
     */
    public static void cancel(String fileName) {
        DownloadTask downloadTask = findTask(fileName);
        if (downloadTask != null) {
            downloadTask.pause();
            removeTask(downloadTask);
            com.media.movzy.util.DownloadManager2.getInstance().refreshDownloads();
        }
    }

    /**
     * The pool is created on first use with MAX_CONCURRENT (1) threads, so submitted tasks run one
     * after another.
     */
    public static void execute(DownloadTask task) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(MAX_CONCURRENT);
        }
        tasks.add(task);
        executor.submit(task);
    }

    public static void removeTask(DownloadTask task) {
        tasks.remove(task);
    }
}
