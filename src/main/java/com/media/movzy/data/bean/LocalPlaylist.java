/*
 * Database-mapped song queue with an ordered MusicItem list, a play mode and playingIndex, which
 * starts at -1. next and last move the index (wrapping in LIST mode, random in SHUFFLE mode) and
 * return the song there. removeSong keeps the index on the same song when an earlier entry goes.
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
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * 本地播放列表
 */
@Table("localplaylist")
public class LocalPlaylist implements Serializable{

    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;

    public PlayMode playMode = PlayMode.LIST;

    /**
     * -1 代表未开始播放状态
     */
    public int playingIndex = -1;

    @MapCollection(ArrayList.class)
    @Mapping(Relation.OneToMany)
    public List<MusicItem> songs = new ArrayList<>();

    /**
     * Draws from 0 to size-1 and redraws while the draw equals playingIndex, so with two or more
     * songs the current one never repeats; with one song it returns 0. On an empty list, nextInt
     * throws IllegalArgumentException.
     */
    private int randomPlayIndex() {
        Random random = new Random();
        int value = random.nextInt(this.songs.size());
        if (songs.size() > 1 && value == playingIndex) {
            return randomPlayIndex();
        }
        return value;
    }

    /**
     * 播放下一首
     */
    public MusicItem next() {
        // songs must be non-empty. A mode other than SHUFFLE or LIST leaves the index unchanged
        // and returns the current song again.
        switch (playMode) {
            case SHUFFLE:
                playingIndex = randomPlayIndex();
                break;
            case LIST:
                // From -1 the first call lands on 0; with 3 songs at index 2 it wraps to 0.
                playingIndex++;
                if (playingIndex >= songs.size()) {
                    playingIndex = 0;
                }
                break;
        }
        return songs.get(playingIndex);
    }

    /**
     * 播放上一首
     */
    public MusicItem last() {
        switch (playMode) {
            case SHUFFLE:
                playingIndex = randomPlayIndex();
                break;
            case LIST:
                // From -1 the first call gives -2 and wraps to the last song; from 0 it also wraps
                // to size-1.
                playingIndex--;
                if (playingIndex < 0) {
                    playingIndex = songs.size() - 1;
                }
                break;
        }
        return songs.get(playingIndex);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public void setPlayMode(PlayMode playMode) {
        this.playMode = playMode;
    }

    public int getPlayingIndex() {
        return playingIndex;
    }

    public void setPlayingIndex(int playingIndex) {
        this.playingIndex = playingIndex;
    }

    public List<MusicItem> getSongs() {
        return songs;
    }

    public void setSongs(List<MusicItem> songs) {
        this.songs = songs;
    }

    public boolean removeSong(MusicItem song) {
        if (song == null) {
            return false;
        }
        int idx = songs.indexOf(song);
        if (idx != -1) {
            MusicItem item = songs.remove(idx);
            if (item != null) {
                // Removing an earlier entry shifts later songs left, hence the decrement. Removing
                // the playing entry keeps the index: playing 2 of [A,B,C] and removing C leaves 2,
                // equal to the new size.
                if (playingIndex > idx) {
                    playingIndex--;
                }
                return true;
            }
        } else {
            // not found by equality: match by file path, idx tracks the position from -1
            Iterator<MusicItem> iterator = songs.iterator();
            while (iterator.hasNext()) {
                MusicItem candidate = iterator.next();
                idx++;
                if (song.getAbsPath().equals(candidate.getAbsPath())) {
                    if (playingIndex > idx) {
                        playingIndex--;
                    }
                    // Removing through the iterator avoids a ConcurrentModificationException from
                    // the running loop.
                    iterator.remove();
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
