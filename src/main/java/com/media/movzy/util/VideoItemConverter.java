/*
 * Turns playlist items into Song objects that carry the snippet title and the contentDetails video
 * id, with empty strings for the three arguments in between.
 */
package com.media.movzy.util;

import com.media.movzy.data.bean.PlaylistResponse;
import com.media.movzy.data.bean.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频实体转换工具
 */
public class VideoItemConverter {
    /**
     * 转换单个视频项
     * @param itemsBean 播放列表项
     * @return VideoItem
     */
    public static Song toVideoItem(PlaylistResponse.ItemsBean itemsBean) {
        // An item without a snippet gives null instead of a Song.
        if(itemsBean == null || itemsBean.getSnippet()==null) {
            return null;
        }
        // A missing title, contentDetails or videoId becomes "", so Song never receives null for
        // these two arguments.
        return new Song(
                itemsBean.getSnippet().getTitle()!=null ? itemsBean.getSnippet().getTitle() : "",
                "",
                "",
                "",
                itemsBean.getContentDetails()!=null && itemsBean.getContentDetails().getVideoId()!=null ? itemsBean.getContentDetails().getVideoId() : "" // 从contentDetails中获取VID
        );
    }

    /**
     * 转换视频项列表
     * @param itemsBeans 播放列表项列表
     * @return List<VideoItem>
     */
    public static List<Song> toVideoItems(List<PlaylistResponse.ItemsBean> itemsBeans) {
        List<Song> videoItems = null;
        // Null input gives null. Otherwise the output has the same size and order, and items
        // without a snippet show up as null entries.
        if(itemsBeans != null) {
            videoItems = new ArrayList<>();
            for(int i = 0; i < itemsBeans.size(); i++) {
                videoItems.add(toVideoItem(itemsBeans.get(i)));
            }
        }
        return videoItems;
    }
}
