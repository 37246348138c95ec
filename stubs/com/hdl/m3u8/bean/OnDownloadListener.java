// Stand-in for the M3U8 downloader's OnDownloadListener (com.hdl.m3u8, not served); called on the download thread.
package com.hdl.m3u8.bean;

public interface OnDownloadListener {
    void onStart();

    /** After each segment: its size in bytes, the number of segments done, the segment count. */
    void onDownloading(long itemFileSize, int curTs, int totalTs);

    void onSuccess();

    /** Running total of bytes downloaded. */
    void onProgress(long curLength);

    void onError(Throwable error);
}
