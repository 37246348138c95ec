/*
 * Holds a status code, a message and a list of subtitle entries. Each entry has lang, l_display,
 * l_short and sub strings, an isSclect flag, and three forward/delay pairs stored as doubles:
 * unprefixed, mflx_ and m123_.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

public class MovieSubtitleResponse implements Serializable {

    public int status;
    public String msg;
    public MovieSubittleInfoBean1 data;


    public class MovieSubittleInfoBean1 {
        public List<MovieSubittleInfoBean2> subtitle;
    }

    public class MovieSubittleInfoBean2 {
        public boolean isSclect;
        public String lang;
        public String sub;
        public double forward;
        public double delay;
        public double mflx_forward;
        public double mflx_delay;
        public double m123_forward;
        public double m123_delay;
        public String l_display;
        public String l_short;
    }
}
