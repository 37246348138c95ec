/*
 * Shows a bottom-sheet menu for one online song as a list of icon-and-text rows. Construction
 * inflates the layout, subscribes to the RxBus download-permission event and fills the list. Share
 * and add-to-playlist rows are always present; play-next and add-or-download rows are added when
 * the download-mode preference or the cached priority flag is on. Row clicks are routed by
 * position, notify the SongMenuListener, and then share the song, insert it after the playing
 * track, or open a playlist or confirm dialog. setSourceType and setSearchKey feed the search
 * counters and the download started by the bus event.
 */
package com.media.movzy.ui.popwindow;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.data.DataHolder;
import com.media.movzy.data.DataSource;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.MenuItem2;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.PlaylistInfoResponse;
import com.media.movzy.data.bean.Song;
import com.media.movzy.newplayer.SyncBeans;
import com.media.movzy.newplayer.playlist.PlayQueue;
import com.media.movzy.ui.adapter.IconTextAdapter;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.DownloadHelper2;
import com.media.movzy.util.DownloadManager2;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.ShareUtils;
import com.media.movzy.util.ToastUtils;
import com.shapps.mintubeapp.bus.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 歌曲菜单弹框
 */
public class SongShortMenuDialog extends Dialog {
    /**
     * Song that every action uses; it comes from the constructor and is replaced only if loadSongs
     * finds a matching entry in response.
     */
    Song currentSong;
    private PlaylistInfoResponse response;

    CallbackManager callbackManager;

    private static final int DEFAULT_REQUEST_CODE = 67;

    Song nextSong;

    private int songIndex;
    List<Song> songs;

    private PopupWindow popupWindow;
    private SongMenuListener menuListener;
    ArrayList<MenuItem2> menuItems;
    private Activity activity;
    private IconTextAdapter menuAdapter;
    ListView songList;
    TextView titleView;
    /**
     * Passed to ActivityLauncher.playPlaylist when play-next has to start a new single-song list.
     */
    private final int sourceCode;
    /**
     * Handed to PlaylistDialog when add-to-playlist runs in download mode.
     */
    private final int mode;
    /**
     * Passed to ShareUtils.shareDownloadLink by the share row.
     */
    private final int quality;
    /**
     * Forwarded together with searchKey to downloadAudioWithSource when the bus event arrives.
     */
    private int sourceType = 0;
    /**
     * Key of the DataHolder search point whose counters are incremented by play-next and
     * add-to-playlist; it defaults to empty.
     */
    private String searchKey = "";
    /**
     * Static, so it is shared by all instances: building a new menu replaces the previous menu's
     * subscription.
     */
    private static Subscription permissionSubscription;

    public SongShortMenuDialog(
            Activity activity,
            CallbackManager callbackManager,
            Song songItem,
            int sourceCode,
            int mode,
            int quality
    ) {

        super(activity, R.style.NoBackGroundDialog);
        this.activity = activity;
        this.currentSong = songItem;
        this.callbackManager = callbackManager;
        this.sourceCode = sourceCode;
        this.mode = mode;
        this.quality = quality;
        setupDialog();
    }


