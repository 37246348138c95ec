/*
 * Holds a list of entries that each pair a module string with an int value; no setters are
 * offered, so outside code only reads them.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

public class DownloadConfig implements Serializable {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }
    public static class DataBean implements Serializable {
        private String module;
        private int value;
        public String getModule() { return module; }
        public int getValue() { return value; }
    }
}
