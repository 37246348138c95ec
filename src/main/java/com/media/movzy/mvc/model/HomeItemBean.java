/*
 * One home list entry, with fields for a playlist, a song, a download item and a track id.
 */
package com.media.movzy.mvc.model;

import com.media.movzy.data.bean.DownloadItem;

public class HomeItemBean {
    //列表歌曲数据.
    public PlaylistInfoBean songSheetBean;
    public SongInfoBean songInfoBean;

    //3 下载数据
    public DownloadItem downVideoBean;

    public String topTrackId;
}
