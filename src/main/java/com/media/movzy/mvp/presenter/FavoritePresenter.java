/*
 * Loads the user's favourite videos from one of two sources chosen by the IS_LOGIN preference: a
 * remote list through execute when logged in, or locally stored YtbFavVideo rows from
 * AppRepository otherwise. Both paths show a loading state first and hide it when the request
 * ends. Each callback checks view for null because results can arrive after detachView.
 */
package com.media.movzy.mvp.presenter;

import com.media.movzy.base.App;
import com.media.movzy.data.AppRepository;
import com.media.movzy.data.bean.VideoFavList;
import com.media.movzy.data.dbtable.YtbFavVideo;
import com.media.movzy.data.newnet.ApiCallback2;
import com.media.movzy.data.newnet.RequestSources;
import com.media.movzy.mvp.view.FavVideoView;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FavoritePresenter extends BasePresenter<FavVideoView> {
    public FavoritePresenter(FavVideoView view) {
        super(view);
    }

    public void loadFavorites() {
        if (view != null) {
            view.showLoading();
        }

        // Logged in: the remote result goes to showChannelInfo, failures become a message, and
        // onFinish hides loading whatever the outcome.
        if (App.prefs.getBoolean("IS_LOGIN", false)) {
            execute(RequestSources.videoFavList(), new ApiCallback2<VideoFavList>() {
                @Override
                public void onSuccess(VideoFavList channelInfo) {
                    if (view != null) {
                        view.showChannelInfo(channelInfo);
                    }
                }

                @Override
                public void onFailure(String error) {
                    if (view != null) {
                        view.showMessage(error);
                    }
                }

                @Override
                public void onFinish() {
                    if (view != null) {
                        view.hideLoading();
                    }
                }
            });
        } else {
            // Logged out: the local query is added to the subscription container, so detachView
            // unsubscribes it; results go to showFavorites.
            addSubscription(
                    AppRepository.getInstance()
                            .queueFavYtbVideos()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<List<YtbFavVideo>>() {
                                @Override
                                public void onNext(List<YtbFavVideo> ytbFavVideos) {
                                    if (view != null) {
                                        view.showFavorites(ytbFavVideos);
                                    }
                                }

                                // Loading is hidden on completion, not on each list emission, so
                                // several onNext calls keep it visible until the stream ends.
                                @Override
                                public void onCompleted() {
                                    if (view != null) {
                                        view.hideLoading();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A local error only hides loading; no message reaches the
                                    // view.
                                    if (view != null) {
                                        view.hideLoading();
                                    }
                                }
                            })
            );
        }
    }
}
