/*
 * Drives an album's favourite label. loadFavoriteState reads the cached flag and shows it.
 * toggleFavorite carries the already flipped flag to the local playlist store for guests, or to
 * the server for signed-in users. Only on success does saved() write the cache, refresh the label
 * and report the change through ShareUtils; on failure the flag is flipped back.
 */
package com.media.movzy.util;

import android.app.Activity;
import android.widget.TextView;

import com.media.movzy.data.AppRepository;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.user.UserDataManager;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Favourite button of one album row, as on the playlist page: the state lives under "FAVORITE_ALBUM" + album id;
 * guests keep the album as a local playlist, signed-in users add or remove it on the server. The caller flips
 * {@link #isFavorite} before {@link #toggleFavorite()}.
 */
public class FavoriteAlbumHandler {
    private final Activity activity;
    private final TextView label;
    private final PlayList album;
    /**
     * Public so the caller can invert it before toggleFavorite; every path reads it as the wanted
     * new state, and the failure handlers invert it again to restore the old one.
     */
    public boolean isFavorite;

    public FavoriteAlbumHandler(Activity activity, TextView label, PlayList album) {
        this.activity = activity;
        this.label = label;
        this.album = album;
    }

    public void loadFavoriteState() {
        // Defaults to false when nothing is cached; the cast relies on saved() having stored a
        // Boolean under the same key.
        isFavorite = (Boolean) CacheUtils.getCache(activity, "FAVORITE_ALBUM" + album.albumId, false);
        showState();
    }

    private void showState() {
        // The two numbers are LocalizedStrings ids picked by the flag.
        label.setText(LocalizedStrings.getInstance().getString(isFavorite ? 237 : 410));
    }

    /**
     * net is true only on the server path: there the album id is passed twice, while the local
     * path passes the album name as the second argument.
     */
    private void saved(boolean net) {
        CacheUtils.putCache(activity, "FAVORITE_ALBUM" + album.albumId, isFavorite);
        showState();
        ShareUtils.saveRedPoint(album.albumId, net ? album.albumId : album.name, net, isFavorite);
    }

    public void toggleFavorite() {
        // Guests keep the favourite in the local repository: a true flag creates the album as a
        // playlist and false deletes it, both on the io scheduler, with results delivered on the
        // main thread.
        if (!UserDataManager.isLoggedIn()) {
            AppRepository repository = AppRepository.getInstance();
            (isFavorite ? repository.create(album) : repository.delete(album))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<PlayList>() {
                        @Override
                        public void onCompleted() {
                            // Cache, label and ShareUtils are updated only once the repository
                            // call completes.
                            saved(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Restores the previous flag; the cache is left as it was, since
                            // saved() did not run.
                            isFavorite = !isFavorite;
                            ToastUtils.showToast(activity, e.getLocalizedMessage());
                        }

                        @Override
                        public void onNext(PlayList playList) {
                        }
                    });
            // Keeps guests away from the server path below.
            return;
        }
        // Empty string when no uid is stored.
        String uid = PrefsUtil.getString(activity, "PERSONAL_UID", "");
        ApiCallback3 callback = new ApiCallback3() {
            @Override
            public void onSuccess(int code, String body) {
                // The success toast text is picked by the new flag.
                ToastUtils.showToast(activity, LocalizedStrings.getInstance().getString(isFavorite ? 368 : 579));
                saved(true);
            }

            @Override
            public void onFailed(int code, String msg) {
                // Undoes the caller's flip and redraws the label with the restored state; nothing
                // is cached.
                isFavorite = !isFavorite;
                showState();
            }
        };
        // The flag already holds the wanted state, so true adds the collection and false removes
        // it.
        if (isFavorite) {
            MovzyApi.userAddCollections(uid, album.albumId, callback);
        } else {
            MovzyApi.userRemoveCollections(uid, album.albumId, callback);
        }
    }

    /** Tells the push server this album's subscription changed (needs a stored push registration id). */
    public void saveRegIdPlaylist() {
        ShareUtils.reportRegIdAndPlaylist(1, album.albumId, album.name, "0", "0");
    }
}
