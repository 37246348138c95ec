package com.media.movzy.mvp.view;

/**
 * Base view interface extend for MVP
 */
public interface BaseView {
    /**
     * Show loading
     */
    void showLoading();

    /**
     * Dismiss loading
     */
    void hideLoading();

}
