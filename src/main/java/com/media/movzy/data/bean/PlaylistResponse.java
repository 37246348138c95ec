/*
 * Holds a status code, a message and a payload with pl_name, a list of yid/ytitle pairs and a list
 * of Movies20Bean entries. The static ItemsBean type, with a snippet title and a contentDetails
 * videoId, is not referenced by these fields.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

public class PlaylistResponse implements Serializable {

    public int status;
    public String msg;
    public PlaylistDataBean1 data;

    /**
     * There is no matching setter, so other code assigns the public data field directly.
     */
    public PlaylistDataBean1 getData() { return data; }

    public class PlaylistDataBean1 implements Serializable{

        public String pl_name;
        public List<PlaylistDataBean2> song_list;
        public List<CastListResponse.DataBeanX.DataBean.Movies20Bean> movies_info;

        public List<CastListResponse.DataBeanX.DataBean.Movies20Bean> getMovies_info() { return movies_info; }
    }

    public class PlaylistDataBean2 implements Serializable{

        public String yid;
        public String ytitle;
    }

    /**
     * Static, so unlike the inner payload classes above it needs no enclosing PlaylistResponse
     * instance to be created.
     */
    public static class ItemsBean implements Serializable {
        public SnippetBean snippet;
        public ContentDetailsBean contentDetails;

        public SnippetBean getSnippet() { return snippet; }

        public ContentDetailsBean getContentDetails() { return contentDetails; }

        public static class SnippetBean implements Serializable {
            public String title;

            public String getTitle() { return title; }
        }

        public static class ContentDetailsBean implements Serializable {
            public String videoId;

            public String getVideoId() { return videoId; }
        }
    }
}
