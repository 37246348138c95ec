/*
 * Holds a file name, an absolute path, a string id and an int nId, each with a getter and setter;
 * nId starts at 0 and the strings at null.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

/** A downloaded music file: its path, name, youtube id and download row id. */
public class MusicItem implements Serializable {
    private String fileName;
    private String absPath;
    private String musicId;
    private int nId;

    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getAbsPath() { return absPath; }
    public void setAbsPath(String absPath) { this.absPath = absPath; }
    public String getMusicId() { return musicId; }
    public void setMusicId(String musicId) { this.musicId = musicId; }
    /**
     * The accessors are named getnId and setnId, following the field name's casing.
     */
    public int getnId() { return nId; }
    public void setnId(int nId) { this.nId = nId; }
}
