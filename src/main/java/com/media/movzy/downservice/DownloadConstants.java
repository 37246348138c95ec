/*
 * Shared constants for the download code: the database name and version, thread-count limits,
 * preference keys, audio/video type codes, task status codes, timeouts, retry limits, request
 * codes, notification ids and the sync period. Every value is final except LAST_SYNC_TIME, which
 * code may overwrite at run time.
 */
package com.media.movzy.downservice;

/**
 * @desc: 下载相关的常量
 */
public class DownloadConstants {
    public static final int DB_VERSION = 106;
    public static final String DB_NAME = "info.db";

    public static final String THREAD_INFO_TABLE = "threadInfo";
    //默认的线程数
    public static final int DEFAULT_THREAD_COUNT = 16;
    //最大的线程数
    public static final int MAX_THREAD_COUNT = 16;
    public static final String YOUTOBE_GUIDE_FIRST = "YOUTOBE_GUIDE_FIRST";
    public static final String YOUTOBE_GUIDE_SEARCH_FIRST = "YOUTOBE_GUIDE_SEARCH_FIRST";
    public static final String DOWNLOAD_MODE = "DOWNLOAD_MODE";
    public static final String PRIORITY_SWITCH_STATUS = "PRIORITY_SWITCH_STATUS";

    public static final int TYPE_AUDIO = 1;

    public static final int TYPE_VIDEO = 2;

    /***************************************
     * TASK_STATUS: 1 WAITTING,2 START,3 PAUSE 4 FINISH 5 fail 6 取消
     * <p>
     ************************************/
    public static final int STATUS_WAITING = 1;
    /**
     * Status codes run 1 to 7. STATUS_ERROR (7) is separate from STATUS_FAILED (5). These codes
     * are independent of the STATE_ codes that DownloadTask passes to its listener.
     */
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_PAUSED = 3;
    public static final int STATUS_FINISHED = 4;
    public static final int STATUS_FAILED = 5;
    public static final int STATUS_CANCELLED = 6;
    public static final int STATUS_ERROR = 7;
    // 网络超时
    public static final int TIMEOUT_SHORT = 700;
    public static final int TIMEOUT_LONG = 800;
    // 重试最大次数
    public static final int MAX_RETRY_COUNT = 8;

    /***************************************
     * DOWNNLOAD_MODE：2单任务
     ************************************/
    public static final int MODE_SINGLE = 2;
    public static final int REQUEST_CODE_SHARE = 9;
    public static final int REQUEST_CODE_SAVE = 8;
    public static final int NOTIFY_FLAGS = 0x701;
    // 展示进度
    public static final int NOTIFY_PROGRESS = 0x301;
    /**
     * 选择文件夹
     */
    public static final int REQUEST_CODE_PICK = 17;
    public static final int BUFFER_LIMIT = 500;
    /**
     * SYNC_INTERVAL_SECONDS below works out to 15 * 60 = 900 seconds.
     */
    public static final int RETRY_INTERVAL_SECONDS = 300;
    // 最后一次同步时间
    public static long LAST_SYNC_TIME = 0;
    //同步周期  15分钟
    public static final int SYNC_INTERVAL_SECONDS = 15 * 60;
}
