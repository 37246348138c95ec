/*
 * Mirrors the JSON of a YouTube Data API search reply for Gson: paging data at the top level, and
 * for each item its id and a snippet with title, channel and thumbnails. ItemsBean also implements
 * MultiItemEntity, so search results can feed a multi-type list adapter directly.
 */
package com.media.movzy.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YoutubeSearchResponse implements Serializable {

    public String kind;
    public String etag;
    /**
     * Token for requesting the next page of results; stays null when the reply has no further
     * page.
     */
    public String nextPageToken;
    public String regionCode;
    public PageInfoBean pageInfo;
    public List<ItemsBean> items;

    public static class PageInfoBean implements Serializable {
        public int totalResults;
        public int resultsPerPage;
    }

    public static class ItemsBean implements MultiItemEntity,Serializable {
        public String kind;
        public String etag;
        public IdBean id;
        public SnippetBean snippet;


        /**
         * Constant 0, so all results share one view type.
         */
        @Override
        public int getItemType() {
            return 0;
        }

        public static class IdBean implements Serializable {
            public String kind;
            /**
             * Set for video results; other result kinds carry a different id field instead.
             */
            public String videoId;
        }

        public static class SnippetBean implements Serializable {
            public String publishedAt;
            public String channelId;
            public String title;
            public String description;
            public ThumbnailsBean thumbnails;
            public String channelTitle;
            public String liveBroadcastContent;

            public static class ThumbnailsBean implements Serializable {
                /**
                 * The JSON key is default, a Java keyword, so the field is named defaultX and
                 * bound to that key here.
                 */
                @SerializedName("default")
                public DefaultBean defaultX;
                public MediumBean medium;
                public HighBean high;

                public static class DefaultBean implements Serializable {
                    public String url;
                    public int width;
                    public int height;
                }

                public static class MediumBean implements Serializable {
                    public String url;
                    public int width;
                    public int height;
                }

                public static class HighBean implements Serializable {
                    public String url;
                    public int width;
                    public int height;
                }
            }
        }
    }
}
