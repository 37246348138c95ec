/*
 * Lets the user add one or more songs to favorites, to chosen playlists, and optionally to the MP3
 * or MP4 download queue, from a dialog pinned to the bottom of the screen. Construction inflates
 * and binds the views, builds the playlist list with a header row, loads playlists from the user's
 * store when logged in or from the local database otherwise, and subscribes to RxBus so playlist
 * events reload the list. A confirm tap reads the checkbox state and each playlist's isChecked
 * flag, starts the save and download work, logs stats and dismisses. The playlists list,
 * forceSelect and clickCount are shared by the loaders, the click handlers and confirmSelection,
 * and both bus subscriptions are released in onStop.
 */
package com.media.movzy.ui.popwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.data.AppRepository;
import com.media.movzy.data.bean.CreatePlaylistResponse;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.PlaylistChangedEvent;
import com.media.movzy.data.bean.LocalSong;
import com.media.movzy.data.bean.PageType;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.PlaylistEntity;
import com.media.movzy.data.bean.Song;
import com.media.movzy.data.bean.StatusResponse;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.data.event.ICallback;
import com.media.movzy.data.event.PlayListUpdatedEvent;
import com.media.movzy.data.newnet.ApiCallback2;
import com.media.movzy.data.newnet.RequestSources;
import com.media.movzy.mvc.download.SyncManager;
import com.media.movzy.mvc.event.EventTracker;
import com.media.movzy.mvc.model.PlaylistBean;
import com.media.movzy.mvc.user.UserDataManager;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.ui.adapter.SelectableAdapter;
import com.media.movzy.ui.dialogs.LoadingDialog;
import com.media.movzy.util.CacheUtils;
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

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * One listener instance serves the favorites, MP3 and MP4 checkboxes, and onCheckedChanged tells
 * them apart by view id.
 */
public class PlaylistDialog extends Dialog implements CompoundButton.OnCheckedChangeListener {
    private Context context;
    ListViewForScrollView playlistListView;
    private TextView titleText;
    private CheckBox mp3CheckBox;
    private CheckBox mp4CheckBox;
    private RelativeLayout confirmButton;
    /**
     * Must hold at least one song, because bindViews reads songs.get(0) whenever the size is not
     * above one, so an empty list throws during construction.
     */
    private List<Song> songs;
    /**
     * The adapter is built on this same list instance, so the loaders clear and refill it in place
     * instead of assigning a new list. Selection is kept on each PlayList's isChecked flag.
     */
    List<PlayList> playlists;
    View rootView;
    private TextView subtitleText;
    private TextView hintText;
    private LinearLayout mp3Row;
    private LinearLayout mp4Row;
    private TextView singleMarkLeft;
    private TextView singleMarkRight;
    private TextView optionLabel;
    private TextView mp3Label;
    private TextView mp4Label;
    private AppCompatImageView mp3Icon;
    private AppCompatImageView mp4Icon;
    private ImageView addButton;
    private LoadingDialog loadingDialog;
    /**
     * Limits the favorites success toast to once per dialog, even when several favorite saves
     * complete.
     */
    private boolean successShown = false;
    private AppCompatImageView favoriteIcon;//我喜欢的图标
    private TextView ratingLabel;//我喜欢的文字
    private CheckBox favoriteCheckBox;//我喜欢的勾选框
    /**
     * Passed unchanged to every StatsReporter call as the source of the page.
     */
    private int sourceType;
    private SongDownloadDialog.PlaylistChangeListener refreshListener;
    /**
     * Once set it stays true, so every later reload, not just the first one after creation, checks
     * the first entry of the reversed list.
     */
    private boolean forceSelect = false;//是否强制选中歌单
    /**
     * Reported as-is in the add-result stats call, counting taps on either create button (top bar
     * and header row).
     */
    private int clickCount=0;//新建歌单按钮点击次数
    /**
     * Playlist events subscription; onStart only replaces it when it is null or already
     * unsubscribed.
     */
    private Subscription eventSubscription;
    /**
     * Permission-download bus subscription, replaced on each confirm tap.
     */
    private Subscription permissionSubscription;

    /**
     * setupDialog runs before subscribeEvents, so the adapter and list that the event handlers use
     * already exist when an event can arrive.
     */
    public PlaylistDialog(Context context, List<Song> songsList, int sourceType) {
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
        this.songs = songsList;
        this.sourceType = sourceType;
        setupDialog();
        subscribeEvents();
    }

