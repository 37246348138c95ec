/*
 * Parses a video reply as a list of entries, each with counts, category, type, cover, name, a
 * numeric video id and a youtube id.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

public class VideoDetail implements Serializable {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }
    public static class DataBean implements Serializable {
        /**
         * The numeric fields are ints, so any the reply omits read as 0; category and type are
         * plain numbers not interpreted here.
         */
        private int browser_count;
        private int category;
        private String cover;
        private String name;
        private int type;
        private int video_id;
        private String youtube_id;
        public int getBrowser_count() { return browser_count; }
        public int getCategory() { return category; }
        public String getCover() { return cover; }
        public String getName() { return name; }
        public int getType() { return type; }
        public int getVideo_id() { return video_id; }
        public String getYoutube_id() { return youtube_id; }
    }
}
