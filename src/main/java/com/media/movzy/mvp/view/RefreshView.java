/*
 * Callbacks that toggle the refresh indicator and whether loading more is allowed.
 */
package com.media.movzy.mvp.view;

public interface RefreshView extends BaseView {
    void setRefreshing(final boolean refreshing);

    void setLoadMoreEnabled(final boolean loadingMoreEnabled);
}
