/*
 * Reads a reply's data of nine optional strings: three named link fields and two urls for each of
 * three v_ keys; absent ones stay null.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class StreamLinksResponse implements Serializable {
    public DataBean data;
    public static class DataBean implements Serializable {
        public String HLS;
        public String Hydrax;
        public String Uptobox;
        public String v_1080p;
        public String v_1080p_2;
        public String v_360p;
        public String v_360p_2;
        public String v_720p;
        public String v_720p_2;
    }
}
