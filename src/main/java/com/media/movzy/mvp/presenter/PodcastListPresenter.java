/*
 * Loads podcast data for a VideoInfoView through two independent requests sent via execute: a list
 * for one slug and the category overview. The list request drives the view's loading state; the
 * category request shows no loading and ignores an empty result.
 */
package com.media.movzy.mvp.presenter;

import com.media.movzy.data.bean.VideoInfo;
import com.media.movzy.data.bean.VideoData;
import com.media.movzy.data.newnet.ApiCallback2;
import com.media.movzy.data.newnet.RequestSources;
import com.media.movzy.mvp.view.VideoInfoView;

public class PodcastListPresenter extends BasePresenter<VideoInfoView> {
    public PodcastListPresenter(VideoInfoView view) {
        super(view);
    }

    public void loadPodcastList(String slug) {
        // This method calls the view without null checks, unlike loadPodcastCategories, so it
        // needs a live view.
        view.showLoading();
        execute(RequestSources.getPodcastListDatas(slug), new ApiCallback2() {
            @Override
            public void onSuccess(Object response) {
                // The response is cast to VideoData; a null content or null data skips
                // showVideoData but still hides loading.
                handlePodcastList((VideoData) response);
            }

            public void handlePodcastList(VideoData content) {
                if (content != null && content.getData() != null)
                    view.showVideoData(content.getData());
                view.hideLoading();
            }

            @Override
            public void onFailure(String msg) {
                view.showError(msg);
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }
        });
    }

    /**
     * No loading indicator is shown for this request, which is why onFinish is left empty.
     */
    public void loadPodcastCategories() {
        execute(RequestSources.getPodcastCategoryDatas(), new ApiCallback2() {

            @Override
            public void onSuccess(Object response) {
                handleCategories((VideoInfo) response);
            }

            public void handleCategories(VideoInfo data) {
                if (data != null && data.getData() != null) {
                    if (view != null) view.showVideoInfo(data);
                }
            }

            @Override
            public void onFailure(String msg) {
                // Failures with a null message show nothing.
                if (view != null && msg != null) view.showMessage(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
