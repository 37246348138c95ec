/*
 * Callbacks that deliver a MoodsDetailBean result or an error message.
 */
package com.media.movzy.mvp.view;

import com.media.movzy.data.bean.MoodsDetailBean;

public interface TopicView extends BaseView {
    void showTopic(MoodsDetailBean detail);
    void showError(String message);
}
