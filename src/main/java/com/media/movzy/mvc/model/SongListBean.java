/*
 * A named list of FavoriteSongBean entries; the name defaults to empty.
 */
package com.media.movzy.mvc.model;

import java.util.List;

public class SongListBean {
    public String name = "";//列表名
    public List<FavoriteSongBean> songs;
}
