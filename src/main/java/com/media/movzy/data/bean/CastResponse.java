/*
 * Cast details split into movies and TV shows, each given both as a flat Movies20Bean list shared
 * with CastListResponse and as a HomeSection list. All fields have getters only and stay null
 * until filled.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

public class CastResponse implements Serializable {
    private DataBean data;
    public DataBean getData() { return data; }
    public static class DataBean implements Serializable {
        /**
         * The element type is CastListResponse's nested Movies20Bean, so changes there also change
         * this response.
         */
        private List<CastListResponse.DataBeanX.DataBean.Movies20Bean> cast_movie;
        private List<HomeSection> cast_movie_20;
        private List<CastListResponse.DataBeanX.DataBean.Movies20Bean> cast_tvshow;
        private List<HomeSection> cast_tvshow_20;
        public List<CastListResponse.DataBeanX.DataBean.Movies20Bean> getCast_movie() { return cast_movie; }
        public List<HomeSection> getCast_movie_20() { return cast_movie_20; }
        public List<CastListResponse.DataBeanX.DataBean.Movies20Bean> getCast_tvshow() { return cast_tvshow; }
        public List<HomeSection> getCast_tvshow_20() { return cast_tvshow_20; }
    }
}
