/*
 * Reads a podcast list entry with author, cover image, title and subscription flag, all through
 * getters.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class PodcastResponse implements Serializable {
    public static class DataBean implements Serializable {
        public static class PodcastlistBean implements Serializable {
            private String author;
            private String logo300x300;
            /**
             * A primitive, so an entry without the flag reads as not subscribed.
             */
            private boolean subscribe;
            private String title;
            public String getAuthor() { return author; }
            public String getLogo300x300() { return logo300x300; }
            public boolean isSubscribe() { return subscribe; }
            public String getTitle() { return title; }
        }
    }
}
