/*
 * Holds a playlist list whose element type is reused from GenresResponse, read only through
 * getPlaylists.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

public class GenresDetailBean implements Serializable {
    private List<GenresResponse.GenresPlaylistBean> playlists;
    public List<GenresResponse.GenresPlaylistBean> getPlaylists() { return playlists; }
}
