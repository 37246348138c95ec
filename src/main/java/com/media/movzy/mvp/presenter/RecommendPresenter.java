/*
 * Requests a page range of recommended albums through execute and passes the response data to an
 * AlbumView. Loading is shown before the call and hidden in onFinish, and failures go to
 * showError.
 */
package com.media.movzy.mvp.presenter;

import com.media.movzy.data.bean.AlbumInfo;
import com.media.movzy.data.newnet.ApiCallback;
import com.media.movzy.data.newnet.BaseResponse;
import com.media.movzy.data.newnet.RequestSources;
import com.media.movzy.mvp.view.AlbumView;

public class RecommendPresenter extends BasePresenter<AlbumView> {
    public RecommendPresenter(AlbumView view) {
        super(view);
    }

    public void loadRecommend(int pageStart, int pageEnd) {
        if (view != null) view.showLoading();
        execute(RequestSources.getRecomdDatas(pageStart,pageEnd), new ApiCallback<BaseResponse<AlbumInfo>>() {
            @Override
            public void onSuccess(BaseResponse<AlbumInfo> response) {
                // The data is passed on even when it is null, leaving that case to the view.
                if (view != null) view.showAlbum(response.getData());
            }

            @Override
            public void onFailure(String msg) {
                if (view != null) view.showError(msg);
            }

            @Override
            public void onFinish() {
                if (view != null) view.hideLoading();
            }
        });
    }
}
