/*
 * Requests a page range of extra videos through execute and shows the result as a VideoDetail in
 * an ArtistDetailView. Loading is shown before the call and hidden in onFinish, and failures go to
 * showMessage.
 */
package com.media.movzy.mvp.presenter;

import com.media.movzy.data.bean.VideoDetail;
import com.media.movzy.data.newnet.ApiCallback2;
import com.media.movzy.data.newnet.RequestSources;
import com.media.movzy.mvp.view.ArtistDetailView;

public class MoreVideosPresenter extends BasePresenter<ArtistDetailView> {
    public MoreVideosPresenter(ArtistDetailView view) {
        super(view);
    }

    public void loadMoreVideos(int pageStart, int pageEnd) {
        if (view != null) view.showLoading();
        execute(RequestSources.getMoreVideos(pageStart, pageEnd), new ApiCallback2() {
            @Override
            public void onSuccess(Object response) {
                // The untyped response is cast to VideoDetail, so another type throws
                // ClassCastException here, while null passes the cast and is filtered in
                // handleDetail.
                handleDetail((VideoDetail) response);
            }

            public void handleDetail(VideoDetail info) {
                if (view != null && info != null)
                    view.showDetail(info);
            }

            @Override
            public void onFailure(String msg) {
                if (view != null) view.showMessage(msg);
            }

            @Override
            public void onFinish() {
                if (view != null) view.hideLoading();
            }
        });
    }
}
