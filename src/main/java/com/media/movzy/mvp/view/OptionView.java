/*
 * Callbacks that set three boolean options: autoplay, lyrics display and notifications.
 */
package com.media.movzy.mvp.view;

public interface OptionView extends BaseView {
    void setAutoPlay(boolean isAutoPlay);
    void setShowLyrics(boolean isShow);
    void setNotifications(boolean isNotification);
}
