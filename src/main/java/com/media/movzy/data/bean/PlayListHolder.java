/*
 * Wraps one PlayList reference so it can be passed as a single object; the no-argument constructor
 * leaves it null until setPlayList.
 */
package com.media.movzy.data.bean;

public class PlayListHolder {

    PlayList playList;

    public PlayList getPlayList() {
        return playList;
    }

    public void setPlayList(PlayList playList) {
        this.playList = playList;
    }

    public PlayListHolder() {
    }

    public PlayListHolder(PlayList playList) {
        this.playList = playList;
    }

}