    /**
     * Wraps the same playlists instance, so notifyDataSetChanged after an in-place change is
     * enough to redraw.
     */
    SelectableAdapter playlistAdapter;

    private void setupDialog() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        rootView = LayoutInflater.from(context).inflate(R.layout.u24cobwebs_uses, null, false);
        // Android requires window features to be requested before content is set, otherwise
        // setContentView's later feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(rootView);
        // bindViews also builds the list, so every view field is assigned before any listener can
        // fire.
        bindViews(rootView);
    }

    private void bindViews(View root) {
        playlistListView = root.findViewById(R.id.ikgw);
        confirmButton = root.findViewById(R.id.ilup);
        titleText = root.findViewById(R.id.iibl);
        subtitleText = root.findViewById(R.id.ibun);
        hintText = root.findViewById(R.id.ifoi);
        mp3Row = root.findViewById(R.id.igag);
        mp4Row = root.findViewById(R.id.ikzh);
        mp3CheckBox = root.findViewById(R.id.ijxb);
        mp4CheckBox = root.findViewById(R.id.ihfy);
        singleMarkLeft = root.findViewById(R.id.icys);
        singleMarkRight = root.findViewById(R.id.icqx);
        optionLabel = root.findViewById(R.id.ikho);
        mp3Label = root.findViewById(R.id.ihlf);
        mp4Label = root.findViewById(R.id.igbe);
        mp3Icon = root.findViewById(R.id.iebs);
        mp4Icon = root.findViewById(R.id.ilgp);
        addButton = root.findViewById(R.id.iefu);

        // Texts come from LocalizedStrings by numeric key rather than from Android string
        // resources.
        titleText.setText(LocalizedStrings.getInstance().getString(159));
        subtitleText.setText(LocalizedStrings.getInstance().getString(73));
        mp3Label.setText(LocalizedStrings.getInstance().getString(142));
        mp4Label.setText(LocalizedStrings.getInstance().getString(106));
        hintText.setText(LocalizedStrings.getInstance().getString(35));
        optionLabel.setText(LocalizedStrings.getInstance().getString(137));

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forceSelect = true;//新建歌单，直接选中刚创建的歌单
                clickCount++;//新建歌单按钮点击次数+1

                // The current playlist count is passed to the create dialog. The new playlist
                // shows up when a playlist event reloads the list, and forceSelect then checks its
                // first entry.
                ShareUtils.showCreatePlaylistDialog(false, context, playlists == null ? 0 : playlists.size(), downloadCallback);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This listens on the bus for "dialog_permission_download" and runs
                // confirmSelection when it arrives. Each confirm tap replaces the earlier
                // subscription, and it is released when the dialog stops.
                if (permissionSubscription != null) {
                    permissionSubscription.unsubscribe();
                }
                @SuppressLint("CheckResult")
                Observable<Object> download = RxBus.getInstance().toObservable();
                permissionSubscription = download.observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                if (o.equals("dialog_permission_download")) {
                                    confirmSelection();//确定下载
                                }
                            }
                        })
                        .subscribe(RxBus.defaultSubscriber());

                // Storage permission is asked for only when a download format is chosen; playlist
                // and favorite saves alone go straight to confirmSelection. The cast requires the
                // dialog to be built with an Activity context.
                if (mp3CheckBox.isChecked() || mp4CheckBox.isChecked()) {
                    //这里需要判断下存储卡权限
                    PermissionUtils.requestPermission((Activity) context, 2, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            confirmSelection();
                        }
                    });
                } else {
                    confirmSelection();
                }
            }
        });

        // Tapping a row toggles its box; turning MP3 on also turns MP4 off, so at most one format
        // is chosen. Example: with MP4 checked, tapping the MP3 row leaves MP3 on and MP4 off.
        mp3Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mp3CheckBox.isChecked()) {
                    mp3CheckBox.setChecked(false);
                } else {
                    mp3CheckBox.setChecked(true);
                    mp4CheckBox.setChecked(false);
                }
            }
        });

        mp4Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mp4CheckBox.isChecked()) {
                    mp4CheckBox.setChecked(false);
                } else {
                    mp3CheckBox.setChecked(false);
                    mp4CheckBox.setChecked(true);
                }
            }
        });

        mp3CheckBox.setOnCheckedChangeListener(this);
        mp4CheckBox.setOnCheckedChangeListener(this);

        // Several songs: the title is the count put into a format string (three songs give "3"),
        // and the page-show stat uses 2. One song: the title is "artist-song", and the downloaded
        // marks are set only for formats already saved for that youtube id; otherwise the layout
        // text stays.
        if (songs.size() > 1) {
            String title = LocalizedStrings.getInstance().getString(428);
            title = String.format(title, "" + songs.size());
            titleText.setText(title);
            StatsReporter.logPageShow(1, sourceType, 2);
        } else {
            boolean mp3Downloaded = DownloadHelper.isAudioDownloaded(songs.get(0).youtube_id);
            boolean mp4Downloaded = DownloadHelper.isVideoDownloaded(songs.get(0).youtube_id);
            if (mp3Downloaded) {
                singleMarkRight.setText(LocalizedStrings.getInstance().getString(21));
            }
            if (mp4Downloaded) {
                singleMarkLeft.setText(LocalizedStrings.getInstance().getString(21));
            }

            StatsReporter.logPageShow(1, sourceType, 1);
            titleText.setText(songs.get(0).artist_name + "-" + songs.get(0).song_name);
        }

        setupList();
    }

    /**
     * The null guard depends on addListHeader having created favoriteCheckBox; if it returns
     * early, the dialog stays open. Otherwise the steps run in order: favorites, playlists,
     * downloads, stats, dismiss. The background work keeps running after the dismiss.
     */
    private void confirmSelection() {
        if (favoriteCheckBox == null || mp3CheckBox == null || mp4CheckBox == null) {
            return;
        }

        if (favoriteCheckBox.isChecked() == true) {//如果勾选了我喜欢
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    addToFavorites(songs);//添加到我喜欢
                }
            });
        }

        // When logged in, each checked playlist is synced on the calling thread, one call per
        // playlist. When not logged in, the songs are written to the local database on a
        // background thread.
        if (UserDataManager.isLoggedIn()) {//已登陆
            for (PlayList p : playlists) {
                if (p.isChecked) {
                    SyncManager.toUserSavePlaylist(context, p, songs);//把专辑保存为歌单
                }
            }
        } else {//未登陆
            // The loading dialog is keyed to the adapter's selection, while the save loop below is
            // keyed to each PlayList's isChecked flag.
            if (playlistAdapter != null && playlistAdapter.getSelectedItems().size() > 0) {
                showLoading(0);//显示添加loading
            }
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    for (int i=0; i<playlists.size(); i++) {
                        PlayList p = playlists.get(i);
                        if (p.isChecked) {//只保存勾选的歌单
                            addSongsToPlaylist(p, songs);//添加歌曲到歌单
                        }
                    }
                }
            });
        }

        // Each format is checked separately; the row and checkbox handlers keep at most one of
        // them on.
        if (mp3CheckBox.isChecked()) {
            queueDownloads("mp3");
        }
        if (mp4CheckBox.isChecked()) {
            queueDownloads("mp4");
        }

        // This list is only used to tell whether any playlist was checked, which feeds the yes/no
        // flag in the stats call.
        List<PlayList> checkedPlaylist = new ArrayList<>();//用于统计勾选的歌单
        for (int i=0; i<playlists.size(); i++) {
            PlayList p = playlists.get(i);
            if (p.isChecked) {//只保存勾选的歌单
                checkedPlaylist.add(p);
            }
        }

        // Flags use 1 for yes and 2 for no, and the third argument is 2 for several songs and 1
        // for a single song. Example: one song, MP3 only, no favorites, one playlist, no create
        // tap gives (2, sourceType, 1, 1, 2, 2, 1, 2, 0, 1).
        if (songs.size() > 1) {//如果为多个
            StatsReporter.logAddResult(2, sourceType, 2, mp3CheckBox.isChecked() ? 1 : 2,
                    mp4CheckBox.isChecked() ? 1 : 2, favoriteCheckBox.isChecked() ? 1 : 2, checkedPlaylist.size() > 0 ? 1 : 2,
                    forceSelect ? 1 : 2, clickCount, songs.size());//强制选中，新建歌单次数，添加歌曲数量
        } else {
            StatsReporter.logAddResult(2, sourceType, 1, mp3CheckBox.isChecked() ? 1 : 2,
                    mp4CheckBox.isChecked() ? 1 : 2, favoriteCheckBox.isChecked() ? 1 : 2, checkedPlaylist.size() > 0 ? 1 : 2,
                    forceSelect ? 1 : 2, clickCount, songs.size());//强制选中，新建歌单次数，添加歌曲数量
        }

        // Dismissing stops the dialog, so onStop releases both bus subscriptions.
        dismiss();
    }

    /**
     * Does nothing for a null playlist or an empty song list; otherwise adds the songs to the
     * in-memory playlist first and then writes that playlist's songs to the local database.
     */
    private void addSongsToPlaylist(PlayList p, List<Song> songs) {
        if (p != null && songs != null && songs.size() > 0) {
            p.addSong(songs, 0);
            addSongsToLocalList(context, p);
        }
    }

    /**
     * Builds one DownloadItem per song and hands the whole batch over in a single call. The id is
     * the youtube id with the type appended, for example "abc" plus "mp3" gives "abcmp3", so the
     * audio and video of one song get different ids.
     */
    private void queueDownloads(String type) {
        ArrayList<DownloadItem> downloads = new ArrayList<DownloadItem>();
        for (int i = 0; i < songs.size(); i++) {
            Song item = songs.get(i);
            DownloadItem newItem = new DownloadItem();
            // Songs with no youtube id are still queued, but with no id and without the setAudio
            // call.
            if (item.youtube_id != null && item.youtube_id.length() > 0) {
                newItem.setAudio(true);
                newItem.setYoutubeId(item.youtube_id + type);
            }
            newItem.setFileName(item.song_name);
            newItem.setIsfree(false);
            newItem.setVideofrom(0);
            // videoFormat 0 marks MP3 and 3 marks MP4. isAudio is assigned directly here by type
            // after the earlier setAudio call.
            if (type.equals("mp3")) {
                newItem.videoFormat = 0;
                newItem.isAudio = true;
            } else if (type.equals("mp4")) {
                newItem.videoFormat = 3;
                newItem.isAudio = false;
            }
            downloads.add(newItem);
        }
        DownloadManager2.getInstance().addDownloads(downloads, context);
    }

    /**
     * Called on a background thread from confirmSelection. Returns at once for a null or empty
     * list.
     */
    private void addToFavorites(List<Song> songs) {//添加到我喜欢
        if (songs == null || songs.size() == 0) {
            return;
        }
        //add-song-success:behavs_addsucc
        if (!((boolean) CacheUtils.getCache(ViewUtils.getAppContext(), "ADD_MU_SUCCESS_TOPIC", false))) {
            subscribeTopic("behavs_addsucc");
        }

        // Song names are sanitized in place on the caller's Song objects. An exception stops the
        // loop and is ignored, so later names stay as they were.
        try{
            for (int i = 0; i < songs.size(); i++) {
                Song song = songs.get(i);
                song.song_name = FileUtil.sanitizeName(song.song_name);
            }
        }catch (Exception e){
        }
        // Logged-in users are synced through SyncManager on another async task; guests get the
        // songs wrapped in a temporary PlayList and saved as favorites in the local repository.
        if (UserDataManager.isLoggedIn()) {//如果已登陆
                ThreadUtils.runAsync(new Runnable() {
                    @Override
                    public void run() {
                        SyncManager.toUserFavPlaylist(context, 1, songs);
                    }
                });
        } else {//未登陆，则往本地数据库存我喜欢
            PlayList fp = new PlayList();
            fp.addSong(songs, 0);
            // Runs on the io scheduler and delivers to the main thread, so the toast and listener
            // below run on the UI thread. Errors are ignored.
            AppRepository.getInstance().setSongAsFavorite(fp, true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<PlayList>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(PlayList playList) {
                            // Listeners are told and an update event is posted, then the
                            // favorite-count milestone is checked and the toast is shown once per
                            // dialog.
                            if (refreshListener != null) {
                                refreshListener.onUpdated(true);
                            }
                            RxBus.getInstance().post(new PlayListUpdatedEvent(playList));
                            EventTracker.post("RxReflesh");
                            checkFavoriteMilestone(playList);
                            if (successShown == false) {
                                successShown = true;
                                ToastUtils.showToast(context, LocalizedStrings.getInstance().getString(147));
                            }
                        }
                    });
        }
    }

    /**
     * Starts with an empty list so the adapter can be attached before the asynchronous local load
     * fills it.
     */
    private void setupList() {
        playlists = new ArrayList<>();

        playlistAdapter = new SelectableAdapter(context, playlists);


        // The header must be added before setAdapter, because ListView before API 19 rejects
        // addHeaderView after an adapter is set.
        addListHeader();

        playlistListView.setAdapter(playlistAdapter);
        playlistListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The list has one header row (the favorites/new-playlist row added in
                // addListHeader), so adapter position maps to playlists index position - 1. For
                // example, tapping the first playlist gives position 1 and index 0.
                if (position < 1) {
                    return;
                }
                PlayList pl = playlists.get(position - 1);
                pl.isChecked = !pl.isChecked;
                playlistAdapter.notifyDataSetChanged();
            }
        });
        // Picks the source once at build time; the bus events later choose again using the login
        // state at that moment.
        if (UserDataManager.isLoggedIn()) {
            loadPersonalPlaylists();
        } else {
            loadLocalSongLists();
        }
    }

    /**
     * Window size, gravity and animation are set after super.show so they apply to the window that
     * is now shown: full width, content height, anchored at the bottom.
     */
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Runs on the calling thread and reads the user's playlists for the uid stored in preferences,
     * with an empty string as default. Each reload builds new PlayList objects, so earlier
     * isChecked selections are lost except for the forced first entry.
     */
    private void loadPersonalPlaylists() {
        String uid = PrefsUtil.getString(App.getAppContext(),"PERSONAL_UID", "");
        List<PlaylistBean> dbFavorites = UserDataManager.getFavoritePlaylists(uid);
        playlists.clear();
        for (PlaylistBean fav:dbFavorites) {
            PlayList pl = new PlayList();
            pl.id = fav.id_auto_increment;
            pl.name = fav.name;
            pl.cover = fav.cover;
            pl.numOfSongs = fav.songs_cnts;
            pl.albumId = fav.playlist_id;
            playlists.add(pl);
        }
        // Reversing puts the store's last entry first, which is the entry forceSelect then checks.
        Collections.reverse(playlists);
        if(forceSelect && !playlists.isEmpty()){//强制选中最新建的歌单
            playlists.get(0).isChecked = true;
        }
        playlistAdapter.notifyDataSetChanged();
    }

    /**
     * Loads on the io scheduler and hands the result to onLocalListLoaded on the main thread. An
     * error leaves the current list unchanged.
     */
    private void loadLocalSongLists() {
        AppRepository.getInstance().getLocalSongNewList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<PlaylistEntity>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onNext(List<PlaylistEntity> localSongLists) {
                        onLocalListLoaded(localSongLists);
                    }
                });
    }

    /**
     * The header holds the favorites row and a second create button. favoriteCheckBox is assigned
     * only here, which confirmSelection's null guard depends on.
     */
    private void addListHeader() {
        View header = LayoutInflater.from(context).inflate(R.layout.w17supported_ratings, null, false);
        View addButton = header.findViewById(R.id.iefu);
        View myFavorites = header.findViewById(R.id.ifzb);
        TextView favorLabel = header.findViewById(R.id.ikuw);
        favoriteIcon = header.findViewById(R.id.ifge);//我喜欢的图标
        ratingLabel = header.findViewById(R.id.ifje);//我喜欢的文字
        ratingLabel.setText(LocalizedStrings.getInstance().getString(648));
        favoriteCheckBox = header.findViewById(R.id.iqpg);//我喜欢的勾选框
        favoriteCheckBox.setOnCheckedChangeListener(this);
        favorLabel.setText(LocalizedStrings.getInstance().getString(341));

        // This create button behaves like the one in the top bar: it sets forceSelect and adds to
        // the same click count.
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forceSelect = true;//新建歌单，直接选中刚创建的歌单
                clickCount++;//新建歌单按钮点击次数+1
                ShareUtils.showCreatePlaylistDialog(false, context, playlists == null ? 0 : playlists.size(), downloadCallback);
            }
        });
        myFavorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favoriteCheckBox.setChecked(!favoriteCheckBox.isChecked());
                if (favoriteCheckBox.isChecked()) {
                    favoriteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.f8paths_property));
                    ratingLabel.setTextColor(context.getResources().getColor(R.color.ccn));
                } else {
                    favoriteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.x10size_line));
                    ratingLabel.setTextColor(context.getResources().getColor(R.color.cax));
                }
            }
        });
        // Skipped when the list view was not found, in which case the header and its favorites
        // checkbox still exist but are not shown.
        if (playlistListView != null) {
            playlistListView.addHeaderView(header);
        }
    }

    /**
     * Restores the events subscription after onStop released it, for example when the same dialog
     * is shown again after being hidden.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (eventSubscription == null || eventSubscription.isUnsubscribed()) {
            subscribeEvents();
        }
    }

    /**
     * Both subscriptions are released here, so no bus event reaches this dialog after it stops
     * until onStart subscribes again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (eventSubscription != null) {
            eventSubscription.unsubscribe();
        }
        if (permissionSubscription != null) {
            permissionSubscription.unsubscribe();
        }
    }

    /**
     * Events are handled on the main thread, and anything else on the bus is ignored.
     * "create_diy_PlayList" reloads the user's list without checking visibility or login, and
     * "addd_error_dismiss" closes the dialog.
     */
    private void subscribeEvents() {
        @SuppressLint("CheckResult")
        Observable<Object> download = RxBus.getInstance().toObservable();
        eventSubscription = download.observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // This retry reloads the local lists whether or not the dialog is visible, until it
                // is dismissed. Update events reload only while it is visible.
                if (o.equals("RETRY_GET_PLAYLIST")) {
                    loadLocalSongLists();
                } else if (o instanceof PlayListUpdatedEvent) {
                    if (isShowing()) {
                        if (UserDataManager.isLoggedIn())
                            loadPersonalPlaylists();
                        else
                            loadLocalSongLists();
                        if (refreshListener != null) {
                            refreshListener.onUpdated(true);
                        }
                    }
                } else if (o instanceof PlaylistChangedEvent) {
                    if (isShowing()) {
                        if (UserDataManager.isLoggedIn())
                            loadPersonalPlaylists();
                        else
                            loadLocalSongLists();
                    }
                } else if (o.equals("create_diy_PlayList")) {
                    loadPersonalPlaylists();
                } else if (o.equals("addd_error_dismiss")) {
                    dismiss();
                }
            }
        }).subscribe(RxBus.defaultSubscriber());
    }

    /**
     * Works in steps of five favorites using integer division, and acts only when the step
     * changes. Example: 12 songs give 2; if the cache holds 1, it stores 2 and calls
     * checkPageStatus. Four songs give 0 and it returns.
     */
    private void checkFavoriteMilestone(PlayList playList) {
        if (playList == null || playList.songs == null) {
            return;
        }
        int total = playList.songs.size();
        if (total <= 0) {
            return;
        }
        int q = total / 5;
        if (q <= 0) {
            return;
        }
        int cachedValue = (int) CacheUtils.getCache(context, "FAV_SONG_SIZE_SINGLE", 0);
        if (cachedValue != q) {
            CacheUtils.putCache(context, "FAV_SONG_SIZE_SINGLE", q);
            ShareUtils.checkPageStatus(PageType.FAV_SONGS);
        }
    }

    /**
     * Takes the listener type declared in SongDownloadDialog. It is called with true after a local
     * favorites save and on update events while the dialog is showing.
     */
    public void setRefreshListener(SongDownloadDialog.PlaylistChangeListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface PlaylistChangeListener {
        void onUpdated(boolean needUpdate);
    }

    /**
     * Keeps each checkbox's icon and label color in step with its state, and makes the MP3 and MP4
     * boxes exclusive of each other.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.iqpg:
            {
                if (isChecked) {
                    favoriteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.f8paths_property));
                    ratingLabel.setTextColor(context.getResources().getColor(R.color.ccn));
                } else {
                    favoriteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.x10size_line));
                    ratingLabel.setTextColor(context.getResources().getColor(R.color.cax));
                }
                break;
            }
            case R.id.ijxb:
            {
                if (isChecked) {
                    mp3Icon.setImageDrawable(context.getResources().getDrawable(R.drawable.s9playback_preview));
                    mp4Icon.setImageDrawable(context.getResources().getDrawable(R.drawable.l15setup_extension));
                    mp3Label.setTextColor(context.getResources().getColor(R.color.ccn));
                    // Unchecking the other box re-enters onCheckedChanged with isChecked false, which
                    // resets that box's icon and label color.
                    mp4CheckBox.setChecked(false);
                    mp4Label.setTextColor(context.getResources().getColor(R.color.cax));
                } else {
                    mp3Icon.setImageDrawable(context.getResources().getDrawable(R.drawable.v21first_constrain));
                    mp3Label.setTextColor(context.getResources().getColor(R.color.cax));
                }
                break;
            }
            case R.id.ihfy:
            {
                if (isChecked) {
                    // The MP3 icon is reset here, and unchecking the MP3 box then runs the MP3
                    // branch again with false, which sets the same icon and color once more.
                    mp3Icon.setImageDrawable(context.getResources().getDrawable(R.drawable.v21first_constrain));
                    mp4Icon.setImageDrawable(context.getResources().getDrawable(R.drawable.k0progress_offset));
                    mp3CheckBox.setChecked(false);
                    mp3Label.setTextColor(context.getResources().getColor(R.color.cax));
                    mp4Label.setTextColor(context.getResources().getColor(R.color.ccn));
                } else {
                    mp4Icon.setImageDrawable(context.getResources().getDrawable(R.drawable.l15setup_extension));
                    mp4Label.setTextColor(context.getResources().getColor(R.color.cax));
                }
                break;
            }
        }
    }

    /**
     * Returns without a request when no registration id is stored. Each value is joined with an
     * empty string, so a null value is sent as "null"; both callbacks only log.
     */
    private void saveRegIdAndPlaylist(int vtype, String plId, String plName, String songId, String youtubeId) {
        String jpushRegIdNew = PrefsUtil.getString(context, "JPUSH_REGID", "");
        if (TextUtils.isEmpty(jpushRegIdNew)) {
            return;
        }

        LogUtil.logDebug("saveRegId", "=onSuccess=params=[regid:" + jpushRegIdNew + "; pl_name="+plName+"; pl_id="+plId+"; songid="+songId+"; youtubeId="+youtubeId+"]");
        subscribeAsync(
                RequestSources.saveRagidAndPlaylist(vtype, jpushRegIdNew, ""+plName, ""+plId, ""+songId, ""+youtubeId),
                new ApiCallback2<StatusResponse>() {
                    @Override
                    public void onSuccess(StatusResponse result) {
                        StatusResponse rp = result;
                        LogUtil.logDebug("saveRegId", "=onSuccess="+rp.getStatus()+"="+rp.getMsg());
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtil.logDebug("saveRegId", "=onFailure="+msg);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Uses a fixed vtype of 2 and a playlist name of "0".
     */
    private void sendRegIdSave(String plId, String songId, String youtubeId) {
        saveRegIdAndPlaylist(2, plId, "0", songId, youtubeId);
    }

    /**
     * Takes RxJava 2 and Reactive Streams types, unlike the RxJava 1 chains elsewhere here. It
     * subscribes on the io scheduler and delivers results on the main thread.
     */
    public <T> void subscribeAsync(io.reactivex.Flowable<T> flowable, org.reactivestreams.Subscriber<T> subscriber) {
        flowable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Called on a background thread. For each song it deletes the first stored row with the same
     * playlist id and youtube id, so re-adding a song replaces it instead of adding a second row,
     * then inserts a new row with the current time. Each insert is its own async chain.
     */
    public void addSongsToLocalList(Context context, PlayList p) {
        //add-song-success:behavs_addsucc
        if (!((boolean) CacheUtils.getCache(ViewUtils.getAppContext(), "ADD_MU_SUCCESS_TOPIC", false))) {
            subscribeTopic("behavs_addsucc");
        }

        if (p.songs != null) {
            for (int i = 0; i < p.songs.size(); i++) {
                Song song = p.songs.get(i);
                // A favorite playlist marks every song it adds as favorite; a non-favorite
                // playlist leaves each song's flag as it was.
                if (p.favorite == true) {
                    song.favorite = true;
                }

                List<LocalSong> temp = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSong.class)
                        .whereEquals("songId", p.id).whereAppendAnd().whereEquals("youtubeId", song.getYoutube_id()));
                if (temp != null && temp.size() > 0) {
                    LiteOrmHelper.getInstance().delete(WhereBuilder.create(LocalSong.class).andEquals("id", temp.get(0).id));
                }

                LocalSong ls = new LocalSong();
                ls.setTitle(FileUtil.sanitizeName(song.getSong_name()));
                ls.setType(1);
                ls.setYoutubeId(song.getYoutube_id());
                ls.setSongId(p.id);
                ls.setArtistName(song.getArtist_name());
                ls.setLastModify(System.currentTimeMillis());//更新时间
                AppRepository.getInstance().createLocalSongList(ls)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<LocalSong>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed insert closes the loading dialog and still posts an
                                // update event so listeners reload.
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                RxBus.getInstance().post(new PlayListUpdatedEvent(null));
                                EventTracker.post("RxReflesh");
                            }

                            @Override
                            public void onStart() {
                                // onStart runs at subscription time, before the insert, once for
                                // each song.
                                ShareUtils.saveRedPoint(""+p.id, ""+p.name, false, true);
                            }

                            @Override
                            public void onNext(LocalSong localSong) {
                                // Only the completion of the song whose youtube id equals the
                                // playlist's last song starts the refresh. Example: adding A, B
                                // and C refreshes only when C's insert completes.
                                if (p.songs.size() > 0) {
                                    if (p.songs.get(p.songs.size() - 1) != null && p.songs.get(p.songs.size() - 1).getYoutube_id() != null) {
                                        if (song.getYoutube_id().equals(p.songs.get(p.songs.size() - 1).getYoutube_id())) {
                                            RxBus.getInstance().post(new PlayListUpdatedEvent(null));
                                            EventTracker.post("RxReflesh");
                                            // The playlist row's song count is set to the number
                                            // of stored rows for that playlist id, and its cover
                                            // is built from the youtube id of the last of those
                                            // rows, then the row is updated.
                                            List<PlaylistEntity> pes = LiteOrmHelper.getInstance().query(QueryBuilder.create(PlaylistEntity.class).whereIn("id", p.id));
                                            if (pes != null && pes.size() > 0) {
                                                PlaylistEntity target = pes.get(0);
                                                List<LocalSong> lsl = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSong.class).whereIn("songId", p.id));
                                                if (lsl != null && lsl.size() > 0) {
                                                    target.setSongNumber(lsl.size());
                                                    if (lsl.get(lsl.size() - 1) != null && lsl.get(lsl.size() - 1).getYoutubeId() != null) {
                                                        target.setCover("https://i.ytimg.com/vi/" + lsl.get(lsl.size() - 1).getYoutubeId() + "/hqdefault.jpg");
                                                    }
                                                }
                                                LiteOrmHelper.getInstance().update(target, ConflictAlgorithm.Abort);
                                            }
                                            if (!TextUtils.isEmpty(p.name)) {
                                                String addedText = LocalizedStrings.getInstance().getString(562);
                                                addedText = String.format(addedText, p.name);
                                            }

                                            // The toast and loading dismissal happen once per
                                            // dialog, shared by every playlist and song this
                                            // dialog saves.
                                            if (localSuccessShown == false) {
                                                localSuccessShown = true;
                                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                                    loadingDialog.dismiss();
                                                }
                                                ToastUtils.showToast(context, LocalizedStrings.getInstance().getString(67));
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
     * Runs on the main thread. A null or empty result leaves the list empty, so only the header
     * row shows.
     */
    private void onLocalListLoaded(List<PlaylistEntity> localLists) {
        playlists.clear();
        if (localLists != null && localLists.size() > 0) {
            for (PlaylistEntity entity:localLists) {
                PlayList pl = new PlayList();
                pl.id = entity.getId();
                pl.name = entity.getName();
                pl.cover = entity.getCover();
                pl.numOfSongs = entity.songNumber;
                playlists.add(pl);
            }
        }
        Collections.reverse(playlists);
        if(forceSelect && !playlists.isEmpty()){//强制选中最新建的歌单
            playlists.get(0).isChecked = true;
        }

        playlistAdapter.notifyDataSetChanged();
    }

    /**
     * A successful create only calls through to ICallback's handling; a failed create also shows a
     * toast.
     */
    private ICallback<CreatePlaylistResponse> downloadCallback = new ICallback<CreatePlaylistResponse>() {
        @Override
        public void onResponse(Call<CreatePlaylistResponse> call, retrofit2.Response<CreatePlaylistResponse> response) {
            super.onResponse(call, response);
        }

        @Override
        public void onFailure(Call<CreatePlaylistResponse> call, Throwable t) {
            super.onFailure(call, t);
            ToastUtils.showToast(context, LocalizedStrings.getInstance().getString(121));
        }
    };

    /**
     * Set by the first local add that finishes its refresh, which blocks the toast for every later
     * add in this dialog.
     */
    boolean localSuccessShown = false;

    /**
     * Returns only for a non-null empty name. The cache flag is set only on success, so a failed
     * subscription is attempted again on the next add.
     */
    private void subscribeTopic(String topicName) {
        if (topicName != null && topicName.isEmpty())
            return;
        FirebaseMessaging.getInstance().subscribeToTopic(topicName).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    CacheUtils.putCache(ViewUtils.getAppContext(), "ADD_MU_SUCCESS_TOPIC", true);
                }
                Log.d("subscription_theme", "ADD_MU_SUCCESS_TOPIC");
            }
        });
    }

    /**
     * Creates at most one loading dialog per PlaylistDialog: the field is never cleared, so later
     * calls return even after that dialog was dismissed. An id of 0 uses the default loading text.
     */
    public void showLoading(@StringRes int idResString) {//显示添加loading
        if (context == null) {
            return;
        }
        if (loadingDialog != null) {
            return;
        }
        loadingDialog = new LoadingDialog(context);
        if (idResString == 0) {
            loadingDialog.setMessage(ViewUtils.getString(R.string.text_loading));
        } else {
            loadingDialog.setMessage(idResString);
        }
        loadingDialog.show();
    }
}
