/*
 * Parses a subtitle reply into a list of entries, each with language labels, a sub string and
 * several delay and forward offsets.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

public class SubtitleResponse implements Serializable {
    public DataBean data;
    public static class DataBean implements Serializable {
        public List<MovieSubittleInfoBean2> subtitle;
    }
    /**
     * Declared without static, so each instance is tied to an enclosing SubtitleResponse and
     * creating one needs that instance; the doubles start at 0.0.
     */
    public class MovieSubittleInfoBean2 implements Serializable {
        public double delay;
        public double forward;
        public boolean isSclect;
        public String l_display;
        public String l_short;
        public String lang;
        public double m123_delay;
        public double m123_forward;
        public double mflx_delay;
        public double mflx_forward;
        public String sub;
    }
}
