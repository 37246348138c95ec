/*
 * Groups DownloadItem entries under a name; dvbList and name are public and also have accessors,
 * and both start null.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

public class DownloadGroup implements Serializable {
    public List<DownloadItem> dvbList;
    public String name;
    public List<DownloadItem> getDvbList() { return dvbList; }
    public String getName() { return name; }
    public void setDvbList(List<DownloadItem> dvbList) { this.dvbList = dvbList; }
    public void setName(String name) { this.name = name; }
}
