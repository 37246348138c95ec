/*
 * Wraps a DataBean of public link strings with no accessors: cflink, the mflx fields and one
 * string per quality.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class PlayLinkResponse implements Serializable {
    public DataBean data;
    public static class DataBean implements Serializable {
        public String cflink;
        public String mflx_fast;
        public String mflx_url;
        public String mflx_vid;
        public String v_1080p;
        public String v_360p;
        public String v_720p;
    }
}
