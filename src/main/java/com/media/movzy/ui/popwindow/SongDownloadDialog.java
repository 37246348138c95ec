/*
 * Takes a list of songs and, on confirm, queues them for audio or video download, adds them to
 * favorites and adds them to the playlists the user has ticked. Construction inflates the layout,
 * wires the format rows, restores the last format choice from CacheUtils, builds the playlist list
 * with a favorites header, and subscribes to RxBus so that playlist events reload the list. The
 * confirm tap goes through a permission request when a format is chosen. startDownload then runs
 * the favorites and playlist work on ThreadUtils threads, queues DownloadManager2 items, stores
 * the format choice, reports stats and dismisses. Logged-in users go through SyncManager and
 * UserDataManager, others through AppRepository and LiteOrm rows; dismiss releases both bus
 * subscriptions and show renews the playlist one.
 */
package com.media.movzy.ui.popwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.data.AppRepository;
import com.media.movzy.data.bean.PlaylistChangedEvent;
import com.media.movzy.data.bean.CreatePlaylistResponse;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.LocalSong;
import com.media.movzy.data.bean.PlaylistEntity;
import com.media.movzy.data.bean.PageType;
import com.media.movzy.data.bean.Song;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.StatusResponse;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.data.event.ICallback;
import com.media.movzy.data.event.PlayListUpdatedEvent;
import com.media.movzy.data.newnet.ApiCallback2;
import com.media.movzy.data.newnet.RequestSources;
import com.media.movzy.mvc.event.EventTracker;
import com.media.movzy.mvc.download.SyncManager;
import com.media.movzy.mvc.model.PlaylistBean;
import com.media.movzy.mvc.user.UserDataManager;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.ui.adapter.SelectableAdapter;
import com.media.movzy.ui.dialogs.LoadingDialog;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.DialogUtils;
import com.media.movzy.util.DownloadHelper;
import com.media.movzy.util.DownloadManager2;
import com.media.movzy.util.FileUtil;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.LogUtil;
import com.media.movzy.util.PermissionUtils;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.ShareUtils;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ToastUtils;
import com.media.movzy.util.ViewUtils;
import com.media.movzy.view.ListViewForScrollView;
import com.shapps.mintubeapp.bus.RxBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Bottom dialog that downloads the given songs as audio or video and adds them to favorites or playlists.
 */
public class SongDownloadDialog extends Dialog implements CompoundButton.OnCheckedChangeListener {
    /**
     * Set only by the second constructor. queueDownloads calls it after each format it queues, so
     * it fires once per chosen format.
     */
    private DialogUtils.PosClickListener clickListener;
    /**
     * Set through setListener. It receives onUpdated(true) after a logged-out favorites save
     * returns, and when a PlayListUpdatedEvent arrives while the dialog is showing.
     */
    private PlaylistChangeListener listener;
    private RelativeLayout downloadButton;
    ListViewForScrollView listView;
    private Context context;
    SelectableAdapter adapter;
    /**
     * One list instance shared with the adapter. The loaders clear and refill it in place instead
     * of replacing it, so notifyDataSetChanged is enough to redraw. Each entry's isChecked flag is
     * the selection that startDownload reads. It stays null if findView returns early for an empty
     * song list.
     */
    List<PlayList> playlists;
    private CheckBox audioCheckBox;
    private CheckBox videoCheckBox;
    private LinearLayout audioRow;
    private LinearLayout videoRow;
    private TextView audioLabel;
    private TextView videoLabel;
    /**
     * Limits the favorites toast to one per dialog instance, even when several saves report back.
     */
    private boolean addSuccessShown = false;
    /**
     * Created on each confirm tap to wait for the permission bus event. Only the latest reference
     * is kept and released in dismiss.
     */
    private Subscription subscription;
    /**
     * Listens for playlist events for the dialog's lifetime. It is created in init and renewed by
     * show after a dismiss.
     */
    private Subscription busSubscription;
    private ImageView actionIcon;
    private CheckBox favoriteCheckBox;
    private AppCompatImageView favoriteIcon;
    private TextView favoriteText;
    View rootView;
    /**
     * Set when the user taps create playlist, so the reload that follows pre-checks the first
     * entry. After the reversal in the loaders, that entry is the last one the source returned.
     */
    private boolean selectFirst = false;
    private TextView videoStatus;
    private TextView audioStatus;
    /**
     * Counts taps on the create-playlist icon. It is sent unchanged to StatsReporter with the
     * download action.
     */
    private int clickCount = 0;
    private TextView titleText;
    private AppCompatImageView audioIcon;
    private AppCompatImageView videoIcon;
    private TextView playlistLabel;
    private TextView newPlaylistLabel;
    private TextView confirmLabel;
    /**
     * Created at most once by showLoading and closed by addLocalSongs after the last song saves or
     * on a write error.
     */
    private LoadingDialog loadingDialog;
    private List<Song> songs;
    /**
     * Passed through unchanged to StatsReporter when the dialog is shown and when a download is
     * started.
     */
    private int sourceType;

