/*
 * Parses the home page config reply and exposes it only through getters; a banner type with images
 * and a playlist id is nested in the data type.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

/** Home page config: status, msg and the ids of the top-tracks and new-release playlists. */
public class PlaylistResponse2 implements Serializable {
    /**
     * An int, so a reply without a status reads as 0.
     */
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean implements Serializable {
        /**
         * Both ids are ints, so a reply without them gives 0, not null, and callers can't tell a
         * missing id from id 0.
         */
        private int toptrack_plid;
        private int newrelease_plid;

        public int getToptrack_plid() { return toptrack_plid; }
        public int getNewrelease_plid() { return newrelease_plid; }

        /**
         * Nested in DataBean but held by no DataBean field; its fields match PlaylistItem.
         */
        public static class BannerBean implements Serializable {
            private String img;
            private String new_img;
            private String playlist_id;
            public String getImg() { return img; }
            public String getNew_img() { return new_img; }
            public String getPlaylist_id() { return playlist_id; }
        }
    }
}
