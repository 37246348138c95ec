/*
 * Data holder for a home module or song entry, with download fields added. Gson skips transient
 * fields, so download status, type, progress and total size are never read from or written to
 * JSON.
 */
package com.media.movzy.mvc.model;

/**
 * A configured home module or song entry. The download fields are local state, not server data.
 */
public class ConfigItem {
    public String name;
    public String cover;
    public String artist_name;
    public String yid;
    public String order;
    public String api_value;
    public String module_key;
    public String playlist_key;
    private transient int downStatus;
    private transient int downType;
    private transient int progress;
    private transient long totalSize;

    public int getDownStatus() { return downStatus; }
    public void setDownStatus(int downStatus) { this.downStatus = downStatus; }
    public void setDownType(int downType) { this.downType = downType; }
    public void setProgress(int progress) { this.progress = progress; }
    public void setTotalSize(long totalSize) { this.totalSize = totalSize; }
}
