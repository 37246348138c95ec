/*
 * Callbacks that deliver a VideoInfo, a VideoData.DataBean, an error text or a plain message to
 * the screen.
 */
package com.media.movzy.mvp.view;

import com.media.movzy.data.bean.VideoData;
import com.media.movzy.data.bean.VideoInfo;

public interface VideoInfoView extends BaseView {

    void showVideoInfo(VideoInfo info);

    void showVideoData(VideoData.DataBean info);

    void showError(String msg);

    void showMessage(String message);
}
