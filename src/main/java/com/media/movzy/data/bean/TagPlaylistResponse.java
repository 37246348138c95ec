/*
 * Reads a reply with an int status and a list of PlaylistBean entries.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

public class TagPlaylistResponse implements Serializable {
    public int status;
    public List<PlaylistBean> data;
}
