package com.media.movzy.data.bean;

import java.io.Serializable;

/** A YouTube continuation page; its items have the same shape as SearchResponse2 items. */
public class ContinuationResponse implements Serializable {
    public static class ContentBean implements Serializable {
        public static class ContinuationContentsBean implements Serializable {
            public static class ContentsBean extends SearchResponse2.ContentBean.SearchResultsBean.ContentsBean {
            }
        }
    }
}
