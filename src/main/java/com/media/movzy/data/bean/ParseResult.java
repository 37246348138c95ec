package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

/** Page-parse reply: type 1 gives mp4 directly, type 3 asks for a second pass on continue_link. */
public class ParseResult implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public int type;
        public String mp4;
        public String info;
        public String continue_link;
        public String sparams;
        public List<List<String>> regular;
    }
}
