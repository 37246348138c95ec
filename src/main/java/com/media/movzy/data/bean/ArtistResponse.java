/*
 * ArtistBean sits two levels deep; the outer classes hold no fields and only give it a namespace.
 */
package com.media.movzy.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;

public class ArtistResponse implements Serializable {
    public static class DataBean implements Serializable {
        public static class ArtistBean implements Serializable, MultiItemEntity {
            private String artist_name;
            private String cover;
            private String name;
            public String getArtist_name() { return artist_name; }
            public String getCover() { return cover; }
            public String getName() { return name; }
            /**
             * Always 0, so every artist uses the same view type in a multi-type adapter.
             */
            public int getItemType() { return 0; }
        }
    }
}
