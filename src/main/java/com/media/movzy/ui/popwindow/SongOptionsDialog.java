/*
 * Shows a bottom-sheet list of actions for one song and carries out the chosen one. The
 * constructor inflates the layout and builds the menu at once, so the rows are fixed by the
 * download-mode and priority settings at construction time; setPlaySource, setPosition and
 * setSearchKey only affect later clicks. A click turns the row index into an action. Depending on
 * the action, it calls back through SongOptionsListener, inserts into the shared
 * DataSource.playList, starts playback, opens a playlist dialog or queues a download. Most actions
 * then report stats according to sourceType.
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

public class SongOptionsDialog extends Dialog{

    private static final int DEFAULT_REQUEST_CODE = 67;

    /**
     * sourceId is sent with the share link from the first row, and listId is passed on when a new
     * playlist is started.
     */
    private final int sourceId;
    private final int listId;

    TextView titleView;
    ListView optionList;
    private Activity activity;
    CallbackManager callbackManager;
    ArrayList<MenuItem2> menuItems;

    Song currentSong;
    List<Song> songs;
    private PlaylistInfoResponse songsResponse;

    private int songIndex;
    private IconTextAdapter menuAdapter;
    /**
     * Filled only by loadSongs, and only when songsResponse holds an entry after songIndex.
     */
    Song nextSong;

    private PopupWindow popupWindow;

    private SongFilterParams playSource;
    /**
     * Stays 0 until setPlaySource receives a non-null source. Stats use 1 for type 0 and 2 for
     * type 1, and any other type reports nothing.
     */
    private int sourceType;
    private int position = 0;
    /**
     * Picks the DataHolder search point whose counters the play-next and add-to-playlist rows
     * increment; the default is an empty key.
     */
    private String searchKey = "";

    public interface SongOptionsListener {
        void onPlayNext();
        void onResult(boolean isAdd);
        void onAddToQueue();
        void onRemove();
    }

    private SongOptionsListener listener;

    public SongOptionsDialog(Activity activity, CallbackManager callbackManager, Song song, int listId, int sourceId) {
        super(activity, R.style.NoBackGroundDialog);
        this.activity = activity;
        this.currentSong = song;
        this.callbackManager = callbackManager;
        this.listId = listId;
        this.sourceId = sourceId;
        initDialog();
    }

    public void setPlaySource(SongFilterParams playSource) {
        // A null source is ignored, and the previous source and sourceType stay in place.
        if (playSource == null) return;
        this.playSource = playSource;
        this.sourceType = playSource.type;
    }

    private void initDialog() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(activity).inflate(R.layout.w24devotedly_exempt, null, false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        bindViews(view);
    }

    private void bindViews(View view) {
        titleView = view.findViewById(R.id.icox);
        optionList = view.findViewById(R.id.ijxs);

        // The menu is built from the constructor, before any setter can be called on the dialog.
        loadSongs();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is set to the full screen width and written back with setAttributes, and
        // bottom gravity places the list along the bottom edge.
        params.width = DeviceUtils.getScreenWidth(activity);
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private void loadSongs() {
        // These checks guard the getter chain. When songsResponse is null or its list has no entry
        // at songIndex, currentSong keeps the song given to the constructor. Example: with
        // songIndex 0 and three songs, currentSong becomes the first song and nextSong the second.
        if (songsResponse != null && songsResponse.getData() != null && songsResponse.getData().getSongs_info() != null && songsResponse.getData().getSongs_info().size() > songIndex) {
            songs = songsResponse.getData().getSongs_info();
            currentSong = songs.get(songIndex);
            if (songs.size() > songIndex + 1) {
                nextSong = songs.get(songIndex + 1);
            }
        }
        buildMenu();
    }

    private void buildMenu() {
        // The title is string 587 from LocalizedStrings, used as a format pattern with the song
        // name; with no song the title text is left unchanged.
        if (currentSong != null)
            titleView.setText(String.format(LocalizedStrings.getInstance().getString(587), currentSong.getSong_name()));

        // Rows are added in a fixed order: the first row, then two optional rows, then the last
        // row. The list therefore has either two or four rows, and the click handler's index
        // remapping depends on this.
        menuItems = new ArrayList<>(5);

        final MenuItem2 favoriteItem = new MenuItem2();
        favoriteItem.setResId(R.drawable.b0verbose_counter);
        favoriteItem.setText(LocalizedStrings.getInstance().getString(408));
        menuItems.add(favoriteItem);

        // Download mode display
        if (PrefsUtil.getBoolean(activity, "DOWNLOAD_MODE", false) || (Boolean) CacheUtils.getCache(activity, "PRIORITY_SWITCH_STATUS", false)) {
            // The two middle rows appear when either the DOWNLOAD_MODE preference or the cached
            // PRIORITY_SWITCH_STATUS is true; the cached value is cast straight to Boolean.
            MenuItem2 PlayNext = new MenuItem2();
            PlayNext.setResId(R.drawable.p4insertion_reachable);
            PlayNext.setText(LocalizedStrings.getInstance().getString(476));
            menuItems.add(PlayNext);

            MenuItem2 addToQueue = new MenuItem2();
            addToQueue.setResId(R.drawable.d13brittle_super);
            addToQueue.setText(LocalizedStrings.getInstance().getString(159));
            menuItems.add(addToQueue);
        }

        boolean downloadMode = PrefsUtil.getBoolean(activity, "DOWNLOAD_MODE", false);
        boolean priorityMode = (Boolean) CacheUtils.getCache(activity, "PRIORITY_SWITCH_STATUS", false);

        MenuItem2 addMP3Item = new MenuItem2();
        addMP3Item.setResId(R.drawable.w5parallax_gentlest);
        addMP3Item.setText(LocalizedStrings.getInstance().getString(661));
        menuItems.add(addMP3Item);

        initMenuList();
    }

    private void initMenuList() {
        menuAdapter = new IconTextAdapter(activity, menuItems);
        optionList.setAdapter(menuAdapter);
        optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This position is the clicked row index and shadows the field of the same name.
                // With only two rows, the second row is the remove row.
                if (menuItems.size() == 2 && position == 1) position = 3;
                // Cases are chosen by the index after remapping. A four-row menu uses rows 0 to 3
                // directly, and a two-row menu reaches only cases 0 and 3.
                switch (position) {

                    case 0:
                        if (playSource != null && playSource.isFromHome) {
                        }
                        // Row 0 notifies the listener through onAddToQueue and then shares a
                        // download link for the song's YouTube id, tagged with sourceId. This row
                        // does not dismiss the dialog.
                        listener.onAddToQueue();
                        ShareUtils.shareDownloadLink(activity, "song", currentSong.getYoutube_id(), sourceId);
                        if (sourceType == 0) {
                            // The second argument identifies the row: 8 here, then 9, 10 and 11 in
                            // the cases below.
                            StatsReporter.reportMenuClick(1, 8);
                        } else if (sourceType == 1) {
                            StatsReporter.reportMenuClick(2, 8);
                        }
                        break;

                    case 1: {//Play next
                        if (playSource != null && playSource.isFromHome) {
                        }

                        listener.onPlayNext();
                        // Increments the play-next counter of the search point for searchKey
                        // before the queue is changed.
                        DataHolder.getInstance()
                                .getSearchPoint(searchKey)
                                .setNext_music_numAdd();
                        PlayList playList = DataSource.playList;
                        if (playList != null && playList.songs != null && playList.songs.size() > 0) {
                            // Inserts right after the playing song. The index may equal the list
                            // size, which appends: playingIndex 2 in a three-song list gives index
                            // 3 and puts the song last.
                            int index = playList.playingIndex + 1;
                            if (DataSource.playList.songs != null
                                    && index >= 0 &&
                                    index <= DataSource.playList.songs.size()) {
                                DataSource.playList.addSong(currentSong, index);
                                playInQueue(currentSong);
                                ToastUtils.show(activity, LocalizedStrings.getInstance().getString(681));
                            } else {
                                ToastUtils.show(activity, LocalizedStrings.getInstance().getString(211));
                                // Returning here skips dismiss and the stats report, so the dialog
                                // stays open after the error toast.
                                return;
                            }
                        } else {
                            // With no current playlist, a one-song PlayList is built from the
                            // YouTube id and the name, which fills three of the Song constructor's
                            // text arguments. It is then handed to ActivityLauncher.playPlaylist
                            // together with listId.
                            String youtube_id = currentSong.getYoutube_id();
                            String song_name = currentSong.getSong_name();
                            Song songItem = new Song(song_name, song_name, "", song_name, youtube_id);
                            PlayList newList = new PlayList(songItem);
                            newList.prepare();
                            ToastUtils.show(activity, LocalizedStrings.getInstance().getString(681));
                            ActivityLauncher.playPlaylist(activity, newList, -2, listId, 1, null);
                        }
                        dismiss();
                        if (sourceType == 0) {
                            StatsReporter.reportMenuClick(1, 9);
                        } else if (sourceType == 1) {
                            StatsReporter.reportMenuClick(2, 9);
                        }
                        break;
                    }

                    case 2: //Add to playlist
                    {
                        if (playSource != null && playSource.isFromHome) {
                        }
                        DataHolder.getInstance()
                                .getSearchPoint(searchKey)
                                .setPlaylist_music_numAdd();
                        // The next dialog opens before this one is dismissed; in the confirm path,
                        // that dialog's listener calls dismiss again later.
                        showAddToPlaylist();
                        dismiss();
                        if (sourceType == 0) {
                            StatsReporter.reportMenuClick(1, 10);
                        } else if (sourceType == 1) {
                            StatsReporter.reportMenuClick(2, 10);
                        }
                        break;
                    }
                    case 3:
                        // Remove only notifies the listener and reports stats; this case does not
                        // dismiss the dialog.
                        listener.onRemove();
                        if (sourceType == 0) {
                            StatsReporter.reportMenuClick(1, 11);
                        } else if (sourceType == 1) {
                            StatsReporter.reportMenuClick(2, 11);
                        }
                        break;

                    case 4: { //Download MP4

                    // The download starts only inside the granted callback, which is registered
                    // with request code 2. The dialog is dismissed right away without waiting for
                    // the permission result.
                    PermissionUtils.requestPermission(activity, 2, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onPermissionGranted(int requestCode) {

                                if (currentSong != null) {
                                    // The source flag is written to preferences before the item is
                                    // queued, and startDownload(3) requests the MP4 form.
                                    PrefsUtil.putString(App.getInstance(), "DOWN_CLICK_YOUTUBE_SOURCE", "1");
                                    startDownload(3);
                                }
                            }
                        });

                        dismiss();
                    }
                    break;

                    default:
                        break;
                }
            }
        });
    }

    private void startDownload(int videoType) {
        DownloadItem downloadItem = buildDownloadTask(videoType);
        DownloadManager2.getInstance().addDownloadQueued(downloadItem,activity);
    }

    /**
     * Only video types 0 and 3 set a suffix and the audio flag; any other type keeps the empty
     * suffix. For example, id "abc" with type 3 stores "abcmp4", and the name "Song mp3" becomes
     * "Song mp4". Returns null when the song has no YouTube id, and currentSong must not be null.
     */
    private DownloadItem buildDownloadTask(int videoType) {

        DownloadItem downloadItem = new DownloadItem();
        String suffix = "";

        String song_name = currentSong.getSong_name();

        if (currentSong.getYoutube_id() != null) {
            if (videoType == 0) {
                suffix = "mp3";
                downloadItem.setAudio(true);
            } else if (videoType == 3) {
                suffix = "mp4";
                downloadItem.setAudio(false);
                if (song_name != null && song_name.contains("mp3")) {
                    song_name = song_name.replace("mp3","mp4");
                }
            }
            downloadItem.setYoutubeId(currentSong.getYoutube_id()+ suffix );

            if (song_name != null) {
                downloadItem.setFileName(song_name);
            } else {
                downloadItem.setFileName("");
            }
            downloadItem.setIsfree(false);
            downloadItem.setVideofrom(0);
            // Keeps the raw type number, so the download queue sees 0 or 3 as passed in.
            downloadItem.videoFormat = videoType;
            return downloadItem;

        }
         return null;
    }

    private void showAddToPlaylist() {
        // In download mode a PlaylistDialog gets a one-song list and mode 2. Otherwise a
        // ConfirmDialog is used, and its result is forwarded to the listener only when one is set.
        if (DownloadHelper2.isDownloadModeOn(activity)) {
            ArrayList<Song> songs = new ArrayList<>();
            songs.add(currentSong);
            PlaylistDialog dialog = new PlaylistDialog(activity,songs, 2);
            if (!dialog.isShowing())
                dialog.show();
        } else {
            ConfirmDialog dialog = new ConfirmDialog(activity, currentSong, null);
            dialog.setListener(new ConfirmDialog.PlaylistChangeListener() {
                @Override
                public void onFavoriteChanged(boolean isAdd) {
                    // Inside the anonymous listener, dismiss() resolves to this options dialog,
                    // not to the ConfirmDialog.
                    dismiss();
                    if (listener != null) {
                        listener.onResult(isAdd);
                    }
                }
            });
            if (!dialog.isShowing()) dialog.show();
        }
    }


    private void playInQueue(Song song) {
        if (song != null && !TextUtils.isEmpty(song.getYoutube_id())) {
            // Acts only when the background player service, found by its class name, is running.
            // The play-next case has already inserted the song into DataSource.playList before
            // this call.
            if (DeviceUtils.isServiceRunning(activity, "com.media.movzy.newplayer.player.BackgroundPlayer")) {
                PlayList pl = new PlayList(song);
                PlayQueue queue = SyncBeans.initPlayList(pl);
                // The converted queue is saved in DataHolder under "play_queue_youtube" and is
                // also passed to enqueuePlayNext.
                DataHolder.getInstance().save("play_queue_youtube", queue);
                ActivityLauncher.enqueuePlayNext(activity, queue);
            }
        }
    }

    /**
     * Must be set before rows 0, 1 or 3 are clicked, because those cases call the listener without
     * a null check.
     */
    public void setListener(SongOptionsListener listener) {
        this.listener = listener;
    }
}
