/*
 * Fetches the podcast page through DataSource and forwards a status-200 VideoInfo to a HomeView.
 * Any other outcome shows an error, with the server's message when it has one. The request is
 * skipped when the stored context is null, and loading is shown before the call and hidden on
 * every response or failure.
 */
package com.media.movzy.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.media.movzy.data.DataSource;
import com.media.movzy.data.bean.VideoInfo;
import com.media.movzy.data.event.ICallback;
import com.media.movzy.mvp.HomeView;

import retrofit2.Call;
import retrofit2.Response;

public class PodcastPresenter extends BasePresenter<HomeView> {
    private Context context;

    public PodcastPresenter(Context context, HomeView view) {
        super(view);
        this.context = context;
        init();
    }

    private void init() {
    }

    public void loadPodcastPage() {
        if (context == null)
            return;

        if (view != null)
            view.showLoading();

        DataSource.getPodcastPage(new ICallback<VideoInfo>() {
            @Override
            public void onResponse(Call<VideoInfo> call, Response<VideoInfo> response) {
                super.onResponse(call, response);
                // Loading is hidden first so each later branch only decides between result and
                // error.
                if (view != null)
                    view.hideLoading();

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        VideoInfo videoList = response.body();
                        // HTTP success alone is not enough; the body's own status must be 200 for
                        // the data to be shown.
                        if (videoList.getStatus() == 200) {
                            if (view != null)
                                view.showVideoInfo(videoList);
                        } else {
                            String msg = videoList.getMsg();
                            // A non-200 body with no message leaves the view without an error
                            // call, while a null body or an HTTP failure shows an empty error.
                            if (view != null && msg != null && !TextUtils.isEmpty(msg))
                                view.showError("" + msg);
                        }
                    } else {
                        if (view != null)
                            view.showError("");
                    }
                } else {
                    if (view != null)
                        view.showError("");
                }
            }

            @Override
            public void onFailure(Call<VideoInfo> call, Throwable t) {
                super.onFailure(call, t);
                if (view != null) {
                    view.hideLoading();
                    view.showError("");
                }
            }
        });
    }
}
