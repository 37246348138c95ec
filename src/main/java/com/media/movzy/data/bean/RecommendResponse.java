/*
 * Reads a reply as a list of entries, each with cover, id and name strings; getData returns the
 * stored list itself.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

public class RecommendResponse implements Serializable {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }
    public static class DataBean implements Serializable {
        private String cover;
        private String id;
        private String name;
        public String getCover() { return cover; }
        public String getId() { return id; }
        public String getName() { return name; }
    }
}
