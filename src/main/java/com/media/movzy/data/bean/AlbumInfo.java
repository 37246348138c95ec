/*
 * Recommended playlists with a total count; every field has only a getter, so values are null or 0
 * until filled from a response.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

public class AlbumInfo implements Serializable {
    private List<RecommendPlaylistBean> recommend_playlist;
    /**
     * total is a separate field, not the list's size.
     */
    private int total;
    public List<RecommendPlaylistBean> getRecommend_playlist() { return recommend_playlist; }
    public int getTotal() { return total; }
    public static class RecommendPlaylistBean implements Serializable {
        private String cover;
        private String id;
        private String name;
        public String getCover() { return cover; }
        public String getId() { return id; }
        public String getName() { return name; }
    }
}
