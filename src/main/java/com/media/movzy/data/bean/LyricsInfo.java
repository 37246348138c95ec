/*
 * Outer holder for DataBean, which carries an image string and a name, each read through a getter.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class LyricsInfo implements Serializable {
    public static class DataBean implements Serializable {
        private String img;
        private String name;
        public String getImg() { return img; }
        public String getName() { return name; }
    }
}
