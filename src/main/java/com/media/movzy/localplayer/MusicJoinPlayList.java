/*
 * Holds one playlist–music link row. The full constructor takes every column in order, and the
 * empty one gives a blank row to fill through setters. Only the playlist id is a primitive, so it
 * cannot be null while the music id can.
 */
package com.media.movzy.localplayer;

/**
 * Link row between a LocalPlayList (playylistId) and a LocalMusic (musicId), stored by
 * MusicJoinPlayListDao.
 */
public class MusicJoinPlayList {
    private Long id;
    /**
     * Holds the id of a LocalPlayList row; a primitive long, so 0 stands in when nothing is set.
     */
    private long playylistId;
    /**
     * Holds the id of a LocalMusic row and is boxed, so it can be null.
     */
    private Long musicId;

    public MusicJoinPlayList(Long id, long playylistId, Long musicId) {
        this.id = id;
        this.playylistId = playylistId;
        this.musicId = musicId;
    }
    public MusicJoinPlayList() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public long getPlayylistId() {
        return this.playylistId;
    }
    public void setPlayylistId(long playylistId) {
        this.playylistId = playylistId;
    }
    public Long getMusicId() {
        return this.musicId;
    }
    public void setMusicId(Long musicId) {
        this.musicId = musicId;
    }
}
