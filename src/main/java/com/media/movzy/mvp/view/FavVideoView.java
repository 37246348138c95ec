/*
 * Callbacks for a favorites screen: a list of YtbFavVideo entries, a VideoFavList channel summary,
 * and separate error and message texts.
 */
package com.media.movzy.mvp.view;

import com.media.movzy.data.bean.VideoFavList;
import com.media.movzy.data.dbtable.YtbFavVideo;

import java.util.List;

public interface FavVideoView extends BaseView {
    void showFavorites(List<YtbFavVideo> list);

    void showChannelInfo(VideoFavList channelInfo);

    void showError(String message);

    void showMessage(String message);
}
