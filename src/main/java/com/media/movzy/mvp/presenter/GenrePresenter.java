/*
 * Requests a page of genre data through RequestSources and shows it on an ArtistView, with a
 * loading indicator around the request. The request runs through BasePresenter.execute with an
 * ApiCallback.
 */
package com.media.movzy.mvp.presenter;

import com.media.movzy.data.bean.GenresDetailBean;
import com.media.movzy.data.newnet.ApiCallback;
import com.media.movzy.data.newnet.BaseResponse;
import com.media.movzy.data.newnet.RequestSources;
import com.media.movzy.mvp.view.ArtistView;

public class GenrePresenter extends BasePresenter<ArtistView> {
    public GenrePresenter(ArtistView view) {
        super(view);
    }

    /**
     * page and fetchSize go to the request unchanged. On success response.getData() goes to
     * showArtistInfo, on failure the message goes to showError, and onFinish hides the loading
     * indicator shown here.
     */
    public void loadGenres(int page, int fetchSize) {
        if (view != null) {
            view.showLoading();
        }
        execute(RequestSources.getGenresDatas(page, fetchSize), new ApiCallback<BaseResponse<GenresDetailBean>>() {
            @Override
            public void onSuccess(BaseResponse<GenresDetailBean> response) {
                if (view != null) {
                    view.showArtistInfo(response.getData());
                }
            }

            @Override
            public void onFailure(String message) {
                if (view != null) {
                    view.showError(message);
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
