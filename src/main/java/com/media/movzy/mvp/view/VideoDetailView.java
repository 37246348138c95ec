/*
 * The detail and its comments arrive through separate callbacks as VideoDetail and VideoComments,
 * and the empty and error states each have their own callback.
 */
package com.media.movzy.mvp.view;

import com.media.movzy.data.bean.VideoComments;
import com.media.movzy.data.bean.VideoDetail;

/**
 * Video detail view interface
 */
public interface VideoDetailView extends BaseView {

    void showVideoDetail(VideoDetail detail);

    void showComments(VideoComments comments);

    void showEmpty();

    void showError(String message);
}
