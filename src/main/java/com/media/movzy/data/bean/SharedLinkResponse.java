/*
 * Holds a status code, a message and a payload of five strings: v_360p, v_720p, v_1080p, mflx_fast
 * and mflx_vid.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class SharedLinkResponse implements Serializable{

    public int status;
    public String msg;
    public MovieTVSeriesSharedLinkBean1 data;


    public class MovieTVSeriesSharedLinkBean1 implements Serializable {

        public String v_360p;
        public String v_720p;
        public String v_1080p;
        public String mflx_fast;
        public String mflx_vid;
    }
}
