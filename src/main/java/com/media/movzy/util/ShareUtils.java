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
    public static final String SHARE_VIDEO_URL = "http://videolinks.example/?videoid=";
    public static final String APP_LINK_URL = "https://at.umeng.com/onelink/ONELINK_ID";
    FavoriteCallback favoriteCallback;

    public static void shareVideoToFacebook(Activity activity, CallbackManager callbackManager, String str, final ShareCallback shareCallback) {
        ShareLinkContent build = new ShareLinkContent.Builder().setContentUrl(Uri.parse("http://videolinks.example/?videoid=" + str)).build();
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
            }

            @Override
            public void onSuccess(Sharer.Result result) {
                if (shareCallback != null) {
                    shareCallback.onShareResult(true);
                }
            }
        });
        shareDialog.show(build);
    }

    public static void shareLinkToFacebook(final Activity activity, CallbackManager callbackManager, String str, final ShareCallback shareCallback) {
        ShareLinkContent build = new ShareLinkContent.Builder().setContentUrl(Uri.parse(str)).build();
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
                ToastUtils.showToast(activity, LocalizedStrings.getInstance().getString(488));
            }

            @Override
            public void onSuccess(Sharer.Result result) {
                if (shareCallback != null) {
                    shareCallback.onShareResult(true);
                }
            }
        });
        shareDialog.show(build);
    }

    public static void showCreatePlaylistDialog(boolean z, final Context context, final int i, final ICallback<CreatePlaylistResponse> iCallback) {
        final InputDialog inputDialog = new InputDialog(context);
        inputDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String trim = ((EditText) inputDialog.getInputView()).getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    StatsReporter.report("2", "1", "1", trim);
                    ToastUtils.show("input is empty");
                    return;
                }
                if (UserDataManager.isLoggedIn()) {
                    ShareUtils.createRemotePlaylist(context, trim);
                } else {
                    PlayList playList = new PlayList();
                    playList.favorite = false;
                    playList.name = trim;
                    ShareUtils.createLocalPlaylistSilently(i, context, playList);
                    StatsReporter.report("2", "1", "2", trim);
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

    public static void showCreatePlaylistDialogForSongs(final Context context, final List<Song> list, final PlaylistCallback playlistCallback) {
        final InputDialog inputDialog = new InputDialog(context);
        inputDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String trim = ((EditText) inputDialog.getInputView()).getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    StatsReporter.report("2", "1", "1", trim);
                    ToastUtils.show("input is empty");
                    return;
                }
                if (UserDataManager.isLoggedIn()) {
                    ShareUtils.createRemotePlaylistWithSongs(context, trim, list, playlistCallback);
                } else {
                    PlayList playList = new PlayList();
                    playList.favorite = false;
                    playList.name = trim;
                    ShareUtils.createLocalPlaylist(list, context, playList, playlistCallback);
                    StatsReporter.report("2", "1", "2", trim);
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

    public static void showCreatePlaylistDialogForSongsNamed(final Context context, final List<Song> list, String str, final PlaylistCallback playlistCallback) {
        final InputDialog inputDialog = new InputDialog(context, str);
        inputDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String trim = ((EditText) inputDialog.getInputView()).getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    StatsReporter.report("2", "1", "1", trim);
                    ToastUtils.show("input is empty");
                    return;
                }
                if (UserDataManager.isLoggedIn()) {
                    ShareUtils.createRemotePlaylistWithSongs(context, trim, list, playlistCallback);
                } else {
                    PlayList playList = new PlayList();
                    playList.favorite = false;
                    playList.name = trim;
                    ShareUtils.createLocalPlaylist(list, context, playList, playlistCallback);
                    StatsReporter.report("2", "1", "2", trim);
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

    public static void createRemotePlaylist(final Context context, final String str) {
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(ViewUtils.getString2(R.string.text_loading));
        loadingDialog.show();
        final String string = PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "");
        MovzyApi.userCreatePlaylist(string, str, new ApiCallback3() {
            @Override
            public void onSuccess(int i, String str2) {
                ShareUtils.dismissLoadingDialog(loadingDialog);
                final CreatePlaylistResponse playlistCreateResponse = (CreatePlaylistResponse) JsonUtils.fromJson(str2, CreatePlaylistResponse.class);
                if (playlistCreateResponse != null && playlistCreateResponse.data != null && !TextUtils.isEmpty(playlistCreateResponse.data.playlist_id)) {
                    ToastUtils.show(LocalizedStrings.getInstance().getString(40));
                    StatsReporter.report("2", "1", "2", str);
                    ThreadUtils.runOnBackground(new Runnable() {
                        @Override
                        public void run() {
                            UserDataManager.addCollectPlaylist(string, str, playlistCreateResponse.data.playlist_id);
                            EventTracker.trackEvent("CollectCreatePlaylist");
                            RxBus.getInstance().post("create_diy_PlayList");
                        }
                    });
                    return;
                }
                ToastUtils.show(LocalizedStrings.getInstance().getString(121));
                StatsReporter.report("2", "1", "1", str);
            }

            @Override
            public void onFailed(int i, String str2) {
                ShareUtils.dismissLoadingDialog(loadingDialog);
                StatsReporter.report("2", "1", "1", str);
                ToastUtils.show(LocalizedStrings.getInstance().getString(121));
            }
        });
    }

    public static void createRemotePlaylistWithSongs(final Context context, final String str, final List<Song> list, final PlaylistCallback playlistCallback) {
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(ViewUtils.getString2(R.string.text_loading));
        loadingDialog.show();
        final String string = PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "");
        MovzyApi.userCreatePlaylist(string, str, new ApiCallback3() {
            @Override
            public void onSuccess(int i, String str2) {
                ShareUtils.dismissLoadingDialog(loadingDialog);
                final CreatePlaylistResponse playlistCreateResponse = (CreatePlaylistResponse) JsonUtils.fromJson(str2, CreatePlaylistResponse.class);
                if (playlistCreateResponse != null && playlistCreateResponse.data != null && !TextUtils.isEmpty(playlistCreateResponse.data.playlist_id)) {
                    ToastUtils.show(LocalizedStrings.getInstance().getString(40));
                    StatsReporter.report("2", "1", "2", str);
                    ThreadUtils.runOnBackground(new Runnable() {
                        @Override
                        public void run() {
                            UserDataManager.addCollectPlaylist(string, str, playlistCreateResponse.data.playlist_id);
                            EventTracker.trackEvent("CollectCreatePlaylist");
                            RxBus.getInstance().post("create_diy_PlayList");
                            playlistCallback.onPlaylistCreated();
                            PlayList playList = new PlayList();
                            playList.albumId = playlistCreateResponse.data.playlist_id;
                            ShareUtils.addSongsToPlaylist(playList, context, list, playlistCallback);
                        }
                    });
                    return;
                }
                ToastUtils.show(LocalizedStrings.getInstance().getString(121));
                playlistCallback.onPlaylistCreateFailed();
                StatsReporter.report("2", "1", "1", str);
            }

            @Override
            public void onFailed(int i, String str2) {
                ShareUtils.dismissLoadingDialog(loadingDialog);
                StatsReporter.report("2", "1", "1", str);
                ToastUtils.show(LocalizedStrings.getInstance().getString(121));
                playlistCallback.onPlaylistCreateFailed();
            }
        });
    }

    private static void dismissLoadingDialog(LoadingDialog loadingDialog) {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.dismiss();
    }

    public static void addSongsToPlaylist(final PlayList playList, final Context context, final List<Song> list, final PlaylistCallback playlistCallback) {
        if (UserDataManager.isLoggedIn()) {
            SyncManager.toUserSavePlaylistWithCallback(context, playList, list, playlistCallback);
        } else {
            ThreadUtils.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    playList.addSong(list, 0);
                    ShareUtils.savePlaylistSongsLocally(context, playList, playlistCallback);
                }
            });
        }
    }

    public static void createLocalPlaylist(final List<Song> list, final Context context, final PlayList playList, final PlaylistCallback playlistCallback) {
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
                playlistCallback.onPlaylistCreateFailed();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onNext(PlaylistEntity playlistEntity2) {
                playList.id = playlistEntity2.getId();
                RxBus.getInstance().post(new PlaylistChangedEvent(playList));
                if (list.size() == 0 && (list.size() + 1) % 2 == 0) {
                    ShareUtils.checkPageStatus(PageType.CREATE_PLAYLISTS);
                }
                playlistCallback.onPlaylistCreated();
                ShareUtils.addSongsToPlaylist(playList, context, list, playlistCallback);
            }
        });
    }

    public static void createLocalPlaylistSilently(final int i, final Context context, final PlayList playList) {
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
            public void onNext(PlaylistEntity playlistEntity2) {
                playList.id = playlistEntity2.getId();
                RxBus.getInstance().post(new PlaylistChangedEvent(playList));
                if (i == 0 && (i + 1) % 2 == 0) {
                    ShareUtils.checkPageStatus(PageType.CREATE_PLAYLISTS);
                }
            }
        });
    }

    public static void setSongsFavorite(final Context context, final List<Song> list, final PlaylistCallback playlistCallback) {
        if (list == null || list.size() == 0) {
            return;
        }
        try {
            for (int i = 0; i < list.size(); i++) {
                Song song = list.get(i);
                song.song_name = FileUtil.sanitizeName(song.song_name);
            }
        } catch (Exception unused) {
        }
        if (!UserDataManager.isLoggedIn()) {
            PlayList playList = new PlayList();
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
                public void onNext(PlayList playList2) {
                    RxBus.getInstance().post(new PlayListUpdatedEvent(playList2));
                    EventTracker.trackEvent("RxReflesh");
                    ToastUtils.showToast(context, LocalizedStrings.getInstance().getString(147));
                    playlistCallback.onSongsAdded();
                }
            });
        } else {
            ThreadUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    SyncManager.toUserFavPlaylist(context, 1, list);
                }
            });
        }
    }

    public static void saveSongsForDownload(final Context context, List<Song> list, String str) {
        final ArrayList<DownloadItem> arrayList = new ArrayList<>();
        int i = 0;
        while (i < list.size()) {
            Song song = list.get(i);
            DownloadItem downloadItem = new DownloadItem();
            if (song.youtube_id != null && song.youtube_id.length() > 0) {
                downloadItem.setAudio(true);
                downloadItem.setYoutubeId(song.youtube_id + str);
            }
            downloadItem.setFileName(song.song_name);
            downloadItem.setIsfree(false);
            downloadItem.setVideofrom(0);
            if (str.equals("")) {
                downloadItem.videoFormat = 0;
                downloadItem.isAudio = true;
            } else if (str.equals("")) {
                downloadItem.videoFormat = 3;
                downloadItem.isAudio = false;
            }
            arrayList.add(downloadItem);
            i++;
        }
        DownloadManager2.getInstance().addDownloads(arrayList, context);
    }

    public static void checkPageStatus(final PageType pageType) {
        DataSource.checkStatus(new ICallback<PageStatusResponse>() {
            @Override
            public void onFailure(Call<PageStatusResponse> call, Throwable th) {
                super.onFailure(call, th);
            }

            @Override
            public void onResponse(Call<PageStatusResponse> call, Response<PageStatusResponse> response) {
                super.onResponse(call, response);
                if (!response.isSuccessful() || response.body() == null || response.body().getData() == null || response.body().getData().size() <= 0) {
                    return;
                }
                List<PageStatusResponse.DataBean> data = response.body().getData();
                int type = pageType.getType();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getPage().equals(String.valueOf(type))) {
                        data.get(i).getStatus();
                        return;
                    }
                }
            }
        });
    }

    public static void saveSongToFavorites(final Context context, final PlayList playList, final Song song, final PlayList playList2) {
        if (playList2.favorite) {
            song.favorite = true;
        }
        if (playList != null) {
            playList2.addSong(playList.songs, 0);
        } else {
            playList2.addSong(song, 0);
        }
        if (playList2.songs == null) {
            return;
        }
        for (int i = 0; i < playList2.songs.size(); i++) {
            final Song song2 = playList2.songs.get(i);
            List query = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSong.class).whereEquals("songId", Integer.valueOf(playList2.id))
                    .whereAppendAnd().whereEquals("youtubeId", song2.getYoutube_id()));
            if (query != null && query.size() > 0) {
                LiteOrmHelper.getInstance().delete(WhereBuilder.create(LocalSong.class).andEquals("id", Integer.valueOf(((LocalSong) query.get(0)).id)));
            }
            LocalSong localSong = new LocalSong();
            localSong.setTitle(song2.getSong_name());
            localSong.setType(1);
            localSong.setYoutubeId(song2.getYoutube_id());
            localSong.setSongId(playList2.id);
            localSong.setArtistName(song2.getArtist_name());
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
                    ShareUtils.saveRedPoint(playList2.id + "", playList2.name + "", false, true);
                }

                @Override
                public void onNext(LocalSong localSong2) {
                    if (playList2.songs.size() > 0 && playList2.songs.get(playList2.songs.size() - 1) != null && playList2.songs.get(playList2.songs.size() - 1).getYoutube_id() != null && song2.getYoutube_id().equals(playList2.songs.get(playList2.songs.size() - 1).getYoutube_id())) {
                        RxBus.getInstance().post(new PlayListUpdatedEvent(playList));
                        String format = "Save success.";
                        if (localSong2 != null && !TextUtils.isEmpty(localSong2.getTitle())) {
                            format = String.format(LocalizedStrings.getInstance().getString(562), localSong2.getTitle());
                        }
                        ToastUtils.showToast(context, format);
                        if (song == null && playList != null && playList.songs != null && playList.songs.size() > 0) {
                            for (int i2 = 0; i2 < playList.songs.size(); i2++) {
                                Song song3 = playList.songs.get(i2);
                                if (song3 != null) {
                                    ShareUtils.reportRegIdAndPlaylist(3, "0", "MyFavorite", song3.getId() + "", song3.getYoutube_id() + "");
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

    public static void savePlaylistSongsLocally(final Context context, final PlayList playList, final PlaylistCallback playlistCallback) {
        if (playList.songs == null || playList.songs.size() <= 0) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        List<Song> list = playList.songs;
        List query = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSong.class).whereEquals("songId", Integer.valueOf(playList.id)));
        for (int i = 0; i < list.size(); i++) {
            Song song = list.get(i);
            if (playList.favorite) {
                song.favorite = true;
            }
            Iterator it = query.iterator();
            while (it.hasNext()) {
                LocalSong localSong = (LocalSong) it.next();
                if (song.youtube_id != null && song.youtube_id.equals(localSong.youtubeId)) {
                    arrayList.add(localSong);
                }
            }
        }
        LiteOrmHelper.getInstance().delete(arrayList);
        List<LocalSong> arrayList2 = new ArrayList<>();
        for (Song song2 : list) {
            LocalSong localSong2 = new LocalSong();
            localSong2.setTitle(FileUtil.sanitizeName(song2.getSong_name()));
            localSong2.setType(1);
            localSong2.setYoutubeId(song2.getYoutube_id());
            localSong2.setSongId(playList.id);
            localSong2.setArtistName(song2.getArtist_name());
            localSong2.setLastModify(System.currentTimeMillis());
            arrayList2.add(0, localSong2);
        }
        AppRepository.getInstance().createLocalSongList(arrayList2).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<LocalSong>>() {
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
                ShareUtils.saveRedPoint(playList.id + "", playList.name + "", false, true);
            }

            @Override
            public void onNext(List<LocalSong> list2) {
                if (playList.songs.size() > 0 && playList.songs.get(playList.songs.size() - 1) != null && playList.songs.get(playList.songs.size() - 1).getYoutube_id() != null) {
                    RxBus.getInstance().post(new PlayListUpdatedEvent(null));
                    EventTracker.trackEvent("RxReflesh");
                    ArrayList query2 = LiteOrmHelper.getInstance().query(QueryBuilder.create(PlaylistEntity.class).whereIn("", Integer.valueOf(playList.id)));
                    if (query2 != null && query2.size() > 0) {
                        PlaylistEntity playlistEntity = (PlaylistEntity) query2.get(0);
                        ArrayList query3 = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSong.class).whereIn("songId", Integer.valueOf(playList.id)));
                        if (query3 != null && query3.size() > 0) {
                            playlistEntity.setSongNumber(query3.size());
                            if (query3.get(query3.size() - 1) != null && ((LocalSong) query3.get(query3.size() - 1)).getYoutubeId() != null) {
                                playlistEntity.setCover(((LocalSong) query3.get(query3.size() - 1)).getYoutubeId() + "");
                            }
                        }
                        LiteOrmHelper.getInstance().update(playlistEntity, ConflictAlgorithm.Abort);
                    }
                    ToastUtils.showToast(context, LocalizedStrings.getInstance().getString(67));
                    playlistCallback.onSongsAdded();
                }
            }
        });
    }

    public static void reportRegIdAndPlaylist(int i, String str, String str2, String str3, String str4) {
        String string = PrefsUtil.getString(App.getInstance().getApplicationContext(), "JPUSH_REGID", "");
        if (TextUtils.isEmpty(string)) {
            return;
        }
        LogUtil.logDebug("saveRegId", "=onSuccess=params=[regid:" + string + "; pl_name=" + str2 + "" + str + "; songid=" + str3 + "; youtubeId=" + str4 + "]");
        subscribeOnIoAndMain(RequestSources.saveRagidAndPlaylist(i, string, str2 + "", str + "", str3 + "", str4 + ""), new ApiCallback2<StatusResponse>() {
            @Override
            public void onFailure(String str5) {
                LogUtil.logDebug("saveRegId", "=onFailure=" + str5);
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

    public static <T> void subscribeOnIoAndMain(io.reactivex.Flowable<T> flowable, org.reactivestreams.Subscriber<T> subscriber) {
        flowable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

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

    public static long parseDurationSeconds(String str) {
        if (str == null || TextUtils.isEmpty(str)) {
            return 0L;
        }
        String[] split = str.split(":");
        DebugLog2.logDebug(Arrays.toString(split));
        long j = 0;
        for (int index = split.length - 1; index >= 0; index--) {
            DebugLog2.logDebug(split[index]);
            double d = Integer.valueOf(split[index]).intValue();
            double pow = Math.pow(60.0d, split.length - 1 - index);
            j += (long) (d * pow);
            DebugLog2.logDebug(j + "");
        }
        return j;
    }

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

    public static Song toSongItem(SongsResponse.DataBean.SongsInfoBean songsInfoBean) {
        if (songsInfoBean == null) {
            return null;
        }
        return new Song(songsInfoBean.getSong_name() + "", songsInfoBean.getAlbum_name() + "", songsInfoBean.getOrder() + "", songsInfoBean.getArtist_name() + "", songsInfoBean.getYoutube_id() + "");
    }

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
                ArrayList<SearchResponse2.ContentBean.SearchResultsBean.ContentsBean.LengthBean.RunsBeanXXXXXXXX> arrayList2 = new ArrayList<>(1);
                arrayList2.add(runsBeanXXXXXXXX);
                lengthBean.setRuns(arrayList2);
                contentsBean.setLength(lengthBean);
                SearchResponse2.ContentBean.SearchResultsBean.ContentsBean.TitleBeanXX titleBeanXX = new SearchResponse2.ContentBean.SearchResultsBean.ContentsBean.TitleBeanXX();
                SearchResponse2.ContentBean.SearchResultsBean.ContentsBean.TitleBeanXX.RunsBeanXXXX runsBeanXXXX = new SearchResponse2.ContentBean.SearchResultsBean.ContentsBean.TitleBeanXX.RunsBeanXXXX();
                runsBeanXXXX.setText(list.get(i).getTitle().getRuns().get(0).getText());
                ArrayList<SearchResponse2.ContentBean.SearchResultsBean.ContentsBean.TitleBeanXX.RunsBeanXXXX> arrayList3 = new ArrayList<>(1);
                arrayList3.add(runsBeanXXXX);
                titleBeanXX.setRuns(arrayList3);
                contentsBean.setTitle(titleBeanXX);
                SearchResponse2.ContentBean.SearchResultsBean.ContentsBean.ShortBylineBean shortBylineBean = new SearchResponse2.ContentBean.SearchResultsBean.ContentsBean.ShortBylineBean();
                SearchResponse2.ContentBean.SearchResultsBean.ContentsBean.ShortBylineBean.RunsBeanXXXXXX runsBeanXXXXXX = new SearchResponse2.ContentBean.SearchResultsBean.ContentsBean.ShortBylineBean.RunsBeanXXXXXX();
                runsBeanXXXXXX.setText(list.get(i).getShort_byline().getRuns().get(0).getText());
                ArrayList<SearchResponse2.ContentBean.SearchResultsBean.ContentsBean.ShortBylineBean.RunsBeanXXXXXX> arrayList4 = new ArrayList<>(1);
                arrayList4.add(runsBeanXXXXXX);
                shortBylineBean.setRuns(arrayList4);
                contentsBean.setShort_byline(shortBylineBean);
                SearchResponse2.ContentBean.SearchResultsBean.ContentsBean.ViewCountBean viewCountBean = new SearchResponse2.ContentBean.SearchResultsBean.ContentsBean.ViewCountBean();
                SearchResponse2.ContentBean.SearchResultsBean.ContentsBean.ViewCountBean.RunsBeanXXXXXXX runsBeanXXXXXXX = new SearchResponse2.ContentBean.SearchResultsBean.ContentsBean.ViewCountBean.RunsBeanXXXXXXX();
                runsBeanXXXXXXX.setText(list.get(i).getView_count().getRuns().get(0).getText());
                ArrayList<SearchResponse2.ContentBean.SearchResultsBean.ContentsBean.ViewCountBean.RunsBeanXXXXXXX> arrayList5 = new ArrayList<>(1);
                arrayList5.add(runsBeanXXXXXXX);
                viewCountBean.setRuns(arrayList5);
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

    public static String getChannelName() {
        return (String) CacheUtils.getCache(App.getInstance().getApplicationContext(), "CHANNEL_NAME", "");
    }

    public static void favoritePlaylist(Context context, boolean z, String str, String str2, String str3) {
        favoritePlaylistOrChannel(context, z, str, str2, str3, "");
    }

    public static void favoritePlaylistWithCallback(Context context, boolean z, String str, String str2, String str3, FavoriteCallback favoriteCallback) {
        favoritePlaylistOrChannel(context, z, str, str2, str3, "", favoriteCallback);
    }

    public static void favoritePlaylistOrChannel(final Context context, final boolean z, String str, String str2, String str3, String str4, final FavoriteCallback favoriteCallback) {
        boolean z2 = App.prefs.getBoolean("IS_LOGIN", false);
        saveRedPoint(str, str3, z2, true);
        if (!z2) {
            if (z) {
                YtbPlaylist favYtbPlaylist = new YtbPlaylist();
                favYtbPlaylist.setPlaylistId(str);
                favYtbPlaylist.setUrl(str2);
                favYtbPlaylist.setTitle(str3);
                AppRepository.getInstance().insertFavYtbPlayList(favYtbPlaylist).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<YtbPlaylist>>() {
                    @Override
                    public void onCompleted() {
                        ToastUtils.showToast(context, LocalizedStrings.getInstance().getString(166));
                    }

                    @Override
                    public void onError(Throwable th) {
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
            ytbChannel.setPlaylistId(str);
            ytbChannel.setUrl(str2);
            ytbChannel.setTitle(str3);
            ytbChannel.setChannelId(str4);
            AppRepository.getInstance().insertFavYtbChannel(ytbChannel).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<YtbChannel>>() {
                @Override
                public void onCompleted() {
                    ToastUtils.showToast(context, LocalizedStrings.getInstance().getString(373));
                }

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
        DataSource.favYtbPlOrChannel(str, str2, str3, z ? 7 : 8, new ICallback<FavoriteResponse>() {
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
                if (!response.isSuccessful()) {
                    return;
                }
                FavoriteResponse favoriteResponse = response.body();
                if (favoriteResponse != null) {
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

    public static void favoritePlaylistOrChannel(Context context, boolean z, String str, String str2, String str3, String str4) {
        favoritePlaylistOrChannel(context, z, str, str2, str3, str4, null);
    }

    public void setFavoriteCallback(FavoriteCallback favoriteCallback) {
        this.favoriteCallback = favoriteCallback;
    }

    public static void saveRedPoint(String str, String str2, boolean z, boolean z2) {
        RedPoint redPoint = new RedPoint();
        redPoint.setHasPoint(z2);
        redPoint.setPlaylistId(str);
        redPoint.setPointName(str2);
        redPoint.setNet(z);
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
            public void onNext(RedPoint redPoint2) {
                RxBus.getInstance().post("RX_RED_POINT");
                RxBus.getInstance().post(redPoint2);
            }
        });
    }

    public static void saveRedPointQuietly(String str, String str2, boolean z, boolean z2) {
        RedPoint redPoint = new RedPoint();
        redPoint.setHasPoint(z2);
        redPoint.setPlaylistId(str);
        redPoint.setPointName(str2);
        redPoint.setNet(z);
        AppRepository.getInstance().insertOrUpdate(redPoint).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RedPoint>() {
            @Override
            public void onCompleted() {
                RxBus.getInstance().post("RX_RED_POINT");
            }

            @Override
            public void onError(Throwable th) {
            }

            @Override
            public void onNext(RedPoint redPoint2) {
                RxBus.getInstance().post("RX_RED_POINT");
            }
        });
    }

    public static void addCoins(Context context, int i) {
        PrefsUtil.putInt(context, "CURRENT_COINS", PrefsUtil.getInt(context, "CURRENT_COINS", 0) + i);
        PrefsUtil.putInt(context, "TODAY_COINS", PrefsUtil.getInt(context, "TODAY_COINS", 0) + i);
        PrefsUtil.putString(context, "TODAY_TIME", DateFormatter.formatDate(System.currentTimeMillis()));
        RxBus.getInstance().post("REFRES_COINS");
    }

    public static int randomInRange(int i, int i2) {
        return (new Random().nextInt(i) % ((i - i2) + 1)) + i2;
    }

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
        String string = PrefsUtil.getString(context, "TODAY_TIME", formatDate);
        long j = PrefsUtil.getLong(context, "VIP_START_TIME", 0L);
        long j2 = PrefsUtil.getLong(context, "HUMOR_START_TIME", 0L);
        if (!string.equals(formatDate)) {
            PrefsUtil.putString(context, "TODAY_TIME", formatDate);
            PrefsUtil.putInt(context, "TODAY_COINS", 0);
        }
        if (z && DateFormatter.toHours(System.currentTimeMillis() - j) >= ViewUtils.getInteger2(R.integer.vip_24_hours)) {
            PrefsUtil.putBoolean(context, "VIP_GETED", false);
            z = false;
        }
        if (z2 && DateFormatter.toHours(System.currentTimeMillis() - j2) >= ViewUtils.getInteger2(R.integer.humor_hours)) {
            PrefsUtil.putBoolean(context, "HUMOR_GETED", false);
        }
        return z;
    }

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
        if (z && DateFormatter.toHours(System.currentTimeMillis() - j) >= ViewUtils.getInteger2(R.integer.vip_24_hours)) {
            PrefsUtil.putBoolean(context, "VIP_GETED", false);
        }
        if (z2 && DateFormatter.toHours(System.currentTimeMillis() - j2) >= ViewUtils.getInteger2(R.integer.humor_hours)) {
            PrefsUtil.putBoolean(context, "HUMOR_GETED", false);
            return false;
        }
        return z2;
    }

    public static boolean showStartGuide(Activity activity) {
        if (activity == null || activity.isFinishing() || !PrefsUtil.getBoolean(activity, "SHOW_STARTS_GUIDE", true)) {
            return false;
        }
        new StartGuideDialog(activity).show();
        return true;
    }

    public static String buildShareText(String str) {
        return String.format(LocalizedStrings.getInstance().getString(8), str) + " \n https://at.umeng.com/onelink/ONELINK_ID";
    }

    public static String buildShareTextWithSuffix(String str) {
        return buildShareText(str) + LocalizedStrings.getInstance().getString(37);
    }

    public static String buildShareTextPlain(String str) {
        return String.format(LocalizedStrings.getInstance().getString(8), str) + " \n https://at.umeng.com/onelink/ONELINK_ID";
    }

    public static boolean isPackageInstalled(String str) {
        try {
            App.getInstance().getApplicationContext().getPackageManager().getPackageInfo(str, 1);
            return true;
        } catch (PackageManager.NameNotFoundException unused) {
            return false;
        }
    }

    public static void shareToMessenger(Activity activity, String str) {
        if (!isPackageInstalled("com.facebook.orca")) {
            ToastUtils.showToast(activity, LocalizedStrings.getInstance().getString(242));
            return;
        }
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setPackage("com.facebook.orca");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT", str);
        activity.startActivity(intent);
    }

    public static void shareBySms(Context context, String str) {
        String buildShareText = buildShareText(str);
        if (Build.VERSION.SDK_INT >= 19) {
            String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.putExtra("sms_body", buildShareText);
            intent.setType("text/plain");
            if (defaultSmsPackage != null) {
                intent.setPackage(defaultSmsPackage);
            }
            context.startActivity(intent);
            return;
        }
        Intent intent2 = new Intent("android.intent.action.VIEW");
        intent2.putExtra("sms_body", buildShareText);
        intent2.setType("vnd.android-dir/mms-sms");
        context.startActivity(intent2);
    }

    public static void shareVideoBySms(Context context, String str) {
        String str2 = "http://videolinks.example/?videoid=" + str;
        if (Build.VERSION.SDK_INT >= 19) {
            String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.putExtra("sms_body", str2);
            intent.setType("text/plain");
            if (defaultSmsPackage != null) {
                intent.setPackage(defaultSmsPackage);
            }
            context.startActivity(intent);
            return;
        }
        Intent intent2 = new Intent("android.intent.action.VIEW");
        intent2.putExtra("sms_body", str2);
        intent2.setType("vnd.android-dir/mms-sms");
        context.startActivity(intent2);
    }

    public static void shareTextBySms(Context context, String str) {
        if (Build.VERSION.SDK_INT >= 19) {
            String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.putExtra("sms_body", str);
            intent.setType("text/plain");
            if (defaultSmsPackage != null) {
                intent.setPackage(defaultSmsPackage);
            }
            context.startActivity(intent);
            return;
        }
        Intent intent2 = new Intent("android.intent.action.VIEW");
        intent2.putExtra("sms_body", str);
        intent2.setType("vnd.android-dir/mms-sms");
        context.startActivity(intent2);
    }

    public static void shareByEmail(Context context, String str) {
        String buildShareText = buildShareText(str);
        Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.EMAIL", "address");
        intent.putExtra("android.intent.extra.SUBJECT", LocalizedStrings.getInstance().getString(59));
        intent.putExtra("android.intent.extra.TEXT", buildShareText);
        intent.setType("text/csv");
        context.startActivity(Intent.createChooser(intent, "E-mail"));
    }

    public static void shareVideoByEmail(Context context, String str) {
        String str2 = "http://videolinks.example/?videoid=" + str;
        Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.EMAIL", "address");
        intent.putExtra("android.intent.extra.SUBJECT", LocalizedStrings.getInstance().getString(59));
        intent.putExtra("android.intent.extra.TEXT", str2);
        intent.setType("text/csv");
        context.startActivity(Intent.createChooser(intent, "E-mail"));
    }

    public static void shareByEmailWithSubject(Context context, String str, String str2) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.EMAIL", "address");
        intent.putExtra("android.intent.extra.SUBJECT", str2);
        intent.putExtra("android.intent.extra.TEXT", str);
        intent.setType("text/csv");
        context.startActivity(Intent.createChooser(intent, "E-mail"));
    }

    public static boolean isInvitedUnlocked(Context context) {
        return PrefsUtil.getBoolean(context, "INVITED_ACTIVE_UNLOCK_DOWN", false);
    }

    public static synchronized void updateCurrentPlayQueue(PlayQueueItem playQueueItem) {
        try {
            if (playQueueItem != null && !TextUtils.isEmpty(playQueueItem.getId())) {
                for (int i = 0; i < DataSource.playList.songs.size(); i++) {
                    if (DataSource.playList.songs.get(i).getYoutube_id().equals(playQueueItem.getId())) {
                        DataSource.playList.playingIndex = i;
                    }
                }
            }
            if (DataSource.playList != null && DataSource.playList.getCurrentSong() != null && DataSource.recentPlayList != null && DataSource.playList.getCurrentSong() != null) {
                try {
                    if (DataSource.playList.getCurrentSong().youtube_id != null && DataSource.playList.getCurrentSong().youtube_id.length() > 0) {
                        Song currentSong = DataSource.playList.getCurrentSong();
                        currentSong.updatedAt = new Date();
                        int i2 = 0;
                        while (true) {
                            if (i2 < DataSource.recentPlayList.songs.size()) {
                                Song song = DataSource.recentPlayList.songs.get(i2);
                                if (currentSong.youtube_id.equals(song.youtube_id)) {
                                    song.updatedAt = new Date();
                                    break;
                                }
                                i2++;
                            } else {
                                break;
                            }
                        }
                        DataSource.recentPlayList.addSong(currentSong);
                    }
                } catch (Exception unused) {
                    System.out.println();
                }
                RxBus.getInstance().post(new ListChangeEvent());
            }
        } catch (Exception unused2) {
        }
    }

    public static String nullToEmpty(String str) {
        if (str == null) {
            return "";
        }
        return "" + str + "";
    }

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

    public static void clearVipTime() {
        PrefsUtil.putBoolean(App.getInstance().getApplicationContext(), "GP_TIME_VIP", false);
        PrefsUtil.putLong(App.getInstance().getApplicationContext(), "GP_TIME_VIP_START_TIME", 0L);
        PrefsUtil.putInt(App.getInstance().getApplicationContext(), "GP_TIME_VIP_HOURS", 0);
        RxBus.getInstance().post("GP_TIME_VIP_REFRESH");
    }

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

    public static boolean isSuperVip() {
        int intValue = (Integer) CacheUtils.getCache(ViewUtils.getAppContext(), "SUPER_VIP_TEST", 1);
        return isGpVipUser() || isVipTimeValid() || intValue == 0;
    }

    public static void shareDownloadLink(Context context, String str, String str2, int i) {
        shareDownloadInternal(context, str, str2, i, "");
    }

    public static void shareDownloadWithFile(Context context, String str, String str2, int i, String str3) {
        if (TextUtils.isEmpty(str2)) {
            Intent intent = new Intent("android.intent.action.SEND");
            String str4 = "https://www.apphome.example";
            intent.setType("text/plain");
            if (!TextUtils.isEmpty(str3)) {
                File file = new File(str3);
                if (file.exists() && file.isFile()) {
                    str4 = FileUtil.getFileName(str3) + "\nhttps://www.apphome.example";
                    intent.setType("audio/*");
                    intent.putExtra("android.intent.extra.STREAM", FileProviderUtil.getUriForFile(context, file));
                }
            }
            intent.putExtra("android.intent.extra.TEXT", str4);
            context.startActivity(Intent.createChooser(intent, LocalizedStrings.getInstance().getString(331)));
            StatsReporter.reportShare(i, "ll_more", 3);
            return;
        }
        shareDownloadInternal(context, str, str2, i, str3);
    }

    public static void shareToApp(Context context, String str, String str2, String str3, int i) {
        shareAppLinkInternal(context, str, str2, str3, i);
    }

    private static void shareDownloadInternal(final Context context, final String str, final String str2, final int i, final String str3) {
        final MessageDialog messageDialog = new MessageDialog(context);
        messageDialog.show();
        subscribeOnIoAndMain(RequestSources.getShareInterface(str, PrefsUtil.getString(context, "DOWNLOAD_Resolution", "")), new ApiCallback2<InviteResponse>() {
            @Override
            public void onFailure(String str4) {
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
                String string;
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
                        string = data.getLink();
                        DebugLog.log("---------shareurl" + string);
                    } else {
                        string = "";
                    }
                    if (!TextUtils.isEmpty(data.getText())) {
                        desc = data.getText();
                        DebugLog.log("---------shareDesc" + desc);
                    } else {
                        desc = "";
                    }
                    if (str.equals("app")) {
                        StatsReporter.reportAppShare(i, "more", 1);
                        Intent intent = new Intent("android.intent.action.SEND");
                        String str4 = desc + "\n" + string;
                        intent.setType("text/plain");
                        intent.putExtra("android.intent.extra.TEXT", str4);
                        context.startActivity(Intent.createChooser(intent, LocalizedStrings.getInstance().getString(331)));
                        return;
                    }
                    Intent intent2 = new Intent("android.intent.action.SEND");
                    String str5 = string + str2;
                    intent2.setType("text/plain");
                    intent2.putExtra("skip_preview", true);
                    if (!TextUtils.isEmpty(str3)) {
                        File file = new File(str3);
                        if (file.exists() && file.isFile()) {
                            str5 = FileUtil.getFileName(str3) + "\n" + str5;
                            intent2.setType("*/*");
                            intent2.putExtra("android.intent.extra.STREAM", FileProviderUtil.getUriForFile(context, file));
                        }
                    }
                    intent2.putExtra("android.intent.extra.TEXT", str5);
                    context.startActivity(Intent.createChooser(intent2, LocalizedStrings.getInstance().getString(331)));
                    StatsReporter.reportShare(i, "ll_more", 3);
                }
            }
        });
    }

    private static void shareAppLinkInternal(final Context context, final String str, final String str2, final String str3, final int i) {
        subscribeOnIoAndMain(RequestSources.getShareInterface(str, PrefsUtil.getString(context, "DOWNLOAD_Resolution", "")), new ApiCallback2<InviteResponse>() {
            @Override
            public void onFailure(String str4) {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(InviteResponse inviteResponse) {
                String string;
                String desc;
                if (inviteResponse == null || inviteResponse.getData() == null || !inviteResponse.getStatus().equals("200")) {
                    return;
                }
                InviteResponse.DataBean data = inviteResponse.getData();
                if (data != null) {
                    if (!TextUtils.isEmpty(data.getLink())) {
                        string = data.getLink();
                        DebugLog.log("---------shareurl" + string);
                    } else {
                        string = "";
                    }
                    if (!TextUtils.isEmpty(data.getText())) {
                        desc = data.getText();
                        DebugLog.log("---------shareDesc" + desc);
                    } else {
                        desc = "";
                    }
                    if (str.equals("app")) {
                        StatsReporter.reportAppShare(i, "more", 1);
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("text/plain");
                        intent.putExtra("android.intent.extra.TEXT", desc + "\n" + string);
                        context.startActivity(Intent.createChooser(intent, LocalizedStrings.getInstance().getString(331)));
                    }
                    if (str.equals("")) {
                        String tttext = data.getTttext();
                        String link = data.getTtlink() + str2;
                        String text = tttext.replace("xxx", str3);
                        Intent intent2 = new Intent("android.intent.action.SEND");
                        intent2.setType("text/plain");
                        intent2.putExtra("android.intent.extra.TEXT", text + "\n" + link);
                        context.startActivity(Intent.createChooser(intent2, LocalizedStrings.getInstance().getString(331)));
                    } else if (str.equals("movie")) {
                        String mtext = data.getMtext();
                        String link = data.getMlink() + str2;
                        String text = mtext.replace("xxx", str3);
                        Intent intent3 = new Intent("android.intent.action.SEND");
                        intent3.setType("text/plain");
                        intent3.putExtra("android.intent.extra.TEXT", text + "\n" + link);
                        context.startActivity(Intent.createChooser(intent3, LocalizedStrings.getInstance().getString(331)));
                    } else {
                        Intent intent4 = new Intent("android.intent.action.SEND");
                        intent4.setType("text/plain");
                        intent4.putExtra("android.intent.extra.TEXT", string + str2);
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

    public static void noOp(Context context, String str) {
    }

    public interface FavoriteCallback {
        void onResult(boolean z);
    }

    public interface PlaylistCallback {
        void onPlaylistCreated();

        void onPlaylistCreateFailed();

        void onSongsAdded();

        void onSongsAddFailed();
    }

    public interface ShareCallback {
        void onShareResult(boolean z);
    }
}
