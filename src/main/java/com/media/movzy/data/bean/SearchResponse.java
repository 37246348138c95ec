/*
 * Parses a combined search reply whose data holds three lists: movies, playlists and songs that
 * carry a youtube_id.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

public class SearchResponse implements Serializable {
    public DataBean data;
    public static class DataBean implements Serializable {
        /**
         * A list the reply lacks stays null, so check each one before iterating.
         */
        public List<SearceAllSearchMovieDetail> mtt_list;
        public List<SearceAllPlayListBean> play_list;
        public List<SearceAllSearchYoutubeBean> sng_list;
    }
    /**
     * Only this type keeps its id private, read through getId; the other entry types expose public
     * fields.
     */
    public static class SearceAllPlayListBean implements Serializable {
        private String id;
        public String name;
        public String cover;
        public String getId() { return id; }
    }
    public static class SearceAllSearchMovieDetail implements Serializable {
        public String id;
        public String title;
        public String cover;
    }
    public static class SearceAllSearchYoutubeBean implements Serializable {
        public String artist_name;
        public String cover;
        public String name;
        public String youtube_id;
    }
}
