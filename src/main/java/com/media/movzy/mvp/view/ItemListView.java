/*
 * Each page of playlist items arrives together with the token for the next page. Empty results and
 * errors have their own callbacks.
 */
package com.media.movzy.mvp.view;

import com.media.movzy.data.bean.PlaylistResponse;

import java.util.List;

public interface ItemListView extends BaseView {
    void showItems(List<PlaylistResponse.ItemsBean> items, String nextPageToken);

    void showEmpty();

    void showError(String message);
}