    /**
     * Handed to the create-playlist dialog opened from actionIcon. A success defers to the base
     * callback; a failure adds a localized toast on top of the base handling.
     */
    private ICallback<CreatePlaylistResponse> downloadCallback = new ICallback<CreatePlaylistResponse>() {

        @Override
        public void onResponse(Call<CreatePlaylistResponse> call, Response<CreatePlaylistResponse> response) {
            super.onResponse(call, response);
        }

        @Override
        public void onFailure(Call<CreatePlaylistResponse> call, Throwable t) {
            super.onFailure(call, t);
            ToastUtils.showToast(ViewUtils.getAppContext(), LocalizedStrings.getInstance().getString(121));
        }
    };
    /**
     * Limits the local playlist toast, and the loading dismissal that goes with it, to the first
     * batch that finishes.
     */
    private boolean localAddShown = false;

    /**
     * Plain variant with no download callback. songs must be non-null, because findView reads
     * songs.size() before its own null check.
     */
    public SongDownloadDialog(Context context, List<Song> songs, int sourceType) {
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
        this.songs = songs;
        this.sourceType = sourceType;
        init();
    }

    /**
     * Same as the plain constructor, but the listener is called after each format is queued for
     * download.
     */
    public SongDownloadDialog(Context context, List<Song> songs, int sourceType, DialogUtils.PosClickListener posClickListener) {
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
        this.songs = songs;
        this.sourceType = sourceType;
        clickListener = posClickListener;
        init();
    }

    /**
     * Order matters: the content view must be set before findView looks up its views, and findView
     * also builds the playlist list. subscribeBus runs at construction, so playlist events are
     * handled even before show is called.
     */
    private void init() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        rootView = LayoutInflater.from(this.context).inflate(R.layout.x9list_storage, null, false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(rootView);
        findView(rootView);
        subscribeBus();
    }

