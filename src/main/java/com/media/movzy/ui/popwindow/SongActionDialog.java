/*
 * Shows a full-width, bottom-anchored dialog of actions for one song and runs the action the user
 * picks. The constructor inflates the layout and binds the views, and that leads through loadSong,
 * buildMenu and initMenu, so the title and menu are fixed once the dialog is built. Setters called
 * afterwards, such as setSource, setSourceType and setPlayerInfo, only affect values read when a
 * row is clicked. Clicks are dispatched by list position: queue the song to play next, open a
 * favorite or playlist dialog, or start a download once PermissionUtils grants request 2. Results
 * go back to the host through ActionListener, and the queue and favorite actions also report
 * statistics.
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

import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.data.DataHolder;
import com.media.movzy.data.DataSource;
import com.media.movzy.data.bean.Song;
import com.media.movzy.data.bean.MenuItem2;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.PlaylistInfoResponse;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.mvc.model.SongFilterParams;
import com.media.movzy.mvc.user.UserDataManager;
import com.media.movzy.newplayer.SyncBeans;
import com.media.movzy.newplayer.playlist.PlayQueue;
import com.media.movzy.ui.adapter.IconTextAdapter;
import com.media.movzy.ui.fragment.SongListFragment;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.DownloadHelper2;
import com.media.movzy.util.DownloadManager2;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.PermissionUtils;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.StatsReporter;

import java.util.ArrayList;
import java.util.List;

public class SongActionDialog extends Dialog {
    TextView titleView;
    ListView listView;
    Song nextSong;
    private IconTextAdapter adapter;
    Song currentSong;
    List<Song> songList;
    ArrayList<MenuItem2> menuItems;
    private Activity activity;
    /**
     * sourceType and source are passed to the audio download at position 3. source also picks the
     * DataHolder search point whose counters positions 0 and 2 increment.
     */
    private int sourceType = 0;
    private String source = "";
    private PlaylistInfoResponse songResponse;
    private ActionListener listener;
    private int songIndex;

    private PopupWindow popupWindow;
    private SongFilterParams playerInfo;
    private static final int MENU_CODE = 0x43;
    /**
     * sourceId goes to playback and to the statistics. A playFlag of 1 makes the queue action
     * report a song action with the YouTube id; any other value reports a list action.
     */
    private final int sourceId;
    private final int playFlag;

    /**
     * initView runs at once, so currentSong must already be the song the menu is built for. The
     * title uses its name only when it is non-null.
     */
    public SongActionDialog(Activity context, Song currentSong, int songSourceId, int fromPlayFlag) {
        super(context, R.style.NoBackGroundDialog);
        this.activity = context;
        this.currentSong = currentSong;
        sourceId = songSourceId;
        playFlag = fromPlayFlag;
        initView();
    }

    public void setPlayerInfo(SongFilterParams playerInfo) {
        this.playerInfo = playerInfo;
    }

    private void initView() {

        setCancelable(true);

        setCanceledOnTouchOutside(true);

        View view = LayoutInflater.from(activity).inflate(R.layout.w24devotedly_exempt, null, false);

        // requestWindowFeature has to run before setContentView, because Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);

        bindViews(view);
    }

    private void bindViews(View view) {
        titleView = view.findViewById(R.id.icox);
        listView = view.findViewById(R.id.ijxs);
        loadSong();
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public void show() {
        // Each call re-applies the slide animation style to the window created by super.show(). It
        // also stretches the window to the full screen width from DeviceUtils and anchors it at
        // the bottom center.
        super.show();
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DeviceUtils.getScreenWidth(activity);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private void loadSong() {
        // When songResponse holds a list longer than songIndex, currentSong is replaced by the
        // entry at songIndex and nextSong becomes the following entry if there is one. For
        // example, with 3 songs and songIndex 2, currentSong is the third song and nextSong stays
        // unset. Otherwise the song given to the constructor is kept.
        if (songResponse != null && songResponse.getData() != null
                && songResponse.getData().getSongs_info() != null
                && songResponse.getData().getSongs_info().size() > songIndex) {
            songList = songResponse.getData().getSongs_info();
            currentSong = songList.get(songIndex);
            if (songList.size() > songIndex + 1) {
                nextSong = songList.get(songIndex + 1);
            }
        }
        // buildMenu runs in both cases, so the menu is always built.
        buildMenu();
    }

    private void buildMenu() {
        if (currentSong != null) {
            // Fills LocalizedStrings format string 587 with the song name; with a null currentSong
            // the title keeps its layout text.
            titleView.setText(String.format(LocalizedStrings.getInstance().getString(587), currentSong.getSong_name()));
        }
        menuItems = new ArrayList<>(5);
        //设置是否可以下载视频
        if (PrefsUtil.getBoolean(activity, "DOWNLOAD_MODE", false)
                || (Boolean) CacheUtils.getCache(activity, "PRIORITY_SWITCH_STATUS", false)) {// 省心下载
            MenuItem2 playNextItem = new MenuItem2();
            playNextItem.setResId(R.drawable.p4insertion_reachable);
            playNextItem.setText(LocalizedStrings.getInstance().getString(458));
            menuItems.add(playNextItem);
        }

        boolean enableDownLoad = PrefsUtil.getBoolean(activity, "DOWNLOAD_MODE", false);
        boolean priorityDown = (Boolean) CacheUtils.getCache(activity, "PRIORITY_SWITCH_STATUS", false);

        initMenu();
    }

    private void initMenu() {
        // The click handler maps rows to actions by index, so the order in which buildMenu adds
        // items decides which action each row runs.
        adapter = new IconTextAdapter(activity, menuItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // listener is used here without a null check, so setListener must be
                        // called before this row can be clicked.
                        listener.onQueued();
                        //插放统计 放到下一首播放
                        DataHolder.getInstance().getSearchPoint(source).setNext_music_numAdd();
                        PlayList list = DataSource.playList;
                        String youtubeID = currentSong.getYoutube_id();
                        String songName = currentSong.getSong_name();
                        // Builds a fresh Song that carries only the name, repeated in three
                        // constructor arguments, and the YouTube id. It is wrapped in a one-song
                        // PlayList and prepared before being handed to
                        // ActivityLauncher.playPlaylist with sourceId.
                        Song queuedSong = new Song(songName, songName, "", songName, youtubeID);
                        PlayList singleSongList = new PlayList(queuedSong);
                        //通知歌曲切换后动作
                        singleSongList.prepare();
                        ActivityLauncher.playPlaylist(activity, singleSongList, -2, sourceId, 1, null);
                        //统计
                        if (playFlag == 1) {
                            StatsReporter.reportSongAction(sourceId, 6, "", youtubeID, "");
                        } else {
                            StatsReporter.reportListAction(sourceId, 6, "", SongListFragment.listSource);
                        }

                        dismiss();
                        break;
                    case 1:
                        break;
                    case 2:
                        // The home statistic is sent only when setPlayerInfo supplied info marked
                        // isFromHome. The account statistic is sent either way: 2 for a logged-in
                        // user, 1 otherwise.
                        if (playerInfo != null && playerInfo.isFromHome) {
                            StatsReporter.reportHomeAction(45, "", "", false, playerInfo.youtubeId);
                        }
                        if (UserDataManager.isLoggedIn()) {
                            StatsReporter.reportAccountAction(2, 11);
                        } else {
                            StatsReporter.reportAccountAction(1, 11);
                        }
                        //插放统计 放到列表
                        DataHolder.getInstance().getSearchPoint(source).setPlaylist_music_numAdd();
                        //添加到喜欢
                        showSongDialog();
                        // showSongDialog opens its own dialog before this one is dismissed.
                        dismiss();
                        break;
                    case 3:
                        //添加到下载列表
                        PermissionUtils.requestPermission(activity, 2, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onPermissionGranted(int requestCode) {
                                if (currentSong != null) {

                                    PrefsUtil.putString(App.getInstance(),"DOWN_CLICK_YOUTUBE_SOURCE","1");

                                    ActivityLauncher.downloadAudioWithSource(activity, currentSong.getYoutube_id(), currentSong.getSong_name(), null, sourceType,source);
                                }
                            }
                        });
                        dismiss();
                        break;
                    case 4:
                       //优先下载至内部存储
                        PermissionUtils.requestPermission(activity, 2, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onPermissionGranted(int requestCode) {
                                if (currentSong != null) {
                                    PrefsUtil.putString(App.getInstance(),"DOWN_CLICK_YOUTUBE_SOURCE","1");
                                    // Format 3 makes downloadSong queue an mp4 video item with
                                    // DownloadManager2.
                                    downloadSong(3);
                                }
                            }
                        });

                        dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void downloadSong(int videoFormat) {
        // Builds the request for the given format and adds it to DownloadManager2's queue together
        // with this activity.
        DownloadItem downloadInfo = buildDownloadInfo(videoFormat);
        DownloadManager2.getInstance().addDownloadQueued(downloadInfo, activity);
    }

    // Builds the download request for the current song; null when it has no YouTube id
    private DownloadItem buildDownloadInfo(int videoFormat) {
        DownloadItem downloadInfo = new DownloadItem();
        // Example with id "abc": format 0 gives YouTube id "abcmp3" and an audio item. Format 3
        // gives "abcmp4" and a non-audio item. Any other format leaves the suffix empty, the id
        // unchanged and the audio flag at its default.
        String suffix = "";
        String songName = currentSong.getSong_name();
        if (currentSong.getYoutube_id() != null) {
            if (videoFormat == 0) {
                suffix = "mp3";
                downloadInfo.setAudio(true);
            } else if (videoFormat == 3) {

                suffix = "mp4";
                downloadInfo.setAudio(false);
                // The replace changes every "mp3" in the name, so "mp3 remix mp3" becomes "mp4
                // remix mp4".
                if (songName != null && songName.contains("mp3")) {
                    songName = songName.replace("mp3", "mp4");
                }
            }

            downloadInfo.setYoutubeId(currentSong.getYoutube_id() + suffix);
            if (songName != null) {
                downloadInfo.setFileName(songName);
            } else {
                // A null name is stored as an empty string, so the item never carries a null file
                // name.
                downloadInfo.setFileName("");
            }
            downloadInfo.setIsfree(false);

            downloadInfo.setVideofrom(0);
            downloadInfo.videoFormat = videoFormat;
            return downloadInfo;
        }
        return null;
    }

    private void showSongDialog() {
        // In download mode the song goes to PlaylistDialog as a one-item list. Otherwise
        // ConfirmDialog is shown for it, and when that dialog reports a favorite change, this
        // dialog closes and the new state is forwarded to onResult. The isShowing checks guard
        // show on dialogs that were just created.
        if (DownloadHelper2.isDownloadModeOn(activity)) {
            ArrayList<Song> list = new ArrayList<>();
            list.add(currentSong);
            PlaylistDialog playlistDialog = new PlaylistDialog(activity, list, 2);
            if (!playlistDialog.isShowing()) {
                playlistDialog.show();
            }
        } else {
            ConfirmDialog confirmDialog = new ConfirmDialog(activity, currentSong, null);
            confirmDialog.setListener(new ConfirmDialog.PlaylistChangeListener() {
                @Override
                public void onFavoriteChanged(boolean isFavorite) {
                    dismiss();
                    if (listener != null) {
                        listener.onResult(isFavorite);
                    }
                }
            });

            if (!confirmDialog.isShowing()) {
                confirmDialog.show();
            }
        }
    }

    private void playInBackground(Song currentSong) {
        // Acts only for a song with a non-empty YouTube id, and only while the named
        // BackgroundPlayer service is running. The song is wrapped in a PlayList, turned into a
        // PlayQueue by SyncBeans, saved in DataHolder under "play_queue_youtube" and passed to
        // ActivityLauncher.enqueuePlayNext. In every other case nothing happens.
        if (currentSong != null && !TextUtils.isEmpty(currentSong.getYoutube_id())) {
            if (DeviceUtils.isServiceRunning(activity, "com.media.movzy.newplayer.player.BackgroundPlayer")) {
                PlayList list = new PlayList(currentSong);
                PlayQueue playQueue = SyncBeans.initPlayList(list);
                DataHolder.getInstance().save("play_queue_youtube", playQueue);
                ActivityLauncher.enqueuePlayNext(activity, playQueue);
            }
        }
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * onResult receives the favorite state from the ConfirmDialog path. onQueued runs when the
     * play-next row is clicked, before playback is started.
     */
    public interface ActionListener {
        void onResult(boolean isFavorite);

        void onQueued();

        void onCancel();
    }
}
