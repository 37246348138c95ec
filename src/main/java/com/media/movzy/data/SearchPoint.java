/*
 * A mutable tally object that holds a search word, a type, five if_ flags with five matching
 * counters, and a set of distinct strings. Each counter moves one step at a time, and every
 * decrementing method stops at zero, so counters never go negative. getPlay_music reports how many
 * distinct strings were added since the last clear.
 */
package com.media.movzy.data;

import java.util.HashMap;
import java.util.Map;

public class SearchPoint {
    private String word;
    private int type;
    private int if_down_music;
    private int down_music_num;
    private int if_next_music;
    private int next_music_num;
    private int if_playlist_music;
    private int playlist_music_num;
    private int if_like_music;
    private int like_music_num;
    private int if_share_music;
    private int share_music_num;
    /**
     * Used as a set: each string is stored as both key and value, so adding one that is already
     * present changes nothing.
     */
    private Map<String,String> playlistMusicMap = new HashMap<>();

    public int getIf_down_music() {
        return if_down_music;
    }

    public void setIf_down_music(int if_down_music) {
        this.if_down_music = if_down_music;
    }

    public int getIf_next_music() {
        return if_next_music;
    }

    public void setIf_next_music(int if_next_music) {
        this.if_next_music = if_next_music;
    }

    public int getIf_playlist_music() {
        return if_playlist_music;
    }

    public void setIf_playlist_music(int if_playlist_music) {
        this.if_playlist_music = if_playlist_music;
    }

    public int getIf_like_music() {
        return if_like_music;
    }

    public void setIf_like_music(int if_like_music) {
        this.if_like_music = if_like_music;
    }

    public int getIf_share_music() {
        return if_share_music;
    }

    public void setIf_share_music(int if_share_music) {
        this.if_share_music = if_share_music;
    }

    public int getDown_music_num() {
        return down_music_num;
    }

    /**
     * Adds one with no upper bound.
     */
    public void setDown_music_numAdd() {
        this.down_music_num++;
    }

    /**
     * Stops at zero, so 0 stays 0 while 2 becomes 1.
     */
    public void setDown_music_numRemove() {
        if (down_music_num == 0) {
            return;
        }
        this.down_music_num--;
    }

    public int getNext_music_num() {
        return next_music_num;
    }

    public void setNext_music_numAdd() {
        this.next_music_num++;
    }

    /**
     * Decrements the stored count by one unless it is already zero.
     */
    public void setNext_music_numRemove(int next_music_num) {
        if (this.next_music_num==0){
            return;
        }
        this.next_music_num--;
    }

    public int getPlaylist_music_num() {
        return playlist_music_num;
    }

    public void setPlaylist_music_numAdd() {
        this.playlist_music_num++;
    }
    /**
     * Steps playlist_music_num down by one unless it is already zero.
     */
    public void setPlaylist_music_num(int playlist_music_num) {
        if (this.playlist_music_num==0){
            return;
        }
        this.playlist_music_num--;
    }

    public int getLike_music_num() {
        return like_music_num;
    }

    public void setLike_music_numAdd() {
        this.like_music_num++;
    }
    public void setLike_music_numRemove() {
        if (like_music_num == 0) {
            return;
        }
        this.like_music_num--;
    }

    public int getShare_music_num() {
        return share_music_num;
    }

    public void setShare_music_numAdd() {
        this.share_music_num++;
    }

    /**
     * Steps share_music_num down by one, floored at zero like the other decrementing methods.
     */
    public void setShare_music_num(int share_music_num) {
        if (this.share_music_num==0){
            return;
        }
        this.share_music_num--;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Counts distinct strings added through setPlaylistMusicMap; adding "a", "b", "a" gives 2.
     */
    public int getPlay_music() {
        return playlistMusicMap.size();
    }

    public void setPlaylistMusicMap(String music) {
        this.playlistMusicMap.put(music,music);
    }

    /**
     * Resets getPlay_music to 0; the counters are left unchanged.
     */
    public void clearPlaylistMusicMap(){
        this.playlistMusicMap.clear();
    }
}