    /**
     * Binds the views, sets localized labels, wires the format rows, the create icon and the
     * confirm button, restores the format choice for one or several songs, and finally calls
     * setupList. The empty-list early return skips setupList entirely.
     */
    private void findView(View view) {
        listView = view.findViewById(R.id.ikgw);
        this.downloadButton = view.findViewById(R.id.ilup);
        titleText = view.findViewById(R.id.iibl);
        playlistLabel = view.findViewById(R.id.iago);
        newPlaylistLabel = view.findViewById(R.id.ifoi);
        confirmLabel = view.findViewById(R.id.ikho);
        audioRow = view.findViewById(R.id.igag);
        videoRow = view.findViewById(R.id.ikzh);
        audioCheckBox = view.findViewById(R.id.ijxb);
        videoCheckBox = view.findViewById(R.id.ihfy);
        videoStatus = view.findViewById(R.id.icys);
        audioStatus = view.findViewById(R.id.icqx);
        audioLabel = view.findViewById(R.id.ihlf);
        videoLabel = view.findViewById(R.id.igbe);
        audioIcon = view.findViewById(R.id.iebs);
        videoIcon = view.findViewById(R.id.ilgp);

        actionIcon = view.findViewById(R.id.iefu);
        titleText.setText(LocalizedStrings.getInstance().getString(159));
        audioLabel.setText(LocalizedStrings.getInstance().getString(142));
        videoLabel.setText(LocalizedStrings.getInstance().getString(106));
        playlistLabel.setText(LocalizedStrings.getInstance().getString(42));
        newPlaylistLabel.setText(LocalizedStrings.getInstance().getString(35));
        confirmLabel.setText(LocalizedStrings.getInstance().getString(137));
        // Opens the create-playlist dialog, passing the current playlist count, or 0 while
        // playlists is still null. Setting selectFirst makes the reload after creation pre-check
        // the new first entry.
        actionIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {
                selectFirst = true;
                clickCount++;
                ShareUtils.showCreatePlaylistDialog(false, context, playlists == null ? 0 : playlists.size(), downloadCallback);
            }
        });
        this.downloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {
                // Each tap subscribes to RxBus for the "dialog_permission_download" string and
                // starts the download when that string is posted. The field is overwritten on
                // every tap, and dismiss unsubscribes the most recent subscription.
                subscription = RxBus.getInstance()
                        .toObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<Object>() {
                            @Override
                            public void call(Object event) {
                                if (event.equals("dialog_permission_download"))
                                    startDownload();
                            }
                        })
                        .subscribe(RxBus.getScheduler());

                // Only a chosen audio or video format goes through the permission request;
                // favorites or playlists alone start immediately. The cast requires the dialog to
                // have been built with an Activity context.
                if (audioCheckBox.isChecked() || videoCheckBox.isChecked()) {
                    PermissionUtils.requestPermission((Activity) context, 2, new PermissionUtils.PermissionCallback() {
                        public void onPermissionGranted(int requestCode) {
                            SongDownloadDialog.this.startDownload();
                        }
                    });
                } else {
                    startDownload();
                }
            }
        });

        // Tapping a row toggles its checkbox, and checking one format unchecks the other. For
        // example, with audio on, tapping the video row turns audio off and video on; tapping the
        // video row again turns video off and leaves both off.
        audioRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {
                if (audioCheckBox.isChecked()) {
                    audioCheckBox.setChecked(false);
                } else {
                    audioCheckBox.setChecked(true);
                    videoCheckBox.setChecked(false);
                }
            }
        });

        videoRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {
                if (videoCheckBox.isChecked()) {
                    videoCheckBox.setChecked(false);
                } else {
                    audioCheckBox.setChecked(false);
                    videoCheckBox.setChecked(true);
                }
            }
        });

        // The listeners are attached before the cached choices are restored, so restoring also
        // updates icons and labels. It also keeps the formats exclusive: if both cached flags were
        // true, checking video unchecks audio and video wins.
        audioCheckBox.setOnCheckedChangeListener(this);
        videoCheckBox.setOnCheckedChangeListener(this);
        // With several songs, no per-song downloaded state is checked. The title puts the song
        // count into a localized template, and both formats start from the cached choices, which
        // default to audio on and video off.
        if (songs.size() > 1) {
            titleText.setText(String.format(LocalizedStrings.getInstance().getString(428), songs.size() + ""));
            StatsReporter.reportDialogShown(2, sourceType, 2);

            boolean audioChecked = (Boolean) CacheUtils.getCache(ViewUtils.getAppContext(), "MUSIC_DOWNLOAD_AUDIO", true);
            audioCheckBox.setChecked(audioChecked);

            boolean videoChecked = (Boolean) CacheUtils.getCache(ViewUtils.getAppContext(), "MUSIC_DOWNLOAD_VIDEO", false);
            videoCheckBox.setChecked(videoChecked);
        } else {
            // Reached with one song or none. An empty list returns here, so setupList never runs,
            // the favorites header is never built and startDownload stops at its first null check.
            if (songs == null || songs.size() == 0) {
                return;
            }
            boolean audioDowned = false;
            boolean videoDowned = false;
            // Download state is looked up by the first song's video id, separately for each
            // format.
            if (DownloadHelper.isAudioDownloaded(songs.get(0).youtube_id)) {
                audioDowned = true;
            }

            if (DownloadHelper.isVideoDownloaded(songs.get(0).youtube_id)) {
                videoDowned = true;
            }

            // A format already downloaded for this video shows a status text and is not restored
            // from the cache. Its checkbox stays unchecked, so it is not queued again unless the
            // user ticks it.
            if (audioDowned) {
                audioStatus.setText(LocalizedStrings.getInstance().getString(21));
            } else {
                boolean audioChecked = (Boolean) CacheUtils.getCache(ViewUtils.getAppContext(), "MUSIC_DOWNLOAD_AUDIO", true);
                audioCheckBox.setChecked(audioChecked);
            }

            if (videoDowned) {
                videoStatus.setText(LocalizedStrings.getInstance().getString(21));
            } else {
                boolean videoChecked = (Boolean) CacheUtils.getCache(ViewUtils.getAppContext(), "MUSIC_DOWNLOAD_VIDEO", false);
                videoCheckBox.setChecked(videoChecked);
            }

            StatsReporter.reportDialogShown(2, sourceType, 1);
            // The single-song title joins the artist name and song name with a hyphen.
            titleText.setText(songs.get(0).artist_name + "-" + songs.get(0).song_name);
        }
        setupList();
    }

    /**
     * Runs the chosen actions in a fixed order: favorites, playlists, download queueing, saving
     * the format choice, stats, then dismissing. It is reached directly, from the permission
     * callback, or from the permission bus event.
     */
    private void startDownload() {
        // favoriteCheckBox exists only after addHeaderView, so this guard ends the run when
        // setupList was skipped for an empty song list.
        if (this.favoriteCheckBox == null || this.audioCheckBox == null || this.videoCheckBox == null) {
            return;
        }

        // The favorites work is queued on a background thread, so the dialog can dismiss before it
        // completes.
        if (this.favoriteCheckBox.isChecked()) {
            ThreadUtils.runSerially(new Runnable() {
                public void run() {
                    SongDownloadDialog.this.addToFavorites(SongDownloadDialog.this.songs);
                }
            });
        }

        // For a logged-in user, each checked playlist is saved for the account through SyncManager
        // on the calling thread.
        if (UserDataManager.isLoggedIn()) {
            for (PlayList playList : playlists) {
                if (playList.isChecked) {
                    SyncManager.toUserSavePlaylist(ViewUtils.getAppContext(), playList, songs);
                }
            }
        } else {
            // The loading dialog appears only for local playlist work with at least one selection.
            // addLocalSongs dismisses it after the last song saves or when a write fails.
            if (adapter != null && adapter.getSelectedItems().size() > 0) {
                showLoading(0);
            }

            // Local playlist writes go through the same runSerially helper as the favorites task,
            // off the main thread.
            ThreadUtils.runSerially(new Runnable() {
                public void run() {
                    for (int i = 0; i < playlists.size(); i++) {
                        PlayList playlist = playlists.get(i);
                        if (playlist.isChecked) {
                            addSongsToPlaylist(playlist, songs);
                        }
                    }
                }
            });
        }

        // Each chosen format queues one DownloadItem per song.
        if (audioCheckBox.isChecked()) {
            queueDownloads("mp3");
        }

        if (videoCheckBox.isChecked()) {
            queueDownloads("mp4");
        }

        // The choice is stored only when a format was chosen, so a run with neither format leaves
        // the remembered choice unchanged for the next dialog.
        if (audioCheckBox.isChecked() || videoCheckBox.isChecked()) {
            CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_DOWNLOAD_AUDIO", audioCheckBox.isChecked());

            CacheUtils.putCache(ViewUtils.getAppContext(), "MUSIC_DOWNLOAD_VIDEO", videoCheckBox.isChecked());
        }

        // Collected only to report whether any playlist was selected.
        ArrayList checkedPlaylists = new ArrayList();
        for (int i = 0; i < playlists.size(); i++) {
            PlayList playlist = playlists.get(i);
            if (playlist.isChecked) {
                checkedPlaylists.add(playlist);
            }
        }

        // Booleans are reported as 1 for true and 2 for false. The third argument is 2 for several
        // songs and 1 for one, matching the reportDialogShown calls in findView.
        if (songs.size() > 1) {
            StatsReporter.reportDownloadAction(1, sourceType, 2, audioCheckBox.isChecked() ? 1 : 2, videoCheckBox.isChecked() ? 1 : 2, favoriteCheckBox.isChecked() ? 1 : 2, checkedPlaylists.size() > 0 ? 1 : 2, selectFirst ? 1 : 2, clickCount, songs.size());
        } else {
            StatsReporter.reportDownloadAction(1, sourceType, 1, audioCheckBox.isChecked() ? 1 : 2, videoCheckBox.isChecked() ? 1 : 2, favoriteCheckBox.isChecked() ? 1 : 2, checkedPlaylists.size() > 0 ? 1 : 2, selectFirst ? 1 : 2, clickCount, songs.size());
        }

        AppEventsLogger.newLogger(ViewUtils.getAppContext()).logEvent("down_music");
        // The dialog closes at once, while the background favorites and playlist tasks keep
        // running. Their subscribers still show toasts and dismiss the loading dialog after the
        // window is gone.
        dismiss();
    }

    /**
     * Releases the permission-event subscription made on the download tap and the playlist bus
     * subscription before the window closes.
     */
    public void dismiss() {
        if (this.subscription != null && !this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }
        if (this.busSubscription != null && !this.busSubscription.isUnsubscribed()) {
            this.busSubscription.unsubscribe();
        }
        super.dismiss();
    }

    /**
     * Called on the serial thread for each checked local playlist. It puts the songs into the
     * PlayList object and then writes them as LocalSong rows; null or empty input does nothing.
     */
    private void addSongsToPlaylist(PlayList playlist, List<Song> list) {
        if (playlist == null || list == null || list.size() <= 0) {
            return;
        }
        playlist.addSong(list, 0);
        addLocalSongs(context, playlist);
    }

    /**
     * Builds one DownloadItem per song for format "mp3" or "mp4" and hands the whole batch to
     * DownloadManager2 in a single call.
     */
    private void queueDownloads(String format) {
        List<DownloadItem> downloadItemList = new ArrayList();
        for (int i = 0; i < this.songs.size(); i++) {
            Song songInfo = this.songs.get(i);
            DownloadItem downloadItem = new DownloadItem();
            // The format string is appended to the video id, so the audio and video entries for
            // one video get different ids: the id abc becomes abcmp3 or abcmp4. A song without an
            // id is still queued, but with only a file name.
            if (songInfo.youtube_id != null && songInfo.youtube_id.length() > 0) {
                downloadItem.setAudio(true);
                downloadItem.setYoutubeId(songInfo.youtube_id + format);
            }
            downloadItem.setFileName(songInfo.song_name);
            downloadItem.setIsfree(false);
            downloadItem.setVideofrom(0);

            // The format branch runs after the id step, so videoFormat and isAudio always follow
            // the requested format. Any other format string leaves both at their defaults.
            if (format.equals("mp3")) {
                downloadItem.videoFormat = 0;
                downloadItem.isAudio = true;
            } else if (format.equals("mp4")) {
                downloadItem.videoFormat = 3;
                downloadItem.isAudio = false;
            }
            downloadItemList.add(downloadItem);
        }
        DownloadManager2.getInstance().addDownloads(downloadItemList, ViewUtils.getAppContext());

        if (clickListener != null) {
            clickListener.onPosClickListener();
        }
    }

    /**
     * Saves the songs as favorites, for the account when logged in or locally otherwise. Null or
     * empty input does nothing.
     */
    private void addToFavorites(List<Song> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        // Names are sanitized in place on the caller's Song objects, which are this dialog's songs
        // list. An exception ends the loop silently and leaves the remaining names unchanged.
        try {
            for (int i = 0; i < list.size(); i++) {
                Song songInfo = list.get(i);
                songInfo.song_name = FileUtil.sanitizeName(songInfo.song_name);
            }
        } catch (Exception e) {
        }

        // Logged-in favorites are synced on another background thread, and nothing reports back to
        // this dialog.
        if (UserDataManager.isLoggedIn()) {
            ThreadUtils.runInBackground(new Runnable() {
                public void run() {
                    SyncManager.toUserFavPlaylist(SongDownloadDialog.this.context, 1, list);
                }
            });
        } else {
            // The topic subscription is tried on each local add until one succeeds and sets the
            // cached flag.
            boolean createsuccess = (Boolean) CacheUtils.getCache(ViewUtils.getAppContext(), "ADD_MU_SUCCESS_TOPIC", false);
            if (!createsuccess) {
                subscribeTopic("behavs_addsucc");
            }

            // A throwaway PlayList only carries the songs to setSongAsFavorite.
            final PlayList playlist = new PlayList();
            playlist.addSong(list, 0);

            AppRepository.getInstance().setSongAsFavorite(playlist, true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        // The repository's result is the saved favorites playlist, and it is used
                        // for the notifications and the milestone check.
                        public void onNext(Object result) {
                            onPlaylistSaved((PlayList) result);
                        }

                        public void onPlaylistSaved(final PlayList playList) {
                            if (listener != null) {
                                listener.onUpdated(true);
                            }

                            // Posting PlayListUpdatedEvent also reaches this dialog's own bus
                            // handler, which reloads the list only if the dialog is still showing.
                            RxBus.getInstance().post(new PlayListUpdatedEvent(playList));
                            EventTracker.track("RxReflesh");
                            checkFavoriteMilestone(playList);

                            if (!addSuccessShown) {
                                addSuccessShown = true;
                                ToastUtils.showToast(ViewUtils.getAppContext(), LocalizedStrings.getInstance().getString(147));
                            }
                        }
                    });
        }
    }

    /**
     * Creates the shared list and adapter and adds the favorites header before setAdapter. It then
     * fills the list from the account or from local storage, depending on login state.
     */
    private void setupList() {
        playlists = new ArrayList();
        adapter = new SelectableAdapter(this.context, playlists);
        addHeaderView();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                if (position < listView.getHeaderViewsCount()) {
                    return;
                }
                // position - 1 relies on exactly one header, the one from addHeaderView. For
                // example, position 3 toggles playlists index 2.
                PlayList playList = playlists.get(position - 1);
                playList.isChecked = !playList.isChecked;
                adapter.notifyDataSetChanged();
            }
        });

        // The initial load follows login state: account playlists come synchronously from
        // UserDataManager, local ones asynchronously from AppRepository.
        if (UserDataManager.isLoggedIn()) {
            loadPlaylists();
        } else {
            loadLocalPlaylists();
        }
    }

    /**
     * Applied after super.show() on the shown window: full width, height wrapping content,
     * anchored bottom and horizontally centered.
     */
    public void show() {
        // The window is configured only after super.show. A dismiss unsubscribes the bus, so a
        // dialog shown again after a dismiss subscribes anew and keeps reloading on playlist
        // events.
        super.show();
        if (busSubscription == null || busSubscription.isUnsubscribed()) {
            subscribeBus();
        }
        Window window = getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Reads the stored user id and converts each PlaylistBean into a PlayList for the adapter, on
     * the calling thread.
     */
    private void loadPlaylists() {
        String userId = PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "");
        List<PlaylistBean> favoritePlaylists = UserDataManager.getFavoritePlaylists(userId);

        // New PlayList objects replace the entries, so every reload drops the user's ticks, except
        // the first entry when selectFirst is set.
        this.playlists.clear();
        for (PlaylistBean userPlaylist : favoritePlaylists) {
            PlayList playlist = new PlayList();
            playlist.id = userPlaylist.id_auto_increment;
            playlist.name = userPlaylist.name;
            playlist.cover = userPlaylist.cover;
            playlist.numOfSongs = userPlaylist.songs_cnts;
            playlist.albumId = userPlaylist.playlist_id;
            playlists.add(playlist);
        }
        // Reversed so the last entry returned comes first, which is the entry selectFirst ticks.
        Collections.reverse(playlists);

        if (selectFirst && !playlists.isEmpty()) {
            playlists.get(0).isChecked = true;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Loads local playlists on the io scheduler and fills the shared list on the main thread.
     * Errors are ignored and leave the current list as it is.
     */
    private void loadLocalPlaylists() {
        AppRepository.getInstance().getLocalSongNewList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onStart() {
                    }

                    public void onNext(Object result) {
                        populatePlaylists((List<PlaylistEntity>) result);
                    }

                    // Local entries get no albumId, unlike the account entries built in
                    // loadPlaylists. A null or empty result leaves the list empty.
                    public void populatePlaylists(List<PlaylistEntity> entities) {
                        SongDownloadDialog.this.playlists.clear();
                        if (entities != null && entities.size() > 0) {
                            for (PlaylistEntity entity : entities) {
                                PlayList playList = new PlayList();
                                playList.id = entity.getId();
                                playList.name = entity.getName();
                                playList.cover = entity.getCover();
                                playList.numOfSongs = entity.songNumber;
                                playlists.add(playList);
                            }
                        }

                        Collections.reverse(playlists);
                        if (selectFirst && !playlists.isEmpty()) {
                            playlists.get(0).isChecked = true;
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Builds the favorites row shown above the playlists. The favorite checkbox and its icon and
     * text are created here, and startDownload's null guard depends on them.
     */
    private void addHeaderView() {
        View view = LayoutInflater.from(context).inflate(R.layout.w17supported_ratings, null, false);
        View actionIcon = view.findViewById(R.id.iefu);
        View addToFavoriteRow = view.findViewById(R.id.ifzb);
        TextView playlistLabel = view.findViewById(R.id.ikuw);
        playlistLabel.setText(LocalizedStrings.getInstance().getString(341));
        favoriteIcon = view.findViewById(R.id.ifge);
        favoriteText = view.findViewById(R.id.ifje);
        favoriteText.setText(LocalizedStrings.getInstance().getString(648));
        favoriteCheckBox = view.findViewById(R.id.iqpg);
        favoriteCheckBox.setOnCheckedChangeListener(this);
        actionIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {
            }
        });

        // Tapping the row toggles the checkbox, which also fires onCheckedChanged. That listener
        // sets the same icon and color as this block.
        addToFavoriteRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {
                favoriteCheckBox.setChecked(!favoriteCheckBox.isChecked());
                if (favoriteCheckBox.isChecked()) {
                    favoriteIcon.setImageDrawable(ViewUtils.getAppContext().getResources().getDrawable(R.drawable.f8paths_property));
                    favoriteText.setTextColor(ViewUtils.getAppContext().getResources().getColor(R.color.ccn));
                } else {
                    favoriteIcon.setImageDrawable(ViewUtils.getAppContext().getResources().getDrawable(R.drawable.x10size_line));
                    favoriteText.setTextColor(ViewUtils.getAppContext().getResources().getColor(R.color.cax));
                }
            }
        });
        // Called from setupList before setAdapter; older ListView versions only accept headers
        // before an adapter is set.
        if (listView != null) {
            listView.addHeaderView(view);
        }

        favoriteText.setText(LocalizedStrings.getInstance().getString(269));
    }

    /**
     * Handles string and object events on the main thread. Reloads pick the account or local
     * source by login state, except for the two string events that name a source directly.
     */
    private void subscribeBus() {
        busSubscription = RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    public void call(Object event) {
                        // "RETRY_GET_PLAYLIST" reloads the local playlists, whatever the login
                        // state and even while the dialog is hidden.
                        if (event.equals("RETRY_GET_PLAYLIST")) {
                            SongDownloadDialog.this.loadLocalPlaylists();
                        } else if (event instanceof PlayListUpdatedEvent) {
                            if (SongDownloadDialog.this.isShowing()) {
                                if (UserDataManager.isLoggedIn())
                                    SongDownloadDialog.this.loadPlaylists();
                                else
                                    SongDownloadDialog.this.loadLocalPlaylists();
                                if (SongDownloadDialog.this.listener != null)
                                    SongDownloadDialog.this.listener.onUpdated(true);
                            }
                        } else if (event instanceof PlaylistChangedEvent) {
                            if (SongDownloadDialog.this.isShowing()) {
                                if (UserDataManager.isLoggedIn())
                                    SongDownloadDialog.this.loadPlaylists();
                                else
                                    SongDownloadDialog.this.loadLocalPlaylists();
                            }
                        } else if (event.equals("create_diy_PlayList")) {
                            SongDownloadDialog.this.loadPlaylists();
                        } else if (event.equals("addd_error_dismiss")) {
                            dismiss();
                        }
                    }
                }).subscribe(RxBus.getScheduler());
    }

    /**
     * Calls ShareUtils.checkPageStatus for the favorites page each time the favorites count moves
     * into a different block of five. Fewer than five songs never reports.
     */
    private void checkFavoriteMilestone(PlayList playlist) {
        if (playlist == null || playlist.songs == null) {
            return;
        }

        int songSize = playlist.songs.size();
        if (songSize > 0) {
            // Integer division: 12 songs give 2, so if the cached value is not 2, 2 is stored and
            // the page check runs. Growing to 14 songs still gives 2 and does nothing; 15 gives 3
            // and reports again.
            int reportCount = songSize / 5;
            if (reportCount > 0) {
                int favoriteSongSizeFolder = (int) CacheUtils.getCache(ViewUtils.getAppContext(), "FAV_SONG_SIZE_SINGLE", 0);
                if (favoriteSongSizeFolder != reportCount) {
                    CacheUtils.putCache(ViewUtils.getAppContext(), "FAV_SONG_SIZE_SINGLE", reportCount);
                    ShareUtils.checkPageStatus(PageType.FAV_SONGS);
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; null turns the notifications off.
     */
    public void setListener(PlaylistChangeListener playlistChangeListener) {
        this.listener = playlistChangeListener;
    }

    public interface PlaylistChangeListener {
        void onUpdated(boolean updated);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            // When video is checked, unchecking audio re-enters the audio branch's else part,
            // which resets the audio icon and label as well.
            case R.id.ihfy: {
                if (isChecked) {
                    audioIcon.setImageDrawable(ViewUtils.getAppContext().getResources().getDrawable(R.drawable.v21first_constrain));
                    videoIcon.setImageDrawable(ViewUtils.getAppContext().getResources().getDrawable(R.drawable.k0progress_offset));
                    audioCheckBox.setChecked(false);
                    audioLabel.setTextColor(ViewUtils.getAppContext().getResources().getColor(R.color.cax));
                    videoLabel.setTextColor(ViewUtils.getAppContext().getResources().getColor(R.color.ccn));
                } else {
                    videoIcon.setImageDrawable(ViewUtils.getAppContext().getResources().getDrawable(R.drawable.l15setup_extension));
                    videoLabel.setTextColor(ViewUtils.getAppContext().getResources().getColor(R.color.cax));
                }
                break;
            }
            // Mirrors the video case: checking audio unchecks video, which re-enters the video
            // branch to reset its visuals.
            case R.id.ijxb: {
                if (isChecked) {
                    audioIcon.setImageDrawable(ViewUtils.getAppContext().getResources().getDrawable(R.drawable.s9playback_preview));
                    videoIcon.setImageDrawable(ViewUtils.getAppContext().getResources().getDrawable(R.drawable.l15setup_extension));
                    audioLabel.setTextColor(ViewUtils.getAppContext().getResources().getColor(R.color.ccn));
                    videoCheckBox.setChecked(false);
                    videoLabel.setTextColor(ViewUtils.getAppContext().getResources().getColor(R.color.cax));
                } else {
                    audioIcon.setImageDrawable(ViewUtils.getAppContext().getResources().getDrawable(R.drawable.v21first_constrain));
                    audioLabel.setTextColor(ViewUtils.getAppContext().getResources().getColor(R.color.cax));
                }
                break;
            }
            // Reads favoriteCheckBox directly; it is the button that fired, so its state equals
            // isChecked.
            case R.id.iqpg: {
                if (favoriteCheckBox.isChecked()) {
                    favoriteIcon.setImageDrawable(ViewUtils.getAppContext().getResources().getDrawable(R.drawable.f8paths_property));
                    favoriteText.setTextColor(ViewUtils.getAppContext().getResources().getColor(R.color.ccn));
                } else {
                    favoriteIcon.setImageDrawable(ViewUtils.getAppContext().getResources().getDrawable(R.drawable.x10size_line));
                    favoriteText.setTextColor(ViewUtils.getAppContext().getResources().getColor(R.color.cax));
                }
                break;
            }
        }
    }

    private void sendRegId(int actionTypes, String playlistId, String playlistName, String songId, String youtubeId) {
        String regId = PrefsUtil.getString(ViewUtils.getAppContext(), "JPUSH_REGID", "");
        if (TextUtils.isEmpty(regId)) {
            return;
        }

        LogUtil.logDebug("saveRegId", "=onSuccess=params=[regid:" + regId + "; pl_name=" + playlistName + "; pl_id=" + playlistId + "; songid=" + songId + "; youtubeId=" + youtubeId + "]");

        subscribeAsync(RequestSources.saveRagidAndPlaylist(actionTypes, regId, playlistName + "", playlistId + "", songId + "", youtubeId + ""), new ApiCallback2() {
            @Override
            public void onSuccess(Object result) {
                onRegIdSaved((StatusResponse) result);
            }

            public void onRegIdSaved(StatusResponse response) {
                LogUtil.logDebug("saveRegId", "=onSuccess=" + response.getStatus() + "=" + response.getMsg());
            }

            @Override
            public void onFailure(String message) {
                LogUtil.logDebug("saveRegId", "=onFailure=" + message);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void sendSongToServer(String playlistId, String songId, String youtubeId) {
        sendRegId(2, playlistId, "0", songId, youtubeId);
    }

    /**
     * Subscribes an RxJava 2 Flowable on the io scheduler and delivers results on the Android main
     * thread.
     */
    public <T> void subscribeAsync(io.reactivex.Flowable<T> flowable, org.reactivestreams.Subscriber<T> subscriber) {
        flowable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Writes each of the playlist's songs as a LocalSong row tied to the playlist id. When the
     * write for the last song reports back, it refreshes the playlist, updates its stored count
     * and cover, and shows a toast.
     */
    public void addLocalSongs(Context context, final PlayList playlist) {
        boolean isCreatesuccess = (Boolean) CacheUtils.getCache(ViewUtils.getAppContext(), "ADD_MU_SUCCESS_TOPIC", false);
        if (!isCreatesuccess) {
            subscribeTopic("behavs_addsucc");
        }

        if (playlist.songs != null) {
            for (int i = 0; i < playlist.songs.size(); i++) {
                Song songInfo = playlist.songs.get(i);
                // A favorites playlist marks each song object as favorite before it is written.
                if (playlist.favorite) {
                    songInfo.favorite = true;
                }

                // The songId column holds the playlist id here. An existing row with the same
                // playlist and video is deleted first, so re-adding replaces it instead of
                // duplicating it; only the first match is removed.
                List<LocalSong> localSongs = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSong.class)
                        .whereEquals("songId", Integer.valueOf(playlist.id))
                        .whereAppendAnd().whereEquals("youtubeId", songInfo.getYoutube_id()));

                if (localSongs != null && localSongs.size() > 0) {
                    LiteOrmHelper.getInstance().delete(WhereBuilder.create(LocalSong.class).andEquals("id", localSongs.get(0).id));
                }

                // The stored title goes through the same name sanitizing as favorites, and type is
                // always 1 for rows written here.
                LocalSong localSong = new LocalSong();
                localSong.setTitle(FileUtil.sanitizeName(songInfo.getSong_name()));
                localSong.setType(1);
                localSong.setYoutubeId(songInfo.getYoutube_id());
                localSong.setSongId(playlist.id);
                localSong.setArtistName(songInfo.getArtist_name());

                // Each song starts its own asynchronous write on the io scheduler, with results
                // delivered on the main thread.
                AppRepository.getInstance().createLocalSongList(localSong)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onStart() {
                                // The red-point mark for this playlist is saved when the
                                // subscription starts, before the row is written.
                                ShareUtils.saveRedPoint("" + playlist.id, playlist.name + "", false, true);
                            }

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed write closes the loading dialog and still posts a
                                // refresh, so the list reloads either way.
                                if (loadingDialog != null && loadingDialog.isShowing())
                                    loadingDialog.dismiss();
                                RxBus.getInstance().post(new PlayListUpdatedEvent(null));
                                EventTracker.track("RxReflesh");
                            }

                            public void onNext(Object result) {
                                onLocalSongSaved((LocalSong) result);
                            }

                            public void onLocalSongSaved(LocalSong localSong) {
                                // only the last song of the batch refreshes the playlist
                                if (playlist.songs.size() > 0) {
                                    if (playlist.songs.get(playlist.songs.size() - 1) != null && playlist.songs.get(playlist.songs.size() - 1).getYoutube_id() != null) {
                                        // Matching is by video id, so an earlier song that shares
                                        // the last song's id also triggers this block;
                                        // localAddShown keeps the toast to one.
                                        if (songInfo.getYoutube_id().equals(playlist.songs.get(playlist.songs.size() - 1).getYoutube_id())) {
                                            RxBus.getInstance().post(new PlayListUpdatedEvent(null));
                                            EventTracker.track("RxReflesh");

                                            // Recounts the playlist's LocalSong rows as they stand
                                            // when this save reports back. It stores that count,
                                            // and uses a YouTube thumbnail address built from the
                                            // last row's video id as the cover.
                                            ArrayList entities = LiteOrmHelper.getInstance().query(QueryBuilder.create(PlaylistEntity.class).whereIn("id", Integer.valueOf(playlist.id)));
                                            if (entities != null && entities.size() > 0) {
                                                PlaylistEntity playlistEntity = (PlaylistEntity) entities.get(0);
                                                ArrayList localSonglist = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSong.class).whereIn("songId", Integer.valueOf(playlist.id)));
                                                if (localSonglist != null && localSonglist.size() > 0) {
                                                    playlistEntity.setSongNumber(localSonglist.size());
                                                    if (((LocalSong) localSonglist.get(localSonglist.size() - 1)) != null && ((LocalSong) localSonglist.get(localSonglist.size() - 1)).getYoutubeId() != null) {
                                                        playlistEntity.setCover("https://i.ytimg.com/vi/" + ((LocalSong) localSonglist.get(localSonglist.size() - 1)).getYoutubeId() + "/hqdefault.jpg");
                                                    }
                                                }
                                                LiteOrmHelper.getInstance().update(playlistEntity, ConflictAlgorithm.Abort);
                                            }

                                            if (!TextUtils.isEmpty(playlist.name)) {
                                                String.format(LocalizedStrings.getInstance().getString(562), playlist.name);
                                            }

                                            // The first completed batch closes the loading dialog
                                            // and shows the toast; later batches in the same
                                            // dialog do neither.
                                            if (!localAddShown) {
                                                localAddShown = true;
                                                if (loadingDialog != null && loadingDialog.isShowing())
                                                    loadingDialog.dismiss();
                                                ToastUtils.showToast(ViewUtils.getAppContext(), LocalizedStrings.getInstance().getString(67));
                                            }
                                        }
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * Subscribes to a Firebase Cloud Messaging topic and returns at once for an empty name.
     */
    private void subscribeTopic(String topic) {
        if (topic != null && topic.isEmpty()) {
            return;
        }

        FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(new OnCompleteListener<Void>() {
            public void onComplete(@NonNull Task<Void> task) {
                // The cached flag is set only on success, so callers try again on their next add.
                // The log line runs either way.
                if (task.isSuccessful())
                    CacheUtils.putCache(ViewUtils.getAppContext(), "ADD_MU_SUCCESS_TOPIC", true);
                Log.d("subscription_theme", "ADD_MU_SUCCESS_TOPIC");
            }
        });
    }

    /**
     * Creates and shows at most one LoadingDialog per dialog instance; once one exists, later
     * calls do nothing, even after it is dismissed. A resId of 0 uses the default loading text.
     */
    public void showLoading(@StringRes int resId) {
        if (this.context == null) {
            return;
        }

        if (this.loadingDialog != null) {
            return;
        }

        this.loadingDialog = new LoadingDialog(this.context);
        if (resId == 0) {
            this.loadingDialog.setMessage(ViewUtils.getString(R.string.text_loading));
        } else {
            this.loadingDialog.setMessage(resId);
        }
        this.loadingDialog.show();
    }
}
