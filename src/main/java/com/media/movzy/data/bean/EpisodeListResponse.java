/*
 * Serializable holder of a status code, a message and a list of entries, each with title, slink,
 * sid and an isPlaying flag.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

public class EpisodeListResponse implements Serializable{

    public int status;
    public String msg;
    public List<MovieTVSeriesMyflixerDetailEPSBean2> data;


    public class MovieTVSeriesMyflixerDetailEPSBean2 implements Serializable{

        public String title;
        public String slink;
        public String sid;
        public boolean isPlaying;
    }
}
