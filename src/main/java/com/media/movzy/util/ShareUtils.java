/*
 * Static helpers that cover several app features: sharing, playlist creation, saving songs,
 * favoriting playlists and channels, red-point badge records, coin and VIP bookkeeping kept in
 * preferences, and conversions between song and search beans. Sharing goes through the Facebook
 * share dialog, SMS, email or chooser intents, some of them built from share settings fetched from
 * the server. Playlist work takes one of two paths chosen by login state: remote calls through
 * MovzyApi and SyncManager when logged in, or local rows through AppRepository and LiteOrm
 * otherwise. Local creation chains into addSongsToPlaylist and then savePlaylistSongsLocally, and
 * reports back through PlaylistCallback. Most asynchronous work subscribes on an io scheduler and
 * observes on the main thread, and results reach other screens as RxBus posts of strings or event
 * objects. The only instance state is favoriteCallback, which none of the static methods read.
 */
package com.media.movzy.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.data.AppRepository;
import com.media.movzy.data.DataSource;
import com.media.movzy.data.bean.InviteResponse;
import com.media.movzy.data.bean.PlaylistChangedEvent;
import com.media.movzy.data.bean.CreatePlaylistResponse;
import com.media.movzy.data.bean.SearchResponse2;
import com.media.movzy.data.bean.ContinuationResponse;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.RedPoint;
import com.media.movzy.data.bean.FavoriteResponse;
import com.media.movzy.data.bean.SongsResponse;
import com.media.movzy.data.bean.LocalSong;
import com.media.movzy.data.bean.InviteResponse2;
import com.media.movzy.data.bean.PageStatusResponse;
import com.media.movzy.data.bean.YtbChannel;
import com.media.movzy.data.bean.PlaylistEntity;
import com.media.movzy.data.bean.PageType;
import com.media.movzy.data.bean.YtbPlaylist;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.Song;
import com.media.movzy.data.bean.StatusResponse;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.data.event.ICallback;
import com.media.movzy.data.event.PlayListUpdatedEvent;
import com.media.movzy.data.newnet.ApiCallback2;
import com.media.movzy.data.newnet.RequestSources;
import com.media.movzy.mvc.event.EventTracker;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.download.SyncManager;
import com.media.movzy.mvc.user.UserDataManager;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.newplayer.playlist.PlayQueueItem;
import com.media.movzy.ui.dialogs.StartGuideDialog;
import com.media.movzy.ui.dialogs.LoadingDialog;
import com.media.movzy.ui.popwindow.MessageDialog;
import com.media.movzy.ui.widget.InputDialog;
import com.shapps.mintubeapp.events.ListChangeEvent;
import com.shapps.mintubeapp.bus.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareUtils {
    /**
     * Base link that a video id is appended to; the Facebook, SMS and email video methods repeat
     * this literal rather than referencing the constant, so editing it here alone leaves them
     * unchanged.
     */
    public static final String SHARE_VIDEO_URL = "http://videolinks.example/?videoid=";
    /**
     * Link appended to the invite text; buildShareText and buildShareTextPlain repeat the literal
     * instead of using this constant.
     */
    public static final String APP_LINK_URL = "https://at.umeng.com/onelink/ONELINK_ID";
    /**
     * Written only by setFavoriteCallback; the favorite methods take their callback as a parameter
     * instead of reading this field.
     */
    FavoriteCallback favoriteCallback;

    /**
     * Shares a link made of the video base URL plus videoId through the Facebook ShareDialog. The
     * callbackManager has to be the one the activity forwards its activity results to, as the
     * Facebook SDK requires, or none of the callbacks below will run.
     */
    public static void shareVideoToFacebook(Activity activity, CallbackManager callbackManager, String videoId, final ShareCallback shareCallback) {
        ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse("http://videolinks.example/?videoid=" + videoId)).build();
        // The content is built first, but a null or finishing activity returns before any dialog
        // is created, so shareCallback is never called in that case.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            // A cancel leaves shareCallback uncalled, so a caller cannot tell a cancelled share
            // from one that is still open.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException facebookException) {
                // The callback is optional; a null shareCallback only suppresses the result
                // report, and the dialog still works.
                if (shareCallback != null) {
                    shareCallback.onShareResult(false);
                }
            }

            @Override
            public void onSuccess(Sharer.Result result) {
                if (shareCallback != null) {
                    shareCallback.onShareResult(true);
                }
            }
        });
        shareDialog.show(linkContent);
    }

    /**
     * Same flow as shareVideoToFacebook but for any URL; on error it also shows a localized toast
     * besides reporting false.
     */
    public static void shareLinkToFacebook(final Activity activity, CallbackManager callbackManager, String linkUrl, final ShareCallback shareCallback) {
        ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(linkUrl)).build();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException facebookException) {
                if (shareCallback != null) {
                    shareCallback.onShareResult(false);
                }
                // The toast is shown even when shareCallback is null, so the user always sees a
                // failure message on this path.
                ToastUtils.showToast(activity, LocalizedStrings.getInstance().getString(488));
            }

            @Override
            public void onSuccess(Sharer.Result result) {
                if (shareCallback != null) {
                    shareCallback.onShareResult(true);
                }
            }
        });
        shareDialog.show(linkContent);
    }

    /**
     * Shows a name-input dialog and creates an empty playlist with the entered name. Logged-in
     * users get a server playlist through createRemotePlaylist; otherwise a local PlayList is
     * inserted through createLocalPlaylistSilently, which receives playlistCount. The dialog
     * closes as soon as creation is dispatched, before any result arrives.
     */
    public static void showCreatePlaylistDialog(boolean z, final Context context, final int playlistCount, final ICallback<CreatePlaylistResponse> iCallback) {
        final InputDialog inputDialog = new InputDialog(context);
        inputDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means input made only of spaces counts as empty and is rejected like a
                // blank field.
                String playlistName = ((EditText) inputDialog.getInputView()).getText().toString().trim();
                if (TextUtils.isEmpty(playlistName)) {
                    StatsReporter.report("2", "1", "1", playlistName);
                    // Returning without dismissing keeps the dialog open so the user can type a
                    // name again.
                    ToastUtils.show("input is empty");
                    return;
                }
                // The remote path reports its own stats once the server answers; the local path
                // reports success right away, before the database insert has finished.
                if (UserDataManager.isLoggedIn()) {
                    ShareUtils.createRemotePlaylist(context, playlistName);
                } else {
                    PlayList playList = new PlayList();
                    playList.favorite = false;
                    playList.name = playlistName;
                    ShareUtils.createLocalPlaylistSilently(playlistCount, context, playList);
                    StatsReporter.report("2", "1", "2", playlistName);
                }
                // Dismissed immediately after dispatch; the outcome reaches the user later as a
                // toast or an RxBus-driven refresh.
                inputDialog.dismiss();
            }
        });
        inputDialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel is recorded with its own code triple so it can be told apart from the
                // empty-input and success reports.
                StatsReporter.report("2", "2", "1", "");
                inputDialog.dismiss();
            }
        });
        inputDialog.show();
        // Records that the dialog was shown; this report comes after show() and does not depend on
        // the user's choice.
        StatsReporter.report("1");
    }

    /**
     * Same dialog flow as showCreatePlaylistDialog, but it creates the playlist and then adds the
     * given songs, with progress reported through playlistCallback. It uses
     * createRemotePlaylistWithSongs when logged in and createLocalPlaylist otherwise.
     */
    public static void showCreatePlaylistDialogForSongs(final Context context, final List<Song> list, final PlaylistCallback playlistCallback) {
        final InputDialog inputDialog = new InputDialog(context);
        inputDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String playlistName = ((EditText) inputDialog.getInputView()).getText().toString().trim();
                if (TextUtils.isEmpty(playlistName)) {
                    StatsReporter.report("2", "1", "1", playlistName);
                    ToastUtils.show("input is empty");
                    return;
                }
                if (UserDataManager.isLoggedIn()) {
                    // Both paths pass list and playlistCallback on; the callback must be non-null
                    // because both paths call it without a null check.
                    ShareUtils.createRemotePlaylistWithSongs(context, playlistName, list, playlistCallback);
                } else {
                    PlayList playList = new PlayList();
                    playList.favorite = false;
                    playList.name = playlistName;
                    ShareUtils.createLocalPlaylist(list, context, playList, playlistCallback);
                    StatsReporter.report("2", "1", "2", playlistName);
                }
                inputDialog.dismiss();
            }
        });
        inputDialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatsReporter.report("2", "2", "1", "");
                inputDialog.dismiss();
            }
        });
        inputDialog.show();
        StatsReporter.report("1");
    }

    /**
     * Identical to showCreatePlaylistDialogForSongs except that the input field starts filled with
     * initialName, which the user may edit before confirming.
     */
    public static void showCreatePlaylistDialogForSongsNamed(final Context context, final List<Song> list, String initialName, final PlaylistCallback playlistCallback) {
        final InputDialog inputDialog = new InputDialog(context, initialName);
        inputDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String playlistName = ((EditText) inputDialog.getInputView()).getText().toString().trim();
                if (TextUtils.isEmpty(playlistName)) {
                    StatsReporter.report("2", "1", "1", playlistName);
                    ToastUtils.show("input is empty");
                    return;
                }
                if (UserDataManager.isLoggedIn()) {
                    ShareUtils.createRemotePlaylistWithSongs(context, playlistName, list, playlistCallback);
                } else {
                    PlayList playList = new PlayList();
                    playList.favorite = false;
                    playList.name = playlistName;
                    ShareUtils.createLocalPlaylist(list, context, playList, playlistCallback);
                    StatsReporter.report("2", "1", "2", playlistName);
                }
                inputDialog.dismiss();
            }
        });
        inputDialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatsReporter.report("2", "2", "1", "");
                inputDialog.dismiss();
            }
        });
        inputDialog.show();
        StatsReporter.report("1");
    }

    /**
     * Creates a server-side playlist for the stored PERSONAL_UID (empty if none) while a loading
     * dialog is shown. Success needs a parsed body whose data carries a non-empty playlist_id; a
     * reply that parses but lacks the id is handled like a failure, with the same toast and
     * failure report as onFailed.
     */
    public static void createRemotePlaylist(final Context context, final String playlistName) {
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(ViewUtils.getString(R.string.text_loading));
        loadingDialog.show();
        final String uid = PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "");
        MovzyApi.userCreatePlaylist(uid, playlistName, new ApiCallback3() {
            @Override
            public void onSuccess(int i, String body) {
                // Dismissed first in both branches, so the loading dialog closes whatever the
                // parsed result turns out to be.
                ShareUtils.dismissLoadingDialog(loadingDialog);
                final CreatePlaylistResponse playlistCreateResponse = JsonUtils.fromJson(body, CreatePlaylistResponse.class);
                if (playlistCreateResponse != null && playlistCreateResponse.data != null && !TextUtils.isEmpty(playlistCreateResponse.data.playlist_id)) {
                    ToastUtils.show(LocalizedStrings.getInstance().getString(40));
                    StatsReporter.report("2", "1", "2", playlistName);
                    // The collected-playlist record, the tracking event and the
                    // "create_diy_PlayList" post all run on the ThreadUtils background thread, so
                    // the RxBus post is made from that thread.
                    ThreadUtils.runOnBackground(new Runnable() {
                        @Override
                        public void run() {
                            UserDataManager.addCollectPlaylist(uid, playlistName, playlistCreateResponse.data.playlist_id);
                            EventTracker.trackEvent("CollectCreatePlaylist");
                            RxBus.getInstance().post("create_diy_PlayList");
                        }
                    });
                    // Returning here keeps the failure toast and report below from running after a
                    // success.
                    return;
                }
                ToastUtils.show(LocalizedStrings.getInstance().getString(121));
                StatsReporter.report("2", "1", "1", playlistName);
            }

            @Override
            public void onFailed(int i, String msg) {
                ShareUtils.dismissLoadingDialog(loadingDialog);
                StatsReporter.report("2", "1", "1", playlistName);
                ToastUtils.show(LocalizedStrings.getInstance().getString(121));
            }
        });
    }

    /**
     * Like createRemotePlaylist, but after the server returns a playlist id it calls
     * onPlaylistCreated and then adds list to that playlist through addSongsToPlaylist. Both
     * callbacks on the success side run on the background thread; the failure callbacks run
     * wherever ApiCallback3 delivers its result.
     */
    public static void createRemotePlaylistWithSongs(final Context context, final String playlistName, final List<Song> list, final PlaylistCallback playlistCallback) {
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(ViewUtils.getString(R.string.text_loading));
        loadingDialog.show();
        final String uid = PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "");
        MovzyApi.userCreatePlaylist(uid, playlistName, new ApiCallback3() {
            @Override
            public void onSuccess(int i, String body) {
                ShareUtils.dismissLoadingDialog(loadingDialog);
                final CreatePlaylistResponse playlistCreateResponse = JsonUtils.fromJson(body, CreatePlaylistResponse.class);
                if (playlistCreateResponse != null && playlistCreateResponse.data != null && !TextUtils.isEmpty(playlistCreateResponse.data.playlist_id)) {
                    ToastUtils.show(LocalizedStrings.getInstance().getString(40));
                    StatsReporter.report("2", "1", "2", playlistName);
                    ThreadUtils.runOnBackground(new Runnable() {
                        @Override
                        public void run() {
                            UserDataManager.addCollectPlaylist(uid, playlistName, playlistCreateResponse.data.playlist_id);
                            EventTracker.trackEvent("CollectCreatePlaylist");
                            RxBus.getInstance().post("create_diy_PlayList");
                            playlistCallback.onPlaylistCreated();
                            // Only albumId is set, to the server's playlist id; id and name keep
                            // their defaults. The logged-in branch of addSongsToPlaylist hands
                            // this object to SyncManager.
                            PlayList playList = new PlayList();
                            playList.albumId = playlistCreateResponse.data.playlist_id;
                            ShareUtils.addSongsToPlaylist(playList, context, list, playlistCallback);
                        }
                    });
                    return;
                }
                ToastUtils.show(LocalizedStrings.getInstance().getString(121));
                // Called on a reply without a playlist id as well as in onFailed, so callers see
                // one failure signal for both causes.
                playlistCallback.onPlaylistCreateFailed();
                StatsReporter.report("2", "1", "1", playlistName);
            }

            @Override
            public void onFailed(int i, String msg) {
                ShareUtils.dismissLoadingDialog(loadingDialog);
                StatsReporter.report("2", "1", "1", playlistName);
                ToastUtils.show(LocalizedStrings.getInstance().getString(121));
                playlistCallback.onPlaylistCreateFailed();
            }
        });
    }

    /**
     * Tolerates a null dialog or one that is already closed, so the success and failure paths can
     * both call it without checking first.
     */
    private static void dismissLoadingDialog(LoadingDialog loadingDialog) {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.dismiss();
    }

    /**
     * Chooses the target by login state. Logged-in users go through SyncManager with a callback.
     * Otherwise the songs are put into playList on a background thread and stored as local rows.
     * The local path depends on playList.id already holding the database id, as
     * createLocalPlaylist sets it.
     */
    public static void addSongsToPlaylist(final PlayList playList, final Context context, final List<Song> list, final PlaylistCallback playlistCallback) {
        if (UserDataManager.isLoggedIn()) {
            SyncManager.toUserSavePlaylistWithCallback(context, playList, list, playlistCallback);
        } else {
            ThreadUtils.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    // The songs must be inside playList.songs first, because
                    // savePlaylistSongsLocally reads them from there and returns without doing
                    // anything when that list is empty.
                    playList.addSong(list, 0);
                    ShareUtils.savePlaylistSongsLocally(context, playList, playlistCallback);
                }
            });
        }
    }

    /**
     * Inserts a PlaylistEntity named after playList, with numOfSongs as its count and an empty
     * cover, on the io scheduler. The generated id is then copied back into playList, other
     * screens are told through PlaylistChangedEvent, and the songs are added. An insert error
     * calls onPlaylistCreateFailed and skips everything else.
     */
    public static void createLocalPlaylist(final List<Song> list, final Context context, final PlayList playList, final PlaylistCallback playlistCallback) {
        PlaylistEntity playlistEntity = new PlaylistEntity();
        playlistEntity.setName(playList.name);
        playlistEntity.setSongNumber(playList.numOfSongs);
        // The cover starts empty; savePlaylistSongsLocally later sets it to a stored song's
        // YouTube id once songs are saved.
        playlistEntity.setCover("");
        AppRepository.getInstance().createLocalSongNew(playlistEntity).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PlaylistEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable th) {
                playlistCallback.onPlaylistCreateFailed();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onNext(PlaylistEntity createdEntity) {
                // This must happen before addSongsToPlaylist, because the local song rows are
                // keyed by playList.id; without it they would be stored under the default id.
                playList.id = createdEntity.getId();
                RxBus.getInstance().post(new PlaylistChangedEvent(playList));
                if (list.size() == 0 && (list.size() + 1) % 2 == 0) {
                    ShareUtils.checkPageStatus(PageType.CREATE_PLAYLISTS);
                }
                // onPlaylistCreated fires before the songs are saved, so a caller gets the created
                // signal first and onSongsAdded or onSongsAddFailed later.
                playlistCallback.onPlaylistCreated();
                ShareUtils.addSongsToPlaylist(playList, context, list, playlistCallback);
            }
        });
    }

    /**
     * Same insert as createLocalPlaylist but with no songs and no callback; errors are dropped and
     * success only copies the id back and posts PlaylistChangedEvent.
     */
    public static void createLocalPlaylistSilently(final int playlistCount, final Context context, final PlayList playList) {
        PlaylistEntity playlistEntity = new PlaylistEntity();
        playlistEntity.setName(playList.name);
        playlistEntity.setSongNumber(playList.numOfSongs);
        playlistEntity.setCover("");
        AppRepository.getInstance().createLocalSongNew(playlistEntity).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PlaylistEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable th) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onNext(PlaylistEntity createdEntity) {
                playList.id = createdEntity.getId();
                RxBus.getInstance().post(new PlaylistChangedEvent(playList));
                if (playlistCount == 0 && (playlistCount + 1) % 2 == 0) {
                    ShareUtils.checkPageStatus(PageType.CREATE_PLAYLISTS);
                }
            }
        });
    }

    /**
     * Marks songs as favorites. Logged-out users go through the repository and get a toast, a
     * PlayListUpdatedEvent and onSongsAdded. Logged-in users go through
     * SyncManager.toUserFavPlaylist with 1 as its second argument, and that path calls no
     * PlaylistCallback method. Null or empty input returns without calling anything.
     */
    public static void setSongsFavorite(final Context context, final List<Song> list, final PlaylistCallback playlistCallback) {
        if (list == null || list.size() == 0) {
            return;
        }
        // Sanitizing changes the caller's Song objects in place. One try wraps the whole loop, so
        // the first exception leaves every later name unsanitized, and the method continues
        // silently.
        try {
            for (int i = 0; i < list.size(); i++) {
                Song song = list.get(i);
                song.song_name = FileUtil.sanitizeName(song.song_name);
            }
        } catch (Exception unused) {
        }
        if (!UserDataManager.isLoggedIn()) {
            PlayList playList = new PlayList();
            // The songs are wrapped in a temporary PlayList only to carry them to
            // setSongAsFavorite; this playlist is not stored itself.
            playList.addSong(list, 0);
            AppRepository.getInstance().setSongAsFavorite(playList, true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PlayList>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable th) {
                    playlistCallback.onSongsAddFailed();
                }

                @Override
                public void onNext(PlayList updatedPlaylist) {
                    RxBus.getInstance().post(new PlayListUpdatedEvent(updatedPlaylist));
                    EventTracker.trackEvent("RxReflesh");
                    ToastUtils.showToast(context, LocalizedStrings.getInstance().getString(147));
                    playlistCallback.onSongsAdded();
                }
            });
        } else {
            // The SyncManager call is posted to the main thread whichever thread called this
            // method.
            ThreadUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    SyncManager.toUserFavPlaylist(context, 1, list);
                }
            });
        }
    }

    /**
     * Turns each song into a DownloadItem and queues all of them in a single addDownloads call.
     * The item's YouTube id is the song's id followed by idSuffix. idSuffix must not be null,
     * because equals is called on it.
     */
    public static void saveSongsForDownload(final Context context, List<Song> list, String idSuffix) {
        final ArrayList<DownloadItem> arrayList = new ArrayList<>();
        int i = 0;
        while (i < list.size()) {
            Song song = list.get(i);
            DownloadItem downloadItem = new DownloadItem();
            // Songs without a YouTube id are still queued, but with no id set and without the
            // audio flag being set here.
            if (song.youtube_id != null && song.youtube_id.length() > 0) {
                downloadItem.setAudio(true);
                downloadItem.setYoutubeId(song.youtube_id + idSuffix);
            }
            downloadItem.setFileName(song.song_name);
            downloadItem.setIsfree(false);
            downloadItem.setVideofrom(0);
            // An empty idSuffix marks the item as audio with videoFormat 0.
            if (idSuffix.equals("")) {
                downloadItem.videoFormat = 0;
                downloadItem.isAudio = true;
            } else if (idSuffix.equals("")) {
                downloadItem.videoFormat = 3;
                downloadItem.isAudio = false;
            }
            arrayList.add(downloadItem);
            i++;
        }
        DownloadManager2.getInstance().addDownloads(arrayList, context);
    }

    /**
     * Fetches page statuses and looks for the first entry whose page string equals the page type's
     * number written as text; for example, a type of 3 would match the entry whose page is "3".
     */
    public static void checkPageStatus(final PageType pageType) {
        DataSource.checkStatus(new ICallback<PageStatusResponse>() {
            @Override
            public void onFailure(Call<PageStatusResponse> call, Throwable th) {
                super.onFailure(call, th);
            }

            @Override
            public void onResponse(Call<PageStatusResponse> call, Response<PageStatusResponse> response) {
                super.onResponse(call, response);
                // Covers an unsuccessful reply, a missing body or data, and an empty list; each
                // ends quietly with no retry and no report.
                if (!response.isSuccessful() || response.body() == null || response.body().getData() == null || response.body().getData().size() <= 0) {
                    return;
                }
                List<PageStatusResponse.DataBean> data = response.body().getData();
                int type = pageType.getType();
                for (int i = 0; i < data.size(); i++) {
                    // Comparison is on strings, so a page sent as "03" would not match type 3.
                    if (data.get(i).getPage().equals(String.valueOf(type))) {
                        data.get(i).getStatus();
                        return;
                    }
                }
            }
        });
    }

    /**
     * Adds song, or every song of playList when playList is given, into targetPlaylist, then
     * stores one LocalSong row per song now in targetPlaylist under targetPlaylist.id. Songs
     * already in the target list are written again. Each row is inserted by its own subscription,
     * and the user-visible result comes only from the insert of the song matching the list's last
     * element.
     */
    public static void saveSongToFavorites(final Context context, final PlayList playList, final Song song, final PlayList targetPlaylist) {
        if (targetPlaylist.favorite) {
            // Only a favorite target marks the single song as favorite; songs taken from playList
            // are not marked here.
            song.favorite = true;
        }
        if (playList != null) {
            targetPlaylist.addSong(playList.songs, 0);
        } else {
            targetPlaylist.addSong(song, 0);
        }
        // Checked after adding, so the loop below only runs when the target list exists.
        if (targetPlaylist.songs == null) {
            return;
        }
        for (int i = 0; i < targetPlaylist.songs.size(); i++) {
            final Song listSong = targetPlaylist.songs.get(i);
            // Here the songId column holds the playlist id, matching setSongId(targetPlaylist.id)
            // below, so the query finds rows of this playlist with this YouTube id.
            List existing = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSong.class).whereEquals("songId", Integer.valueOf(targetPlaylist.id))
                    .whereAppendAnd().whereEquals("youtubeId", listSong.getYoutube_id()));
            if (existing != null && existing.size() > 0) {
                // Delete-then-insert keeps one row per playlist and YouTube id; saving a song that
                // is already stored replaces its row instead of adding a second one.
                LiteOrmHelper.getInstance().delete(WhereBuilder.create(LocalSong.class).andEquals("id", Integer.valueOf(((LocalSong) existing.get(0)).id)));
            }
            LocalSong localSong = new LocalSong();
            localSong.setTitle(listSong.getSong_name());
            localSong.setType(1);
            localSong.setYoutubeId(listSong.getYoutube_id());
            localSong.setSongId(targetPlaylist.id);
            localSong.setArtistName(listSong.getArtist_name());
            AppRepository.getInstance().createLocalSongList(localSong).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<LocalSong>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable th) {
                    RxBus.getInstance().post(new PlayListUpdatedEvent(null));
                }

                @Override
                public void onStart() {
                    ShareUtils.saveRedPoint(targetPlaylist.id + "", targetPlaylist.name + "", false, true);
                }

                @Override
                public void onNext(LocalSong createdSong) {
                    // Only the insert whose song has the same YouTube id as the last element of
                    // targetPlaylist.songs posts the update, shows the toast and reports. If
                    // several songs share that id, each of their inserts does so.
                    if (targetPlaylist.songs.size() > 0 && targetPlaylist.songs.get(targetPlaylist.songs.size() - 1) != null && targetPlaylist.songs.get(targetPlaylist.songs.size() - 1).getYoutube_id() != null && listSong.getYoutube_id().equals(targetPlaylist.songs.get(targetPlaylist.songs.size() - 1).getYoutube_id())) {
                        RxBus.getInstance().post(new PlayListUpdatedEvent(playList));
                        String format = "Save success.";
                        // The generic text is used when the created row has no title; otherwise a
                        // localized format string takes the title.
                        if (createdSong != null && !TextUtils.isEmpty(createdSong.getTitle())) {
                            format = String.format(LocalizedStrings.getInstance().getString(562), createdSong.getTitle());
                        }
                        ToastUtils.showToast(context, format);
                        // Songs taken from playList are reported one by one with flag 3, playlist
                        // id "0" and the name "MyFavorite"; a single song is reported once.
                        if (song == null && playList != null && playList.songs != null && playList.songs.size() > 0) {
                            for (int j = 0; j < playList.songs.size(); j++) {
                                Song addedSong = playList.songs.get(j);
                                if (addedSong != null) {
                                    ShareUtils.reportRegIdAndPlaylist(3, "0", "MyFavorite", addedSong.getId() + "", addedSong.getYoutube_id() + "");
                                }
                            }
                        } else if (song != null) {
                            ShareUtils.reportRegIdAndPlaylist(3, "0", "MyFavorite", song.getId() + "", song.getYoutube_id() + "");
                        }
                    }
                }
            });
        }
    }

    /**
     * Replaces the rows of playList.songs in the playlist whose id is playList.id, then refreshes
     * that playlist's song count and cover. Existing rows with a matching YouTube id are deleted
     * first, the new rows are inserted as one batch, and on success a toast and onSongsAdded
     * follow. An empty or null song list returns without calling playlistCallback, so callers get
     * no completion signal then.
     */
    public static void savePlaylistSongsLocally(final Context context, final PlayList playList, final PlaylistCallback playlistCallback) {
        if (playList.songs == null || playList.songs.size() <= 0) {
            return;
        }
        ArrayList duplicates = new ArrayList();
        List<Song> list = playList.songs;
        // This query and the delete below run on the calling thread; through addSongsToPlaylist
        // that is the ThreadUtils background thread.
        List savedSongs = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSong.class).whereEquals("songId", Integer.valueOf(playList.id)));
        for (int i = 0; i < list.size(); i++) {
            Song song = list.get(i);
            // The favorite flag is copied onto the in-memory songs only; the LocalSong rows built
            // below do not carry it.
            if (playList.favorite) {
                song.favorite = true;
            }
            Iterator it = savedSongs.iterator();
            while (it.hasNext()) {
                LocalSong localSong = (LocalSong) it.next();
                if (song.youtube_id != null && song.youtube_id.equals(localSong.youtubeId)) {
                    // A stored row can be added to duplicates more than once when two incoming
                    // songs share a YouTube id.
                    duplicates.add(localSong);
                }
            }
        }
        LiteOrmHelper.getInstance().delete(duplicates);
        List<LocalSong> localSongs = new ArrayList<>();
        for (Song song : list) {
            LocalSong localSong = new LocalSong();
            // Titles are sanitized for each row, so stored titles can differ from the song names
            // in playList.songs.
            localSong.setTitle(FileUtil.sanitizeName(song.getSong_name()));
            localSong.setType(1);
            localSong.setYoutubeId(song.getYoutube_id());
            localSong.setSongId(playList.id);
            localSong.setArtistName(song.getArtist_name());
            localSong.setLastModify(System.currentTimeMillis());
            // Inserting at index 0 reverses the batch: songs A, B, C become rows C, B, A.
            localSongs.add(0, localSong);
        }
        AppRepository.getInstance().createLocalSongList(localSongs).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<LocalSong>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable th) {
                RxBus.getInstance().post(new PlayListUpdatedEvent(null));
                EventTracker.trackEvent("RxReflesh");
                playlistCallback.onSongsAddFailed();
            }

            @Override
            public void onStart() {
                // onStart runs at subscribe time on the calling thread, before the batch insert
                // starts, so the red point is written even if the insert later fails.
                ShareUtils.saveRedPoint(playList.id + "", playList.name + "", false, true);
            }

            @Override
            public void onNext(List<LocalSong> list2) {
                // The success work runs only when the last song in playList.songs is non-null with
                // a YouTube id; otherwise neither the toast nor onSongsAdded happens.
                if (playList.songs.size() > 0 && playList.songs.get(playList.songs.size() - 1) != null && playList.songs.get(playList.songs.size() - 1).getYoutube_id() != null) {
                    RxBus.getInstance().post(new PlayListUpdatedEvent(null));
                    EventTracker.trackEvent("RxReflesh");
                    ArrayList playlistEntities = LiteOrmHelper.getInstance().query(QueryBuilder.create(PlaylistEntity.class).whereIn("", Integer.valueOf(playList.id)));
                    if (playlistEntities != null && playlistEntities.size() > 0) {
                        PlaylistEntity playlistEntity = (PlaylistEntity) playlistEntities.get(0);
                        // The song count is recounted from stored rows rather than taken from the
                        // list; for example, 3 old rows plus 2 new ones give 5. The cover becomes
                        // the YouTube id of the last row the query returns.
                        ArrayList playlistSongs = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSong.class).whereIn("songId", Integer.valueOf(playList.id)));
                        if (playlistSongs != null && playlistSongs.size() > 0) {
                            playlistEntity.setSongNumber(playlistSongs.size());
                            if (playlistSongs.get(playlistSongs.size() - 1) != null && ((LocalSong) playlistSongs.get(playlistSongs.size() - 1)).getYoutubeId() != null) {
                                playlistEntity.setCover(((LocalSong) playlistSongs.get(playlistSongs.size() - 1)).getYoutubeId() + "");
                            }
                        }
                        // With ConflictAlgorithm.Abort, a constraint conflict aborts this update
                        // rather than replacing the row.
                        LiteOrmHelper.getInstance().update(playlistEntity, ConflictAlgorithm.Abort);
                    }
                    ToastUtils.showToast(context, LocalizedStrings.getInstance().getString(67));
                    playlistCallback.onSongsAdded();
                }
            }
        });
    }

    /**
     * Sends the stored JPUSH_REGID together with playlist and song identifiers to the server, but
     * only when a registration id is stored. The reply is only logged; nothing else reacts to it.
     */
    public static void reportRegIdAndPlaylist(int syncFlag, String playlistId, String playlistName, String songId, String youtubeId) {
        String regId = PrefsUtil.getString(App.getInstance().getApplicationContext(), "JPUSH_REGID", "");
        if (TextUtils.isEmpty(regId)) {
            return;
        }
        LogUtil.logDebug("saveRegId", "=onSuccess=params=[regid:" + regId + "; pl_name=" + playlistName + "" + playlistId + "; songid=" + songId + "; youtubeId=" + youtubeId + "]");
        subscribeOnIoAndMain(RequestSources.saveRagidAndPlaylist(syncFlag, regId, playlistName + "", playlistId + "", songId + "", youtubeId + ""), new ApiCallback2<StatusResponse>() {
            @Override
            public void onFailure(String msg) {
                LogUtil.logDebug("saveRegId", "=onFailure=" + msg);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(StatusResponse regIdResponse) {
                LogUtil.logDebug("saveRegId", "=onSuccess=" + regIdResponse.getStatus() + "=" + regIdResponse.getMsg());
            }
        });
    }

    /**
     * Bridges RxJava 2 Flowables, which RequestSources returns, to a reactive-streams Subscriber,
     * subscribing on the io scheduler and delivering on the main thread. The rest of the class
     * uses the RxJava 1 types imported above.
     */
    public static <T> void subscribeOnIoAndMain(io.reactivex.Flowable<T> flowable, org.reactivestreams.Subscriber<T> subscriber) {
        flowable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * A non-null song wins and gives just its id. Otherwise the ids of playList.songs are joined
     * with commas and no trailing comma; for example, ids 4, 7 and 9 give "4,7,9".
     */
    public static String joinSongIds(Song song, PlayList playList) {
        if (song != null) {
            return song.getId() + "";
        }
        StringBuffer stringBuffer = null;
        if (playList != null && playList.songs != null) {
            stringBuffer = new StringBuffer();
            for (int i = 0; i < playList.songs.size(); i++) {
                if (i != 0) {
                    stringBuffer.append("," + playList.songs.get(i).getId());
                } else {
                    stringBuffer.append(playList.songs.get(i).getId() + "");
                }
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Joins the ids of list with commas in list order; an empty list gives "".
     */
    public static String joinSongIdList(List<Song> list) {
        StringBuffer stringBuffer = null;
        if (list != null && list != null) {
            stringBuffer = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                if (i != 0) {
                    stringBuffer.append("," + list.get(i).getId());
                } else {
                    stringBuffer.append(list.get(i).getId() + "");
                }
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Like joinSongIds but with YouTube ids; a single song returns its id as is, which can be
     * null.
     */
    public static String joinYoutubeIds(Song song, PlayList playList) {
        if (song != null) {
            return song.getYoutube_id();
        }
        StringBuffer stringBuffer = null;
        if (playList != null && playList.songs != null) {
            stringBuffer = new StringBuffer();
            for (int i = 0; i < playList.songs.size(); i++) {
                if (i != 0) {
                    stringBuffer.append("," + playList.songs.get(i).getYoutube_id());
                } else {
                    stringBuffer.append(playList.songs.get(i).getYoutube_id());
                }
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Reads a colon-separated duration and weights each part by a power of 60, starting from the
     * rightmost part. For example "1:02:03" gives 3 + 2*60 + 1*3600 = 3723, and "45" gives 45.
     * Null or empty input gives 0. A part that is not a whole number makes Integer.valueOf throw
     * NumberFormatException to the caller.
     */
    public static long parseDurationSeconds(String duration) {
        if (duration == null || TextUtils.isEmpty(duration)) {
            return 0L;
        }
        String[] split = duration.split(":");
        DebugLog2.logDebug(Arrays.toString(split));
        long totalSeconds = 0;
        for (int index = split.length - 1; index >= 0; index--) {
            DebugLog2.logDebug(split[index]);
            double value = Integer.valueOf(split[index]).intValue();
            double pow = Math.pow(60.0d, split.length - 1 - index);
            totalSeconds += (long) (value * pow);
            DebugLog2.logDebug(totalSeconds + "");
        }
        return totalSeconds;
    }

    /**
     * Maps each bean to a Song. Every field is joined with "", so a null field becomes the text
     * "null", and the order number becomes its decimal text. A null list gives null, not an empty
     * list.
     */
    public static ArrayList<Song> toSongItems(List<SongsResponse.DataBean.SongsInfoBean> list) {
        if (list == null) {
            return null;
        }
        ArrayList<Song> arrayList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            SongsResponse.DataBean.SongsInfoBean songsInfoBean = list.get(i);
            arrayList.add(new Song(songsInfoBean.getSong_name() + "", songsInfoBean.getAlbum_name() + "", songsInfoBean.getOrder() + "", songsInfoBean.getArtist_name() + "", songsInfoBean.getYoutube_id() + ""));
        }
        return arrayList;
    }

    /**
     * Single-bean version of toSongItems with the same "null"-text behavior; a null bean gives
     * null.
     */
    public static Song toSongItem(SongsResponse.DataBean.SongsInfoBean songsInfoBean) {
        if (songsInfoBean == null) {
            return null;
        }
        return new Song(songsInfoBean.getSong_name() + "", songsInfoBean.getAlbum_name() + "", songsInfoBean.getOrder() + "", songsInfoBean.getArtist_name() + "", songsInfoBean.getYoutube_id() + "");
    }

    /**
     * Reverse of toSongItem, copying name, album, artist, id and YouTube id. Order and duration
     * are parsed in one try, so when the order fails to parse, the length is left unset as well;
     * the error is only printed.
     */
    public static SongsResponse.DataBean.SongsInfoBean toSongsInfoBean(Song song) {
        SongsResponse.DataBean.SongsInfoBean songsInfoBean = null;
        if (song != null) {
            songsInfoBean = new SongsResponse.DataBean.SongsInfoBean();
            songsInfoBean.setAlbum_name(song.getAlbum_name());
            songsInfoBean.setArtist_name(song.getArtist_name());
            songsInfoBean.setId(song.getId());
            songsInfoBean.setSong_name(song.getSong_name());
            songsInfoBean.setYoutube_id(song.getYoutube_id());
            try {
                songsInfoBean.setOrder(Integer.valueOf(song.getOrder()));
                songsInfoBean.setLength(Integer.valueOf(song.getDuration()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return songsInfoBean;
    }

    /**
     * Converts element by element; a null Song becomes a null entry, so the result always has the
     * same size as the input.
     */
    public static List<SongsResponse.DataBean.SongsInfoBean> toSongsInfoBeans(List<Song> list) {
        if (list == null) {
            return null;
        }
        List<SongsResponse.DataBean.SongsInfoBean> arrayList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            arrayList.add(toSongsInfoBean(list.get(i)));
        }
        return arrayList;
    }

    /**
     * Removes, in place, every entry whose item_type is not "compact_video", and returns the same
     * list. The i-- after each removal makes the loop check again the element that moved into that
     * slot; for [a, x, b] with x removed at index 1, b is then checked at index 1. An exception
     * from an entry reaches the caller.
     */
    public static List<SearchResponse2.ContentBean.SearchResultsBean.ContentsBean> filterCompactVideos(List<SearchResponse2.ContentBean.SearchResultsBean.ContentsBean> list) {
        if (list == null || list.size() <= 0) {
            return list;
        }
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).getItem_type().equals("compact_video")) {
                list.remove(i);
                i--;
            }
        }
        return list;
    }

    /**
     * Same in-place filter as filterCompactVideos, but each element is inside its own try, so an
     * element that throws is kept in the list and the loop goes on.
     */
    public static List<ContinuationResponse.ContentBean.ContinuationContentsBean.ContentsBean> filterCompactVideosContinuation(List<ContinuationResponse.ContentBean.ContinuationContentsBean.ContentsBean> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    if (!list.get(i).getItem_type().equals("compact_video")) {
                        list.remove(i);
                        i--;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * Copies each continuation entry into a new search-result bean, taking the first run text of
     * length, title, byline and view count, plus the thumbnail URL and encrypted id. An entry
     * missing any of these throws and is skipped, so the output can be shorter than the input.
     * Null or empty input gives null.
     */
    public static List<SearchResponse2.ContentBean.SearchResultsBean.ContentsBean> convertContinuationContents(List<ContinuationResponse.ContentBean.ContinuationContentsBean.ContentsBean> list) {
        if (list == null || list.size() <= 0) {
            return null;
        }
        List<SearchResponse2.ContentBean.SearchResultsBean.ContentsBean> arrayList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            try {
                SearchResponse2.ContentBean.SearchResultsBean.ContentsBean contentsBean = new SearchResponse2.ContentBean.SearchResultsBean.ContentsBean();
                SearchResponse2.ContentBean.SearchResultsBean.ContentsBean.LengthBean lengthBean = new SearchResponse2.ContentBean.SearchResultsBean.ContentsBean.LengthBean();
                SearchResponse2.ContentBean.SearchResultsBean.ContentsBean.LengthBean.RunsBeanXXXXXXXX runsBeanXXXXXXXX = new SearchResponse2.ContentBean.SearchResultsBean.ContentsBean.LengthBean.RunsBeanXXXXXXXX();
                runsBeanXXXXXXXX.setText(list.get(i).getLength().getRuns().get(0).getText());
                // Each run list is built with one element, because only the first run of the
                // source is copied.
                ArrayList<SearchResponse2.ContentBean.SearchResultsBean.ContentsBean.LengthBean.RunsBeanXXXXXXXX> lengthRuns = new ArrayList<>(1);
                lengthRuns.add(runsBeanXXXXXXXX);
                lengthBean.setRuns(lengthRuns);
                contentsBean.setLength(lengthBean);
                SearchResponse2.ContentBean.SearchResultsBean.ContentsBean.TitleBeanXX titleBeanXX = new SearchResponse2.ContentBean.SearchResultsBean.ContentsBean.TitleBeanXX();
                SearchResponse2.ContentBean.SearchResultsBean.ContentsBean.TitleBeanXX.RunsBeanXXXX runsBeanXXXX = new SearchResponse2.ContentBean.SearchResultsBean.ContentsBean.TitleBeanXX.RunsBeanXXXX();
                runsBeanXXXX.setText(list.get(i).getTitle().getRuns().get(0).getText());
                ArrayList<SearchResponse2.ContentBean.SearchResultsBean.ContentsBean.TitleBeanXX.RunsBeanXXXX> titleRuns = new ArrayList<>(1);
                titleRuns.add(runsBeanXXXX);
                titleBeanXX.setRuns(titleRuns);
                contentsBean.setTitle(titleBeanXX);
                SearchResponse2.ContentBean.SearchResultsBean.ContentsBean.ShortBylineBean shortBylineBean = new SearchResponse2.ContentBean.SearchResultsBean.ContentsBean.ShortBylineBean();
                SearchResponse2.ContentBean.SearchResultsBean.ContentsBean.ShortBylineBean.RunsBeanXXXXXX runsBeanXXXXXX = new SearchResponse2.ContentBean.SearchResultsBean.ContentsBean.ShortBylineBean.RunsBeanXXXXXX();
                runsBeanXXXXXX.setText(list.get(i).getShort_byline().getRuns().get(0).getText());
                ArrayList<SearchResponse2.ContentBean.SearchResultsBean.ContentsBean.ShortBylineBean.RunsBeanXXXXXX> bylineRuns = new ArrayList<>(1);
                bylineRuns.add(runsBeanXXXXXX);
                shortBylineBean.setRuns(bylineRuns);
                contentsBean.setShort_byline(shortBylineBean);
                SearchResponse2.ContentBean.SearchResultsBean.ContentsBean.ViewCountBean viewCountBean = new SearchResponse2.ContentBean.SearchResultsBean.ContentsBean.ViewCountBean();
                SearchResponse2.ContentBean.SearchResultsBean.ContentsBean.ViewCountBean.RunsBeanXXXXXXX runsBeanXXXXXXX = new SearchResponse2.ContentBean.SearchResultsBean.ContentsBean.ViewCountBean.RunsBeanXXXXXXX();
                runsBeanXXXXXXX.setText(list.get(i).getView_count().getRuns().get(0).getText());
                ArrayList<SearchResponse2.ContentBean.SearchResultsBean.ContentsBean.ViewCountBean.RunsBeanXXXXXXX> viewCountRuns = new ArrayList<>(1);
                viewCountRuns.add(runsBeanXXXXXXX);
                viewCountBean.setRuns(viewCountRuns);
                contentsBean.setView_count(viewCountBean);
                SearchResponse2.ContentBean.SearchResultsBean.ContentsBean.ThumbnailInfoBean thumbnailInfoBean = new SearchResponse2.ContentBean.SearchResultsBean.ContentsBean.ThumbnailInfoBean();
                thumbnailInfoBean.setUrl(list.get(i).getThumbnail_info().getUrl());
                contentsBean.setThumbnail_info(thumbnailInfoBean);
                contentsBean.setEncrypted_id(list.get(i).getEncrypted_id());
                arrayList.add(contentsBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    /**
     * Rebuilds a form request body as encoded name=value pairs joined by "&", for example
     * "a=1&b=2"; any body that is not a FormBody, or an empty form, gives "".
     */
    public static String formBodyToString(Call call) {
        StringBuffer stringBuffer = new StringBuffer();
        RequestBody body = call.request().body();
        if (body instanceof FormBody) {
            FormBody formBody = (FormBody) body;
            for (int i = 0; i < formBody.size(); i++) {
                if (i != 0) {
                    stringBuffer.append("&");
                }
                stringBuffer.append(formBody.encodedName(i) + "=" + formBody.encodedValue(i));
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Reads the cached channel name, with "" when nothing is cached.
     */
    public static String getChannelName() {
        return (String) CacheUtils.getCache(App.getInstance().getApplicationContext(), "CHANNEL_NAME", "");
    }

    /**
     * Favorites a playlist or channel with an empty channel id and no callback; z is passed on
     * unchanged.
     */
    public static void favoritePlaylist(Context context, boolean z, String playlistId, String url, String title) {
        favoritePlaylistOrChannel(context, z, playlistId, url, title, "");
    }

    /**
     * Same as favoritePlaylist but passes favoriteCallback on, which is only called on the local
     * playlist path.
     */
    public static void favoritePlaylistWithCallback(Context context, boolean z, String playlistId, String url, String title, FavoriteCallback favoriteCallback) {
        favoritePlaylistOrChannel(context, z, playlistId, url, title, "", favoriteCallback);
    }

    /**
     * z selects playlist (true) or channel (false). A red point record is always written first,
     * with isNet equal to the login flag. Logged-out users get a local YtbPlaylist or YtbChannel
     * insert; logged-in users get a server call with type 7 for a playlist and 8 for a channel.
     * favoriteCallback is called only from the local playlist insert.
     */
    public static void favoritePlaylistOrChannel(final Context context, final boolean z, String playlistId, String url, String title, String channelId, final FavoriteCallback favoriteCallback) {
        boolean loggedIn = App.prefs.getBoolean("IS_LOGIN", false);
        saveRedPoint(playlistId, title, loggedIn, true);
        if (!loggedIn) {
            if (z) {
                YtbPlaylist favYtbPlaylist = new YtbPlaylist();
                favYtbPlaylist.setPlaylistId(playlistId);
                favYtbPlaylist.setUrl(url);
                favYtbPlaylist.setTitle(title);
                AppRepository.getInstance().insertFavYtbPlayList(favYtbPlaylist).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<YtbPlaylist>>() {
                    @Override
                    public void onCompleted() {
                        // For the playlist insert, the success toast is shown on completion while
                        // the callback runs in onNext, which comes first in a normal Rx sequence.
                        ToastUtils.showToast(context, LocalizedStrings.getInstance().getString(166));
                    }

                    @Override
                    public void onError(Throwable th) {
                        // The raw exception message is shown as the toast; before the callback
                        // reports false.
                        ToastUtils.showToast(context, th.getMessage());
                        if (favoriteCallback != null) {
                            favoriteCallback.onResult(false);
                        }
                    }

                    @Override
                    public void onNext(List<YtbPlaylist> list) {
                        if (favoriteCallback != null) {
                            favoriteCallback.onResult(true);
                        }
                    }
                });
                return;
            }
            YtbChannel ytbChannel = new YtbChannel();
            ytbChannel.setPlaylistId(playlistId);
            ytbChannel.setUrl(url);
            ytbChannel.setTitle(title);
            ytbChannel.setChannelId(channelId);
            AppRepository.getInstance().insertFavYtbChannel(ytbChannel).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<YtbChannel>>() {
                @Override
                public void onCompleted() {
                    ToastUtils.showToast(context, LocalizedStrings.getInstance().getString(373));
                }

                // A local channel insert error only shows the exception message; no callback is
                // called on the channel path.
                @Override
                public void onError(Throwable th) {
                    ToastUtils.showToast(context, th.getMessage());
                }

                @Override
                public void onNext(List<YtbChannel> list) {
                }
            });
            return;
        }
        DataSource.favYtbPlOrChannel(playlistId, url, title, z ? 7 : 8, new ICallback<FavoriteResponse>() {
            @Override
            public void onFailure(Call<FavoriteResponse> call, Throwable th) {
                super.onFailure(call, th);
                if (z) {
                    ToastUtils.showToast(context, LocalizedStrings.getInstance().getString(180));
                } else {
                    ToastUtils.showToast(context, LocalizedStrings.getInstance().getString(332));
                }
            }

            @Override
            public void onResponse(Call<FavoriteResponse> call, Response<FavoriteResponse> response) {
                super.onResponse(call, response);
                // A non-2xx reply ends without any toast.
                if (!response.isSuccessful()) {
                    return;
                }
                FavoriteResponse favoriteResponse = response.body();
                if (favoriteResponse != null) {
                    // Status 200 is success and posts "FAV_OR_UNFAV_PLAYLIST"; 201 shows a
                    // separate message; any other status shows the same message as a network
                    // failure.
                    if (favoriteResponse.getStatus() == 200) {
                        RxBus.getInstance().post("FAV_OR_UNFAV_PLAYLIST");
                        if (z) {
                            ToastUtils.showToast(context, LocalizedStrings.getInstance().getString(166));
                        } else {
                            ToastUtils.showToast(context, LocalizedStrings.getInstance().getString(373));
                        }
                    } else if (favoriteResponse.getStatus() == 201) {
                        if (z) {
                            ToastUtils.showToast(context, LocalizedStrings.getInstance().getString(76));
                        } else {
                            ToastUtils.showToast(context, LocalizedStrings.getInstance().getString(493));
                        }
                    } else if (z) {
                        ToastUtils.showToast(context, LocalizedStrings.getInstance().getString(180));
                    } else {
                        ToastUtils.showToast(context, LocalizedStrings.getInstance().getString(332));
                    }
                }
            }
        });
    }

    /**
     * Overload that passes a null callback, so no result is reported.
     */
    public static void favoritePlaylistOrChannel(Context context, boolean z, String playlistId, String url, String title, String channelId) {
        favoritePlaylistOrChannel(context, z, playlistId, url, title, channelId, null);
    }

    public void setFavoriteCallback(FavoriteCallback favoriteCallback) {
        this.favoriteCallback = favoriteCallback;
    }

    /**
     * Writes a red point record through insertOrUpdate on the io scheduler. onNext posts
     * "RX_RED_POINT" and the saved RedPoint; completion posts "RX_RED_POINT" again and sends the
     * app-wide REDPOINT broadcast. Listeners may therefore see the string twice for one save.
     * Errors are ignored.
     */
    public static void saveRedPoint(String playlistId, String pointName, boolean isNet, boolean hasPoint) {
        RedPoint redPoint = new RedPoint();
        redPoint.setHasPoint(hasPoint);
        redPoint.setPlaylistId(playlistId);
        redPoint.setPointName(pointName);
        redPoint.setNet(isNet);
        AppRepository.getInstance().insertOrUpdate(redPoint).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RedPoint>() {
            @Override
            public void onCompleted() {
                RxBus.getInstance().post("RX_RED_POINT");
                App.getInstance().sendBroadcast(new Intent("com.media.movzy.REDPOINT"));
            }

            @Override
            public void onError(Throwable th) {
            }

            @Override
            public void onNext(RedPoint savedPoint) {
                RxBus.getInstance().post("RX_RED_POINT");
                RxBus.getInstance().post(savedPoint);
            }
        });
    }

    /**
     * Same write as saveRedPoint, but it only posts the "RX_RED_POINT" string, with no RedPoint
     * object and no broadcast.
     */
    public static void saveRedPointQuietly(String playlistId, String pointName, boolean isNet, boolean hasPoint) {
        RedPoint redPoint = new RedPoint();
        redPoint.setHasPoint(hasPoint);
        redPoint.setPlaylistId(playlistId);
        redPoint.setPointName(pointName);
        redPoint.setNet(isNet);
        AppRepository.getInstance().insertOrUpdate(redPoint).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RedPoint>() {
            @Override
            public void onCompleted() {
                RxBus.getInstance().post("RX_RED_POINT");
            }

            @Override
            public void onError(Throwable th) {
            }

            @Override
            public void onNext(RedPoint savedPoint) {
                RxBus.getInstance().post("RX_RED_POINT");
            }
        });
    }

    /**
     * Adds i to both the running total and today's total and stamps TODAY_TIME with today's
     * formatted date; a negative i subtracts from both. Posts "REFRES_COINS" so coin displays
     * refresh.
     */
    public static void addCoins(Context context, int i) {
        PrefsUtil.putInt(context, "CURRENT_COINS", PrefsUtil.getInt(context, "CURRENT_COINS", 0) + i);
        PrefsUtil.putInt(context, "TODAY_COINS", PrefsUtil.getInt(context, "TODAY_COINS", 0) + i);
        PrefsUtil.putString(context, "TODAY_TIME", DateFormatter.formatDate(System.currentTimeMillis()));
        RxBus.getInstance().post("REFRES_COINS");
    }

    /**
     * Random.nextInt(i) throws IllegalArgumentException unless i is positive.
     */
    public static int randomInRange(int i, int i2) {
        return (new Random().nextInt(i) % ((i - i2) + 1)) + i2;
    }

    /**
     * Deducts i coins when the balance covers it and posts "REFRES_COINS". For example, a balance
     * of 50 and a cost of 30 leaves 20 and returns true, while a cost of 60 returns false and
     * changes nothing. z also starts VIP now by setting VIP_GETED and VIP_START_TIME.
     */
    public static boolean spendCoins(Context context, int i, boolean z, boolean z2) {
        int i2 = PrefsUtil.getInt(context, "CURRENT_COINS", 0);
        if (i2 < i) {
            return false;
        }
        PrefsUtil.putInt(context, "CURRENT_COINS", i2 - i);
        if (z) {
            PrefsUtil.putBoolean(context, "VIP_GETED", true);
            PrefsUtil.putLong(context, "VIP_START_TIME", System.currentTimeMillis());
        }
        RxBus.getInstance().post("REFRES_COINS");
        return true;
    }

    /**
     * Runs coin and VIP housekeeping and returns whether VIP is still active. The first call ever
     * grants first_give_coins once, guarded by GIVE_PRESENT. A stored day that differs from today
     * resets TODAY_COINS. VIP and humor flags are cleared once their hour limits have passed since
     * their start times.
     */
    public static boolean checkVipStatus(Context context) {
        if (context == null) {
            return false;
        }
        String formatDate = DateFormatter.formatDate(System.currentTimeMillis());
        if (!PrefsUtil.getBoolean(context, "GIVE_PRESENT", false)) {
            addCoins(context, ViewUtils.getInteger2(R.integer.first_give_coins));
            PrefsUtil.putBoolean(context, "GIVE_PRESENT", true);
        }
        PrefsUtil.getInt(context, "CURRENT_COINS", 0);
        PrefsUtil.getInt(context, "TODAY_COINS", 0);
        PrefsUtil.getBoolean(context, "RATE_5_STAR", false);
        boolean z = PrefsUtil.getBoolean(context, "VIP_GETED", false);
        boolean z2 = PrefsUtil.getBoolean(context, "HUMOR_GETED", false);
        // Defaulting to today means a missing TODAY_TIME is not treated as a new day, so
        // TODAY_COINS is not reset on the first run.
        String string = PrefsUtil.getString(context, "TODAY_TIME", formatDate);
        long j = PrefsUtil.getLong(context, "VIP_START_TIME", 0L);
        long j2 = PrefsUtil.getLong(context, "HUMOR_START_TIME", 0L);
        if (!string.equals(formatDate)) {
            PrefsUtil.putString(context, "TODAY_TIME", formatDate);
            PrefsUtil.putInt(context, "TODAY_COINS", 0);
        }
        // Whole hours elapsed since VIP_START_TIME are compared with the vip_24_hours resource; if
        // that resource held 24 and VIP began 25 hours ago, the flag is cleared and false is
        // returned.
        if (z && DateFormatter.toHours(System.currentTimeMillis() - j) >= ViewUtils.getInteger2(R.integer.vip_24_hours)) {
            PrefsUtil.putBoolean(context, "VIP_GETED", false);
            z = false;
        }
        // Humor expiry is updated here too, but this method's result depends only on the VIP flag.
        if (z2 && DateFormatter.toHours(System.currentTimeMillis() - j2) >= ViewUtils.getInteger2(R.integer.humor_hours)) {
            PrefsUtil.putBoolean(context, "HUMOR_GETED", false);
        }
        return z;
    }

    /**
     * Runs the same housekeeping as checkVipStatus but returns the humor flag, giving false at
     * once when the humor period has passed the humor_hours resource.
     */
    public static boolean checkHumorStatus(Context context) {
        if (context == null) {
            return false;
        }
        String formatDate = DateFormatter.formatDate(System.currentTimeMillis());
        if (!PrefsUtil.getBoolean(context, "GIVE_PRESENT", false)) {
            addCoins(context, ViewUtils.getInteger2(R.integer.first_give_coins));
            PrefsUtil.putBoolean(context, "GIVE_PRESENT", true);
        }
        PrefsUtil.getInt(context, "CURRENT_COINS", 0);
        PrefsUtil.getInt(context, "TODAY_COINS", 0);
        PrefsUtil.getBoolean(context, "RATE_5_STAR", false);
        boolean z = PrefsUtil.getBoolean(context, "VIP_GETED", false);
        boolean z2 = PrefsUtil.getBoolean(context, "HUMOR_GETED", false);
        String string = PrefsUtil.getString(context, "TODAY_TIME", formatDate);
        long j = PrefsUtil.getLong(context, "VIP_START_TIME", 0L);
        long j2 = PrefsUtil.getLong(context, "HUMOR_START_TIME", 0L);
        if (!string.equals(formatDate)) {
            PrefsUtil.putString(context, "TODAY_TIME", formatDate);
            PrefsUtil.putInt(context, "TODAY_COINS", 0);
        }
        // VIP expiry is written back here too, but unlike in checkVipStatus the local flag is not
        // changed, because the return value depends only on humor.
        if (z && DateFormatter.toHours(System.currentTimeMillis() - j) >= ViewUtils.getInteger2(R.integer.vip_24_hours)) {
            PrefsUtil.putBoolean(context, "VIP_GETED", false);
        }
        if (z2 && DateFormatter.toHours(System.currentTimeMillis() - j2) >= ViewUtils.getInteger2(R.integer.humor_hours)) {
            PrefsUtil.putBoolean(context, "HUMOR_GETED", false);
            return false;
        }
        return z2;
    }

    /**
     * Shows the start guide unless SHOW_STARTS_GUIDE is false or the activity is gone, and returns
     * whether it was shown. This method does not clear the flag, so the guide appears on every
     * call until something else sets it to false.
     */
    public static boolean showStartGuide(Activity activity) {
        if (activity == null || activity.isFinishing() || !PrefsUtil.getBoolean(activity, "SHOW_STARTS_GUIDE", true)) {
            return false;
        }
        new StartGuideDialog(activity).show();
        return true;
    }

    /**
     * Formats localized string 8 with the invite code and appends a newline and the app link.
     */
    public static String buildShareText(String inviteCode) {
        return String.format(LocalizedStrings.getInstance().getString(8), inviteCode) + " \n https://at.umeng.com/onelink/ONELINK_ID";
    }

    /**
     * Adds one more localized string after the text from buildShareText.
     */
    public static String buildShareTextWithSuffix(String inviteCode) {
        return buildShareText(inviteCode) + LocalizedStrings.getInstance().getString(37);
    }

    /**
     * Produces exactly the same text as buildShareText.
     */
    public static String buildShareTextPlain(String inviteCode) {
        return String.format(LocalizedStrings.getInstance().getString(8), inviteCode) + " \n https://at.umeng.com/onelink/ONELINK_ID";
    }

    /**
     * Checks for a package through PackageManager.getPackageInfo; NameNotFoundException means not
     * installed. On newer Android versions, package visibility rules can hide installed packages
     * that the app manifest does not declare.
     */
    public static boolean isPackageInstalled(String packageName) {
        try {
            App.getInstance().getApplicationContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException unused) {
            return false;
        }
    }

    /**
     * Sends plain text to that one package; when it is missing, a localized toast is shown and no
     * intent starts.
     */
    public static void shareToMessenger(Activity activity, String text) {
        if (!isPackageInstalled("com.facebook.orca")) {
            ToastUtils.showToast(activity, LocalizedStrings.getInstance().getString(242));
            return;
        }
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setPackage("com.facebook.orca");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT", text);
        activity.startActivity(intent);
    }

    /**
     * Sends the invite text as an SMS. From KitKat on it uses ACTION_SEND with "sms_body" and
     * targets the default SMS app when one is set; older versions use ACTION_VIEW with the mms-sms
     * type. startActivity throws ActivityNotFoundException when nothing handles the intent.
     */
    public static void shareBySms(Context context, String inviteCode) {
        String shareText = buildShareText(inviteCode);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.putExtra("sms_body", shareText);
            intent.setType("text/plain");
            // Without a default SMS app the intent is left open, so the system picks any handler
            // of text/plain.
            if (defaultSmsPackage != null) {
                intent.setPackage(defaultSmsPackage);
            }
            context.startActivity(intent);
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.putExtra("sms_body", shareText);
        intent.setType("vnd.android-dir/mms-sms");
        context.startActivity(intent);
    }

    /**
     * Same SMS flow as shareBySms, but the body is the video base link followed by videoId.
     */
    public static void shareVideoBySms(Context context, String videoId) {
        String videoUrl = "http://videolinks.example/?videoid=" + videoId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.putExtra("sms_body", videoUrl);
            intent.setType("text/plain");
            if (defaultSmsPackage != null) {
                intent.setPackage(defaultSmsPackage);
            }
            context.startActivity(intent);
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.putExtra("sms_body", videoUrl);
        intent.setType("vnd.android-dir/mms-sms");
        context.startActivity(intent);
    }

    /**
     * Same SMS flow with caller-supplied text used as is.
     */
    public static void shareTextBySms(Context context, String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.putExtra("sms_body", text);
            intent.setType("text/plain");
            if (defaultSmsPackage != null) {
                intent.setPackage(defaultSmsPackage);
            }
            context.startActivity(intent);
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.putExtra("sms_body", text);
        intent.setType("vnd.android-dir/mms-sms");
        context.startActivity(intent);
    }

    /**
     * Opens an email chooser titled "E-mail" holding the invite text, with localized string 59 as
     * the subject.
     */
    public static void shareByEmail(Context context, String inviteCode) {
        String shareText = buildShareText(inviteCode);
        Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.EMAIL", "address");
        intent.putExtra("android.intent.extra.SUBJECT", LocalizedStrings.getInstance().getString(59));
        intent.putExtra("android.intent.extra.TEXT", shareText);
        intent.setType("text/csv");
        context.startActivity(Intent.createChooser(intent, "E-mail"));
    }

    /**
     * Same email chooser as shareByEmail, but the body is the video link built from videoId.
     */
    public static void shareVideoByEmail(Context context, String videoId) {
        String videoUrl = "http://videolinks.example/?videoid=" + videoId;
        Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.EMAIL", "address");
        intent.putExtra("android.intent.extra.SUBJECT", LocalizedStrings.getInstance().getString(59));
        intent.putExtra("android.intent.extra.TEXT", videoUrl);
        intent.setType("text/csv");
        context.startActivity(Intent.createChooser(intent, "E-mail"));
    }

    /**
     * Email chooser with caller-supplied text and subject.
     */
    public static void shareByEmailWithSubject(Context context, String text, String subject) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.EMAIL", "address");
        intent.putExtra("android.intent.extra.SUBJECT", subject);
        intent.putExtra("android.intent.extra.TEXT", text);
        intent.setType("text/csv");
        context.startActivity(Intent.createChooser(intent, "E-mail"));
    }

    /**
     * Reads a stored unlock flag, false when never set.
     */
    public static boolean isInvitedUnlocked(Context context) {
        return PrefsUtil.getBoolean(context, "INVITED_ACTIVE_UNLOCK_DOWN", false);
    }

    /**
     * Synchronized on the class, so concurrent callers update the shared DataSource lists one at a
     * time. It points the shared play list's playingIndex at the song whose YouTube id equals the
     * queue item's id; the loop doesn't break, so the last match wins. Then it stamps the current
     * song, refreshes the matching recent entry, adds the song to the recent list and posts
     * ListChangeEvent. Any exception is swallowed, including one from a null playList.
     */
    public static synchronized void updateCurrentPlayQueue(PlayQueueItem playQueueItem) {
        try {
            if (playQueueItem != null && !TextUtils.isEmpty(playQueueItem.getId())) {
                for (int i = 0; i < DataSource.playList.songs.size(); i++) {
                    if (DataSource.playList.songs.get(i).getYoutube_id().equals(playQueueItem.getId())) {
                        DataSource.playList.playingIndex = i;
                    }
                }
            }
            // The recent list is touched only when the current song and the recent list both
            // exist; otherwise no ListChangeEvent is posted.
            if (DataSource.playList != null && DataSource.playList.getCurrentSong() != null && DataSource.recentPlayList != null && DataSource.playList.getCurrentSong() != null) {
                try {
                    if (DataSource.playList.getCurrentSong().youtube_id != null && DataSource.playList.getCurrentSong().youtube_id.length() > 0) {
                        Song currentSong = DataSource.playList.getCurrentSong();
                        currentSong.updatedAt = new Date();
                        int i = 0;
                        while (true) {
                            if (i < DataSource.recentPlayList.songs.size()) {
                                Song song = DataSource.recentPlayList.songs.get(i);
                                if (currentSong.youtube_id.equals(song.youtube_id)) {
                                    // Stops at the first recent entry with the same YouTube id
                                    // after stamping it with the current time.
                                    song.updatedAt = new Date();
                                    break;
                                }
                                i++;
                            } else {
                                break;
                            }
                        }
                        // addSong is called whether or not a matching recent entry was found
                        // above.
                        DataSource.recentPlayList.addSong(currentSong);
                    }
                } catch (Exception unused) {
                    System.out.println();
                }
                // Posted after the inner try, so the event still goes out when the recent-list
                // update throws.
                RxBus.getInstance().post(new ListChangeEvent());
            }
        } catch (Exception unused2) {
        }
    }

    /**
     * Returns "" for null and the same text otherwise.
     */
    public static String nullToEmpty(String value) {
        if (value == null) {
            return "";
        }
        return "" + value + "";
    }

    /**
     * Turns on the timed VIP flag and adds hours to GP_TIME_VIP_HOURS. The start time is written
     * only when it is still 0, so hours from later grants pile up on the first grant's start. z
     * adds i times vip_24_hours; otherwise one rate_get_1h amount is added and i is ignored. For
     * example, if vip_24_hours held 24, 10 stored hours with z and i = 2 become 58.
     */
    public static void grantVipHours(boolean z, int i) {
        PrefsUtil.putBoolean(App.getInstance().getApplicationContext(), "GP_TIME_VIP", true);
        long j = PrefsUtil.getLong(App.getInstance().getApplicationContext(), "GP_TIME_VIP_START_TIME", 0L);
        int i2 = PrefsUtil.getInt(App.getInstance().getApplicationContext(), "GP_TIME_VIP_HOURS", 0);
        if (j == 0) {
            PrefsUtil.putLong(App.getInstance().getApplicationContext(), "GP_TIME_VIP_START_TIME", System.currentTimeMillis());
        }
        if (z) {
            PrefsUtil.putInt(App.getInstance().getApplicationContext(), "GP_TIME_VIP_HOURS", i2 + (i * ViewUtils.getInteger2(R.integer.vip_24_hours)));
        } else {
            PrefsUtil.putInt(App.getInstance().getApplicationContext(), "GP_TIME_VIP_HOURS", i2 + ViewUtils.getInteger2(R.integer.rate_get_1h));
        }
        RxBus.getInstance().post("GP_TIME_VIP_REFRESH");
    }

    /**
     * Resets flag, start and hours together, so the next grantVipHours starts a new period from
     * the current time.
     */
    public static void clearVipTime() {
        PrefsUtil.putBoolean(App.getInstance().getApplicationContext(), "GP_TIME_VIP", false);
        PrefsUtil.putLong(App.getInstance().getApplicationContext(), "GP_TIME_VIP_START_TIME", 0L);
        PrefsUtil.putInt(App.getInstance().getApplicationContext(), "GP_TIME_VIP_HOURS", 0);
        RxBus.getInstance().post("GP_TIME_VIP_REFRESH");
    }

    /**
     * Expiry is start time plus stored hours converted to milliseconds. The flag is rewritten on
     * every call to match the result; after clearVipTime both are 0, so expiry lies in the past
     * and the result is false.
     */
    public static boolean isVipTimeValid() {
        long j = PrefsUtil.getLong(App.getInstance().getApplicationContext(), "GP_TIME_VIP_START_TIME", 0L);
        long hoursToMillis = DateFormatter.hoursToMillis(PrefsUtil.getInt(App.getInstance().getApplicationContext(), "GP_TIME_VIP_HOURS", 0)) + j;
        if (System.currentTimeMillis() >= hoursToMillis) {
            PrefsUtil.putBoolean(App.getInstance().getApplicationContext(), "GP_TIME_VIP", false);
            return false;
        }
        PrefsUtil.putBoolean(App.getInstance().getApplicationContext(), "GP_TIME_VIP", true);
        return true;
    }

    public static boolean isGpVipUser() {
        return PrefsUtil.getBoolean(App.getInstance().getApplicationContext(), "GP_VIP_USER", false);
    }

    /**
     * True for a stored VIP user, a valid timed VIP, or a cached SUPER_VIP_TEST value of 0; that
     * cache defaults to 1, which does not count.
     */
    public static boolean isSuperVip() {
        // isVipTimeValid writes its preference flag here, so this check has that side effect.
        int intValue = (Integer) CacheUtils.getCache(ViewUtils.getAppContext(), "SUPER_VIP_TEST", 1);
        return isGpVipUser() || isVipTimeValid() || intValue == 0;
    }

    /**
     * Shares through the server-backed flow without attaching a file.
     */
    public static void shareDownloadLink(Context context, String shareType, String itemId, int i) {
        shareDownloadInternal(context, shareType, itemId, i, "");
    }

    /**
     * With an empty itemId, no request is made: a chooser opens straight away with fixed site
     * text. When filePath names an existing file, the text is prefixed with the file name and the
     * file is attached as audio through a FileProvider URI. A non-empty itemId goes to
     * shareDownloadInternal instead.
     */
    public static void shareDownloadWithFile(Context context, String shareType, String itemId, int i, String filePath) {
        if (TextUtils.isEmpty(itemId)) {
            Intent intent = new Intent("android.intent.action.SEND");
            String shareText = "https://www.apphome.example";
            intent.setType("text/plain");
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists() && file.isFile()) {
                    shareText = FileUtil.getFileName(filePath) + "\nhttps://www.apphome.example";
                    intent.setType("audio/*");
                    intent.putExtra("android.intent.extra.STREAM", FileProviderUtil.getUriForFile(context, file));
                }
            }
            intent.putExtra("android.intent.extra.TEXT", shareText);
            context.startActivity(Intent.createChooser(intent, LocalizedStrings.getInstance().getString(331)));
            StatsReporter.reportShare(i, "ll_more", 3);
            return;
        }
        shareDownloadInternal(context, shareType, itemId, i, filePath);
    }

    public static void shareToApp(Context context, String shareType, String itemId, String title, int i) {
        shareAppLinkInternal(context, shareType, itemId, title, i);
    }

    /**
     * Shows a MessageDialog while it fetches share settings for shareType and the stored
     * DOWNLOAD_Resolution. Every callback closes the dialog unless the activity is finishing,
     * ignoring exceptions. Success needs status "200" and data. Type "app" shares the server text
     * and link; any other type shares the link followed by itemId, with the file attached when
     * filePath exists.
     */
    private static void shareDownloadInternal(final Context context, final String shareType, final String itemId, final int i, final String filePath) {
        final MessageDialog messageDialog = new MessageDialog(context);
        messageDialog.show();
        subscribeOnIoAndMain(RequestSources.getShareInterface(shareType, PrefsUtil.getString(context, "DOWNLOAD_Resolution", "")), new ApiCallback2<InviteResponse>() {
            @Override
            public void onFailure(String msg) {
                try {
                    // For an Activity context the dialog is dismissed only while the activity is
                    // not finishing; a non-Activity context skips that check.
                    if (context instanceof Activity) {
                        if (messageDialog != null && messageDialog.isShowing() && !((Activity) context).isFinishing()) {
                            messageDialog.dismiss();
                        }
                    } else if (messageDialog != null && messageDialog.isShowing()) {
                        messageDialog.dismiss();
                    }
                } catch (Exception unused) {
                }
            }

            @Override
            public void onFinish() {
                try {
                    if (context instanceof Activity) {
                        if (messageDialog != null && messageDialog.isShowing() && !((Activity) context).isFinishing()) {
                            messageDialog.dismiss();
                        }
                    } else if (messageDialog != null && messageDialog.isShowing()) {
                        messageDialog.dismiss();
                    }
                } catch (Exception unused) {
                }
            }

            @Override
            public void onSuccess(InviteResponse inviteResponse) {
                String shareLink;
                String desc;
                try {
                    if (context instanceof Activity) {
                        if (messageDialog != null && messageDialog.isShowing() && !((Activity) context).isFinishing()) {
                            messageDialog.dismiss();
                        }
                    } else if (messageDialog != null && messageDialog.isShowing()) {
                        messageDialog.dismiss();
                    }
                } catch (Exception unused) {
                }
                if (inviteResponse == null || inviteResponse.getData() == null || !inviteResponse.getStatus().equals("200")) {
                    return;
                }
                InviteResponse.DataBean data = inviteResponse.getData();
                if (data != null) {
                    if (!TextUtils.isEmpty(data.getLink())) {
                        shareLink = data.getLink();
                        DebugLog.log("---------shareurl" + shareLink);
                    } else {
                        // An empty link or text becomes "", so the shared message can start with a
                        // bare newline.
                        shareLink = "";
                    }
                    if (!TextUtils.isEmpty(data.getText())) {
                        desc = data.getText();
                        DebugLog.log("---------shareDesc" + desc);
                    } else {
                        desc = "";
                    }
                    if (shareType.equals("app")) {
                        StatsReporter.reportAppShare(i, "more", 1);
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("text/plain");
                        intent.putExtra("android.intent.extra.TEXT", desc + "\n" + shareLink);
                        context.startActivity(Intent.createChooser(intent, LocalizedStrings.getInstance().getString(331)));
                        return;
                    }
                    Intent intent2 = new Intent("android.intent.action.SEND");
                    // The server link is a prefix and itemId is appended directly; for example,
                    // itemId "42" puts "42" right after the link with no separator.
                    String shareText = shareLink + itemId;
                    intent2.setType("text/plain");
                    // Passed with the intent as an extra; what it does is up to the receiving app.
                    intent2.putExtra("skip_preview", true);
                    if (!TextUtils.isEmpty(filePath)) {
                        File file = new File(filePath);
                        if (file.exists() && file.isFile()) {
                            shareText = FileUtil.getFileName(filePath) + "\n" + shareText;
                            intent2.setType("*/*");
                            intent2.putExtra("android.intent.extra.STREAM", FileProviderUtil.getUriForFile(context, file));
                        }
                    }
                    intent2.putExtra("android.intent.extra.TEXT", shareText);
                    context.startActivity(Intent.createChooser(intent2, LocalizedStrings.getInstance().getString(331)));
                    StatsReporter.reportShare(i, "ll_more", 3);
                }
            }
        });
    }

    /**
     * Fetches the same share settings as shareDownloadInternal, but shows no dialog and ignores
     * failures. Type "app" shares text and link, type "movie" uses the movie text and link, and an
     * empty type uses the tt fields. Any other type shares the link followed by itemId and records
     * the share.
     */
    private static void shareAppLinkInternal(final Context context, final String shareType, final String itemId, final String title, final int i) {
        subscribeOnIoAndMain(RequestSources.getShareInterface(shareType, PrefsUtil.getString(context, "DOWNLOAD_Resolution", "")), new ApiCallback2<InviteResponse>() {
            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(InviteResponse inviteResponse) {
                String shareLink;
                String desc;
                if (inviteResponse == null || inviteResponse.getData() == null || !inviteResponse.getStatus().equals("200")) {
                    return;
                }
                InviteResponse.DataBean data = inviteResponse.getData();
                if (data != null) {
                    if (!TextUtils.isEmpty(data.getLink())) {
                        shareLink = data.getLink();
                        DebugLog.log("---------shareurl" + shareLink);
                    } else {
                        shareLink = "";
                    }
                    if (!TextUtils.isEmpty(data.getText())) {
                        desc = data.getText();
                        DebugLog.log("---------shareDesc" + desc);
                    } else {
                        desc = "";
                    }
                    if (shareType.equals("app")) {
                        StatsReporter.reportAppShare(i, "more", 1);
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("text/plain");
                        intent.putExtra("android.intent.extra.TEXT", desc + "\n" + shareLink);
                        context.startActivity(Intent.createChooser(intent, LocalizedStrings.getInstance().getString(331)));
                        return;
                    }
                    if (shareType.equals("")) {
                        String tttext = data.getTttext();
                        String link = data.getTtlink() + itemId;
                        // String.replace swaps every "xxx" in the server text for title, not just
                        // the first one.
                        String text = tttext.replace("xxx", title);
                        Intent intent2 = new Intent("android.intent.action.SEND");
                        intent2.setType("text/plain");
                        intent2.putExtra("android.intent.extra.TEXT", text + "\n" + link);
                        context.startActivity(Intent.createChooser(intent2, LocalizedStrings.getInstance().getString(331)));
                    } else if (shareType.equals("movie")) {
                        String mtext = data.getMtext();
                        String link = data.getMlink() + itemId;
                        String text = mtext.replace("xxx", title);
                        Intent intent3 = new Intent("android.intent.action.SEND");
                        intent3.setType("text/plain");
                        intent3.putExtra("android.intent.extra.TEXT", text + "\n" + link);
                        context.startActivity(Intent.createChooser(intent3, LocalizedStrings.getInstance().getString(331)));
                    } else {
                        Intent intent4 = new Intent("android.intent.action.SEND");
                        intent4.setType("text/plain");
                        intent4.putExtra("android.intent.extra.TEXT", shareLink + itemId);
                        context.startActivity(Intent.createChooser(intent4, LocalizedStrings.getInstance().getString(331)));
                        StatsReporter.reportShare(i, "ll_more", 3);
                    }
                }
            }
        });
    }

    public static void refreshInviteStatus(final Context context) {
        MovzyApi.takePartInfo(new ApiCallback3() {
            @Override
            public void onFailed(int i, String str) {
            }

            // The reply is parsed, and the invited count cur_cnts is compared with the target
            // cnts. Reaching or passing the target sets the full flag; zero and partial progress
            // clear it with their own messages. A partial count formats the remaining number, so
            // cnts 5 and cur_cnts 2 give 3. The text goes into FileNameHelper.cachedValueL,
            // "ShareData" is posted, and failures are ignored.
            @Override
            public void onSuccess(int i, String str) {
                InviteResponse2 inviteResponse2 = (InviteResponse2) JsonUtils.fromJson(str, InviteResponse2.class);
                if (inviteResponse2.getData() != null) {
                    int cnts = inviteResponse2.getData().getCnts();
                    int cur_cnts = inviteResponse2.getData().getCur_cnts();
                    if (cur_cnts >= cnts) {
                        FileNameHelper.cachedValueL = LocalizedStrings.getInstance().getString(591);
                        PrefsUtil.putBoolean(context, "INVITE_FRIEND_FULL_NEW", true);
                    } else if (cur_cnts == 0) {
                        PrefsUtil.putBoolean(context, "INVITE_FRIEND_FULL_NEW", false);
                        FileNameHelper.cachedValueL = LocalizedStrings.getInstance().getString(638);
                    } else {
                        FileNameHelper.cachedValueL = String.format(LocalizedStrings.getInstance().getString(378), Integer.valueOf(cnts - cur_cnts));
                        PrefsUtil.putBoolean(context, "INVITE_FRIEND_FULL_NEW", false);
                        PrefsUtil.putBoolean(context, "IS_SHOW_GUIDE_INVITE_DIALOG", false);
                    }
                    RxBus.getInstance().post("ShareData");
                }
            }
        });
    }

    /**
     * Ignores both arguments and does nothing.
     */
    public static void noOp(Context context, String text) {
    }

    /**
     * Result callback for favoriting; only the logged-out playlist path calls it, true from onNext
     * and false from onError.
     */
    public interface FavoriteCallback {
        void onResult(boolean success);
    }

    /**
     * Progress callback for creating a playlist and adding songs. Remote success calls
     * onPlaylistCreated from the ThreadUtils background thread, while the local Rx paths call it
     * on the main thread.
     */
    public interface PlaylistCallback {
        void onPlaylistCreated();

        void onPlaylistCreateFailed();

        void onSongsAdded();

        void onSongsAddFailed();
    }

    /**
     * Used only by the Facebook share methods: true on success, false on error, and no call on
     * cancel.
     */
    public interface ShareCallback {
        void onShareResult(boolean success);
    }
}
