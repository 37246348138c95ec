/*
 * Wraps a single PlaylistInfo as its data. The value is set by the constructor and can be replaced
 * through setData; no no-argument constructor is declared.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class PlaylistInfoResponse implements Serializable {
    public PlaylistInfoResponse(PlaylistInfo data){
        this.data = data;
    }

    private PlaylistInfo data;

    public PlaylistInfo getData() {
        return data;
    }

    public void setData(PlaylistInfo data) {
        this.data = data;
    }
}
