/*
 * Shows a bottom-sheet menu for a YouTube song with share, play-next and add-to-playlist rows, and
 * it also handles audio and video download actions. Construction inflates the shared menu layout,
 * titles it with the song and builds the rows; play-next and add-to-playlist appear only when the
 * download-mode preference or the priority flag is on. Clicks are dispatched by row position, and
 * when sourceInfo marks a home-page origin, each click is first reported with its own code. The
 * download actions ask PermissionUtils for permission and start the download only in the grant
 * callback, reading sourceType and searchKey at that moment.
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
import com.media.movzy.mvc.model.SongFilterParams;
import com.media.movzy.mvc.user.UserDataManager;
import com.media.movzy.newplayer.SyncBeans;
import com.media.movzy.newplayer.playlist.PlayQueue;
import com.media.movzy.ui.adapter.IconTextAdapter;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.DownloadHelper2;
import com.media.movzy.util.DownloadManager2;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.PermissionUtils;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.ShareUtils;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌曲菜单列表
 */
public class YoutubeSongFullMenuDialog extends Dialog {

    Song currentSong;
    private PlaylistInfoResponse response;

    CallbackManager callbackManager;

    private static final int DEFAULT_REQUEST_CODE = 67;
    /**
     * Passed to ActivityLauncher.playPlaylist when play-next starts a new single-song list, and
     * checked against 105 before user actions are reported.
     */
    private final int sourceCode;
    /**
     * Used as the last argument of shareDownloadLink; the playlist picker gets a fixed 2 instead.
     */
    private final int mode;

    Song nextSong;

    private int songIndex;
    List<Song> songs;

    /**
     * Optional; when it is present and isFromHome is set, row clicks are reported with its
     * youtubeId.
     */
    private SongFilterParams sourceInfo;

    private PopupWindow popupWindow;
    private SongMenuListener menuListener;
    ArrayList<MenuItem2> menuItems;
    private Activity activity;
    private IconTextAdapter menuAdapter;
    ListView songList;
    TextView titleView;   //标题
    /**
     * Read inside the audio download grant callback, so a value set after construction still
     * applies.
     */
    private int sourceType = 0;
    /**
     * Key of the DataHolder search point whose counters play-next and add-to-playlist increment;
     * it defaults to empty.
     */
    private String searchKey = "";

    public void setSourceInfo(SongFilterParams sourceInfo) {
        this.sourceInfo = sourceInfo;
    }

    public YoutubeSongFullMenuDialog(
            Activity activity,
            CallbackManager callbackManager,
            Song songItem,
            int sourceCode,
            int mode
    ) {

        super(activity, R.style.NoBackGroundDialog);
        this.activity = activity;
        this.currentSong = songItem;
        this.callbackManager = callbackManager;
        this.sourceCode = sourceCode;
        this.mode = mode;
        setupDialog();

    }


    /**
     * 设置弹框
     */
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

