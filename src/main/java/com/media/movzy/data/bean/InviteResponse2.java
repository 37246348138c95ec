package com.media.movzy.data.bean;

import java.io.Serializable;

/** Invite progress: cur_cnts friends joined out of the cnts needed. */
public class InviteResponse2 implements Serializable {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean implements Serializable {
        private int cnts;
        private int cur_cnts;
        public int getCnts() { return cnts; }
        public int getCur_cnts() { return cur_cnts; }
    }
}
