/*
 * Wraps a DataBean of home settings: string arrays and lists, a list of string lists, long and int
 * values, a script string and a nested AdConfigBean, all public and null or 0 until filled.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

public class HomeConfigBean implements Serializable {
    public DataBean data;
    public static class DataBean implements Serializable {
        public String[] android_reg;
        public long banner_ad_secs;
        public int brand_ad;
        public String initjs;
        public int mreward;
        public List<String> myd;
        public AdConfigBean playlist_reg;
        public List<List<String>> whale_regular;
        public int xcd_availble;
    }
}
