/*
 * Drives a video view from two network requests, tab comments and net videos, and from events on a
 * shared RxBus. Each load shows loading, forwards non-null results, reports errors and hides
 * loading on finish. The bus subscription is made in onViewAttached, which the base constructor
 * calls, so it is live as soon as the presenter exists.
 */
package com.media.movzy.mvp.presenter;

import com.media.movzy.data.bean.VideoComments;
import com.media.movzy.data.bean.VideoDetail;
import com.media.movzy.data.newnet.ApiCallback2;
import com.media.movzy.data.newnet.RequestSources;
import com.media.movzy.mvp.view.VideoDetailView;
import com.shapps.mintubeapp.bus.RxBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VideoHomePresenter extends BasePresenter<VideoDetailView> {
    public VideoHomePresenter(VideoDetailView view) {
        super(view);
    }

    public void loadTabVideos(int type) {
        if (view != null) {
            view.showLoading();
        }

        execute(RequestSources.getTabVideoBean(type), new ApiCallback2<VideoComments>() {
            @Override
            public void onSuccess(VideoComments tabVideoList) {
                // A null body is ignored silently; loading is still hidden in onFinish.
                if (view != null && tabVideoList != null) {
                    view.showComments(tabVideoList);
                }
            }

            @Override
            public void onFailure(String error) {
                if (view != null) {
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

    @Override
    protected void onViewAttached() {
        subscribe2(RxBus.getDefault().toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        // Events are matched with equals on the event object: an "islogin" string
                        // empties the view, "REFRESH_VIDEO_HOME" reloads net videos with type 1,
                        // and other events are ignored.
                        if (event.equals("islogin")) {
                            if (view != null) {
                                view.showEmpty();
                            }
                        } else if (event.equals("REFRESH_VIDEO_HOME")) {
                            loadNetVideos(1);
                        }
                    }
                }), RxBus.getSubscriber());
    }

    public void loadNetVideos(int type) {
        if (view != null) {
            view.showLoading();
        }

        execute(RequestSources.getNetVideos(type), new ApiCallback2<VideoDetail>() {
            @Override
            public void onSuccess(VideoDetail videoList) {
                if (view != null && videoList != null) {
                    view.showVideoDetail(videoList);
                }
            }

            @Override
            public void onFailure(String error) {
                if (view != null) {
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
