/*
 * Parses a reply of nested gossip results, each with a key string.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

public class ThinkWordsBean implements Serializable {
    /**
     * Reading a key means calling getGossip, then getResults, then getKey, and the first two
     * return null when the reply lacks them.
     */
    private GossipBean gossip;
    public GossipBean getGossip() { return gossip; }
    public static class GossipBean implements Serializable {
        private List<GossipBean.ResultsBean> results;
        public List<GossipBean.ResultsBean> getResults() { return results; }
        public static class ResultsBean implements Serializable {
            public String key;
            public String getKey() { return key; }
            public void setKey(String key) { this.key = key; }
        }
    }
}
