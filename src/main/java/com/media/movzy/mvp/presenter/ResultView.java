/*
 * Callback contract for a view that reports success, shows messages and displays a playlist
 * response.
 */
package com.media.movzy.mvp.presenter;

import com.media.movzy.data.bean.PlaylistResponse2;
import com.media.movzy.mvp.view.BaseView;

public interface ResultView extends BaseView {
    void onSuccess();
    void showMessage(String msg);
    void showResult(PlaylistResponse2 response);
}
