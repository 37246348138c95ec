/*
 * Shows a bottom-sheet action menu for one song: play next, share, audio download when enabled,
 * and add to playlist. The constructor builds the menu and subscribes to a shared event bus. That
 * subscription is kept in a static field, so each new dialog cancels the previous one and
 * dismiss() cancels whatever the field holds. Rows are dispatched by their icon resource id rather
 * than by position, because the optional download row shifts the rows after it. Play next either
 * inserts into the current DataSource play list and the background player queue, or starts a new
 * one-song playlist when nothing is loaded.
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
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.PermissionUtils;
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

public class SongOptionsDialog2 extends Dialog {

    private Activity activity;
    /**
     * When this holds a song list long enough for songIndex, loadSongs takes the song at songIndex
     * in place of the song passed to the constructor.
     */
    private PlaylistInfoResponse songData;
    private int songIndex;
    ListView listView;
    ArrayList<MenuItem2> options;
    TextView titleView;
    private IconTextAdapter optionsAdapter;
    /**
     * extraFlag and extraMode are only passed on to playPlaylist when a new one-song playlist is
     * started.
     */
    private final int extraFlag;
    private final int extraMode;
    CallbackManager callbackManager;
    private static final int requestCode = 67;
    List<Song> songs;
    private PopupWindow popupWindow;
    Song currentSong;
    Song nextSong;
    private SongOptionsListener listener;
    /**
     * Static, so every instance shares it and only the last subscription stored here can still be
     * cancelled.
     */
    private static Subscription permissionSubscription;
    private int sourceType = 0;
    private String sourceTag = "";

    public SongOptionsDialog2(Activity activity, CallbackManager callbackManager,
                              Song song, int extraFlag, int extraMode) {
        super(activity, R.style.NoBackGroundDialog);
        this.activity = activity;
        this.currentSong = song;
        this.callbackManager = callbackManager;
        this.extraFlag = extraFlag;
        this.extraMode = extraMode;
        setupDialog();
    }

    private void setupDialog() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        final View rootView = LayoutInflater.from(activity).inflate(R.layout.w24devotedly_exempt, null, false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(rootView);
        // The menu is built before the bus subscription is made.
        bindViews(rootView);
        // Listens on the shared bus for the "dialog_permission_download" event on the main thread.
        // On that event it downloads the current song, using the source type and tag held at that
        // moment. Only the most recently built menu handles the event, until it is dismissed.
        if (permissionSubscription != null) {
            permissionSubscription.unsubscribe();
        }
        permissionSubscription = RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object event) {
                if (event.equals("dialog_permission_download")) {
                    if (currentSong != null) {
                        //来源
                        PrefsUtil.putString(App.getInstance(), "DOWN_CLICK_YOUTUBE_SOURCE", "1");
                        ActivityLauncher.downloadAudioWithSource(activity, currentSong.getYoutube_id(), currentSong.getSong_name(), callbackManager, sourceType, sourceTag);
                    }
                }
            }
        }).subscribe(RxBus.defaultSubscriber());
    }

    private void bindViews(View rootView) {
        titleView = rootView.findViewById(R.id.icox);
        listView = rootView.findViewById(R.id.ijxs);
        loadSongs();
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    @Override
    public void show() {
        super.show();
        final Window window = this.getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style); //设置窗口弹出动画
        final WindowManager.LayoutParams params = window.getAttributes();
        params.width = DeviceUtils.getScreenWidth(activity);
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
    }

    @Override
    public void dismiss() {
        // Unsubscribes whatever subscription the static field holds at that moment.
        super.dismiss();
        if (permissionSubscription != null) {
            permissionSubscription.unsubscribe();
        }
    }

    private void loadSongs() {
        if (songData != null && songData.getData() != null && songData.getData().getSongs_info() != null) {
            // For example, with 4 songs and songIndex 3, currentSong is the fourth and nextSong
            // stays null because 4 is not greater than 3 + 1.
            if (songData.getData().getSongs_info().size() > songIndex) {
                songs = songData.getData().getSongs_info();
                currentSong = songs.get(songIndex);
                if (songs.size() > songIndex + 1) {
                    nextSong = songs.get(songIndex + 1);
                }
            }
        }
        buildOptions();
    }

    private void buildOptions() {
        if (currentSong != null) {
            // Format string 587 receives the song name; with no song, the layout's title stays.
            titleView.setText(String.format(LocalizedStrings.getInstance().getString(587), currentSong.getSong_name()));
        }
        options = new ArrayList<>(5);
        // The play-next row is added even when there is no song, so the list is never empty.
        MenuItem2 option = new MenuItem2();
        option.setResId(R.drawable.p4insertion_reachable);
        option.setText(LocalizedStrings.getInstance().getString(476));
        options.add(option);

        // Share, download and add-to-playlist rows need a non-empty youtube id.
        if ((currentSong != null) && (currentSong.getYoutube_id() != null && currentSong.getYoutube_id().length() > 0)) {
            option = new MenuItem2();
            option.setResId(R.drawable.b0verbose_counter);
            option.setText(LocalizedStrings.getInstance().getString(408));
            options.add(option);

            // The download row uses the same two switches as the radio menu; either one enables
            // it.
            boolean settingStatus = PrefsUtil.getBoolean(activity, "DOWNLOAD_MODE", false);
            boolean priorityStatus = (Boolean) CacheUtils.getCache(activity, "PRIORITY_SWITCH_STATUS", false);
            if (priorityStatus || settingStatus) {
                option = new MenuItem2();
                option.setResId(R.drawable.a15eggnog_more);
                option.setText(LocalizedStrings.getInstance().getString(142));
                options.add(option);
            }
            option = new MenuItem2();
            option.setResId(R.drawable.w5parallax_gentlest);
            option.setText(LocalizedStrings.getInstance().getString(661));
            options.add(option);
        }

        bindOptionList();
    }

    private void bindOptionList() {
        optionsAdapter = new IconTextAdapter(activity, options);
        listView.setAdapter(optionsAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (options.get(position) == null) return;
                // Switching on icon ids keeps each case tied to its row whatever optional rows are
                // present, so no two rows may share an icon.
                switch (options.get(position).getResId()) {
                    case R.drawable.p4insertion_reachable://下一首播放
                        // setListener must have been called before the play-next or share rows are
                        // tapped.
                        listener.onPlayNext();
                        // Increments the next-play counter of the search point kept for sourceTag.
                        DataHolder.getInstance().getSearchPoint(sourceTag).setNext_music_numAdd();
                        PlayList playList = DataSource.playList;
                        if (playList != null && playList.songs != null && playList.songs.size() > 0) {
                            // Inserts right after the playing song. An index equal to size
                            // appends, so 3 songs with playingIndex 2 give index 3 at the end; a
                            // larger index shows toast 211 and returns without dismissing.
                            int index = playList.playingIndex + 1;
                            if (DataSource.playList.songs == null || index < 0 || index > DataSource.playList.songs.size()) {
                                ToastUtils.showToast(activity, LocalizedStrings.getInstance().getString(211));
                                return;
                            }
                            DataSource.playList.addSong(currentSong, index);
                            // The song is also handed to the background player queue when that
                            // service is running.
                            addToQueue(currentSong);
                            ToastUtils.showToast(activity, LocalizedStrings.getInstance().getString(681));
                        } else if (currentSong != null) {
                            String musicId = currentSong.getYoutube_id();
                            String song_name = currentSong.getSong_name();
                            // The song name fills three text fields and the youtube id is the last
                            // argument.
                            Song songInfo = new Song(song_name, song_name, "", song_name, musicId);
                            PlayList list = new PlayList(songInfo);
                            list.prepare();
                            ToastUtils.showToast(activity, LocalizedStrings.getInstance().getString(681));
                            ActivityLauncher.playPlaylist(activity, list, -2, extraFlag, extraMode, null);
                        }
                        dismiss();
                        break;
                    case R.drawable.b0verbose_counter:
                        // Sharing leaves the menu open.
                        listener.onShare();
                        ShareUtils.shareDownloadLink(activity, "song", currentSong.getYoutube_id(), 1);
                        break;
                    // The download starts in the permission callback, which may run after the
                    // dismiss below; currentSong and the source values are read at that time.
                    case R.drawable.a15eggnog_more:

                        //自动请求
                        PermissionUtils.requestPermission(activity, 2, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onPermissionGranted(int requestCode) {
                                if (currentSong != null) {
                                    //来源
                                    PrefsUtil.putString(App.getInstance(), "DOWN_CLICK_YOUTUBE_SOURCE", "1");
                                    ActivityLauncher.downloadAudioWithSource(activity, currentSong.getYoutube_id(), currentSong.getSong_name(), callbackManager, sourceType, sourceTag);
                                }
                            }
                        });
                        dismiss();
                        break;
                    case R.drawable.d13brittle_super:
                        DataHolder.getInstance().getSearchPoint(sourceTag).setPlaylist_music_numAdd();
                        //加入到歌单
                        showPlaylistPicker();
                        break;
                    case R.drawable.w5parallax_gentlest:
                        // Adding to a playlist is left to the listener, and the menu stays open.
                        if (listener != null) listener.onAddToPlaylist(currentSong);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Opens a ConfirmDialog for currentSong and closes this menu only when that dialog reports a
     * favorite change.
     */
    private void showPlaylistPicker() {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, currentSong, null);
        confirmDialog.setListener(new ConfirmDialog.PlaylistChangeListener() {
            @Override
            public void onFavoriteChanged(boolean state) {
                dismiss();
            }
        });
        if (!confirmDialog.isShowing()) confirmDialog.show();
    }

    private void addToQueue(Song youTubeVideo) {
        // Acts only when the song has a youtube id and the BackgroundPlayer service, checked by
        // class name, is running; it turns a one-song PlayList into a PlayQueue, stores it under
        // play_queue_youtube and asks the player to queue it next.
        if (youTubeVideo != null && !TextUtils.isEmpty(youTubeVideo.getYoutube_id())
                && DeviceUtils.isServiceRunning(activity, "com.media.movzy.newplayer.player.BackgroundPlayer")) {
            PlayList youtubePlayList = new PlayList(youTubeVideo);
            PlayQueue queue = SyncBeans.initPlayList(youtubePlayList);
            DataHolder.getInstance().save("play_queue_youtube", queue);
            ActivityLauncher.enqueuePlayNext(activity, queue);
        }
    }

    public void setListener(SongOptionsListener listener) {
        this.listener = listener;
    }

    /**
     * These are called before the matching action runs: onPlayNext and onShare on their rows, and
     * onAddToPlaylist with the dialog's current song.
     */
    public interface SongOptionsListener {
        void onPlayNext();

        void onAddToPlaylist(Song currentSong);

        void onShare();
    }
}
