/*
 * Holds a list of MoodsPlaylistBean, each describing a playlist by cover, id, name, play count,
 * tag and tag id, all kept as strings and read through getters.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

public class MoodsDetailBean implements Serializable {
    /**
     * Null until set, so getPlaylists can return null rather than an empty list.
     */
    private List<MoodsPlaylistBean> playlists;
    public List<MoodsPlaylistBean> getPlaylists() { return playlists; }
    public static class MoodsPlaylistBean implements Serializable {
        private String cover;
        private String id;
        private String name;
        private String play_cnts;
        private String tag;
        private String tag_id;
        public String getCover() { return cover; }
        public String getId() { return id; }
        public String getName() { return name; }
        public String getPlay_cnts() { return play_cnts; }
        public String getTag() { return tag; }
        public String getTag_id() { return tag_id; }
    }
}
