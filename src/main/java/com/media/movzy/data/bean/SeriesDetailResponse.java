/*
 * Parses a series detail reply: descriptive strings about the series plus serie_info, a list of
 * entries that each have an id, a title and request data.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class SeriesDetailResponse implements Serializable {
    public DataBean data;
    public static class DataBean implements Serializable {
        public String country;
        public String cover;
        public String description;
        public String director;
        /**
         * Counts, dates and ratings all arrive as strings and need parsing before use as numbers
         * or dates.
         */
        public String eps_cnts;
        public String pub_date;
        public String rate;
        public List<MovieTVSeriesDetailBean2> serie_info;
        public String stars;
        public String tags;
        public String title;
        public String writer;
    }
    public static class MovieTVSeriesDetailBean2 implements Serializable {
        public String api_url;
        public String id;
        /**
         * A mutable flag on the entry that starts as false.
         */
        public boolean isPlaying;
        public String rq;
        public String title;
        /**
         * A raw HashMap, so its keys and values have no checked types.
         */
        public HashMap tt_123_params;
    }
}
