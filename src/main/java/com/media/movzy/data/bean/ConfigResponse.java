/*
 * Config response with an int status and a data object. tab1 holds a list of ResolutionItem, while
 * tab5, tab7 and tab9 share one type of public string fields. All values stay null or 0 until
 * filled from a response.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

/** Remote switches: each tab carries a resolution code; tab9 also holds link patterns. */
public class ConfigResponse implements Serializable {
    /**
     * An int, so it reads 0 when the response has none.
     */
    private int status;
    private DataBean data;

    public int getStatus() { return status; }
    public DataBean getData() { return data; }

    public static class DataBean implements Serializable {
        public String prize_video_time;
        private Tab1Bean tab1;
        /**
         * tab5, tab7 and tab9 all use Tab9Bean, so a field added there appears under all three.
         */
        private Tab9Bean tab5;
        private Tab9Bean tab7;
        private Tab9Bean tab9;

        public Tab1Bean getTab1() { return tab1; }
        public Tab9Bean getTab5() { return tab5; }
        public Tab9Bean getTab7() { return tab7; }
        public Tab9Bean getTab9() { return tab9; }

        public static class Tab1Bean implements Serializable {
            private List<ResolutionItem> data;
            public List<ResolutionItem> getData() { return data; }
        }

        public static class Tab9Bean implements Serializable {
            /**
             * Every field is a String, including the numeric-looking resolution ones, so callers
             * parse them before any arithmetic.
             */
            public String resolution;
            public String resolution_tmp;
            public String rsrc_order;
            public String m360p;
            public String m720p;
            public String m1080p;
            public String movie_360p_2;
            public String movie_720p_2;
            public String movie_1080p_2;
            public String mflx_refresh;
            public String mflx_v_link;
            public String mflx_vid_link;
        }
    }
}
