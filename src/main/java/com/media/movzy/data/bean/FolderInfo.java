package com.media.movzy.data.bean;

import java.io.Serializable;

/** A folder of local music, with its song count and a checked flag for list selection. */
public class FolderInfo implements Serializable {
    private String folderName;
    private String folderPath;
    private int songCount;
    private boolean check;

    public String getFolderName() { return folderName; }
    public void setFolderName(String folderName) { this.folderName = folderName; }
    public String getFolderPath() { return folderPath; }
    public void setFolderPath(String folderPath) { this.folderPath = folderPath; }
    public int getSongCount() { return songCount; }
    public void setSongCount(int songCount) { this.songCount = songCount; }
    public boolean isCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }
}
