/*
 * Pairs one DataBean of movie details with a data_2 list of HomeSection rows; every detail field
 * is a public String except m123_params.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class MovieDetailResponse implements Serializable {
    public DataBean data;
    public List<HomeSection> data_2;
    public static class DataBean implements Serializable {
        public String afd_link;
        public String api_url;
        public String cflink;
        public String country;
        public String cover;
        public String description;
        public String drirector;
        /**
         * A raw HashMap, so its key and value types are not checked and reads need casts.
         */
        public HashMap m123_params;
        public String mflx_fast;
        public String mflx_rq;
        public String mflx_url;
        public String mflx_vid;
        public String pub_date;
        public String rate;
        public String rq;
        public String source;
        public String stars;
        public String tags;
        public String tbapi;
        public String title;
        /**
         * Separate strings, one per quality; each stays null unless filled.
         */
        public String v_1080p;
        public String v_360p;
        public String v_720p;
        public String writer;
    }
}
