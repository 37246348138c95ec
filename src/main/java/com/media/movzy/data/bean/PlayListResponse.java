/*
 * Holds a server playlist entry nested two levels deep, with cover, id and name read through
 * getters; the outer classes carry no fields.
 */
package com.media.movzy.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;

public class PlayListResponse implements Serializable {
    public static class DataBean implements Serializable {
        public static class PlayListBean implements Serializable, MultiItemEntity {
            private String cover;
            private String id;
            private String name;
            public String getCover() { return cover; }
            public String getId() { return id; }
            public String getName() { return name; }
            /**
             * Always 0, so a multi-item adapter gives every playlist the same view type.
             */
            public int getItemType() { return 0; }
        }
    }
}
