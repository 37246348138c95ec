package com.media.movzy.mvp.view;

import com.media.movzy.data.bean.ChannelInfo;
import com.media.movzy.data.dbtable.YtbFavVideo;

import java.util.List;

/**
 * View for a favourites list plus channel details, errors and plain messages.
 */
public interface FavVideoView extends BaseView {
    void showFavorites(List<YtbFavVideo> list);

    void showChannelInfo(ChannelInfo channelInfo);

    void showError(String message);

    void showMessage(String message);
}
