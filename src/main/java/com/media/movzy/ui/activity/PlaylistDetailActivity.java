/*
 * Shows one online playlist, chosen by an id read from the launching intent, as a collapsing
 * header over a song list, and lets the user play, favorite, select, download and share its songs.
 * Each onResume runs loadData, which rebuilds a map of finished downloads for the adapter, shows
 * any locally cached copy of the playlist, then fetches the server copy, saves it in the
 * background and redraws on the main thread. One songs list is shared by the adapter, the PlayList
 * built in showPlaylist and the EventBus download callbacks, which patch its items in place.
 * Favoriting flips isFavorite first and then asks the local repository or the server to match it;
 * the failure callbacks flip it back. The selectMode and selecting flags drive edit and select
 * modes, with setEditMode swapping the bottom bars.
 */
package com.media.movzy.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.base.BaseActivity;
import com.media.movzy.callback.SuccessListener;
import com.media.movzy.data.AppRepository;
import com.media.movzy.data.DataHolder;
import com.media.movzy.data.DataSource;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.PageType;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.Song;
import com.media.movzy.data.bean.StatusResponse;
import com.media.movzy.data.event.FavoriteChangeEvent;
import com.media.movzy.data.event.ICallback;
import com.media.movzy.data.event.PlayListUpdatedEvent;
import com.media.movzy.data.newnet.ApiCallback2;
import com.media.movzy.data.newnet.RequestSources;
import com.media.movzy.downservice.FileInfo;
import com.media.movzy.mvc.event.EventTracker;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.ui.dialogs.LoadingDialog;
import com.media.movzy.mvc.download.SyncManager;
import com.media.movzy.mvc.model.PlaylistInfoResponse;
import com.media.movzy.mvc.model.PlaylistInfoBean;
import com.media.movzy.mvc.model.PlaylistMetaResponse;
import com.media.movzy.mvc.model.PlaylistSongBean;
import com.media.movzy.mvc.model.SongInfoBean;
import com.media.movzy.mvc.model.PlaylistBean;
import com.media.movzy.mvc.user.MediaHelper;
import com.media.movzy.mvc.user.UserDataManager;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.mvc.utils.LogUtils;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.newplayer.SyncBeans;
import com.media.movzy.newplayer.playlist.PlayQueue;
import com.media.movzy.newplayer.playlist.PlayQueueItem;
import com.media.movzy.ui.adapter.SongAdapter3;
import com.media.movzy.ui.popwindow.DownloadOptionsDialog;
import com.media.movzy.ui.popwindow.YoutubeSongFullMenuDialog;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.DialogUtils;
import com.media.movzy.util.DownloadManager2;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.LogUtil;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.ShareUtils;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ToastUtils;
import com.media.movzy.util.ViewUtils;
import com.shapps.mintubeapp.bus.RxBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PlaylistDetailActivity extends BaseActivity {

    /**
     * The app bar offset listener fades this view as the bar collapses, with alpha = 1 - |offset|
     * / totalScrollRange.
     */
    @BindView(R.id.ikeo)
    View mRlCtn;
    /**
     * initToolbar removes the previous offsetListener from this bar before adding a new one, so
     * repeated calls from onNewIntent do not stack listeners.
     */
    @BindView(R.id.iiux)
    AppBarLayout mAppbarLayout;
    @BindView(R.id.icjr)
    TextView mTvDesc;
    /**
     * Visible only when the DOWNLOAD_MODE pref or the PRIORITY_SWITCH_STATUS cache flag is on; a
     * click runs toggleEditMode.
     */
    @BindView(R.id.inpv)
    View mVEdit;
    /**
     * A click downloads the adapter's selected songs (only while selecting is true), refreshes the
     * download badge 3 s later and leaves edit mode.
     */
    @BindView(R.id.ioiz)
    View ly_add_to_download;

    /**
     * Backed by songAdapter, which initList replaces on each new intent.
     */
    @BindView(R.id.iifj)
    RecyclerView mListView;

    @BindView(R.id.ijyi)
    LinearLayout mPlayAll;

    @BindView(R.id.iokj)
    CoordinatorLayout rootAnimation;

    @BindView(R.id.iprg)
    CollapsingToolbarLayout mCollapsingToolbar;
    @BindView(R.id.ihbz)
    TextView mTvTitle;
    @BindView(R.id.iowi)
    TextView mTvSongs;

    /**
     * Turned on by showLoading and off by hideLoading, showContent and showError.
     */
    @BindView(R.id.iesb)
    View loading;
    @BindView(R.id.iajy)
    ImageView mIvCover;
    /**
     * onResume hands it to MediaHelper.showPlaybackIndicator, and initDownloadBar makes it
     * visible.
     */
    @BindView(R.id.ijcu)
    ImageView mIvRight;
    /**
     * The icon and mTvSave are redrawn from isFavorite by updateHeader, showPlaylist and the
     * success callbacks of each favorite path.
     */
    @BindView(R.id.iogw)
    ImageView mIvSave;
    @BindView(R.id.inlr)
    TextView tv_share_title;
    /**
     * Shown only while setEditMode is called with enable true.
     */
    @BindView(R.id.ilup)
    View mVAddToplaylist;  //加入歌单
    @BindView(R.id.ikfs)
    View ly_all_search_view;
    /**
     * setEditMode keeps this view and ly_all_edit_view in opposite states: edit mode shows this
     * one and hides the other.
     */
    @BindView(R.id.iinw)
    View ly_all_edit_child_view;
    @BindView(R.id.iayn)
    View ly_all_edit_view;

    /**
     * Clicking it flips isFavorite, reports the action and runs toggleFavorite and
     * uploadPushRegId.
     */
    @BindView(R.id.icih)
    View favParent;

    /**
     * Holds a blurred copy of the same cover that mIvCover shows.
     */
    @BindView(R.id.iazh)
    ImageView mIvDrop;
    @BindView(R.id.iexb)
    TextView mTvSave;
    /**
     * A click opens the download list page and reports the click to StatsReporter.
     */
    @BindView(R.id.icvi)
    RelativeLayout search_right_download;

    @BindView(R.id.ifju)
    Toolbar mToolbar;

    /**
     * The select-all checkbox: its change listener (set in initToolbar) pushes the checked state
     * into songAdapter.selectAll, and tv_select clicks toggle it.
     */
    @BindView(R.id.infy)
    CheckBox mCbExit;
    @BindView(R.id.illj)
    TextView tv_select_num; //已选中多少歌曲(个)

    @BindView(R.id.ighr)
    View edit_search;  //search

    @BindView(R.id.inlz)
    TextView tv_search_context;//搜索文字
    /**
     * Badge with the pending download task count from DataHolder. initDownloadBar, the delayed
     * refresh after ioiz and DownloadBroadCastReceiver (which counts it down by one) keep it
     * current.
     */
    @BindView(R.id.iraz)
    TextView tv_search_num;
    @BindView(R.id.igsa)
    TextView tv_edit_cancel;   //选歌节目左上角取消
    @BindView(R.id.ieeq)
    TextView tv_select_title;
    @BindView(R.id.igsg)
    View ly_share;

    @BindView(R.id.icvz)
    TextView tv_play_all;    //play all
    @BindView(R.id.ikho)
    TextView tv_add_to_download; //加入下载歌曲
    @BindView(R.id.ikui)
    TextView tv_download; //下单条list（描述页面） download
    @BindView(R.id.ijbf)
    AppCompatImageView iv_add_to_download;  //加入下载歌曲icon
    @BindView(R.id.iglr)
    TextView tv_select; //全选
    /**
     * onItemClick reads this row's visibility to choose between playing the whole playlist and
     * inserting the tapped song into the current queue. loadData and the ijfv click hide it.
     */
    @BindView(R.id.ifcx)
    View ly_go_link;  //跳转那一行
    @BindView(R.id.ijpq)
    TextView tv_gosearch;  //跳转那一行文字
    @BindView(R.id.ijei)
    AppCompatImageView iv_save_list;   //收藏歌单icon
    /**
     * Shown only in download mode. A click selects every song and enters edit mode without
     * reporting stats.
     */
    @BindView(R.id.ifoj)
    View ly_download_all;
    @BindView(R.id.ifoi)
    TextView tv_save_list; //收藏歌单文字
    @BindView(R.id.ijfv)
    TextView tv_cancel;
    /**
     * The ifoj click hides it and toggleEditMode shows it again.
     */
    @BindView(R.id.icrv)
    View ly_add_save_list;

    /**
     * Hidden by showLoading. A click shows loading and reruns loadData.
     */
    @BindView(R.id.inyv)
    View error;
    /**
     * showPlaylist and showError show it only when songs is empty, and a click reruns loadData.
     */
    @BindView(R.id.igob)
    Button btn_retry;
    /**
     * initDownloadBar shows it when download mode or the priority switch is on.
     */
    @BindView(R.id.ijfq)
    View ly_botton_download_view;

    /**
     * Hidden while edit mode is on and shown again when it ends.
     */
    @BindView(R.id.ifhw)
    LinearLayout adContainer;
    /**
     * Shown when a song row is tapped, before the player is launched. onResume and onPause dismiss
     * it, so it does not linger after the user returns.
     */
    private LoadingDialog progressDialog;


    //扩展数据
    public static final String EXTRA_COVER_IMG = "COVER_IMG";
    /**
     * These keys are read by readIntentExtras and applyIntentExtras. The ijpq click passes the
     * same strings "key_id" and "KEY_type" as literals to PlaylistPageActivity.
     */
    public static final String EXTRA_KEY_ID = "key_id";
    public static final String EXTRA_KEY_TYPE = "KEY_type";
    /**
     * When this extra is absent, sourceFrom defaults to 4.
     */
    public static final String EXTRA_SOURCE_FROM = "SOURCE_FROM";

    /**
     * Only the offset listener in initToolbar writes the state built from this enum.
     */
    private enum CollapsingToolbarLayoutState {
        EXPANDED,  //展开
        COLLAPSED,   //合并
        INTERNEDIATE  //中间位置
    }

    /**
     * Starts null, so the first offset callback always sets one of the three states.
     */
    private CollapsingToolbarLayoutState appBarState;
    /**
     * Kept so initToolbar can remove the listener it added last time; on the first call it is
     * still null.
     */
    private AppBarLayout.OnOffsetChangedListener offsetListener;
    /**
     * Built around the songs field by initAdapter, so clearing and refilling songs in place
     * changes what the adapter holds.
     */
    private SongAdapter3 songAdapter;
    /**
     * Rebuilt from songs by every showPlaylist call, which starts playingIndex at 0. Play actions
     * create an empty PlayList when it is still null.
     */
    private PlayList playlist;
    private String logTag = getClass().getSimpleName();
    /**
     * Every load step returns early while this is null or empty, so the loading view stays up.
     */
    private String playlistId;
    public String coverImg;
    /**
     * Defaults to 0 and is only forwarded to PlaylistPageActivity.
     */
    public int listType;
    /**
     * Always the same list object, cleared and refilled in place, so the adapter and
     * position-based lookups such as toggleSongFavorite see the current songs.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    /**
     * Starts false; showPlaylist sets it from the saved state: the server's fav_flag when logged
     * in, else the "FAVORITE_ALBUM" cache flag that toggleFavorite writes.
     */
    private boolean isFavorite = false;
    /**
     * loadCloudPlaylist replaces it with the server response. loadLocalPlaylist fills it field by
     * field from the cached metadata, and showPlaylist reads title, desc, cover and fav_flag from
     * it.
     */
    private PlaylistInfoBean playlistInfo = new PlaylistInfoBean();
    /**
     * Child checkbox clicks add a song when checked and remove the first equal entry when
     * unchecked.
     */
    List<Song> selectedSongs = new ArrayList<>();
    /**
     * Keyed by a download's youtube id minus its last three characters, so it can be matched
     * against song ids; loadData's download subscriber clears and refills it.
     */
    private Map<String, DownloadItem> downloadedMap = new HashMap<>();
    /**
     * Sent as a string with every StatsReporter call and passed on to the player launch calls.
     */
    public int sourceFrom;
    /**
     * The igsa and ifoj clicks and toggleEditMode flip selectMode. isLogin is read from App.prefs
     * "IS_LOGIN" when extras are read.
     */
    boolean selectMode = false, isLogin;
    /**
     * Written only by setSelectMode. The icrv and ioiz clicks act on the adapter's selection only
     * while it is true.
     */
    private boolean selecting = false;
    /**
     * True from onResume until onStop; the download callbacks drop updates while it is false.
     */
    private boolean isVisible = false;
    /**
     * Created in onCreate, passed to each song menu dialog and fed by onActivityResult.
     */
    CallbackManager facebookCallbackManager;

    @Override
    protected int getLayoutId() {
        return R.layout.f3solemnly_keywords;
    }

    @Override
    protected String pageName() {
        return null;
    }

    /**
     * Fills the static labels from LocalizedStrings by numeric index. mTvSave starts with the
     * label that updateHeader and showPlaylist use for the non-favorite state.
     */
    @Override
    protected void setViewText() {
        mTvSave.setText(LocalizedStrings.getInstance().getString(410));
        tv_download.setText(LocalizedStrings.getInstance().getString(137));
        tv_gosearch.setText(LocalizedStrings.getInstance().getString(105));
        tv_play_all.setText(LocalizedStrings.getInstance().getString(102));
        tv_save_list.setText(LocalizedStrings.getInstance().getString(35));
        tv_add_to_download.setText(LocalizedStrings.getInstance().getString(137));
        tv_cancel.setText(LocalizedStrings.getInstance().getString(589));
        tv_edit_cancel.setText(LocalizedStrings.getInstance().getString(589));
        tv_select_title.setText(LocalizedStrings.getInstance().getString(261));
        tv_share_title.setText(LocalizedStrings.getInstance().getString(331));
        tv_select.setText(LocalizedStrings.getInstance().getString(540));
    }

    /**
     * Sets up the window, registers for EventBus, builds the list and header from the intent
     * extras, then decides which edit and download controls to show. Data loading waits for
     * onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window.requestFeature fails once content has been added, so it runs before
        // super.onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // setStatusBarColor and the system bar background flag need API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // Transparent status bar, layout drawn behind it
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Layout-fullscreen with layout-stable lets the header image draw under the
            // transparent status bar while insets stay constant.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // need to set this flag in order to change status bar color
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        super.onCreate(savedInstanceState);
        //注册eventbus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        facebookCallbackManager = CallbackManager.Factory.create();
        progressDialog = new LoadingDialog(this);
        // Order matters: initList creates songAdapter before anything uses it, and
        // readIntentExtras sets coverImg before updateHeader reads it.
        initList();
        readIntentExtras();
        initToolbar();
        initDownloadBar();
        updateHeader();
        // Resets the bottom bar to its unselected style and sets selecting to false.
        setSelectMode(false);
        Intent intent = new Intent();
        intent.setAction("com.comm.myreceiver");
        // setPackage limits the "com.comm.myreceiver" broadcast to receivers in this app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);

        // Either flag turns on the edit control; initDownloadBar and the song download button
        // apply the same two checks.
        boolean isDownloadMode = PrefsUtil.getBoolean(this, "DOWNLOAD_MODE", false);
        if (isDownloadMode || (boolean) CacheUtils.getCache(this, "PRIORITY_SWITCH_STATUS", false)) {
            mVEdit.setVisibility(View.VISIBLE);
        } else {
            mVEdit.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses any progress dialog left from a song tap, marks the page visible for download
     * callbacks and reloads everything, so returning from the player or download pages refreshes
     * both lists.
     */
    @Override
    protected void onResume() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        MediaHelper.showPlaybackIndicator(mIvRight);
        isVisible = true;
        super.onResume();
        resumeHook();
        loadData();
    }

    @Override
    protected void onPause() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onPause();
    }

    /**
     * Reuses this instance for a new playlist: it rebuilds the adapter, rereads extras from the
     * new intent and reloads.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initList();
        applyIntentExtras(intent);
        // Each call replaces the previous offset listener on the app bar.
        initToolbar();
        loadData();
    }

    /**
     * Shows the loading view, wires the retry button and installs a fresh SongAdapter3, dropping
     * any selection held by the old adapter.
     */
    protected void initList() {
        showLoading();
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        initAdapter();
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.setAdapter(songAdapter);
        mListView.setHasFixedSize(false);
    }

    /**
     * Sets the toolbar as the action bar, wires select-all and installs the listener that tracks
     * the collapsing state and fades mRlCtn.
     */
    private void initToolbar() {
        setSupportActionBar(mToolbar);
        if (mCbExit != null) {
            mCbExit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (songAdapter != null) {
                        songAdapter.selectAll(isChecked);
                    }
                }
            });
            // The label only toggles the checkbox; the checkbox listener above then calls
            // selectAll.
            tv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCbExit.setChecked(!mCbExit.isChecked());
                }
            });
        }

        mAppbarLayout.removeOnOffsetChangedListener(offsetListener);
        offsetListener = new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // AppBarLayout reports offsets from 0 (fully expanded) down to -totalScrollRange
                // (fully collapsed).
                if (verticalOffset == 0) {
                    if (appBarState != CollapsingToolbarLayoutState.EXPANDED) {
                        appBarState = CollapsingToolbarLayoutState.EXPANDED;
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (appBarState != CollapsingToolbarLayoutState.COLLAPSED) {
                        appBarState = CollapsingToolbarLayoutState.COLLAPSED;
                    }
                } else {
                    if (appBarState != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        if (appBarState == CollapsingToolbarLayoutState.COLLAPSED) {
                        }
                        appBarState = CollapsingToolbarLayoutState.INTERNEDIATE;
                    }
                }
                // Collapse fraction: with a scroll range of 300 and offset -150, p = 0.5 and
                // mRlCtn is half transparent; at -300 it is fully hidden.
                float p = Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange();
                mRlCtn.setAlpha(1 - p);
            }
        };
        mAppbarLayout.addOnOffsetChangedListener(offsetListener);
    }

    /**
     * Reads the playlist id, type, cover and source from the launch intent, reports the open to
     * StatsReporter and caches the login flag.
     */
    private void readIntentExtras() {
        // Read extras
        playlistId = getIntent().getStringExtra(EXTRA_KEY_ID);
        listType = getIntent().getIntExtra(EXTRA_KEY_TYPE, 0);
        coverImg = getIntent().getStringExtra(EXTRA_COVER_IMG);
        sourceFrom = getIntent().getIntExtra(EXTRA_SOURCE_FROM, 4);
        StatsReporter.reportPlaylistOpen(sourceFrom + "", playlistId);

        isLogin = App.prefs.getBoolean("IS_LOGIN", false);
    }

    /**
     * Same reads as readIntentExtras, but takes the intent as a parameter because onNewIntent does
     * not change what getIntent returns.
     */
    private void applyIntentExtras(Intent intent) {
        // Read extras
        playlistId = intent.getStringExtra(EXTRA_KEY_ID);
        listType = intent.getIntExtra(EXTRA_KEY_TYPE, 0);
        coverImg = intent.getStringExtra(EXTRA_COVER_IMG);
        sourceFrom = intent.getIntExtra(EXTRA_SOURCE_FROM, 4);
        StatsReporter.reportPlaylistOpen(sourceFrom + "", playlistId);

        isLogin = App.prefs.getBoolean("IS_LOGIN", false);
    }

    /**
     * Shows the favorite control in the current isFavorite state, false at creation. It loads the
     * cover only when the intent supplied one; otherwise showPlaylist loads the server cover
     * later.
     */
    private void updateHeader() {
        favParent.setVisibility(View.VISIBLE);
        mIvSave.setImageResource(isFavorite ? R.drawable.o13virtue_file : R.drawable.e7parent_subscribe);
        mTvSave.setText(isFavorite ? LocalizedStrings.getInstance().getString(237) : LocalizedStrings.getInstance().getString(410));

        if (!TextUtils.isEmpty(coverImg)) {
            ImageLoader.loadImage(this, mIvCover, coverImg);
            ImageLoader.loadBlurredImage(this, mIvDrop, coverImg);
        }
    }

    /**
     * Entry point for each refresh from onResume, onNewIntent, retry and the error view. It
     * subscribes for the download list and, without waiting for it, starts the local-then-cloud
     * playlist load.
     */
    private void loadData() {
        if (TextUtils.isEmpty(playlistId)) {
            return;
        }
        // Hiding the go-link row makes song taps take the whole-playlist branch in onItemClick.
        ly_go_link.setVisibility(View.GONE);
        tv_gosearch.setText("");

        //set download items
        addSubscription(AppRepository.getInstance().getDownloads(this).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<DownloadItem>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<DownloadItem> downloadItems) {
                // Errors are ignored, and a null list leaves the previous map and adapter
                // untouched.
                if (downloadItems != null) {
                    downloadedMap.clear();
                    for (DownloadItem downloadItem : downloadItems) {
                        String youtubeId = downloadItem.getYoutubeId();
                        // Only items whose downStatus is 8 and that have a youtube id go into the
                        // map.
                        if (downloadItem.getDownStatus() == 8 && !TextUtils.isEmpty(youtubeId)) {
                            // The key drops the last three characters of the id: a 14-character id
                            // is keyed by its first 11, and ids of 3 characters or fewer are
                            // skipped.
                            int length = youtubeId.length() - 3;
                            if (length > 0 && youtubeId.length() > length) {
                                // The map is cleared on each reload; the same key is overwritten.
                                downloadedMap.put(youtubeId.substring(0, length), downloadItem);
                            }

                        }
                    }
                    // The adapter gets this same map object, refilled in place on later reloads.
                    songAdapter.setDownloadedMap(downloadedMap);
                    songAdapter.notifyDataSetChanged();
                }
            }
        }));
        loadLocalPlaylist();
    }

    //先显示本地缓存，再拉取云端数据
    private void loadLocalPlaylist() {
        if (TextUtils.isEmpty(playlistId)) {
            return;
        }
        if (UserDataManager.isOnlineFavCached(playlistId)) {
            songs.clear();
            List<PlaylistSongBean> localSongs = UserDataManager.loadHistorySongs(playlistId);
            for (PlaylistSongBean song : localSongs) {
                Song item = new Song();
                item.song_name = song.song_name;
                item.album_name = song.album_name;
                item.order = song.order + "";
                item.artist_name = song.artist_name;
                item.youtube_id = song.youtube_id;
                // Both the cached and the server paths mark every song with type 1. Cached songs
                // carry no id, but the cloud path sets one.
                item.type = 1;
                songs.add(item);
            }
            try {
                // The header metadata lives as a JSON string on each saved row, and only the first
                // row is read. An empty row list or a parse failure lands in the catch, leaving
                // playlistInfo as it was, and showPlaylist still runs.
                PlaylistMetaResponse playlistMeta = JsonUtils.fromJson(localSongs.get(0).expandStr, PlaylistMetaResponse.class);
                playlistInfo.fav_flag = playlistMeta.data.fav_flag;
                playlistInfo.playlist_cover = playlistMeta.data.playlist_cover;
                playlistInfo.playlist_creator = playlistMeta.data.playlist_creator;
                playlistInfo.playlist_desc = playlistMeta.data.playlist_desc;
                playlistInfo.playlist_name = playlistMeta.data.playlist_name;
            } catch (Exception e) {
                LogUtils.logError(logTag, "getCloudData..本地expandBean异常:" + e.toString());
            }
            showPlaylist();
        }
        loadCloudPlaylist();
    }

    /**
     * Fetches the playlist from the server. On success it swaps in the response as playlistInfo,
     * converts the songs and saves them for the next local load on a background thread, then
     * replaces songs and redraws on the main thread.
     */
    private void loadCloudPlaylist() {
        if (TextUtils.isEmpty(playlistId)) {
            return;
        }
        showLoading();
        MovzyApi.getSongPlayListInfo(playlistId, new ApiCallback3() {
            @Override
            public void onSuccess(int status, String response) {
                hideLoading();
                PlaylistInfoResponse playlistResponse = JsonUtils.fromJson(response, PlaylistInfoResponse.class);
                // An unparseable response or one without songs_info returns silently, keeping any
                // cached list already on screen.
                if (playlistResponse == null || playlistResponse.data == null || playlistResponse.data.songs_info == null) {
                    return;
                }
                playlistInfo = playlistResponse.data;

                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        List<PlaylistSongBean> saveSongs = new ArrayList<>();
                        // The response is parsed a second time as metadata and re-serialized;
                        // every saved row carries that string as expandStr, which
                        // loadLocalPlaylist reads back from the first row.
                        PlaylistMetaResponse playlistMeta = JsonUtils.fromJson(response, PlaylistMetaResponse.class);
                        String expandStr = JsonUtils.toJson(playlistMeta);
                        // Songs are collected into a separate list off the main thread and swapped
                        // into songs on the main thread, so the adapter never sees a half-filled
                        // list.
                        final List<Song> loaded = new ArrayList<>();
                        for (SongInfoBean song : playlistInfo.songs_info) {
                            Song item = new Song();
                            item.song_name = song.song_name;
                            item.album_name = song.album_name;
                            item.order = song.order + "";
                            item.artist_name = song.artist_name;
                            item.youtube_id = song.yid;
                            item.id = song.id;
                            item.type = 1;
                            loaded.add(item);
                            //保存数据
                            PlaylistSongBean _song = new PlaylistSongBean();
                            _song.playlist_id = playlistId;
                            _song.youtube_id = song.yid;
                            _song.id = song.id;
                            _song.album_name = song.album_name;
                            _song.artist_name = song.artist_name;
                            _song.length = song.length;
                            _song.order = song.order;
                            _song.song_name = song.song_name;
                            _song.expandStr = expandStr;
                            saveSongs.add(_song);
                        }
                        //save to local
                        SyncManager.saveOnlineFavSongs(playlistId, saveSongs);
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                songs.clear();
                                songs.addAll(loaded);
                                showPlaylist();
                            }
                        });
                    }
                });
            }

            // showError keeps a cached list visible; code -2 also shows a toast.
            @Override
            public void onFailed(int code, String e) {
                showError();

                if (code == -2) {
                    ToastUtils.show(LocalizedStrings.getInstance().getString(334));
                }

            }
        });
    }

    /**
     * Redraws header, favorite state, cover and list from songs and playlistInfo, and rebuilds the
     * playlist field used by the play actions. Both the cached and the server load paths call it.
     */
    private void showPlaylist() {
        btn_retry.setVisibility(View.GONE);
        if (songs == null) {
            return;
        }
        showContent();
        // An empty list still shows content, with the retry button visible.
        if (songs.size() == 0) {
            btn_retry.setVisibility(View.VISIBLE);
        } else {
            btn_retry.setVisibility(View.GONE);
        }
        String title = playlistInfo.playlist_name;
        String desc = playlistInfo.playlist_desc;
        String coverImage = playlistInfo.playlist_cover;

        // Title, hint and description are set only when non-empty, so empty metadata keeps the
        // previous text.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);

        }
        if (!TextUtils.isEmpty(title)) {
            tv_gosearch.setHint(String.format(LocalizedStrings.getInstance().getString(122), title));
        }
        if (!TextUtils.isEmpty(desc)) {
            mTvDesc.setText(desc);
        }

        // Logged in, the server's fav_flag decides (1 means saved); logged out, it is the
        // per-playlist cache flag that toggleFavorite writes.
        isFavorite = UserDataManager.isLoggedIn() ? playlistInfo.fav_flag == 1
                : (Boolean) CacheUtils.getCache(this, "FAVORITE_ALBUM" + playlistId, false);
        mIvSave.setImageResource(isFavorite ? R.drawable.o13virtue_file : R.drawable.e7parent_subscribe);
        mTvSave.setText(isFavorite ? LocalizedStrings.getInstance().getString(237) : LocalizedStrings.getInstance().getString(410));
        // The server cover is used only when the intent gave none; exceptions from the image
        // loader are swallowed.
        if (TextUtils.isEmpty(coverImg)) {
            try {
                ImageLoader.loadImage(this, mIvCover, coverImage);
                ImageLoader.loadBlurredImage(this, mIvDrop, coverImage);
            } catch (Exception e) {
            }
        }
        playlist = new PlayList();
        playlist.name = title;
        playlist.albumId = playlistId;
        playlist.cover = coverImage;
        // The new PlayList gets all current songs from index 0, and prepare runs before it is
        // handed to the player on a tap.
        playlist.addSong(songs, 0);
        playlist.prepare();
        songAdapter.setSongs(songs);
        songAdapter.notifyDataSetChanged();
        // The song count is formatted into the localized pattern as a string.
        mTvSongs.setText(String.format(LocalizedStrings.getInstance().getString(642), songs.size() + ""));
    }

    /**
     * Creates the adapter over the songs field and routes row clicks: the menu button, the
     * favorite or download button, the selection checkbox and the row itself.
     */
    private void initAdapter() {
        songAdapter = new SongAdapter3(this, songs);
        songAdapter.setOnSongActionListener(new SongAdapter3.OnSongActionListener() {
            @Override
            public void onChildClick(View view, final Song song, final int pos) {
                switch (view.getId()) {
                    // Reports action "5" with the song's youtube id and row position, then opens
                    // the song menu.
                    case R.id.ifae:
                        StatsReporter.reportPlaylistAction(sourceFrom + "", "5",
                                song.getYoutube_id(), "", pos + "");
                        showSongPopup(song);
                        break;
                    // Outside download mode and with the priority switch off, this button toggles
                    // the song's favorite; otherwise it asks for storage permission and opens the
                    // download popup for just this song, refreshing the list when a choice is
                    // made.
                    case R.id.igyi:
                        boolean isDownloadMode = PrefsUtil.getBoolean(PlaylistDetailActivity.this, "DOWNLOAD_MODE", false);
                        boolean isPriority = (boolean) CacheUtils.getCache(PlaylistDetailActivity.this, "PRIORITY_SWITCH_STATUS", false);//提速开关状态
                        if (!isDownloadMode && !isPriority) {
                            toggleSongFavorite(pos);
                        } else {
                            requestWriteStorage(new SuccessListener() {
                                @Override
                                public void onSucceed(int requestCode) {
                                    List<Song> toDownload = new ArrayList<>();
                                    toDownload.add(song);
                                    DialogUtils.showPopupWindowWithCallback(PlaylistDetailActivity.this, toDownload, 2, new DialogUtils.PosClickListener() {
                                        @Override
                                        public void onPosClickListener() {
                                            if (songAdapter != null) {
                                                songAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    });
                                }
                            });
                        }
                        break;
                    case R.id.ipwb:

                        // Keeps selectedSongs in step with the row checkbox state.
                        if (((CheckBox) view).isChecked()) {
                            selectedSongs.add(song);
                        } else {
                            selectedSongs.remove(song);
                        }
                        break;
                }
            }

            // Shows the progress dialog, records the tapped position on the background thread,
            // then launches playback on the main thread; onResume or onPause dismiss the dialog.
            @Override
            public void onItemClick(View view, final Song song, final int pos) {
                if (song == null) {
                    return;
                }
                if (progressDialog != null) {
                    progressDialog.show();
                }
                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        StatsReporter.reportPlaylistAction(sourceFrom + "", "4",
                                song.getYoutube_id(), playlistId, pos + "");
                        if (playlist != null) {
                            playlist.playingIndex = pos;
                        } else {
                            playlist = new PlayList();
                            playlist.playingIndex = pos;
                        }
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // With the go-link row visible, the tapped song goes into the
                                // global DataSource queue right after the current item and becomes
                                // current: if playingIndex is 4, it is inserted at 5 and
                                // playingIndex becomes 5. Otherwise the whole playlist plays from
                                // the tapped position.
                                if (ly_go_link.getVisibility() == View.VISIBLE) {
                                    boolean isDownloadMode = PrefsUtil.getBoolean(PlaylistDetailActivity.this, "DOWNLOAD_MODE", false);
                                    boolean isPriority = (boolean) CacheUtils.getCache(PlaylistDetailActivity.this, "PRIORITY_SWITCH_STATUS", false);//提速开关状态
                                    if (!isDownloadMode && !isPriority) { //走源共享
                                        PlayList p = new PlayList(song);
                                        p.name = song.song_name;
                                        p.prepare();
                                        p.playingIndex = DataSource.playList.playingIndex + 1;
                                        if (DataSource.playList != null) {
                                            DataSource.playList.addSong(song, DataSource.playList.playingIndex + 1);
                                            DataSource.playList.playingIndex = DataSource.playList.playingIndex + 1;
                                        }
                                        ActivityLauncher.playPlaylist(PlaylistDetailActivity.this, p, sourceFrom, 103, 1, playlistId);
                                    } else {  //走自己的
                                        PlayList p = new PlayList(song);
                                        p.name = song.song_name;
                                        p.prepare();
                                        p.playingIndex = DataSource.playList.playingIndex + 1;
                                        if (DataSource.playList != null) {
                                            DataSource.playList.addSong(song, DataSource.playList.playingIndex + 1);
                                            DataSource.playList.playingIndex = DataSource.playList.playingIndex + 1;
                                        }
                                        // In download or priority mode the single-song list
                                        // becomes a PlayQueue, kept in DataHolder under
                                        // "play_queue_youtube" and passed to enqueueAddPlayNext.
                                        PlayQueue playQueue = SyncBeans.initPlayList(p);
                                        DataHolder.getInstance().save("play_queue_youtube", playQueue);
                                        ActivityLauncher.enqueueAddPlayNext(PlaylistDetailActivity.this, playQueue, 1, 104);
                                    }
                                } else {
                                    ActivityLauncher.playPlaylist(PlaylistDetailActivity.this, playlist, sourceFrom, 103, 1, playlistId);
                                }
                            }
                        });

                    }
                });

            }

        });
    }

    /**
     * Switches the bottom bars between normal and edit layout. enable shows the add-to-playlist
     * row and hides the ad container, and isNoRefresh skips the stats report ("3" on enter, "7" on
     * exit).
     */
    private void setEditMode(boolean enable, boolean isNoRefresh) {
        if (!isNoRefresh) {
            if (enable) {
                StatsReporter.reportPlaylistAction(sourceFrom + "", "3", "", playlistId, "");
            } else {
                StatsReporter.reportPlaylistAction(sourceFrom + "", "7", "", playlistId, "");
            }
        }
        mVAddToplaylist.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (enable) {
            adContainer.setVisibility(View.GONE);
        } else {
            adContainer.setVisibility(View.VISIBLE);
        }
        if (mCbExit != null) {
            if (!enable) {
                // Unchecking fires the checkbox listener only if it was checked, which then clears
                // the adapter's selection.
                mCbExit.setChecked(false);
            }
            ly_all_edit_child_view.setVisibility(enable ? View.VISIBLE : View.GONE);
            ly_all_edit_view.setVisibility(enable ? View.GONE : View.VISIBLE);
        }
    }


    /**
     * Shows the pending-download badge and wires the download page shortcut. The priority switch
     * counts as download mode when deciding whether the download bars show.
     */
    private void initDownloadBar() {
        mIvRight.setVisibility(View.VISIBLE);
        if (DataHolder.getInstance().getTaskDownSize() == 0) {
            tv_search_num.setVisibility(View.GONE);
        } else {
            tv_search_num.setVisibility(View.VISIBLE);
            tv_search_num.setText(DataHolder.getInstance().getTaskDownSize() + "");
        }
        search_right_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转下载页面
                ActivityLauncher.openDownloadListPage(PlaylistDetailActivity.this);
                StatsReporter.reportDownloadClick(2, 2);
            }
        });
        boolean isDownloadMode = PrefsUtil.getBoolean(this, "DOWNLOAD_MODE", false);
        boolean isPriority = (boolean) CacheUtils.getCache(this, "PRIORITY_SWITCH_STATUS", false);//提速开关状态
        if (isPriority) {
            isDownloadMode = true;
        }
        ly_botton_download_view.setVisibility(isDownloadMode ? View.VISIBLE : View.GONE);
        ly_download_all.setVisibility(isDownloadMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Resets the playlist to index 0 and asks ActivityLauncher to resume playback with codes 102
     * and 1.
     */
    @OnClick(2131297374)
    public void onViewClicked() {
        int mainComeFrom = getIntent().getIntExtra("MAIN_COME_FROM", 1);
        if (playlist != null) {
            playlist.playingIndex = 0;
        } else {
            playlist = new PlayList();
            playlist.playingIndex = 0;
        }
        ActivityLauncher.resumePlayback(PlaylistDetailActivity.this, 102, 1);
    }

    /**
     * Listens on RxBus for favorite changes made elsewhere and copies the new flag onto the first
     * song with the same youtube id. The adapter is not notified, so rows show it when next bound.
     */
    @Override
    protected Subscription subscribeEvents() {
        return RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object event) {
                if (event instanceof FavoriteChangeEvent) {
                    Song changed = ((FavoriteChangeEvent) event).song;
                    for (Song song : songAdapter.getSongs()) {
                        if (song.youtube_id.equals(changed.youtube_id)) {
                            song.favorite = changed.favorite;
                            break;
                        }
                    }
                }
            }
        }).subscribe(RxBus.defaultErrorHandler());
    }

    /**
     * Expects the caller to have already flipped isFavorite to the wanted state. Logged out, it
     * creates or deletes the local PlayList copy through AppRepository and stores the flag under
     * "FAVORITE_ALBUM" + id; logged in, it calls the server. Each error path flips isFavorite
     * back.
     */
    private void toggleFavorite() {
        if (!UserDataManager.isLoggedIn()) {
            if (isFavorite) {
                AppRepository.getInstance().create(playlist).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Object>() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onCompleted() {
                                // The flag is stored and the icon redrawn only on completion, so a
                                // failed create leaves the cache unchanged.
                                CacheUtils.putCache(PlaylistDetailActivity.this, "FAVORITE_ALBUM" + playlistId, isFavorite);
                                mIvSave.setImageResource(isFavorite ? R.drawable.o13virtue_file : R.drawable.e7parent_subscribe);
                                mTvSave.setText(isFavorite ? LocalizedStrings.getInstance().getString(237) : LocalizedStrings.getInstance().getString(410));
                                ShareUtils.saveRedPoint("" + playlistId, "" + mTvTitle.getText().toString(), false, true);

                            }

                            @Override
                            public void onError(Throwable e) {
                                isFavorite = !isFavorite;
                                LogUtils.logMessage(e.getLocalizedMessage());
                                ToastUtils.showToast(PlaylistDetailActivity.this, e.getLocalizedMessage());
                            }

                            // After a create, other screens get a PlayListUpdatedEvent and
                            // syncFavoritePlaylists recounts the saved playlists; the delete path
                            // only posts the event.
                            void publishUpdate(PlayList p) {
                                RxBus.getInstance().post(new PlayListUpdatedEvent(p));
                                syncFavoritePlaylists();
                            }

                            @Override
                            public void onNext(Object o) {
                                publishUpdate((PlayList) o);
                            }
                        });
            } else {
                AppRepository.getInstance().delete(playlist).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Object>() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onCompleted() {
                                CacheUtils.putCache(PlaylistDetailActivity.this, "FAVORITE_ALBUM" + playlistId, isFavorite);
                                mIvSave.setImageResource(isFavorite ? R.drawable.o13virtue_file : R.drawable.e7parent_subscribe);
                                mTvSave.setText(isFavorite ? LocalizedStrings.getInstance().getString(237) : LocalizedStrings.getInstance().getString(410));
                                ShareUtils.saveRedPoint("" + playlistId, "" + mTvTitle.getText().toString(), false, false);

                            }

                            @Override
                            public void onError(Throwable e) {
                                isFavorite = !isFavorite;
                                ToastUtils.showToast(PlaylistDetailActivity.this, e.getLocalizedMessage());
                            }

                            @Override
                            public void onNext(Object o) {
                                publishUpdate((PlayList) o);
                            }

                            void publishUpdate(PlayList playList) {
                                RxBus.getInstance().post(new PlayListUpdatedEvent(playList));
                            }
                        });
            }
        } else {
            if (isFavorite) {
                addFavoritePlaylist(playlistId);
            } else {
                removeFavoritePlaylist(playlistId);
            }
        }
    }

    /**
     * Saves the playlist to the user's server collection under the "PERSONAL_UID" pref (empty if
     * unset). On success it redraws the icon, shows a toast, then inserts a local PlaylistBean in
     * the background and closes the dialog there.
     */
    public void addFavoritePlaylist(final String playlistId) {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMessage(ViewUtils.getString(R.string.text_loading));
        dialog.show();
        String uid = PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "");
        MovzyApi.userAddCollections(uid, playlistId, new ApiCallback3() {
            @Override
            public void onSuccess(int code, String response) {
                ToastUtils.show(LocalizedStrings.getInstance().getString(368));
                // Only success redraws the icon, so flipping isFavorite back on failure leaves
                // flag and icon in agreement.
                mIvSave.setImageResource(isFavorite ? R.drawable.o13virtue_file : R.drawable.e7parent_subscribe);
                mTvSave.setText(isFavorite ? LocalizedStrings.getInstance().getString(237) : LocalizedStrings.getInstance().getString(410));

                ShareUtils.saveRedPoint(playlistId, playlistId, true, isFavorite);

                //插入本地
                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        // The local name comes from the launch intent's BUNDLE_KEY_TITLE extra and
                        // falls back to an empty string.
                        String name = getIntent().getStringExtra("BUNDLE_KEY_TITLE");
                        if (TextUtils.isEmpty(name)) name = "";
                        PlaylistBean playlistBean = new PlaylistBean();
                        playlistBean.uid = uid;
                        playlistBean.playlistType = 1;
                        playlistBean.cover = coverImg;
                        playlistBean.name = name;
                        playlistBean.playlist_id = playlistId;
                        // The song count is the size of songs when the server answers.
                        playlistBean.songs_cnts = songs.size();
                        UserDataManager.savePlaylist(playlistBean);
                        dismissDialog(dialog);
                    }
                });
            }

            @Override
            public void onFailed(int code, String response) {
                LogUtils.logError(logTag, "toUserAddCollections..error:" + response);
                isFavorite = !isFavorite;
                dismissDialog(dialog);
                if (code == -2) {
                    ToastUtils.show(LocalizedStrings.getInstance().getString(334));
                }
            }
        });
    }

    /**
     * Closes the dialog only when it exists and is still showing.
     */
    private static void dismissDialog(LoadingDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Adds the playlist to the user's collections through DataSource. Only a body status of 200
     * counts as success and posts "FAV_OR_UNFAV_PLAYLIST" on RxBus; other statuses and transport
     * failures flip isFavorite back, and a null response or body changes nothing.
     */
    public void addRemoteFavorite(final String playlistId) {
        DataSource.userAddCollections(playlistId, new ICallback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                super.onResponse(call, response);
                if (response != null && response.body() != null) {
                    if (response.body().getStatus() == 200) {
                        ToastUtils.showToast(PlaylistDetailActivity.this, LocalizedStrings.getInstance().getString(368));
                        mIvSave.setImageResource(isFavorite ? R.drawable.o13virtue_file : R.drawable.e7parent_subscribe);
                        mTvSave.setText(isFavorite ? LocalizedStrings.getInstance().getString(237) : LocalizedStrings.getInstance().getString(410));

                        ShareUtils.saveRedPoint(playlistId, playlistId, true, isFavorite);
                        RxBus.getInstance().post("FAV_OR_UNFAV_PLAYLIST");
                    } else {
                        ToastUtils.showToast(PlaylistDetailActivity.this, LocalizedStrings.getInstance().getString(585));
                        isFavorite = !isFavorite;
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                super.onFailure(call, t);
                isFavorite = !isFavorite;
                ToastUtils.showToast(PlaylistDetailActivity.this, LocalizedStrings.getInstance().getString(585));
            }
        });

    }

    /**
     * Mirror of addFavoritePlaylist for removal: on success it redraws the icon, then updates the
     * local playlist record and tracks "CollectOnlineFavPlaylist" in the background before closing
     * the dialog; on failure it flips isFavorite back.
     */
    public void removeFavoritePlaylist(final String playlistId) {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMessage(ViewUtils.getString(R.string.text_loading));
        dialog.show();
        String uid = PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "");
        MovzyApi.userRemoveCollections(uid, playlistId, new ApiCallback3() {
            @Override
            public void onSuccess(int code, String response) {
                ToastUtils.showToast(PlaylistDetailActivity.this, LocalizedStrings.getInstance().getString(579));
                mIvSave.setImageResource(isFavorite ? R.drawable.o13virtue_file : R.drawable.e7parent_subscribe);
                mTvSave.setText(isFavorite ? LocalizedStrings.getInstance().getString(237) : LocalizedStrings.getInstance().getString(410));

                ShareUtils.saveRedPoint(playlistId, playlistId, true, isFavorite);

                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        UserDataManager.updatePlaylistInfo(uid, playlistId);
                        EventTracker.track("CollectOnlineFavPlaylist");
                        dismissDialog(dialog);
                    }
                });
            }

            @Override
            public void onFailed(int code, String response) {
                LogUtils.logErrorMessage("toUserDelCollections..error:" + response);
                isFavorite = !isFavorite;
                dismissDialog(dialog);
                if (code == -2) {
                    ToastUtils.show(LocalizedStrings.getInstance().getString(334));
                }
            }
        });
    }

    /**
     * Mirror of addRemoteFavorite for removal: status 200 redraws and posts
     * "FAV_OR_UNFAV_PLAYLIST"; other statuses and failures flip isFavorite back and show an error
     * toast.
     */
    public void removeRemoteFavorite(final String playlistId) {
        DataSource.userDelCollections(playlistId, new ICallback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                super.onResponse(call, response);
                if (response != null && response.body() != null) {
                    if (response.body().getStatus() == 200) {
                        ToastUtils.showToast(PlaylistDetailActivity.this, LocalizedStrings.getInstance().getString(579));
                        mIvSave.setImageResource(isFavorite ? R.drawable.o13virtue_file : R.drawable.e7parent_subscribe);
                        mTvSave.setText(isFavorite ? LocalizedStrings.getInstance().getString(237) : LocalizedStrings.getInstance().getString(410));
                        RxBus.getInstance().post("FAV_OR_UNFAV_PLAYLIST");
                    } else {
                        isFavorite = !isFavorite;
                        ToastUtils.showToast(PlaylistDetailActivity.this, LocalizedStrings.getInstance().getString(543));

                    }
                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                super.onFailure(call, t);
                isFavorite = !isFavorite;
                ToastUtils.showToast(PlaylistDetailActivity.this, LocalizedStrings.getInstance().getString(543));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so callbacks registered on the manager given to
        // YoutubeSongFullMenuDialog receive them.
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Opens the full song menu with the shared Facebook callback manager and codes 103 and 3. A
     * result closes it, and the isShowing checks keep it from being shown twice.
     */
    private void showSongPopup(final Song song) {
        final YoutubeSongFullMenuDialog menu = new YoutubeSongFullMenuDialog(this, facebookCallbackManager, song, 103, 3);
        menu.setMenuListener(new YoutubeSongFullMenuDialog.SongMenuListener() {
            @Override
            public void onResult(boolean success) {
                if (menu.isShowing()) menu.dismiss();
            }

            @Override
            public void onPlayed() {

            }

            @Override
            public void onAddedToPlaylist() {

            }

            @Override
            public void onQueuedNext() {

            }
        });
        if (!menu.isShowing()) menu.show();
    }

    /**
     * Opens the add-to-playlist popup with mode 2 for the given songs; callers pass a fresh copy
     * of the selection.
     */
    private void addSongsToPlaylist(Context ctx, List<Song> songs) {
        DialogUtils.showListPopup(ctx, songs, 2);
    }

    protected void showContent() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        if (mListView != null) {
            mListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the error view but leaves the list visible, so a refresh keeps showing cached songs
     * under the spinner.
     */
    protected void showLoading() {
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
        if (error != null) {
            error.setVisibility(View.GONE);
        }
    }

    private void hideLoading() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    /**
     * The list is hidden and retry shown only when no songs are loaded, so a network failure after
     * a cached load keeps the cached list.
     */
    protected void showError() {
        hideLoading();
        if (mListView != null && songs.size() == 0) {
            mListView.setVisibility(View.GONE);
        }
        if (btn_retry != null && songs.size() == 0) {
            btn_retry.setVisibility(View.VISIBLE);
        }
    }


    /**
     * One ButterKnife click handler for the header, edit, download, share, back and error views,
     * switching on view id.
     */
    @OnClick({R.id.ijfv, R.id.ijyi, R.id.ighr,
            R.id.igsa, R.id.icih,
            R.id.ijpq,
            R.id.icrv, R.id.ioiz,
            R.id.ifoj,
            R.id.igsg,
            R.id.inpv,
            R.id.ifva,
            R.id.inyv})
    public void OnClickListener(View view) {
        switch (view.getId()) {
            case R.id.icih: //收藏
                // The flag is flipped before toggleFavorite runs, which reads it as the target
                // state; stats get "2" for save and "6" for unsave.
                isFavorite = !isFavorite;
                if (isFavorite) {
                    StatsReporter.reportPlaylistAction(sourceFrom + "", "2", "", playlistId, "");
                } else {
                    StatsReporter.reportPlaylistAction(sourceFrom + "", "6", "", playlistId, "");
                }
                toggleFavorite();
                uploadPushRegId();
                break;
            // Leaves the search view, hides the go-link row and points the adapter back at the
            // full songs list.
            case R.id.ijfv: {
                ly_all_edit_view.setVisibility(View.VISIBLE);
                ly_all_search_view.setVisibility(View.GONE);
                ly_go_link.setVisibility(View.GONE);
                songAdapter.setSongs(songs);

                break;
            }
            case R.id.ighr: {
                ly_all_edit_view.setVisibility(View.GONE);
                ly_all_search_view.setVisibility(View.VISIBLE);
                StatsReporter.reportPlaylistAction(sourceFrom + "", "13", "", playlistId, "");
                break;
            }
            case R.id.ijpq:

                // Passes the id, the title (empty if unknown), the list type and, when songs were
                // loaded, a copy of them.
                Intent intent = new Intent(this, PlaylistPageActivity.class);
                intent.putExtra("key_id", playlistId);
                if (TextUtils.isEmpty(playlistInfo.playlist_name)) {
                    intent.putExtra("title", "");
                } else {
                    intent.putExtra("title", playlistInfo.playlist_name);
                }
                intent.putExtra("KEY_type", listType);

                if (songs != null && songs.size() > 0) {
                    intent.putExtra("KEY_PLAY_LIST", new ArrayList<>(songs));
                }
                startActivity(intent);
                break;
            case R.id.ijyi:
                StatsReporter.reportPlaylistAction(sourceFrom + "", "1", "", playlistId, "");
                // Plays all from the first song via the ad-aware launcher; a missing playlist
                // becomes an empty one at index 0.
                if (playlist != null) {
                    playlist.playingIndex = 0;
                } else {
                    playlist = new PlayList();
                    playlist.playingIndex = 0;
                }
                ActivityLauncher.playPlaylistWithAd(this, playlist, 0, sourceFrom, true, 103, 1, playlistId);
                break;
            case R.id.igsa: { //取消
                selectMode = !selectMode;
                if (songAdapter != null) {
                    songAdapter.setSelectable(selectMode);
                }
                setEditMode(selectMode, false);
                break;
            }
            // While selecting, adds the selected songs to a playlist or shows a toast if none are
            // selected. Edit mode is then toggled either way, even when nothing was added.
            case R.id.icrv: {
                if (selecting) {
                    if (songAdapter != null && songAdapter.getSelectedSongs() != null && songAdapter.getSelectedSongs().size() > 0) {
                        List<Song> selected = new ArrayList<>();
                        selected.addAll(songAdapter.getSelectedSongs());
                        addSongsToPlaylist(this, selected);
                    } else {
                        ToastUtils.showToast(this, LocalizedStrings.getInstance().getString(15));
                    }
                }
                StatsReporter.reportPlaylistAction(sourceFrom + "", "14", "", playlistId, "");
                toggleEditMode();
                break;
            }
            case R.id.inpv: {
                toggleEditMode();
                break;
            }
            case R.id.ifoj:
                StatsReporter.reportPlaylistAction(sourceFrom + "", "11", "", playlistId, "");
                //下载歌曲
                ly_add_save_list.setVisibility(View.GONE);
                // The explicit selectAll covers the case where the checkbox was already checked,
                // when setChecked fires no listener.
                selectMode = !selectMode;
                if (songAdapter != null) {
                    songAdapter.setSelectable(selectMode);
                }
                mCbExit.setChecked(true);
                songAdapter.selectAll(true);
                setEditMode(selectMode, true);
                break;
            case R.id.ioiz: {
                StatsReporter.reportPlaylistAction(sourceFrom + "", "15", "", playlistId, "");
                if (selecting) { //下载歌曲
                    if (songAdapter != null && songAdapter.getSelectedSongs() != null && songAdapter.getSelectedSongs().size() > 0) {
                        List<Song> selected = new ArrayList<>();
                        selected.addAll(songAdapter.getSelectedSongs());
                        DialogUtils.showPopupWindowWithCallback(this, selected, 2, new DialogUtils.PosClickListener() {
                            @Override
                            public void onPosClickListener() {
                                songAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
                //3s后更新下载数量
                ThreadUtils.runOnMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (DataHolder.getInstance().getTaskDownSize() == 0) {
                            tv_search_num.setVisibility(View.GONE);
                        } else {
                            tv_search_num.setVisibility(View.VISIBLE);
                            tv_search_num.setText(DataHolder.getInstance().getTaskDownSize() + "");
                        }
                    }
                }, 3000);
                toggleEditMode();
                break;
            }
            case R.id.ifva: {//返回
                finish();
                break;
            }
            case R.id.igsg: {
                StatsReporter.reportPlaylistAction(sourceFrom + "", "16", "", playlistId, "");

                ShareUtils.shareDownloadLink(this, "app", "", 4);
                break;
            }
            case R.id.inyv: {
                showLoading();
                loadData();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Flips edit mode and restores the add-to-playlist row that the ifoj click hides. Starting
     * from selectMode false, ifoj turns edit on and a later ioiz or icrv click turns it off here.
     */
    private void toggleEditMode() {
        ly_add_save_list.setVisibility(View.VISIBLE);
        selectMode = !selectMode;
        if (songAdapter != null) {
            songAdapter.setSelectable(selectMode);
        }
        setEditMode(selectMode, false);
    }


    /**
     * Sets selecting and restyles the bottom bar. The true branch reads the adapter's selected
     * count, so initList must have run first; the false branch uses INVISIBLE, keeping the count's
     * layout space.
     */
    public void setSelectMode(boolean selectMode) {
        selecting = selectMode;
        if (selectMode) {
            iv_save_list.setSelected(true);
            tv_save_list.setTextColor(getResources().getColor(R.color.cax));
            iv_add_to_download.setSelected(true);
            tv_add_to_download.setTextColor(getResources().getColor(R.color.cax));
            tv_select_num.setVisibility(View.VISIBLE);
            tv_select_num.setText(String.format(LocalizedStrings.getInstance().getString(393), songAdapter.getSelectedSongs().size()));
        } else {
            iv_save_list.setSelected(false);
            tv_save_list.setTextColor(getResources().getColor(R.color.cko));
            iv_add_to_download.setSelected(false);
            tv_add_to_download.setTextColor(getResources().getColor(R.color.cko));
            tv_select_num.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reloads all local playlists and calls checkPageStatus for the favorites page only when the
     * count is positive and even: 2 or 4 trigger it, 1 or 3 do not. Errors are ignored.
     */
    private void syncFavoritePlaylists() {

        addSubscription(AppRepository.getInstance().playLists().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<PlayList>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<PlayList> playLists) {
                        int listSize = playLists == null ? 0 : playLists.size();
                        if (listSize > 0 && listSize % 2 == 0) {
                            ShareUtils.checkPageStatus(PageType.FAV_PLAYLISTS);
                        }
                    }
                }));
    }

    /**
     * Skips the upload when no "JPUSH_REGID" is stored; otherwise sends it with the current header
     * title and playlist id. The result is only logged.
     */
    private void uploadPushRegId() {
        String regid = PrefsUtil.getString(this, "JPUSH_REGID", "");
        if (TextUtils.isEmpty(regid)) {
            return;
        }
        String name = "" + mTvTitle.getText().toString().trim();
        LogUtil.logDebug("saveRegId", "=onSuccess=params=[regid:" + regid +
                "; name=" + name +
                "; albumId=" + playlistId +
                "; songid=" + "" +
                "; youtubeId=" + "" + "]");
        addSubscription(RequestSources.saveRagidAndPlaylist(1, regid, name, "" + playlistId, "0", "0")
                , new ApiCallback2<StatusResponse>() {
                    @Override
                    public void onSuccess(StatusResponse model) {
                        LogUtil.logDebug("saveRegId", "=onSuccess=" + model.getStatus() + "=" + model.getMsg());
                    }

                    @Override
                    public void onFailure(String msg) {
                        LogUtil.logDebug("saveRegId", "=onFailure=" + msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Opens the download options dialog for one queue item with a no-op width listener, unless it
     * is already showing.
     */
    private void showPlayMenu(String shortLink, String youtubeId, final PlayQueueItem item, final boolean isOfflineSong, String lastShareDate) {
        final DownloadOptionsDialog playMenu = new DownloadOptionsDialog(this, shortLink, youtubeId, item, isOfflineSong, lastShareDate);
        playMenu.setListener(new DownloadOptionsDialog.DownloadOptionListener() {
            @Override
            public void click(int width) {
            }
        });
        if (!playMenu.isShowing()) {
            playMenu.show();
        }
    }

    /**
     * pos indexes the songs field; the local songs declared below shadows it after that read. A
     * copy of the song in a one-song PlayList is sent to the repository with the opposite favorite
     * flag.
     */
    private void toggleSongFavorite(int pos) {

        final Song song = songs.get(pos);
        Song copy = new Song(song.song_name, song.album_name, song.order + "",
                song.artist_name, song.youtube_id);
        List<Song> songs = new ArrayList<>();
        songs.add(copy);
        PlayList mPlayList = new PlayList();
        mPlayList.addSong(songs, 0);
        AppRepository.getInstance().setSongAsFavorite(mPlayList, !song.favorite).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PlayList>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(PlayList p) {
                        // The original row's flag is flipped only on success, and a
                        // PlayListUpdatedEvent is posted; errors leave it unchanged.
                        if (!song.favorite) {
                            song.favorite = true;
                            ToastUtils.showToast(PlaylistDetailActivity.this, LocalizedStrings.getInstance().getString(147));
                        } else {
                            song.favorite = false;
                            ToastUtils.showToast(PlaylistDetailActivity.this, LocalizedStrings.getInstance().getString(4));
                        }
                        RxBus.getInstance().post(new PlayListUpdatedEvent(p));
                    }
                });
    }

    @Override
    protected void onStop() {
        // From here on, download callbacks stop updating rows until the next onResume.
        isVisible = false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        //反注册
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Download service messages arrive here as android.os.Message. Only arg1 1001 is handled: what
     * 5, 6 and 7 update a song's status and 16 its progress. EventBus's default mode runs this on
     * the posting thread, so the handlers hop to the UI thread.
     */
    @Subscribe
    public void onEvent(Message msg) {
        Log.d(logTag, "onEvent: ------------");
        FileInfo fileInfo;
        if (msg != null) {
            if (msg.arg1 == 1001) {
                switch (msg.what) {
                    case 5:
                        fileInfo = (FileInfo) msg.obj;
                        onDownloadStatus(fileInfo);
                        break;
                    case 6:
                        fileInfo = (FileInfo) msg.obj;
                        onDownloadStatus(fileInfo);
                        break;
                    case 7:
                        fileInfo = (FileInfo) msg.obj;
                        onDownloadStatus(fileInfo);
                        break;
                    case 16:
                        fileInfo = (FileInfo) msg.obj;
                        onDownloadProgress(fileInfo);
                        break;
                }
            }
        }
    }

    /**
     * Finds the first song whose id equals the download's id with its media suffix stripped, then
     * sets downType 3, downStatus 2, total size and progress. It rebinds that row with the "tag"
     * payload, so only part of the row redraws.
     */
    private void onDownloadProgress(final FileInfo fileInfo) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fileInfo != null && songs.size() > 0) {
                    if (!isVisible) {
                        return;
                    }
                    for (int i = 0; i < songs.size(); i++) {
                        final Song song = songs.get(i);

                        if (!TextUtils.equals(song.getYoutube_id(), DownloadManager2.getInstance().stripMediaSuffix(fileInfo.youtubeId))) {
                            continue;
                        } else {
                            song.setDownType(3);
                            song.setTotalSize(fileInfo.totalSize);
                            song.setProgress(fileInfo.progress);
                            song.setDownStatus(2);
                            songAdapter.notifyItemChanged(i, "tag");
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Like onDownloadProgress, but copies the status from the FileInfo and leaves size and
     * progress alone.
     */
    private void onDownloadStatus(final FileInfo fileInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fileInfo != null && songs.size() > 0) {
                    if (!isVisible) {
                        return;
                    }
                    for (int i = 0; i < songs.size(); i++) {
                        final Song song = songs.get(i);
                        if (TextUtils.equals(song.getYoutube_id(), DownloadManager2.getInstance().stripMediaSuffix(fileInfo.youtubeId))) {
                            song.setDownType(3);
                            song.setDownStatus(fileInfo.status);
                            songAdapter.notifyItemChanged(i, "tag");
                            break;
                        }
                    }
                }
            }
        });
    }


    /**
     * Each broadcast counts the visible download badge down by one: "3" becomes 2, and "1" reaches
     * 0 and hides the badge. A hidden badge is left untouched.
     */
    public class DownloadBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (tv_search_num.getVisibility() == View.VISIBLE) {
                    int size = Integer.valueOf(tv_search_num.getText().toString()) - 1;
                    if (size == 0) {
                        tv_search_num.setVisibility(View.GONE);
                    } else {
                        tv_search_num.setVisibility(View.VISIBLE);
                        tv_search_num.setText(size + "");
                    }
                }
            }
        }
    }

    /**
     * Has no body; onResume calls it after super.onResume and before loadData.
     */
    private void resumeHook() {

    }
}
