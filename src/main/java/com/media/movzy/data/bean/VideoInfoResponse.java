/*
 * Holds a reply whose data carries a vreg string and an infolist of VideoInfo entries, each with
 * text fields, image references and a video_link.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

public class VideoInfoResponse implements Serializable {

    public int status;
    public String msg;
    public VideoInfoList data;

    public class VideoInfoList {
        public String vreg;
        public List<VideoInfo> infolist;
    }

    public class VideoInfo {
        public String description;
        public String release;
        public String title;
        public String backgroud;
        public String video_link;
        public String cover;
        public String genres;
    }
}
