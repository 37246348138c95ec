/*
 * Holds a single contentLength, stored as a long so large sizes fit.
 */
package com.media.movzy.mvc.model;

public class DownloadInfoBean extends BaseBean {
    public long contentLength;
}
