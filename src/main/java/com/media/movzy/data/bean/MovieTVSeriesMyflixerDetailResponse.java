/*
 * Holds a detail reply for one title: descriptive text fields, a cover, a data_type, a cast list
 * and an ssn_list.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

public class MovieTVSeriesMyflixerDetailResponse implements Serializable {
    public int status;
    public String msg;
    public MovieTVSeriesMyflixerDetailBean2 data;

    public class MovieTVSeriesMyflixerDetailBean2 implements Serializable{
        public String cover;
        public String country;
        public String description;
        public String pub_date;
        public String rate;
        public String source;
        public String source_link;
        public String stars;
        public String tags;
        public String title;
        public String data_type;
        /**
         * Each cast entry pairs an id with star_name and a cover image.
         */
        public List<MovieTVSeriesMyflixerDetailBean3> casts;
        /**
         * Entries hold only an id and a title.
         */
        public List<MovieTVSeriesMyflixerDetailBean4> ssn_list;
    }

    public class MovieTVSeriesMyflixerDetailBean3 {
        public long id;
        public String star_name;
        public String cover;
    }

    public class MovieTVSeriesMyflixerDetailBean4 {
        public long id;
        public String title;
    }
}
