package com.media.movzy.localplayer;

/** A music file listed from the download folder with its metadata; it is not stored. */
public class Music {
    private String name;
    private String localPath;
    private long duration;
    private long fileSize;

    public Music(String name, String localPath, long duration, long fileSize) {
        this.name = name;
        this.localPath = localPath;
        this.duration = duration;
        this.fileSize = fileSize;
    }
    public String getName() {
        return name;
    }
    public String getLocalPath() {
        return localPath;
    }
    public long getDuration() {
        return duration;
    }
    public long getFileSize() {
        return fileSize;
    }
}
