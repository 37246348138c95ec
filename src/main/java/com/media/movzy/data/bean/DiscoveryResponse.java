/*
 * Nests three Serializable holders: each DataBean row carries a tag id, a tag name and its
 * PlaylistsBean list, while TrendingSearchBean entries sit in a separate list outside data.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

/** Discovery page: tag rows with their playlists, plus trending searches. */
public class DiscoveryResponse implements Serializable {
    public int status;
    public List<DataBean> data;
    /**
     * Private unlike its siblings, so outside code reads it only through getTrending_search; it
     * stays null unless set.
     */
    private List<TrendingSearchBean> trending_search;

    public List<TrendingSearchBean> getTrending_search() { return trending_search; }

    public static class DataBean implements Serializable {
        public String tag_id;
        public String tag_name;
        public List<PlaylistsBean> playlists;
    }

    public static class PlaylistsBean implements Serializable {
        public String playlist_id;
        public String playlist_name;
        public String playlist_cover;
    }

    public static class TrendingSearchBean implements Serializable {
        public String title;
        public String yid;
        public String cover;
        public String key_word;
    }
}
