/*
 * Fetches a LyricsInfo through RequestSources.getTabGenresBean and shows it on a ContentView. A
 * loading indicator is shown before the request and hidden in onFinish.
 */
package com.media.movzy.mvp.presenter;

import com.media.movzy.data.bean.LyricsInfo;
import com.media.movzy.data.newnet.ApiCallback2;
import com.media.movzy.data.newnet.RequestSources;
import com.media.movzy.mvp.view.ContentView;

public class TabGenrePresenter extends BasePresenter<ContentView> {
    public TabGenrePresenter(ContentView view) {
        super(view);
    }

    /**
     * A null result and a null error message are both ignored, so the view changes only by hiding
     * the loading indicator.
     */
    public void loadTabGenres() {
        if (view != null) {
            view.showLoading();
        }
        execute(RequestSources.getTabGenresBean(), new ApiCallback2<LyricsInfo>() {
            @Override
            public void onSuccess(LyricsInfo apiResponse) {
                onLyricsLoaded(apiResponse);
            }

            // Helper called from onSuccess, not an ApiCallback2 method.
            public void onLyricsLoaded(LyricsInfo lyricsInfo) {
                if (view != null && lyricsInfo != null) {
                    view.showLyrics(lyricsInfo);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (view != null && errorMsg != null) {
                    view.showMessage(errorMsg);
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
