/*
 * Holds an entry with a cover and a name, read through getters; the outer class has no fields.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class TopicListBean implements Serializable {
    public static class DataBean implements Serializable {
        private String cover;
        private String name;
        public String getCover() { return cover; }
        public String getName() { return name; }
    }
}
