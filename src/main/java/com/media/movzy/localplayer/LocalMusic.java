/*
 * Holds one LocalMusic row: the full constructor takes every column in order, and the empty one
 * gives a blank row to fill through setters. The id is boxed so it can be null, while duration,
 * size and folder link are primitive longs that are never null.
 */
package com.media.movzy.localplayer;

/**
 * A music file on the device, stored by LocalMusicDao. localPath is unique; leaderId is the id of
 * the Folder row of its parent directory (-1 when unknown).
 */
public class LocalMusic {
    /**
     * Boxed, so it can be null; every other number here is a primitive.
     */
    private Long id;
    private String name;
    private String localPath;
    private long duration;
    private long fileSize;
    /**
     * Matches the id of a Folder row; Folder.getMusicList loads music by that id.
     */
    private long leaderId;

    public LocalMusic(Long id, String name, String localPath, long duration, long fileSize, long leaderId) {
        this.id = id;
        this.name = name;
        this.localPath = localPath;
        this.duration = duration;
        this.fileSize = fileSize;
        this.leaderId = leaderId;
    }
    public LocalMusic() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getName() {
        return this.name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getLocalPath() {
        return this.localPath;
    }
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
    public long getDuration() {
        return this.duration;
    }
    public void setDuration(long duration) {
        this.duration = duration;
    }
    public long getFileSize() {
        return this.fileSize;
    }
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
    public long getLeaderId() {
        return this.leaderId;
    }
    public void setLeaderId(long leaderId) {
        this.leaderId = leaderId;
    }
}
