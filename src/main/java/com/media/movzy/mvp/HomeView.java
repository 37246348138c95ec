/*
 * Callback contract for a view told of login changes, video info and errors.
 */
package com.media.movzy.mvp;

import com.media.movzy.data.bean.VideoInfo;
import com.media.movzy.mvp.view.BaseView;

public interface HomeView extends BaseView {
    void onLoginChanged();

    void showVideoInfo(VideoInfo videoInfo);

    void showError(String error);
}
