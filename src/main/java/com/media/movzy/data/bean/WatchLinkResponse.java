/*
 * Serializable reply whose single watch link is nested at data.watch_link.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class WatchLinkResponse implements Serializable {
    public DataBean data;
    public static class DataBean implements Serializable {
        public String watch_link;
    }
}
