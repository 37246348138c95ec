/*
 * Holds a list of page and status string pairs, each read through getters; both stay strings, so
 * matching is done by text.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

public class PageStatusResponse implements Serializable {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }
    public static class DataBean implements Serializable {
        private String page;
        private String status;
        public String getPage() { return page; }
        public String getStatus() { return status; }
    }
}
