/*
 * A serializable bean with one full constructor, a no-argument constructor and a getter and setter
 * for each field. It runs no checks and has no other behavior. The no-argument form leaves every
 * field at its Java default: null for the strings and id, and 0 for the ints.
 */
package com.media.movzy.data.dbtable;

import java.io.Serializable;

public class YtbFavVideo  implements Serializable {
    /**
     * This fixed value keeps serialized instances readable as long as it is not changed.
     */
    private static final long serialVersionUID = -233316923974658771L;
    /**
     * id is a boxed Long, so it can be null until it is assigned, while videoId is a primitive int
     * that starts at 0.
     */
    private Long id;
    private String name;
    private String cover;
    private int browsercount;
    private int category;
    private String youtubeid;
    private int videoId;

    private String defaultStr;
    /**
     * Copies all eight arguments as they are, with no null or range checks.
     */
    public YtbFavVideo(Long id, String name, String cover, int browsercount,
            int category, String youtubeid, int videoId, String defaultStr) {
        this.id = id;
        this.name = name;
        this.cover = cover;
        this.browsercount = browsercount;
        this.category = category;
        this.youtubeid = youtubeid;
        this.videoId = videoId;
        this.defaultStr = defaultStr;
    }
    public YtbFavVideo() {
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
    public String getCover() {
        return this.cover;
    }
    public void setCover(String cover) {
        this.cover = cover;
    }
    public int getBrowsercount() {
        return this.browsercount;
    }
    public void setBrowsercount(int browsercount) {
        this.browsercount = browsercount;
    }
    public int getCategory() {
        return this.category;
    }
    public void setCategory(int category) {
        this.category = category;
    }
    public String getYoutubeid() {
        return this.youtubeid;
    }
    public void setYoutubeid(String youtubeid) {
        this.youtubeid = youtubeid;
    }
    public String getDefaultStr() {
        return this.defaultStr;
    }
    public void setDefaultStr(String defaultStr) {
        this.defaultStr = defaultStr;
    }
    public int getVideoId() {
        return this.videoId;
    }
    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }


}
