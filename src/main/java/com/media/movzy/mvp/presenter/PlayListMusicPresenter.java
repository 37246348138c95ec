/*
 * Loads and edits the tracks of one stored playlist. loadPlayListMusic queries the tracks for a
 * playlist id and gives the view the real list on success or an empty one on error;
 * removeMusicFromPlayList deletes tracks and then reuses loadPlayListMusic to show the updated
 * contents.
 */
package com.media.movzy.mvp.presenter;

import android.app.Activity;

import com.media.movzy.data.AppRepository;
import com.media.movzy.localplayer.LocalMusic;
import com.media.movzy.mvp.view.SearchView;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlayListMusicPresenter extends BasePresenter<SearchView> {

    public PlayListMusicPresenter(Activity activity, SearchView view) {
        super(view);
        this.activity = activity;
    }
    private Activity activity;

    public void loadPlayListMusic(final long playlistId) {
        Subscription subscription = AppRepository.getInstance()
                .queryPlayListMusic(playlistId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<LocalMusic>>() {
                    @Override
                    public void onNext(List<LocalMusic> localMusics) {
                        LogUtil.logDebug("dlj-", "=onNext=" + (localMusics==null?0:localMusics.size()));
                        if(view != null)
                            view.showResults(localMusics);
                    }

                    @Override
                    public void onCompleted() {
                        LogUtil.logDebug("dlj-", "=onCompleted=");
                    }

                    @Override
                    public void onError(Throwable ex) {
                        LogUtil.logDebug("dlj-", "=onError=" + ex.getMessage());
                        // An empty list replaces the results on error, so the view does not keep
                        // showing stale tracks.
                        if(view != null)
                            view.showResults(new ArrayList<LocalMusic>());
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Deletes the given tracks from the playlist on an I/O thread. The emitted value is ignored:
     * onNext reloads the playlist, and onCompleted then shows localized message 579 and posts
     * REFRESH_SCAN_DATABASE on the default EventBus; an error shows message 543 instead and
     * nothing is reloaded.
     */
    public void removeMusicFromPlayList(final long playlistId, List<LocalMusic> localMusics) {
        addSubscription(AppRepository.getInstance()
                .deletePlayListMusic(playlistId, localMusics)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Reloads the playlist that was edited, using its original id.
                        loadPlayListMusic(playlistId);
                    }

                    @Override
                    public void onCompleted() {
                        if (view != null) {
                            view.showKeyword(LocalizedStrings.getInstance().getString(579));
                            // The scan refresh is posted only when a view is attached, because it
                            // sits inside the null check.
                            org.greenrobot.eventbus.EventBus.getDefault().post("REFRESH_SCAN_DATABASE");
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        if (view != null)
                            view.showKeyword(LocalizedStrings.getInstance().getString(543));
                    }
                }));
    }


}
