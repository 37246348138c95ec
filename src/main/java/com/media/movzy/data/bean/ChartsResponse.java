/*
 * GlobalChartsBean nests inside DataBean, whose outer classes hold no fields; cover, name and
 * update_str are reachable only through getters.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class ChartsResponse implements Serializable {
    public static class DataBean implements Serializable {
        public static class GlobalChartsBean implements Serializable {
            private String cover;
            private String name;
            private String update_str;
            public String getCover() { return cover; }
            public String getName() { return name; }
            public String getUpdate_str() { return update_str; }
        }
    }
}
