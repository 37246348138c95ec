/*
 * Reads a reply's data with a source name, its link and three v_ url strings; any that are absent
 * stay null.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class SourceLinkResponse implements Serializable {
    public DataBean data;
    public static class DataBean implements Serializable {
        public String source;
        public String source_link;
        public String v_1080p;
        public String v_360p;
        public String v_720p;
    }
}
