/*
 * Playlist metadata response whose DataBean has the header fields of PlaylistInfoBean but no
 * songs_info list.
 */
package com.media.movzy.mvc.model;

import java.util.List;

public class PlaylistMetaResponse {
    public DataBean data;
    public String msg;
    public int status;

    /**
     * A non-static inner class, so creating it directly needs an outer instance.
     */
    public class DataBean {
        public int fav_flag;
        public String playlist_cover;
        public String playlist_creator;
        public String playlist_desc;
        public String playlist_name;
        public String playlist_tag;
        public List<Object> new_song;
    }
}
