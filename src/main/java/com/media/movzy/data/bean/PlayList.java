package com.media.movzy.data.bean;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.MapCollection;
import com.litesuits.orm.db.annotation.Mapping;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.enums.Relation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A song queue or playlist. playingIndex is -1 until a song is chosen.
 */
@Table("playlist")
public class PlayList implements Serializable {
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int id;
    public String name;
    public String cover;
    public String albumId;
    @Column("favorite")
    public boolean favorite;
    public int numOfSongs;
    public Date createdAt;
    public Date updatedAt;
    public int playingIndex = -1;
    public PlayMode playMode = PlayMode.LIST;
    @Ignore
    public boolean isChecked;
    @MapCollection(ArrayList.class)
    @Mapping(Relation.OneToMany)
    public List<Song> songs = new ArrayList<>();

    public PlayList() {
    }

    public PlayList(Song song) {
        addSong(song, 0);
    }

    public void addSong(Song song) {
        addSong(song, 0);
    }

    /**
     * Inserts at index, clamped to the list bounds. A song the list already holds (equal, or the same
     * youtube_id) is moved there rather than held twice; playingIndex and index keep pointing at the same places,
     * except that a song inserted at playingIndex becomes the playing one.
     */
    public void addSong(Song song, int index) {
        if (song == null) return;
        if (songs == null) songs = new ArrayList<>();
        boolean wasPlaying = false;
        for (int i = 0; i < songs.size(); i++) {
            if (songs.get(i).equals(song) || (song.youtube_id != null && song.youtube_id.equals(songs.get(i).youtube_id))) {
                songs.remove(i);
                if (playingIndex == i) wasPlaying = true;
                else if (playingIndex > i) playingIndex--;
                if (index > i) index--;
                break;
            }
        }
        int pos = Math.max(0, Math.min(index, songs.size()));
        songs.add(pos, song);
        if (wasPlaying) playingIndex = pos;
        else if (playingIndex > pos) playingIndex++;
        numOfSongs = songs.size();
    }

    public void addSong(List<Song> list, int index) {
        if (list == null) return;
        if (songs == null) songs = new ArrayList<>();
        int pos = Math.max(0, Math.min(index, songs.size()));
        songs.addAll(pos, list);
        if (playingIndex >= pos) playingIndex += list.size();
        numOfSongs = songs.size();
    }

    /** Removes by equality, else by youtube_id; keeps playingIndex on the same song. */
    public boolean removeSong(Song song) {
        if (song == null || songs == null) return false;
        int idx = songs.indexOf(song);
        for (int i = 0; idx < 0 && i < songs.size(); i++) {
            if (song.youtube_id != null && song.youtube_id.equals(songs.get(i).youtube_id)) idx = i;
        }
        if (idx < 0) return false;
        songs.remove(idx);
        if (playingIndex > idx) playingIndex--;
        numOfSongs = songs.size();
        return true;
    }

    /** Makes the queue playable: playingIndex points at a song whenever there is one. */
    public void prepare() {
        if (songs == null) songs = new ArrayList<>();
        numOfSongs = songs.size();
        if (playingIndex < 0 || playingIndex >= songs.size()) playingIndex = songs.isEmpty() ? -1 : 0;
    }

    public Song getCurrentSong() {
        if (songs == null || playingIndex < 0 || playingIndex >= songs.size()) return null;
        return songs.get(playingIndex);
    }
}
