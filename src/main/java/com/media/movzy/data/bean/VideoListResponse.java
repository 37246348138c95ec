/*
 * Describes a video list entry whose browser count, cover, length, name and rate are all strings.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class VideoListResponse implements Serializable {
    public static class DataBean implements Serializable {
        /**
         * browser_count, length and rate are strings, so they must be parsed before comparing or
         * doing arithmetic.
         */
        private String browser_count;
        private String cover;
        private String length;
        private String name;
        private String rate;
        public String getBrowser_count() { return browser_count; }
        public String getCover() { return cover; }
        public String getLength() { return length; }
        public String getName() { return name; }
        public String getRate() { return rate; }
    }
}
