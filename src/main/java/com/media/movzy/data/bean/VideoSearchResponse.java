/*
 * Describes a video search hit with browser count, category, cover, name, a numeric video id and a
 * youtube id, read through getters.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class VideoSearchResponse implements Serializable {
    public static class DataBean implements Serializable {
        /**
         * The same fields as VideoDetail's entries minus type; the int fields read 0 when never
         * set.
         */
        private int browser_count;
        private int category;
        private String cover;
        private String name;
        private int video_id;
        private String youtube_id;
        public int getBrowser_count() { return browser_count; }
        public int getCategory() { return category; }
        public String getCover() { return cover; }
        public String getName() { return name; }
        public int getVideo_id() { return video_id; }
        public String getYoutube_id() { return youtube_id; }
    }
}