        bindViews(view);
    }

    private void bindViews(View root) {
        titleView = root.findViewById(R.id.icox);      //标题
        songList = root.findViewById(R.id.ijxs);

        //装在歌曲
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


    /**
     * 装在歌曲
     */
    private void loadSongs() {
        // The entry at songIndex replaces currentSong only when response holds more than songIndex
        // songs, and the entry after it, if there is one, becomes nextSong; otherwise the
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
            titleView.setText(String.format(LocalizedStrings.getInstance().getString(587), currentSong.getSong_name())); //设置歌曲名称
        }

        // Click positions follow the order in which rows are added: 0 share; 1 play next and 2 add
        // to playlist only when a switch below is on. The click switch also handles 3 and 4 for
        // the downloads.
        menuItems = new ArrayList<>(5);
        MenuItem2 shareItem = new MenuItem2();
        shareItem.setResId(R.drawable.b0verbose_counter);
        shareItem.setText(LocalizedStrings.getInstance().getString(408));    // 分享
        menuItems.add(shareItem);

        // Either the DOWNLOAD_MODE preference or the cached PRIORITY_SWITCH_STATUS flag enables
        // the extra rows; the cast expects the cache to hold a Boolean.
        if (PrefsUtil.getBoolean(activity, "DOWNLOAD_MODE", false) || (Boolean) CacheUtils.getCache(activity, "PRIORITY_SWITCH_STATUS", false)) {
            MenuItem2 playNextItem = new MenuItem2();
            playNextItem.setResId(R.drawable.p4insertion_reachable);
            playNextItem.setText(LocalizedStrings.getInstance().getString(476));  //下一首播放
            menuItems.add(playNextItem);

            MenuItem2 addToPlaylistItem = new MenuItem2();
            addToPlaylistItem.setResId(R.drawable.d13brittle_super);
            addToPlaylistItem.setText(LocalizedStrings.getInstance().getString(159));  //添加到歌单
            menuItems.add(addToPlaylistItem);
        }

        // 再次读取两个开关状态，结果未使用
        PrefsUtil.getBoolean(activity, "DOWNLOAD_MODE", false);
        ((Boolean) CacheUtils.getCache(activity, "PRIORITY_SWITCH_STATUS", false)).booleanValue();


        setupMenuClicks();
    }

    private void setupMenuClicks() {
        menuAdapter = new IconTextAdapter(activity, menuItems);
        songList.setAdapter(menuAdapter);

        songList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // The report comes before the listener call and the share, and it is
                        // skipped when the origin is not home.
                        if (sourceInfo != null && sourceInfo.isFromHome) {
                            StatsReporter.reportPopupClick(43, "", "", false, sourceInfo.youtubeId);
                        }
                        // Rows 0 and 1 call menuListener without a null check, so setMenuListener
                        // must be called before the menu is shown.
                        menuListener.onPlayed();
                        ShareUtils.shareDownloadLink(activity, "song", currentSong.getYoutube_id(), mode); //分享下载链接
                        break;
                    case 1: {   //添加到下一个播放
                        if (sourceInfo != null && sourceInfo.isFromHome) {
                            StatsReporter.reportPopupClick(44, "", "", false, sourceInfo.youtubeId);
                        }
                        menuListener.onQueuedNext();
                        // The counter is incremented before the insert is attempted, so attempts
                        // that fail are counted as well.
                        DataHolder.getInstance().getSearchPoint(searchKey).setNext_music_numAdd(); //添加到下一个播放歌曲

                        PlayList playList = DataSource.playList;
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
                            ActivityLauncher.playPlaylist(activity, singleSongList, -2, sourceCode, 1, null);
                        }

                        dismiss();
                    }
                    break;
                    case 2:   //添加到歌单
                        if (sourceInfo != null && sourceInfo.isFromHome) {
                            StatsReporter.reportPopupClick(45, "", "", false, sourceInfo.youtubeId);
                        }

                        // Sources other than 105 report a user action with code 11, sending 2 when
                        // logged in and 1 otherwise.
                        if (sourceCode != 105) {
                            if (UserDataManager.isLoggedIn()) {
                                StatsReporter.reportUserAction(2, 11);
                            } else {
                                StatsReporter.reportUserAction(1, 11);
                            }
                        }

                        // This row, unlike rows 0 and 1, works even if no listener was set.
                        if (menuListener != null) {
                            menuListener.onAddedToPlaylist();
                        }

                        DataHolder.getInstance().getSearchPoint(searchKey).setPlaylist_music_numAdd(); //添加到歌单歌曲
                        openAddToPlaylist();
                        dismiss();
                        break;
                    case 3: {  // 下载音频
                        // The download starts only in the grant callback, but dismiss below runs
                        // at once, so the callback reads this dialog's fields after the dialog has
                        // closed.
                        PermissionUtils.requestPermission(activity, 2, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onPermissionGranted(int requestCode) {
                                if (currentSong != null) {
                                    PrefsUtil.putString(App.getInstance(), "DOWN_CLICK_YOUTUBE_SOURCE", "1");
                                    // Audio goes through ActivityLauncher with the source type and
                                    // search key, not through buildDownloadRequest.
                                    ActivityLauncher.downloadAudioWithSource(activity, currentSong.getYoutube_id(), currentSong.getSong_name(), callbackManager, sourceType, searchKey);
                                }
                            }
                        });
                        dismiss();
                    }
                    break;
                    case 4: {     // 下载视频
                        PermissionUtils.requestPermission(activity, 2, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onPermissionGranted(int requestCode) {
                                if (currentSong != null) {
                                    PrefsUtil.putString(App.getInstance(), "DOWN_CLICK_YOUTUBE_SOURCE", "1");
                                    // Format 3 builds an mp4 video request and queues it on
                                    // DownloadManager2.
                                    downloadSong(3);
                                }
                            }
                        });
                        dismiss();
                    }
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
        DownloadItem downloadItem = buildDownloadRequest(videoFormat);
        DownloadManager2.getInstance().addDownloadQueued(downloadItem, activity);
    }

    private DownloadItem buildDownloadRequest(int videoFormat) {
        DownloadItem request = new DownloadItem();
        String suffix = "";
        String name = currentSong.getSong_name();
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
                    name = name.replace("mp3", "mp4");
                }
            }

            // The id plus the suffix keys the download, keeping the audio and video of one song
            // apart; id "abc" with format 3 gives "abcmp4".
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
     * 添加到歌单 or 下载歌曲
     */
    private void openAddToPlaylist() {

        // In download mode the picker opens with a fixed 2 for this single song; otherwise the
        // confirm dialog closes this menu and passes its result on.
        if (DownloadHelper2.isDownloadModeOn(activity)) {
            ArrayList<Song> songList = new ArrayList<>();
            songList.add(currentSong);
            PlaylistDialog dialog = new PlaylistDialog(activity, songList, 2); //歌单弹框
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } else {
            //非下载歌曲模式下
            ConfirmDialog confirm = new ConfirmDialog(activity, currentSong, null);
            confirm.setListener(new ConfirmDialog.PlaylistChangeListener() {
                @Override
                public void onFavoriteChanged(boolean added) {
                    YoutubeSongFullMenuDialog.this.dismiss();
                    if (menuListener != null) {
                        menuListener.onResult(added);
                    }
                }
            });
            if (!confirm.isShowing()) {
                confirm.show();
            }

        }

    }


    /**
     * 把歌曲添加到下一首播放
     */
    private void queueSong(Song songItem) {
        // A null song, or one without a YouTube id, leaves the player untouched.
        if (songItem == null || TextUtils.isEmpty(songItem.getYoutube_id())) {
            return;
        }

        // The player is told only while the BackgroundPlayer service is running; the one-song
        // queue is stored in DataHolder under "play_queue_youtube" and also passed to
        // enqueuePlayNext.
        if (DeviceUtils.isServiceRunning(activity, "com.media.movzy.newplayer.player.BackgroundPlayer")) {  //当前正在播放音乐
            PlayList tempPlayList = new PlayList(songItem);
            PlayQueue tempPlayQueue = SyncBeans.initPlayList(tempPlayList);
            DataHolder.getInstance().save("play_queue_youtube", tempPlayQueue);
            ActivityLauncher.enqueuePlayNext(activity, tempPlayQueue);
        }

    }


    /**
     * Callbacks fired by the rows; onResult carries the confirm dialog's added flag once the user
     * chooses.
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
