/*
 * Reads a reply with an int status and a list of entries that carry only an int id.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

public class VideoFavList implements Serializable {
    private List<DataBean> data;
    private int status;
    public List<DataBean> getData() { return data; }
    public int getStatus() { return status; }
    public static class DataBean implements Serializable {
        private int id;
        public int getId() { return id; }
    }
}
