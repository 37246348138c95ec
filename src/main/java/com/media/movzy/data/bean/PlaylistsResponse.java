/*
 * Describes a playlist list entry with cover, name and song count, all kept as strings.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class PlaylistsResponse implements Serializable {
    public static class DataBean implements Serializable {
        public static class PlaylistsBean implements Serializable {
            private String cover;
            private String name;
            /**
             * The count arrives as a string and must be parsed before any arithmetic.
             */
            private String songs_cnts;
            public String getCover() { return cover; }
            public String getName() { return name; }
            public String getSongs_cnts() { return songs_cnts; }
        }
    }
}
