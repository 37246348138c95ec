package com.media.movzy.mvc.api;

import java.io.File;

/**
 * Result of RequestHelper.download, delivered on the main thread.
 */
public interface DownloadCallback {
    void onSuccess(File file);

    void onFailed(String message);
}
