/*
 * Fetches recommendations for one video id and type and hands them to the view, with loading shown
 * before and hidden after.
 */
package com.media.movzy.mvp.presenter;

import android.text.TextUtils;

import com.media.movzy.data.bean.VideoDetail;
import com.media.movzy.data.newnet.ApiCallback2;
import com.media.movzy.data.newnet.RequestSources;
import com.media.movzy.mvp.view.InfoView;

public class VideoRecommendPresenter extends BasePresenter<InfoView> {
    public VideoRecommendPresenter(InfoView view) {
        super(view);
    }

    public void loadRecommendations(String videoId, int type) {
        if (view != null) {
            view.showLoading();
        }

        execute(RequestSources.getVideoRecommendBean(videoId, type), new ApiCallback2<VideoDetail>() {
            @Override
            public void onSuccess(VideoDetail videoList) {
                // A null result is skipped; the view keeps whatever it showed before.
                if (view != null && videoList != null) {
                    view.showInfo(videoList);
                }
            }

            @Override
            public void onFailure(String error) {
                // Empty or null error text is not shown, so a failure without a message only ends
                // loading.
                if (view != null && !TextUtils.isEmpty(error)) {
                    view.showError(error);
                }
            }

            @Override
            public void onFinish() {
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }
}
