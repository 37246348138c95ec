/*
 * Minimal song record whose id, song and artist name all default to empty.
 */
package com.media.movzy.mvc.model;

public class SongRecordBean {
    public String yid = "";
    public String song_name = "";
    public String artist_name = "";
}
