package com.media.movzy.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.litesuits.orm.db.annotation.Table;

/**
 * A song row of the songlist table; all fields and accessors live in SongEntity.
 */
@Table("songlist")
public class Song extends SongEntity implements MultiItemEntity {
    public Song() {
    }

    public Song(String song_name, String album_name, String order, String artist_name, String youtube_id) {
        super(song_name, album_name, order, artist_name, youtube_id);
    }
    public int getItemType() { return 0; }
}
