/*
 * Holds a status code, a message and a payload carrying an isPlaying flag and a list of entries,
 * each with a long id, a title and its own isPlaying flag.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

public class MovieDetailEpsResponse implements Serializable{

    public int status;
    public String msg;
    public MovieTVSeriesMyflixerDetailEPSBeanNew2 data;

    public class MovieTVSeriesMyflixerDetailEPSBeanNew2 implements Serializable {
        public boolean isPlaying;

        public List<MovieTVSeriesMyflixerDetailEPSBeanNew3> eps_list;
    }

    public class MovieTVSeriesMyflixerDetailEPSBeanNew3 {
        public long id;
        public String title;
        public boolean isPlaying;
    }
}
