/*
 * Callbacks that deliver a VideoDetail or an error message to the screen.
 */
package com.media.movzy.mvp.view;

import com.media.movzy.data.bean.VideoDetail;

public interface InfoView extends BaseView {
    void showInfo(VideoDetail details);
    void showError(String msg);
}
