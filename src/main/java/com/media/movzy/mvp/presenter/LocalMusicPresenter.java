/*
 * Feeds a LocalMusicView with local audio. Repository queries and scans run on the io scheduler
 * and deliver results on the main thread, where each track's cover is decoded into bitmapCache,
 * keyed by local path, before the list reaches the view. Three playlist methods look up the local
 * playlist and, when it has an id and at least one track, set the MUSIC_TYPE2 cache entry to false
 * and open a player or folder page through ActivityLauncher. scanAndCreatePlaylist runs a scan
 * outside this presenter's subscriptions and announces the result on two event buses.
 */
package com.media.movzy.mvp.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.media.movzy.base.App;
import com.media.movzy.data.AppRepository;
import com.media.movzy.localplayer.LocalMusic;
import com.media.movzy.localplayer.LocalPlayList;
import com.media.movzy.mvp.view.LocalMusicView;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.BitmapHelper;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.LogUtil;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.ToastUtils;
import com.media.movzy.util.ViewUtils;
import com.shapps.mintubeapp.bus.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LocalMusicPresenter extends BasePresenter<LocalMusicView> {

    /**
     * Covers keyed by local path; this presenter only adds or replaces entries, and tracks whose
     * cover fails to load get no entry.
     */
    private Map<String, Bitmap> bitmapCache  = new HashMap<>();
    private Activity activity;
    public LocalMusicPresenter(LocalMusicView view, Activity activity) {
        super(view);
        this.activity = activity;
    }

    /**
     * Returns the live map rather than a copy, so callers see covers added by later loads.
     */
    public Map<String, Bitmap> getBitmapCache() {
        return bitmapCache;
    }

    public void loadPlayListMusic() {
        // Queries with argument 1; because of observeOn, cover decoding in onNext runs on the main
        // thread before showLocalMusic is called.
        addSubscription(AppRepository.getInstance().queryPlayListMusic(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<LocalMusic>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.logDebug("LocalMusic-", "=onCompleted=");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only an error whose message exactly matches this text counts as an empty
                        // library and is shown as null; any other error is only logged and leaves
                        // the view unchanged.
                        if (TextUtils.equals("Aqiu has no media!", e.getMessage())) {
                            if (LocalMusicPresenter.this.view != null) {
                                LocalMusicPresenter.this.view.showLocalMusic(null);
                            }
                        }
                        LogUtil.logDebug("LocalMusic-", "=onError=" + e.getMessage());
                    }

                    @Override
                    public void onNext(List<LocalMusic> localMusics) {
                        LogUtil.logDebug("LocalMusic-", "=onNext=" + (localMusics == null ? 0 : localMusics.size()));
                        if (view != null) {
                            // A null list from onNext shows nothing, whereas the no-media error
                            // shows null.
                            if (localMusics != null) {
                                for (LocalMusic music : localMusics) {
                                    Bitmap bitmap = BitmapHelper.loadCover(music.getLocalPath());
                                    if (bitmap != null) {
                                        bitmapCache.put(music.getLocalPath(), bitmap);
                                    }
                                }

                                LocalMusicPresenter.this.view.showLocalMusic(localMusics);
                            }
                        }
                    }
                }));
    }

    /**
     * Scans with argument 2 for the activity; with showITSM set, completion and failure both end
     * with the same toast.
     */
    public void scanLocalMusic(final boolean showITSM) {
        if (this.activity == null) {
            return;
        }
        addSubscription(AppRepository.getInstance().scanLocalMusics(2, activity).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<LocalMusic>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.logDebug("LocalMusic", "=scanMusic=onCompleted=");
                        if (showITSM) {
                            ToastUtils.showToast(activity, LocalizedStrings.getInstance().getString(111));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logDebug("LocalMusic", "=scanMusic=onError=" + e.getMessage());
                        if (showITSM) {
                            ToastUtils.showToast(activity, LocalizedStrings.getInstance().getString(111));
                        }
                    }

                    @Override
                    public void onNext(List<LocalMusic> localMusics) {
                        LogUtil.logDebug("LocalMusic", "=scanMusic=onNext=" + (localMusics == null ? 0 : localMusics.size()));

                        // An empty or null result is shown as null, which tells the view the scan
                        // found nothing.
                        if (localMusics != null && localMusics.size() > 0) {
                            if (view != null) {
                                for (LocalMusic music : localMusics) {
                                    Bitmap bitmap = BitmapHelper.loadCover(music.getLocalPath());
                                    if (bitmap != null) {
                                        bitmapCache.put(music.getLocalPath(), bitmap);
                                    }
                                }

                                LocalMusicPresenter.this.view.showLocalMusic(localMusics);
                            }
                        } else {
                            LocalMusicPresenter.this.view.showLocalMusic(null);
                        }
                    }
                }));
    }

    /**
     * Plays the whole playlist, passing position to the player. Nothing launches without an
     * activity, a playlist id or at least one track, and query errors are ignored.
     */
    public void playLocalPlaylist(final int position) {
        addSubscription(AppRepository.getInstance().queryLocalPlayList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LocalPlayList>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(LocalPlayList localPlayList) {
                        if (activity != null) {
                            if (localPlayList != null) {
                                if (localPlayList.getId() != null && localPlayList.getLocalMusics() != null && localPlayList.getLocalMusics().size() > 0) {
                                    CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE2", false);
                                    ActivityLauncher.playLocalMusic(activity, localPlayList.getLocalMusics(), 0, position, 3);
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * Plays only the tracks whose local path contains filteredPath, keeping playlist order. The
     * substring test also matches paths in subfolders of a folder path, and the launch still
     * happens with an empty list when no track matches.
     */
    public void playFilteredPlaylist(final int position, final String filteredPath) {
        addSubscription(AppRepository.getInstance().queryLocalPlayList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LocalPlayList>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(LocalPlayList localPlayList) {
                        if (activity != null) {
                            if (localPlayList != null && localPlayList.getId() != null) {
                                List<LocalMusic> localMusics = localPlayList.getLocalMusics();
                                if (localMusics != null && localMusics.size() > 0) {
                                    CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE2", false);
                                    List<LocalMusic> newSongs = new ArrayList<>();
                                    for (LocalMusic music : localMusics) {
                                        if (music.getLocalPath().contains(filteredPath)) {
                                            newSongs.add(music);
                                        }
                                    }
                                    ActivityLauncher.playLocalMusic(activity, newSongs, 0, position, 3);
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * Opens the playlist's folder page instead of playing it; concatenating the name with empty
     * text turns a null name into the text null.
     */
    public void openPlaylist(final int position) {
        addSubscription(AppRepository.getInstance().queryLocalPlayList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LocalPlayList>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(LocalPlayList localPlayList) {
                        if (activity != null) {
                            if (localPlayList != null) {
                                if (localPlayList.getId() != null && localPlayList.getLocalMusics() != null && localPlayList.getLocalMusics().size() > 0) {
                                    CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_TYPE2", false);
                                    ActivityLauncher.openFolderPage(activity, localPlayList.getName() + "", localPlayList.getId(), true, false, position);
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * SCAN_FIRST_TIME2 is set to false before the scan starts, so it stays false even if the scan
     * fails. The subscription is not passed to addSubscription, so it is not among this
     * presenter's registered subscriptions.
     */
    public void scanAndCreatePlaylist() {
        PrefsUtil.setBoolean(App.getInstance(),"SCAN_FIRST_TIME2", false);
        AppRepository.getInstance()
                .scanAndCreatePlayList(1, App.getInstance())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<LocalMusic>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<LocalMusic> localMusics) {
                        // A null result stores a size of 0. The same REFRESH_SCAN event goes to
                        // both RxBus and the greenrobot EventBus, so listeners on either bus learn
                        // the scan finished; errors post nothing.
                        PrefsUtil.setInt(App.getInstance(), "SCAN_SIZE",localMusics==null ? 0 : localMusics.size());
                        RxBus.getInstance().post("REFRESH_SCAN");
                        org.greenrobot.eventbus.EventBus.getDefault().post("REFRESH_SCAN");
                    }
                });
    }

}