    private void setupDialog() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        //设置弹窗布局视图
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.w24devotedly_exempt, null, false);
        // Must come before setContentView, because Android rejects a feature request once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(view);

        // bindViews also loads the song and fills the list, so titleView and songList are ready
        // before any click.
        bindViews(view);

        // On the "dialog_permission_download" event, the audio download for currentSong starts.
        // sourceType and searchKey are read when the event arrives, so setters called after
        // construction still apply. Only the most recently built menu handles the event, until it is
        // dismissed.
        if (permissionSubscription != null) {
            permissionSubscription.unsubscribe();
        }
        permissionSubscription = RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object event) {
                // Events are matched by equality with this string; every other bus event is
                // ignored.
                if (event.equals("dialog_permission_download")) {
                    if (currentSong != null) {
                        // The source flag is written to the app preferences before the download is
                        // launched.
                        PrefsUtil.putString(App.getInstance(), "DOWN_CLICK_YOUTUBE_SOURCE", "1");
                        ActivityLauncher.downloadAudioWithSource(activity, currentSong.getYoutube_id(), currentSong.getSong_name(), callbackManager, sourceType, searchKey);
                    }
                }
            }
        }).subscribe(RxBus.defaultHandler());

    }

    @Override
    public void dismiss() {
        // Clears the shared static subscription no matter which instance created it, so no menu
        // reacts to the download event again until another one is constructed.
        super.dismiss();
        if (permissionSubscription != null) {
            permissionSubscription.unsubscribe();
        }
    }

    private void bindViews(View root) {
        titleView = root.findViewById(R.id.icox);
        songList = root.findViewById(R.id.ijxs);

        loadSongs();
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setSearchKey(String key) {
        this.searchKey = key;
    }


    @Override
    public void show() {
        super.show();
        Window win = getWindow();
        win.setWindowAnimations(R.style.mypopwindow_anim_style); //设置窗口动画
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        layoutParams.width = DeviceUtils.getScreenWidth(activity);
        win.setAttributes(layoutParams);
        win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL); // 底部显示
    }


    private void loadSongs() {
        // The entry at songIndex replaces currentSong only when response holds more than songIndex
        // songs, and the entry after it, if there is one, becomes nextSong. Otherwise the
        // constructor's song is kept.
        if (response != null && response.getData() != null && response.getData().getSongs_info() != null && response.getData().getSongs_info().size() > songIndex) {
            songs = response.getData().getSongs_info();
            currentSong = songs.get(songIndex);
            if (songs.size() > songIndex + 1) {
                nextSong = songs.get(songIndex + 1);
            }
        }

        populateMenu();
    }


    private void populateMenu() {
        if (currentSong != null) {
            // For a null song the title is skipped and the layout's own text stays.
            titleView.setText(String.format(LocalizedStrings.getInstance().getString(587), currentSong.getSong_name()));
        }

        // The order in which rows are added defines the click positions: 0 share and 1 add to
        // playlist; 2 play next and 3 add or download exist only when a switch below is on.
        menuItems = new ArrayList<>(5);
        MenuItem2 shareItem = new MenuItem2();
        shareItem.setResId(R.drawable.b0verbose_counter);
        shareItem.setText(LocalizedStrings.getInstance().getString(408));    //分享
        menuItems.add(shareItem);

        MenuItem2 addToPlaylistItem = new MenuItem2();
        addToPlaylistItem.setResId(R.drawable.w5parallax_gentlest);
        addToPlaylistItem.setText(LocalizedStrings.getInstance().getString(661));    //添加到歌单
        menuItems.add(addToPlaylistItem);

        // Either the DOWNLOAD_MODE preference or the cached PRIORITY_SWITCH_STATUS flag enables
        // the two extra rows; the cast expects the cache to hold a Boolean.
        if (PrefsUtil.getBoolean(activity, "DOWNLOAD_MODE", false) || (Boolean) CacheUtils.getCache(activity, "PRIORITY_SWITCH_STATUS", false)) {
            MenuItem2 playNextItem = new MenuItem2();
            playNextItem.setResId(R.drawable.p4insertion_reachable);
            playNextItem.setText(LocalizedStrings.getInstance().getString(476));  //下一首播放
            menuItems.add(playNextItem);

            MenuItem2 addOrDownloadItem = new MenuItem2();
            addOrDownloadItem.setResId(R.drawable.d13brittle_super);
            addOrDownloadItem.setText(LocalizedStrings.getInstance().getString(159));  //添加到歌单 or 下载歌曲
            menuItems.add(addOrDownloadItem);
        }

        // 再次读取两个开关状态，结果未使用
        PrefsUtil.getBoolean(activity, "DOWNLOAD_MODE", false);
        ((Boolean) CacheUtils.getCache(activity, "PRIORITY_SWITCH_STATUS", false)).booleanValue();

        setupMenuClicks();
    }

    private void setupMenuClicks() {
        // The adapter uses the list built above, so each click position matches the order in which
        // the rows were added.
        menuAdapter = new IconTextAdapter(activity, menuItems);
        songList.setAdapter(menuAdapter);

        songList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // Rows 0 to 2 call menuListener without a null check, so setMenuListener
                        // must be called before the menu is shown.
                        menuListener.onPlayed();
                        ShareUtils.shareDownloadLink(activity, "song", currentSong.getYoutube_id(), quality);
                        break;
                    case 1:   //添加到歌单
                        menuListener.onAddedToPlaylist();
                        dismiss();
                        break;
                    case 2: {  //下一首播放
                        menuListener.onQueuedNext();
                        // The counter is incremented before the insert is attempted, so attempts
                        // that fail are counted as well.
                        DataHolder.getInstance().getSearchPoint(searchKey).setNext_music_numAdd(); //添加到下一个播放歌曲

                        PlayList playList = DataSource.playList;
                        // If a non-empty playlist already exists, the song goes into it; otherwise
                        // a new one-song playlist is started.
                        if (playList != null && playList.songs != null && playList.songs.size() > 0) {
                            // The song is inserted right after the playing one. With playingIndex
                            // 2 in a 5-song list it lands at 3. insertIndex may equal the size,
                            // which appends when the last song is playing.
                            int insertIndex = playList.playingIndex + 1;
                            if (DataSource.playList.songs != null && insertIndex >= 0 && insertIndex <= DataSource.playList.songs.size()) {
                                DataSource.playList.addSong(currentSong, insertIndex);
                                // Besides the in-memory list, the running player's queue is also
                                // updated through queueSong.
                                queueSong(currentSong);
                                ToastUtils.showToast(activity, LocalizedStrings.getInstance().getString(681));
                            } else {
                                ToastUtils.showToast(activity, LocalizedStrings.getInstance().getString(211));
                                // Returning here skips the dismiss below, so the menu stays open
                                // after the failure toast.
                                return;
                            }
                        } else {//创建一个列表播放
                            String song_id = currentSong.getYoutube_id();
                            String song_name = currentSong.getSong_name();
                            // The new Song is built only from the name and YouTube id, and the
                            // name fills three of its text fields.
                            Song songItem = new Song(song_name, song_name, "", song_name, song_id);
                            PlayList singleSongList = new PlayList(songItem);
                            singleSongList.prepare();
                            ToastUtils.showToast(activity, LocalizedStrings.getInstance().getString(681));
                            // sourceCode records where playback was started; -2 and the final 1
                            // are passed as given.
                            ActivityLauncher.playPlaylist(activity, singleSongList, -2, sourceCode, 1, null);
                        }

                        dismiss();
                    }
                    break;
                    case 3:  //添加到歌单 or  下载歌曲
                        DataHolder.getInstance().getSearchPoint(searchKey).setPlaylist_music_numAdd(); //添加到歌单歌曲
                        openAddToPlaylist();
                        // This menu closes at once, while the playlist or confirm dialog just
                        // opened is a separate dialog and stays up.
                        dismiss();
                        break;
                }
            }
        });
    }


    /**
     * 下载歌曲
     */
    private void downloadSong(int videoFormat) {
        // Builds a request for the given format and queues it on DownloadManager2 with this
        // activity.
        DownloadItem request = buildDownloadRequest(videoFormat);
        DownloadManager2.getInstance().addDownloadQueued(request, activity);
    }

    /**
     * 资源实体
     */
    private DownloadItem buildDownloadRequest(int videoFormat) {
        DownloadItem request = new DownloadItem();

        String suffix = "";
        String name = currentSong.getSong_name(); //文件名

        //检测链接是否有效
        if (currentSong.getYoutube_id() != null) {
            // Format 0 gives an mp3 audio request and format 3 an mp4 video request; any other
            // format leaves the suffix empty and the audio flag unset.
            if (videoFormat == 0) {
                suffix = "mp3";
                request.setAudio(true);
            } else if (videoFormat == 3) {
                suffix = "mp4";
                request.setAudio(false);
                //本地文件的后缀名做下重命名
                if (name.contains("mp3")) {
                    // replace changes every "mp3" in the name, so "song mp3 mp3" becomes "song mp4
                    // mp4".
                    name = name.replace("mp3", "mp4");
                }
            }

            // The id plus the suffix keys the download, which keeps the audio and video of one
            // song apart; id "abc" with format 3 gives "abcmp4".
            request.setYoutubeId(currentSong.getYoutube_id() + "" + suffix);  //设置一个标识
            if (name != null) {
                request.setFileName(name);
            } else {
                request.setFileName("");
            }

            request.setIsfree(false);
            request.setVideofrom(0);
            request.videoFormat = videoFormat;
            return request;
        }

        // Without a YouTube id nothing is filled in and null is returned.
        return null;
    }

    /**
     * 添加歌单
     */
    private void openAddToPlaylist() {
        // In download mode the playlist picker opens for this single song; otherwise the confirm
        // dialog reports back through onFavoriteChanged.
        if (DownloadHelper2.isDownloadModeOn(activity)) {
            ArrayList<Song> songList = new ArrayList<>();
            songList.add(currentSong);
            PlaylistDialog dialog = new PlaylistDialog(activity, songList, mode);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } else {
            ConfirmDialog confirm = new ConfirmDialog(activity, currentSong, null);
            confirm.setListener(new ConfirmDialog.PlaylistChangeListener() {
                                    @Override
                                    public void onFavoriteChanged(boolean added) {
                                        // The confirm result closes this menu and passes on
                                        // whether the song was added.
                                        SongShortMenuDialog.this.dismiss();
                                        if (menuListener != null) {
                                            menuListener.onResult(added);
                                        }
                                    }
                                }
            );

            if (!confirm.isShowing()) {
                confirm.show();
            }
        }

    }

    /**
     * 下一首播放歌曲
     */
    private void queueSong(Song songItem) {
        // A null song, or one without a YouTube id, leaves the player untouched.
        if (songItem == null || TextUtils.isEmpty(songItem.getYoutube_id())) {
            return;
        }

        // The player is told only while the BackgroundPlayer service is running; otherwise the
        // song is held only in DataSource.playList.
        if (DeviceUtils.isServiceRunning(activity, "com.media.movzy.newplayer.player.BackgroundPlayer")) {  //当前正在播放音乐
            PlayList tempPlayList = new PlayList(songItem);
            PlayQueue tempPlayQueue = SyncBeans.initPlayList(tempPlayList);
            // The one-song queue is stored in DataHolder under "play_queue_youtube" and also
            // passed to enqueuePlayNext.
            DataHolder.getInstance().save("play_queue_youtube", tempPlayQueue);
            ActivityLauncher.enqueuePlayNext(activity, tempPlayQueue);
        }

    }


    /**
     * Callbacks fired by the rows before their own action; onResult carries the confirm dialog's
     * added flag.
     */
    public interface SongMenuListener {
        //添加到歌单
        void onResult(boolean added);

        void onPlayed();

        //下一首播放
        void onQueuedNext();

        //加入到歌单
        void onAddedToPlaylist();
    }

    public void setMenuListener(SongMenuListener listener) {
        this.menuListener = listener;
    }

}
