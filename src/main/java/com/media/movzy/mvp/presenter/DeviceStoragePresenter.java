/*
 * Loads every local music track on an I/O thread and hands the list to the view on the main thread
 * as its shuffled-music content. Work only starts when create_play_list is true; otherwise the
 * call does nothing.
 */
package com.media.movzy.mvp.presenter;

import com.media.movzy.data.AppRepository;
import com.media.movzy.localplayer.LocalMusic;
import com.media.movzy.mvp.view.ShuffleMusicView;
import com.media.movzy.util.LogUtil;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceStoragePresenter extends BasePresenter<ShuffleMusicView> {

    public DeviceStoragePresenter(ShuffleMusicView view) {
        super(view);
    }

    public void loadLocalMusic(boolean create_play_list, String mTitle) {
        if(create_play_list) {
            addSubscription(AppRepository.getInstance()
                    .queryAllLocalMusic()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<LocalMusic>>() {
                        @Override
                        public void onNext(List<LocalMusic> localMusics) {
                            // A null list is logged with size 0 but is still passed to the view.
                            LogUtil.logDebug("dlj", "=DeviceStoragePresenter=onNext=" + (localMusics == null ? 0 : localMusics.size()));
                            if (view != null)
                                view.showShuffledMusic(localMusics);
                        }

                        @Override
                        public void onCompleted() {
                            LogUtil.logDebug("dlj", "=DeviceStoragePresenter=onCompleted=");
                        }

                        @Override
                        public void onError(Throwable ex) {
                            // Errors are only logged; the view is not told, so it keeps whatever
                            // it showed before.
                            LogUtil.logDebug("dlj", "=DeviceStoragePresenter=onError=" + ex.getMessage());
                        }
                    }));
        }
    }
}
