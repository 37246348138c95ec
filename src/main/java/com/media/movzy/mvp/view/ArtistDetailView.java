/*
 * Callbacks a presenter uses to push a VideoDetail, an error text or a plain message to the
 * screen.
 */
package com.media.movzy.mvp.view;

import com.media.movzy.data.bean.VideoDetail;

public interface ArtistDetailView extends BaseView {

    void showDetail(VideoDetail detail);

    void showError(String msg);

    void showMessage(String message);
}
