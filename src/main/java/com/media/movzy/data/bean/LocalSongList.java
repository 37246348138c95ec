/*
 * Stores a song list as one LiteOrm row, with a one-to-many mapping to Song collected into an
 * ArrayList.
 */
package com.media.movzy.data.bean;

import com.litesuits.orm.db.annotation.MapCollection;
import com.litesuits.orm.db.annotation.Mapping;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.enums.Relation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The stored snapshot of downloaded songs (a single row). */
@Table("localsongs")
public class LocalSongList implements Serializable {
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int id;
    @MapCollection(ArrayList.class)
    @Mapping(Relation.OneToMany)
    public List<Song> songs = new ArrayList<>();

    public void setSongs(List<Song> songs) { this.songs = songs; }
}
