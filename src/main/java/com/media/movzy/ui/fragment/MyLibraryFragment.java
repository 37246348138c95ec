/*
 * Builds the library tab, which shows counts and entry rows for recent plays, downloads,
 * favorites, created and collected playlists, radio favorites and cloud music, and opens the
 * matching screen when a row is tapped. Each counter has its own refresh method. Such a method
 * checks that the fragment is added and usually that it is visible, reads its data (often on a
 * background thread through ThreadUtils or an Rx subscription), and posts the view update back to
 * the main thread. refresh runs most of these methods on resume. Local broadcasts received through
 * EventTracker and objects posted on RxBus rerun single counters when logins, downloads, favorites
 * or playlists change. When a user is logged in, the data comes from UserDataManager; otherwise it
 * comes from PlaylistHelper or the local repository. The shared DataSource playlists are reloaded
 * along the way, and the visible flag and the red-dot flags are the state these paths share.
 */
package com.media.movzy.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.data.AppRepository;
import com.media.movzy.data.DataSource;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.bean.RedPoint;
import com.media.movzy.data.bean.RadioFavoriteResponse;
import com.media.movzy.data.bean.PlaylistEntity;
import com.media.movzy.data.bean.PlayList;
import com.media.movzy.data.bean.Song;
import com.media.movzy.data.event.FavoriteChangeEvent;
import com.media.movzy.data.event.PlayListUpdatedEvent;
import com.media.movzy.data.event.PodcastSubUpdatedEvent;
import com.media.movzy.data.event.VotEvent;
import com.media.movzy.downservice.movieservice.DownloadManager3;
import com.media.movzy.localplayer.LocalMusic;
import com.media.movzy.mvc.event.EventTracker;
import com.media.movzy.mvc.ad.mopub.BannerAdManager;
import com.media.movzy.mvc.ad.brand.BrandAdManager;
import com.media.movzy.mvc.activity.DownloadPageActivity;
import com.media.movzy.mvc.activity.DownloadListActivity;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.user.PlaylistHelper;
import com.media.movzy.mvc.user.UserDataManager;
import com.media.movzy.mvc.download.LocalSongRepository;
import com.media.movzy.mvc.download.PlaylistSyncer;
import com.media.movzy.mvc.model.PlaylistBean;
import com.media.movzy.data.bean.CreatePlaylistResponse;
import com.media.movzy.mvc.model.SongBean;
import com.media.movzy.mvc.model.RecentSongBean;
import com.media.movzy.mvc.model.UserBean;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.mvc.utils.LogUtils;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.util.ToastUtils;
import com.media.movzy.ui.activity.MediaTabsActivity;
import com.media.movzy.ui.activity.PageActivity;
import com.media.movzy.ui.activity.PageType;
import com.media.movzy.ui.activity.RadioFavoritesActivity;
import com.media.movzy.ui.activity.PlaylistDetailActivity2;
import com.media.movzy.ui.activity.PlaylistPageActivity;
import com.media.movzy.ui.activity.RecentPlaylistActivity;
import com.media.movzy.ui.activity.MyLibraryActivity;
import com.media.movzy.ui.activity.TvDownloadActivity;
import com.media.movzy.ui.adapter.AlbumAdapter;
import com.media.movzy.ui.dialogs.ClearCacheDialog;
import com.media.movzy.ui.dialogs.LoadingDialog;
import com.media.movzy.ui.widget.InputDialog;
import com.media.movzy.ui.widget.MyListView;
import com.media.movzy.ui.widget.MyScrollView;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.ConfigUtils;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.RadioHistoryUtils;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.ShareUtils;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.ViewUtils;
import com.media.movzy.view.CircleImageView;
import com.shapps.mintubeapp.events.ListChangeEvent;
import com.shapps.mintubeapp.bus.RxBus;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The fragment is its own click listener, so every row that calls setOnClickListener(this) is
 * routed through onClick by its view id. addSubscription is inherited from RxSubscriptionFragment,
 * and the Rx subscriptions created here are passed to it.
 */
public class MyLibraryFragment extends RxSubscriptionFragment implements View.OnClickListener {

    public static final String ALBUM_ID_EXTRA = "ALBUMID";

    /**
     * Set in onAttach and used for preferences, caches, dialogs, adapters and starting activities,
     * so every method that uses it assumes the fragment has been attached at least once.
     */
    private Context context;

    @BindView(R.id.igjf)
    CircleImageView civ_user_head;

    @BindView(R.id.ibxo)
    TextView tv_last_play;

    @BindView(R.id.iklp)
    TextView recent_size;

    @BindView(R.id.icws)
    TextView tvDownsize;

    @BindView(R.id.inef)
    TextView tv_play_list;

    @BindView(R.id.iqno)
    ImageView favoritesIcon;

    @BindView(R.id.iehv)
    TextView favoritesSize;

    @BindView(R.id.icux)
    MyScrollView scroll_view;

    @BindView(R.id.ifhw)
    LinearLayout adContainer;

    @BindView(R.id.ilua)
    TextView tvCreateSong;

    @BindView(R.id.ihsa)
    TextView tvCreateSongNumber;

    @BindView(R.id.ikeh)
    TextView tvFavoriteSongNumber;

    @BindView(R.id.ilwx)
    TextView tv_me_favorite_song_tip;//My favorite songs

    @BindView(R.id.iabb)
    RelativeLayout rl_pro_info;

    @BindView(R.id.iokq)
    TextView tvDownloadTitle;

    @BindView(R.id.ioaa)
    TextView tv_dot_down_my_connect;

    @BindView(R.id.iooz)
    RelativeLayout rl_down_my_movies;

    @BindView(R.id.ilru)
    TextView tv_dot_down_my_movies;

    @BindView(R.id.iovu)
    TextView tv_down_my_movies_size;

    @BindView(R.id.ijsl)
    TextView tv_down_my_movies_name;

    @BindView(R.id.ihqa)
    TextView tv_login;

    @BindView(R.id.ileq)
    TextView tv_user_name;

    @BindView(R.id.ieiy)
    RelativeLayout rl_cloud_music;

    @BindView(R.id.ibhi)
    TextView tv_cloud_music_size;

    @BindView(R.id.iiyq)
    TextView tv_cloud_m;

    @BindView(R.id.igwu)
    TextView title_create;

    @BindView(R.id.iqrc)
    LinearLayout ll_my_playlist_head;

    @BindView(R.id.ibqp)
    MyListView lv_create;

    @BindView(R.id.iaxc)
    ImageView iv_create_song_select_type;

    @BindView(R.id.igew)
    TextView textView_playlist;

    @BindView(R.id.iepz)
    LinearLayout ll_online_fav_playlist;

    @BindView(R.id.iniv)
    ImageView iv_favorite_song_select_type;

    @BindView(R.id.ikwn)
    MyListView lv_onlineFav;

    @BindView(R.id.iejb)
    TextView textView_radio;//Radio Stations

    @BindView(R.id.iaiq)
    TextView radio_fav_size;

    @BindView(R.id.ijri)
    RelativeLayout rl_radio_fav;

    @BindView(R.id.iqlw)
    RelativeLayout rl_last_playlists;

    @BindView(R.id.ikcu)
    ImageView iv_down_video;

    @BindView(R.id.ijnk)
    RelativeLayout rl_down_video;

    @BindView(R.id.ibch)
    TextView tv_dot_down_audio;

    @BindView(R.id.iijb)
    TextView tv_dot_down_audio_size;

    @BindView(R.id.ieon)
    RelativeLayout rl_down_audio;

    @BindView(R.id.iegy)
    TextView tv_dot_down_video;

    @BindView(R.id.inka)
    TextView tv_dot_down_video_size;

    @BindView(R.id.icxe)
    RelativeLayout rl_last_played;

    @BindView(R.id.ifbj)
    TextView tv_down_audio_name;

    @BindView(R.id.iorr)
    TextView tv_down_audio_size;

    @BindView(R.id.iecb)
    TextView tv_down_video_name;

    @BindView(R.id.iqvb)
    TextView tv_down_video_size;

    @BindView(R.id.iaov)
    LinearLayout ll_into_profile;

    @BindView(R.id.inun)
    LinearLayout ll_login;

    @BindView(R.id.iiff)
    RelativeLayout rl_device_music;

    @BindView(R.id.ihnp)
    TextView tv_my_title;

    @BindView(R.id.iiih)
    RelativeLayout rl_favorites;

    @BindView(R.id.iesk)
    RelativeLayout rl_me_create_song;

    /**
     * True from onResume until onStop. Most refresh methods return at once while it is false, so
     * changes that arrive in the background are shown only when the next onResume calls refresh.
     */
    private boolean visible = false;
    private AppRepository repository;
    /**
     * Assigned in onActivityCreated before the bus and broadcast listeners are registered, because
     * their handlers call refreshPlaylistCount, which uses it. Its callback reruns
     * refreshPlaylistCount on the main thread when a sync finishes.
     */
    private PlaylistSyncer dataLoader;

    /**
     * Set by setUserVisibleHint to whether the notification tip was just shown, and sent as 1 or 0
     * in the last field of reportStats.
     */
    private boolean notificationPending;
    /**
     * The seen flags are set when the user opens the audio or video download screen and cleared
     * whenever a refresh finds completed items of that kind.
     */
    private boolean audioDotSeen = false;
    private boolean videoDotSeen = false;
    /**
     * The pending flags start true and are cleared only by a resume refresh that finds completed
     * items. A download dot can appear only when both its seen flag and its pending flag are
     * false.
     */
    private boolean audioDotPending = true;
    private boolean videoDotPending = true;

    private long lastRefreshTime = 0;
    private boolean initialRefresh = true;

    /**
     * Written on a background thread in refreshPlaylistCount and read by the runnable it posts to
     * the main thread; every total computed there starts at 1 before list sizes are added.
     */
    int playlistCount = 1;
    private List<RecentSongBean> playlists = new ArrayList<RecentSongBean>();
    /**
     * Holds the logged-in song list that refreshFavoritesCover loads. openFavoritePlaylist turns
     * it into Song objects, and the favorites cover is taken from its last entry.
     */
    private List<SongBean> favoriteSongs = new ArrayList<SongBean>();

    /**
     * Action names registered with EventTracker in onActivityCreated. handleBroadcast compares
     * against the same strings, so a new action only has an effect once it is added in both
     * places.
     */
    private String[] broadcastActions = new String[]{
            "User_Login_Success",
            "User_SignUp_Success",
            "SaveToDb_Mydl",
            "SaveToDb_CollectFavorate",
            "RxReflesh",
            "User_Head_info",
            "SaveToDb_CollectOnlineFavAndCreate",
            "User_SignOut",
            "CollectCreatePlaylist",
            "CollectOnlineFavPlaylist"
    };
    /**
     * Hands every received action to handleBroadcast, which does nothing once the fragment is no
     * longer added; the receiver is unregistered in onDestroy.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.log("[Abcj] 收到本地广播: " + intent.getAction());
            handleBroadcast(context, intent);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.z16length_choices;
    }

    /**
     * Sets the fixed row titles from LocalizedStrings by index. The movies row title depends on
     * whether BrandAdManager reports MTT mode.
     */
    @Override
    protected void initView() {
        if (BrandAdManager.getInstance().isMttMode()) {
            tv_down_my_movies_name.setText(LocalizedStrings.getInstance().getString(9));
        } else {
            tv_down_my_movies_name.setText(LocalizedStrings.getInstance().getString(124));
        }
        tv_play_list.setText(LocalizedStrings.getInstance().getString(185));
        textView_radio.setText(LocalizedStrings.getInstance().getString(123));
        tv_me_favorite_song_tip.setText(LocalizedStrings.getInstance().getString(150));
        tv_cloud_m.setText(LocalizedStrings.getInstance().getString(24));
        tv_my_title.setText(LocalizedStrings.getInstance().getString(44));
        tvCreateSong.setText(LocalizedStrings.getInstance().getString(96));
        title_create.setText(LocalizedStrings.getInstance().getString(46));
        tv_last_play.setText(LocalizedStrings.getInstance().getString(101));
    }

    /**
     * Wires the first group of click listeners and the initial visibility once the view exists;
     * the other library rows are wired later, in setupLibraryClicks.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    /**
     * The order matters here: dataLoader and repository are assigned before the bus subscription
     * and the receiver are registered, because the event handlers call refreshPlaylistCount and
     * the create dialog uses repository.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dataLoader = new PlaylistSyncer(new PlaylistSyncer.SyncCallback() {
            @Override
            public void onSyncDone() {
                // The sync runs on a background thread; the counts are views, so they refresh on the main thread.
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        refreshPlaylistCount();
                    }
                });
            }
        });
        repository = AppRepository.getInstance();
        addSubscription(subscribeEvents());
        EventTracker.registerActions(broadcastActions, broadcastReceiver);
        setupLibraryClicks();
        // Restores the dot on the connected-playlist row from the saveplaylist cache flag. A
        // RedPoint bus event sets this flag and openConnectPlaylist clears it, so the dot survives
        // a recreated fragment.
        if ((Boolean) CacheUtils.getCache(context, "saveplaylist", false)) {
            tv_dot_down_my_connect.setVisibility(android.view.View.VISIBLE);
        }
    }

    /**
     * visible is set before refresh because nearly every refresh step returns while it is false.
     * Passing false skips the stats report and leaves the pending download-dot flags untouched.
     */
    @Override
    public void onResume() {
        super.onResume();
        visible = true;
        refresh(false);
        BannerAdManager.getInstance().showFirstBanner(adContainer);
    }

    /**
     * Clearing visible makes later refresh calls, and any background callbacks that check the
     * flag, skip their view updates.
     */
    @Override
    public void onStop() {
        super.onStop();
        visible = false;
    }

    /**
     * Hides the recent count when an interstitial is ready and routes this first set of rows to
     * onClick. The movies row shows unless the MOVIE_TYPE cache flag is false; the flag defaults
     * to true when it is absent.
     */
    private void setupViews(View view) {
        if (BrandAdManager.getInstance().getInterstitialReady()) {
            recent_size.setVisibility(View.INVISIBLE);
        }
        tv_login.setOnClickListener(this);
        rl_down_audio.setOnClickListener(this);
        rl_down_video.setOnClickListener(this);
        rl_down_my_movies.setOnClickListener(this);
        rl_last_playlists.setOnClickListener(this);
        rl_pro_info.setOnClickListener(this);
        rl_cloud_music.setOnClickListener(this);

        if ((Boolean) CacheUtils.getCache(context, "MOVIE_TYPE", true)) {
            rl_down_my_movies.setVisibility(View.VISIBLE);
        } else {
            rl_down_my_movies.setVisibility(View.GONE);
        }

        refreshRadioFavSize();
    }

    /**
     * When logged in, asks MovzyApi for the user's favorite radio list and shows its size.
     * Otherwise it counts the favorites that RadioHistoryUtils stores locally. A null, empty or
     * unparsable response shows 0 in the same format, and a failed request leaves the previous
     * text. For example, three stored stations put "3" into format string 403.
     */
    private void refreshRadioFavSize() {
        if (UserDataManager.isLoggedIn()) {
            MovzyApi.showFavRadioList(UserDataManager.getUid(), new ApiCallback3() {
                @Override
                public void onSuccess(int statusCode, String body) {
                    RadioFavoriteResponse response = JsonUtils.parseJson(body, RadioFavoriteResponse.class);
                    if (response != null && response.data != null && response.data.size() > 0) {
                        radio_fav_size.setText(String.format(LocalizedStrings.getInstance().getString(403), response.data.size() + ""));
                    } else {
                        radio_fav_size.setText(String.format(LocalizedStrings.getInstance().getString(403), "0"));
                    }
                }

                @Override
                public void onFailed(int reason, String message) {

                }
            });
        } else {
            ArrayList favoriteResponseList = RadioHistoryUtils.loadFavorites();
            if (favoriteResponseList != null && favoriteResponseList.size() > 0) {
                radio_fav_size.setText(String.format(LocalizedStrings.getInstance().getString(403), favoriteResponseList.size() + ""));
            } else {
                radio_fav_size.setText(String.format(LocalizedStrings.getInstance().getString(403), "0"));
            }
        }
    }

    /**
     * Both expand arrows start selected, which toggleCreateList and toggleOnlineFavList read as
     * expanded, so the first tap on a header collapses its list.
     */
    private void setupLibraryClicks() {
        if (!isAdded()) return;
        rl_last_played.setOnClickListener(this);//播放历史记录
        rl_device_music.setOnClickListener(this);//本机音乐
        rl_radio_fav.setOnClickListener(this);
        rl_me_create_song.setOnClickListener(this);
        rl_favorites.setOnClickListener(this);

        iv_create_song_select_type.setSelected(true);
        ll_my_playlist_head.setOnClickListener(this);
        iv_favorite_song_select_type.setSelected(true);
        ll_online_fav_playlist.setOnClickListener(this);
    }

    /**
     * Public entry point that reruns every counter, each with its own visible check. Only a call
     * with resume set to true clears the pending download-dot flags and sends the library stats.
     */
    public void refresh(boolean resume) {
        if (!isAdded()) return;
        refreshDownloadCounts(resume);
        refreshDownloadSize();
        refreshRadioFavSize();
        refreshUserProfile();
        refreshCloudMusicSize();
        refreshPlaylistCount();
        refreshDownloadRedDot();
        if (resume) {
            prepareRefresh();
            reportStats(resume);
        }
    }

    /**
     * Mirrors the TV_DOWN_SAVE_RED_DOT preference onto the dot of the movies row; openTvDownloads
     * sets the preference to false.
     */
    private void refreshDownloadRedDot() {
        if (PrefsUtil.getBoolean(context, "TV_DOWN_SAVE_RED_DOT", false)) {
            tv_dot_down_my_movies.setVisibility(View.VISIBLE);
        } else {
            tv_dot_down_my_movies.setVisibility(View.GONE);
        }
    }

    /**
     * The login, profile and cloud rows appear only when DOWNLOAD_MODE or the cached
     * PRIORITY_SWITCH_STATUS flag is on. The avatar and name are filled only when UserDataManager
     * returns profile info; otherwise those views keep whatever they last showed.
     */
    private void refreshUserProfile() {
        if (!isAdded()) return;
        if (!visible) return;
        if (null == ll_login || null == rl_pro_info || null == civ_user_head || null == tv_user_name || null == rl_cloud_music)
            return;
        UserBean personalInfo = UserDataManager.getPersonalInfo();
        if (PrefsUtil.getBoolean(context, "DOWNLOAD_MODE", false)
                || (Boolean) CacheUtils.getCache(context, "PRIORITY_SWITCH_STATUS", false)) {
            for (View row : new View[]{ll_login, rl_pro_info, rl_cloud_music}) row.setVisibility(View.VISIBLE); // hidden while the switch was off
            if (personalInfo != null) {
                ImageLoader.loadImageNoContext(civ_user_head, personalInfo.user_face, R.drawable.x7maneuvers_constrain);
                tv_user_name.setText(personalInfo.user_name);
            }
        } else {
            ll_login.setVisibility(View.GONE);
            rl_pro_info.setVisibility(View.GONE);
            rl_cloud_music.setVisibility(View.GONE);
        }
    }

    /**
     * Counts the cleaned local media for the stored PERSONAL_UID. When no one is logged in, the
     * text is left as it is, so after sign-out the zero comes from resetCounts.
     */
    private void refreshCloudMusicSize() {
        if (!isAdded()) return;
        if (!visible) return;
        if (tv_cloud_music_size == null) return;
        if (UserDataManager.isLoggedIn()) {
            // PERSONAL_UID defaults to an empty string when the preference is missing, and that
            // value is passed on as it is.
            int size = UserDataManager.loadCleanedLocalMedia(PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "")).size();
            tv_cloud_music_size.setText(String.format(LocalizedStrings.getInstance().getString(403), size + ""));
        }
    }

    /**
     * Runs on a background thread because every count reads a stored list. The first argument is 2
     * for a logged-in report and 1 otherwise. Six counts follow, and their meaning at each
     * position depends on that first argument. The last value is notificationPending as 1 or 0.
     */
    private void reportStats(boolean resume) {
        if (!isAdded()) return;
        if (!visible) return;
        if (!resume) return;
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                if (UserDataManager.isLoggedIn()) {
                    String uid = PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "");

                    int createSize = UserDataManager.getCreatedPlaylists(uid).size();
                    int favoriteSize = UserDataManager.loadDedupedFavoriteSongs(uid).size();
                    int myDSize = UserDataManager.loadDownloadSongs(uid).size();

                    int onlineFavSize = UserDataManager.getFavoritePlaylists(uid).size();
                    int localVMSize = UserDataManager.getLocalMp3List(uid).size();
                    int localVM4Size = UserDataManager.getLocalMp4List(uid).size();

                    StatsReporter.reportLibraryCounts(
                            2,
                            createSize,
                            onlineFavSize,
                            favoriteSize,
                            myDSize,
                            localVMSize,
                            localVM4Size,
                            notificationPending ? 1 : 0);
                } else {
                    // When logged out, the same positions carry PlaylistHelper counts: recent,
                    // local videos, albums, favorites, recent entries and offline entries.
                    int recentSize = PlaylistHelper.getRecentPlaylistSize();
                    final int albumSize = PlaylistHelper.getAlbumPlaylistCount();
                    int favoriteSize = PlaylistHelper.getFavoritePlaylistSize();
                    StatsReporter.reportLibraryCounts(
                            1,
                            recentSize,
                            PlaylistHelper.getLocalVideoCount(),
                            albumSize,
                            favoriteSize,
                            PlaylistHelper.countRecentEntries(),
                            PlaylistHelper.countOfflineEntries(),
                            notificationPending ? 1 : 0);
                }
            }
        });
    }

    /**
     * Sets the audio and video row titles on the calling thread. It then loads every download item
     * once on a background thread, splits it into all and completed lists for audio and video, and
     * lets updateDownloadBadges apply them on the main thread.
     */
    private void refreshDownloadCounts(boolean resume) {
        if (!isAdded()) return;
        if (!visible) return;
        if (tv_down_audio_name != null && tv_down_video_name != null) {
            boolean downloadMode = PrefsUtil.getBoolean(context, "DOWNLOAD_MODE", false);
            // CacheUtils returns an Object that is cast to Boolean. The same pair of flags decides
            // whether refreshUserProfile shows the profile rows.
            boolean prioritySwitch = (Boolean) CacheUtils.getCache(context, "PRIORITY_SWITCH_STATUS", false);

            if (downloadMode || prioritySwitch) {
                tv_down_audio_name.setText(LocalizedStrings.getInstance().getString(149));
                tv_down_audio_name.setText(LocalizedStrings.getInstance().getString(52));
                tv_down_video_name.setText(LocalizedStrings.getInstance().getString(74));
            } else {
                tv_down_audio_name.setText(LocalizedStrings.getInstance().getString(52));
                tv_down_video_name.setText(LocalizedStrings.getInstance().getString(74));
            }
        }
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                // A single load is filtered four ways, so the totals and the completed counts
                // describe the same snapshot.
                final List<DownloadItem> allDownloads = LocalSongRepository.loadAllDownloads();
                final List<DownloadItem> audioDownloads = LocalSongRepository.filterAudio(allDownloads);
                final List<DownloadItem> videoDownloads = LocalSongRepository.filterVideo(allDownloads);
                final List<DownloadItem> audioDone = LocalSongRepository.filterAudioDone(allDownloads);
                final List<DownloadItem> videoDone = LocalSongRepository.filterVideoDone(allDownloads);
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        updateDownloadBadges(resume, audioDownloads, videoDownloads, audioDone, videoDone);

                    }
                });

            }
        });
    }

    /**
     * Updates three independent groups: the total counts on the two rows, then the audio dot and
     * completed count, then the video dot and completed count. It rechecks isAdded and visible
     * because it runs after a background load.
     */
    private void updateDownloadBadges(boolean resume, List<DownloadItem> audioDownloads, List<DownloadItem> videoDownloads, List<DownloadItem> audioDone, List<DownloadItem> videoDone) {
        if (!isAdded()) return;
        if (!visible) return;
        if (tv_down_audio_size != null && tv_down_video_size != null) {
            // The totals are shown only once the DOWNLOAD_SaoMiaoKU_Finish preference is true.
            // Until then both totals are hidden, even when downloads exist.
            if (PrefsUtil.getBoolean(context, "DOWNLOAD_SaoMiaoKU_Finish", false)) {
                if (audioDownloads.size() == 0) {
                    tv_down_audio_size.setVisibility(View.GONE);
                } else {
                    tv_down_audio_size.setVisibility(View.VISIBLE);
                    tv_down_audio_size.setText(String.format(LocalizedStrings.getInstance().getString(403), audioDownloads.size() + ""));
                }
                if (videoDownloads.size() == 0) {
                    tv_down_video_size.setVisibility(View.GONE);
                } else {
                    tv_down_video_size.setVisibility(View.VISIBLE);
                    tv_down_video_size.setText(String.format(LocalizedStrings.getInstance().getString(403), videoDownloads.size() + ""));
                }
            } else {
                tv_down_audio_size.setVisibility(View.GONE);
                tv_down_video_size.setVisibility(View.GONE);
            }
        }
        // With audio downloads but none completed, the dot may show and the completed count is
        // hidden. Once any are completed, the dot is hidden and the count shows through
        // shortenCount. For example, 150 items with 120 completed show "...", while 4 items with 2
        // completed show "2".
        if (tv_dot_down_audio != null && tv_dot_down_audio_size != null) {
            if (audioDownloads.size() == 0) {
                tv_dot_down_audio.setVisibility(View.GONE);
                tv_dot_down_audio_size.setVisibility(View.GONE);
            } else {
                if (audioDone.size() == 0) {
                    // The dot is only ever made visible here, never hidden. While either flag is
                    // set, the dot keeps its previous state.
                    if (!audioDotSeen && !audioDotPending) {
                        tv_dot_down_audio.setVisibility(View.VISIBLE);
                    }
                    tv_dot_down_audio_size.setVisibility(View.GONE);
                } else {
                    // Only a resume refresh clears pending, but any refresh with completed items
                    // clears seen. After the user has opened the list, a later state with no
                    // completed items can therefore show the dot again.
                    if (resume) audioDotPending = false;
                    audioDotSeen = false;
                    tv_dot_down_audio.setVisibility(View.GONE);
                    tv_dot_down_audio_size.setVisibility(View.VISIBLE);
                    tv_dot_down_audio_size.setText(shortenCount(audioDone.size() + ""));
                }
            }
        }

        // Follows exactly the same rules as the audio group, using the video lists and the video
        // seen and pending flags.
        if (tv_dot_down_video != null && tv_dot_down_video_size != null) {
            if (videoDownloads.size() == 0) {
                tv_dot_down_video.setVisibility(View.GONE);
                tv_dot_down_video_size.setVisibility(View.GONE);
            } else {
                if (videoDone.size() == 0) {
                    if (!videoDotSeen && !videoDotPending) {
                        tv_dot_down_video.setVisibility(View.VISIBLE);
                    }
                    tv_dot_down_video_size.setVisibility(View.GONE);
                } else {
                    if (resume) videoDotPending = false;
                    videoDotSeen = false;
                    tv_dot_down_video.setVisibility(View.GONE);
                    tv_dot_down_video_size.setVisibility(View.VISIBLE);
                    tv_dot_down_video_size.setText(shortenCount(videoDone.size() + ""));
                }
            }
        }
    }

    /**
     * Measures the string, not the number. One- or two-character counts pass through unchanged,
     * and "100" or longer becomes "...".
     */
    private String shortenCount(String value) {
        return value.length() > 2 ? "..." : value;
    }

    /**
     * One background task runs the song list sync and then reloads the shared recent and favorite
     * DataSource playlists. Nothing waits for that task before the recent, created and favorites
     * refreshes start, and a second background task computes the playlist total.
     */
    public void refreshPlaylistCount() {
        if (!isAdded()) return;
        if (!visible) return;
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                dataLoader.syncSongLists();
                DataSource.recentPlayList = PlaylistHelper.getRecentPlaylist();
                DataSource.favoritePlayList = PlaylistHelper.getFavoritePlaylist();
            }
        });
        refreshRecentSize();
        refreshCreatePlaylists();
        refreshFavoritesCover();

        // The saved-movie count from DownloadManager3 is read on the calling thread and shown in
        // parentheses, for example "( 5 )".
        tv_down_my_movies_size.setText("( " + DownloadManager3.getInstance().countSavedItems() + " )");
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                if (UserDataManager.isLoggedIn()) {
                    List<PlaylistBean> createPlayList = UserDataManager.getCreatedPlaylists(PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", ""));
                    // The total starts at 1 and adds the created and favorite playlist sizes, and
                    // a null list adds nothing. For example, 2 created and 3 favorite playlists
                    // show "( 6 )".
                    int total = 1;
                    if (createPlayList != null) {
                        total += createPlayList.size();
                    }

                    List<PlaylistBean> onlineFavPlayList = UserDataManager.getFavoritePlaylists(PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", ""));
                    if (onlineFavPlayList != null) {
                        total += onlineFavPlayList.size();
                    }
                    playlistCount = total;

                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            textView_playlist.setText("( " + playlistCount + " )");
                        }
                    });

                } else {
                    // When logged out, the total is 1 plus the album playlists plus the local
                    // video entries; with 4 albums and no local entries it shows "( 5 )".
                    List<PlayList> playlists = PlaylistHelper.getAlbumPlaylists();
                    List<PlaylistEntity> localVideos = PlaylistHelper.getLocalVideos();
                    int total = 1;
                    if (playlists != null) total += playlists.size();
                    if (localVideos != null) total += localVideos.size();
                    playlistCount = total;

                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            textView_playlist.setText("( " + playlistCount + " )");
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds the created list off the main thread. When logged in, each PlaylistBean from
     * getFavoritePlaylists becomes a PlayList carrying its id, song count, name, cover and
     * playlist id. Otherwise each PlaylistEntity from getLocalVideos is mapped the same way, with
     * its numeric id turned into text for albumId.
     */
    private void refreshCreatePlaylists() {
        if (!isAdded()) return;
        if (!visible) return;
        if (tvCreateSongNumber == null) return;
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                if (UserDataManager.isLoggedIn()) {
                    List<PlaylistBean> playlistMaps = UserDataManager.getFavoritePlaylists(PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", ""));
                    List<PlayList> playListsCreate = new ArrayList<>();
                    for (PlaylistBean playlistMap : playlistMaps) {
                        PlayList playList = new PlayList();
                        playList.id = playlistMap.id_auto_increment;
                        playList.numOfSongs = playlistMap.songs_cnts;
                        playList.name = playlistMap.name;
                        playList.cover = playlistMap.cover;
                        playList.albumId = playlistMap.playlist_id;
                        playListsCreate.add(playList);
                    }
                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            showCreatePlaylists(true, playListsCreate);
                        }
                    });
                } else {
                    List<PlaylistEntity> localVideos = PlaylistHelper.getLocalVideos();
                    List<PlayList> playListsCreate = new ArrayList<>();
                    for (PlaylistEntity playlistEntity : localVideos) {
                        PlayList playList = new PlayList();
                        playList.id = playlistEntity.getId();
                        playList.numOfSongs = playlistEntity.getSongNumber();
                        playList.name = playlistEntity.getName();
                        playList.cover = playlistEntity.getCover();
                        playList.albumId = playlistEntity.getId() + "";
                        playListsCreate.add(playList);
                    }
                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            showCreatePlaylists(false, playListsCreate);
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds a new editable AlbumAdapter in created mode on every call. The header shows the list
     * size plus one, so 3 playlists show "( 4 )". The click listener captures this exact list, so
     * positions refer to it until the next call replaces both the adapter and the listener.
     */
    private void showCreatePlaylists(final boolean isLogin, final List<PlayList> playlists) {
        if (!isAdded()) return;
        tvCreateSongNumber.setText("( " + (playlists.size() + 1) + " )");
        AlbumAdapter adapter = new AlbumAdapter(context, AlbumAdapter.createdMode, playlists);
        adapter.setEditable(true);
        lv_create.setAdapter(adapter);
        lv_create.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside the captured list are only logged and open nothing.
                if (position >= 0 && position <= playlists.size() - 1) {
                    if (isLogin)
                        StatsReporter.reportClick(2, 8);
                    else
                        StatsReporter.reportClick(1, 8);
                    PlayList playList = playlists.get(position);
                    // Saves the red point for this playlist's id and name with both flags false,
                    // then redraws the rows before the detail screen starts.
                    ShareUtils.saveRedPoint(playList.id + "", playList.name + "", false, false);
                    adapter.notifyDataSetChanged();
                    openPlaylistDetail(getContext(), playList.name, 9, playList.cover, playList.albumId + "");
                } else {
                    LogUtils.error("My Library --> 自建条目点击， 出现异常！position:" + position + ", createPlayList.size():" + playlists.size());
                }
            }
        });
    }

    /**
     * When logged in, maps getCreatedPlaylists into PlayList objects the same way
     * refreshCreatePlaylists does; otherwise it passes PlaylistHelper's album playlists through
     * unchanged. Within this class only handleBroadcast calls it.
     */
    private void refreshFavoritePlaylists() {
        if (!isAdded()) return;
        if (!visible) return;
        if (tvFavoriteSongNumber == null) return;
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                if (UserDataManager.isLoggedIn()) {
                    List<PlaylistBean> playlistMaps = UserDataManager.getCreatedPlaylists(PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", ""));
                    List<PlayList> playListsOnline = new ArrayList<>();
                    for (PlaylistBean playlistMap : playlistMaps) {
                        PlayList playList = new PlayList();
                        playList.id = playlistMap.id_auto_increment;
                        playList.numOfSongs = playlistMap.songs_cnts;
                        playList.name = playlistMap.name;
                        playList.cover = playlistMap.cover;
                        playList.albumId = playlistMap.playlist_id;
                        playListsOnline.add(playList);
                    }
                    //这个是消息队列runOnUiThread
                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            showFavoritePlaylists(playListsOnline);
                        }
                    });
                } else {
                    final List<PlayList> playLists = PlaylistHelper.getAlbumPlaylists();
                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            showFavoritePlaylists(playLists);
                        }
                    });
                }
            }
        });
    }

    /**
     * Unlike the created list, the header count here is the plain list size. Each click saves the
     * red point keyed by albumId rather than by the numeric id.
     */
    private void showFavoritePlaylists(final List<PlayList> playLists) {
        if (!isAdded()) return;
        tvFavoriteSongNumber.setText("( " + playLists.size() + " )");
        AlbumAdapter adapter = new AlbumAdapter(context, AlbumAdapter.onlineMode, playLists);
        lv_onlineFav.setAdapter(adapter);
        lv_onlineFav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0 && position <= playLists.size() - 1) {
                    PlayList playList = playLists.get(position);
                    ShareUtils.saveRedPoint(playList.albumId, playList.name, false, false);
                    adapter.notifyDataSetChanged();
                    // TextUtils.isEmpty treats a null cover and an empty cover alike, and both
                    // open the detail page without a cover.
                    if (TextUtils.isEmpty(playList.cover))
                        ActivityLauncher.openDetailPage(getActivity(), playList.name, playList.albumId, 0, 4);
                    else
                        ActivityLauncher.openDetailPageWithCover(getActivity(), playList.name, playList.albumId, 0, playList.cover, 4);
                } else {
                    LogUtils.error("My Library --> 在线fav条目点击， 出现异常！position:" + position + ", onlineFavPlayList.size():" + playLists.size());
                }
            }
        });
    }


    /**
     * Only the id, the title and the cover travel in the intent, under key_id, title and
     * COVER_IMG.
     */
    private void openPlaylistDetail(Context context, String name, int numOfSongs, String cover, String id) {
        Intent intent = new Intent(context, PlaylistDetailActivity2.class);
        intent.putExtra("key_id", id);
        intent.putExtra("title", name);
        intent.putExtra("COVER_IMG", cover);
        context.startActivity(intent);
    }


    /**
     * Reloads DataSource.recentPlayList on a background thread and counts its songs; a null
     * playlist or a null song list counts as 0. The main-thread update checks isAdded again
     * because the fragment may have been detached in the meantime.
     */
    private void refreshRecentSize() {
        if (!isAdded()) return;
        if (!visible) return;
        if (recent_size == null) return;
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                DataSource.recentPlayList = PlaylistHelper.getRecentPlaylist();
                final int size = DataSource.recentPlayList != null && DataSource.recentPlayList.songs != null ? DataSource.recentPlayList.songs.size() : 0;
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            recent_size.setText(String.format(LocalizedStrings.getInstance().getString(403), size + ""));
                        }
                    }
                });
            }
        });
    }


    /**
     * When logged in, counts the download songs stored for PERSONAL_UID; otherwise it reloads
     * DataSource.favoritePlayList and counts its songs. The cover is the thumbnail of the last
     * song, so 5 songs use index 4. With 0 songs the count shows 0 and the icon keeps its previous
     * image.
     */
    private void refreshFavoritesCover() {
        if (!isAdded()) return;
        if (!visible) return;
        if (favoritesIcon == null || favoritesSize == null) return;
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                final int lastPosition;
                final List<SongBean> songBeans;
                final boolean loggedIn = UserDataManager.isLoggedIn(); // the count and the cover read the same list
                if (loggedIn) {
                    songBeans = UserDataManager.loadDownloadSongs(PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", ""));
                    lastPosition = songBeans.size();
                } else {
                    songBeans = null;
                    DataSource.favoritePlayList = PlaylistHelper.getFavoritePlaylist();
                    if (DataSource.favoritePlayList != null && DataSource.favoritePlayList.songs != null) {
                        lastPosition = DataSource.favoritePlayList.songs.size();
                    } else {
                        lastPosition = 0;
                    }
                }
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // favoriteSongs is refilled only here, on the main thread where
                        // openFavoritePlaylist reads it when logged in, so it stays empty until
                        // this runs after a broadcast or bus event.
                        if (loggedIn) {
                            favoriteSongs.clear();
                            favoriteSongs.addAll(songBeans);
                        }
                        favoritesSize.setText(String.format(LocalizedStrings.getInstance().getString(403), lastPosition + ""));
                        if (lastPosition != 0) {
                            String cover;
                            if (loggedIn) {
                                // lastPosition equals favoriteSongs.size() here only because the
                                // list was refilled from songBeans just above.
                                cover = "https://i.ytimg.com/vi/" + favoriteSongs.get(lastPosition - 1).youtube_id + "/hqdefault.jpg";
                            } else {
                                // When logged out, this reads the shared DataSource list again on
                                // the main thread, so it relies on that list still holding at
                                // least lastPosition songs.
                                cover = "https://i.ytimg.com/vi/" + DataSource.favoritePlayList.songs.get(lastPosition - 1).getYoutube_id() + "/hqdefault.jpg";
                            }
                            ImageLoader.loadImage(context, favoritesIcon, cover);
                        }
                    }
                });
            }
        });
    }

    /**
     * Input that is empty after trimming keeps the dialog open and shows a toast. Otherwise a
     * logged-in user gets a server playlist and a logged-out user gets a local entity. The dialog
     * closes right away in both cases, before any result arrives.
     */
    private void showCreatePlaylistDialog() {
        final InputDialog dialog = new InputDialog(getActivity());
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputTexts = ((EditText) dialog.getInputView()).getText().toString().trim();
                if (TextUtils.isEmpty(inputTexts)) {
                    // In these events the second value is 1 for the confirm path and 2 for cancel,
                    // and the third is 1 for an empty or failed create and 2 for a success.
                    StatsReporter.reportEvent("2", "1", "1", inputTexts);
                    ToastUtils.show("input is empty");
                    return;
                }

                if (UserDataManager.isLoggedIn()) {
                    createOnlinePlaylist(inputTexts);
                } else {
                    PlayList playlist = new PlayList();
                    playlist.favorite = false;
                    playlist.name = inputTexts;
                    createLocalPlaylist(playlist);
                    // For a local playlist, success is reported as soon as the insert is started,
                    // not when it finishes.
                    StatsReporter.reportEvent("2", "1", "2", inputTexts);
                }
                dialog.dismiss();
            }
        });
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReporter.reportEvent("2", "2", "1", "");
                dialog.dismiss();
            }
        });
        dialog.show();
        StatsReporter.reportPage("1");
    }

    /**
     * Shows a loading dialog, sends the name with the stored uid, and dismisses the dialog in
     * either callback. Success requires a parsed response with a non-empty playlist_id. Anything
     * else shows the same failure toast as a failed request.
     */
    private void createOnlinePlaylist(final String input) {
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(ViewUtils.getString(R.string.text_loading));
        loadingDialog.show();
        final String mUid = PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "");
        MovzyApi.userCreatePlaylist(mUid, input, new ApiCallback3() {
            @Override
            public void onSuccess(int statusCode, String body) {
                dismissLoading(loadingDialog);
                CreatePlaylistResponse response = JsonUtils.parseJson(body, CreatePlaylistResponse.class);
                if (response != null && response.data != null && !TextUtils.isEmpty(response.data.playlist_id)) {
                    ToastUtils.show(LocalizedStrings.getInstance().getString(40));
                    StatsReporter.reportEvent("2", "1", "2", input);
                    ThreadUtils.runOnBackground(new Runnable() {
                        @Override
                        public void run() {
                            // The playlist is recorded locally before CollectCreatePlaylist is
                            // posted, so that when this fragment's receiver refreshes the created
                            // list, the list already holds the new entry.
                            UserDataManager.addCollectPlaylist(mUid, input, response.data.playlist_id);
                            EventTracker.postEvent("CollectCreatePlaylist");
                        }
                    });

                } else {
                    ToastUtils.show(LocalizedStrings.getInstance().getString(121));
                    StatsReporter.reportEvent("2", "1", "1", input);
                }
            }

            @Override
            public void onFailed(int reason, String message) {
                dismissLoading(loadingDialog);
                StatsReporter.reportEvent("2", "1", "1", input);
                ToastUtils.show(LocalizedStrings.getInstance().getString(121));
            }
        });
    }


    // Dismisses the loading dialog if it is still showing.
    private void dismissLoading(LoadingDialog loadingDialog) {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    /**
     * Builds an entity with the name, the PlayList's song count and an empty cover. It inserts the
     * entity on the io scheduler, and on the main thread it reruns refreshPlaylistCount for the
     * new playlist.
     */
    private void createLocalPlaylist(PlayList playlist) {
        PlaylistEntity entity = new PlaylistEntity();
        entity.setName(playlist.name);
        entity.setSongNumber(playlist.numOfSongs);
        entity.setCover("");
        Subscription subscription = repository.createLocalSongNew(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PlaylistEntity>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onNext(PlaylistEntity playlist) {
                        // onError leaves the views as they are.
                        onCreated(playlist);
                    }

                    public void onCreated(PlaylistEntity playlist) {
                        refreshPlaylistCount();
                    }

                });
        // Handed to the base fragment, like the other Rx subscriptions created here.
        addSubscription(subscription);
    }

    private void releaseResources() {
    }

    /**
     * A null title falls back to the app name. The songs go in as KEY_PLAY_LIST only when there
     * are some, and only then is COVER_IMG set to the thumbnail of the last song. The color
     * argument travels as KEY_type.
     */
    private void openPlaylistPage(Context context, String title, ArrayList<Song> songs, int type, int color, String id) {
        final String actionBarText = title == null ? ViewUtils.getString(R.string.app_name_bold) : title;
        Intent intent = new Intent(context, PlaylistPageActivity.class);
        intent.putExtra("key_id", id);
        intent.putExtra("KEY_type", color);
        intent.putExtra("title", actionBarText);
        if (songs != null && songs.size() > 0) {
            intent.putExtra("KEY_PLAY_LIST", songs);
            intent.putExtra("COVER_IMG", "https://i.ytimg.com/vi/" + songs.get(songs.size() - 1).youtube_id + "/hqdefault.jpg");
        }
        context.startActivity(intent);
    }

    /**
     * Sets the download title, then loads the local music of repository playlist 1L on the io
     * scheduler. The count is hidden when there are no songs and shown in format 403 otherwise.
     * Errors are only logged.
     */
    public void refreshDownloadSize() {
        if (!isAdded()) return;
        if (!visible) return;
        if (tvDownloadTitle == null) return;
        tvDownloadTitle.setText(LocalizedStrings.getInstance().getString(567));
        Subscription subscription = AppRepository.getInstance().queryPlayListMusic(1L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<LocalMusic>>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.debug("dlj-","=onCompleted=");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.debug("dlj-","=onError="+e.getMessage());
                    }

                    @Override
                    public void onNext(List<LocalMusic> musics) {
                        onMusicLoaded(musics);
                    }

                    public void onMusicLoaded(List<LocalMusic> musics) {
                        if (tvDownsize != null) {
                            int downLoadSize = musics.size();
                            if (downLoadSize == 0) {
                                tvDownsize.setVisibility(View.GONE);
                            } else {
                                tvDownsize.setVisibility(View.VISIBLE);
                                tvDownsize.setText(String.format(LocalizedStrings.getInstance().getString(403), downLoadSize + ""));
                            }
                        }
                    }
                });
        addSubscription(subscription);
    }


    /**
     * Reports the tap as 2 or 1 by login state, flips the arrow's selected state, and shows the
     * online favorites list only when the arrow is now selected.
     */
    private void toggleOnlineFavList() {
        if (UserDataManager.isLoggedIn()) {
            StatsReporter.reportClick(2, 12);
        } else {
            StatsReporter.reportClick(1, 12);
        }
        boolean expanded = !iv_favorite_song_select_type.isSelected();
        iv_favorite_song_select_type.setSelected(expanded);
        if (expanded) {
            lv_onlineFav.setVisibility(View.VISIBLE);
        } else {
            lv_onlineFav.setVisibility(View.GONE);
        }
    }

    /**
     * Saves the favorite and column_fav_video red points first. A logged-in user gets
     * favoriteSongs converted to Song objects; otherwise the shared DataSource favorites are
     * copied. The page opens even with no songs, and then no cover is sent.
     */
    private void openFavoritePlaylist() {
        if (!isAdded()) return;
        ShareUtils.saveRedPoint("favorite", "favorite", false, false);
        ShareUtils.saveRedPoint("", "column_fav_video", false, false);
        ArrayList<Song> songs = new ArrayList<Song>();
        if (UserDataManager.isLoggedIn()) {
            StatsReporter.reportClick(2, 7);
            // Song takes the order value as text in its third position.
            for (SongBean favoriteSong : favoriteSongs) {
                songs.add(new Song(
                        favoriteSong.song_name,
                        favoriteSong.album_name,
                        favoriteSong.order + "",
                        favoriteSong.artist_name,
                        favoriteSong.youtube_id
                ));
            }
        } else {
            StatsReporter.reportClick(1, 7);
            if (DataSource.favoritePlayList != null && DataSource.favoritePlayList.songs != null) {
                songs.addAll(DataSource.favoritePlayList.songs);
            }
        }
        openPlaylistPage(
                getContext(), LocalizedStrings.getInstance().getString(229), songs, 7, 1, "");
    }

    /**
     * The created list, the create row and the favorites row all follow the same arrow, so one tap
     * hides or shows all three.
     */
    private void toggleCreateList() {
        boolean expanded = !iv_create_song_select_type.isSelected();
        iv_create_song_select_type.setSelected(expanded);
        if (expanded) {
            lv_create.setVisibility(View.VISIBLE);
            rl_me_create_song.setVisibility(View.VISIBLE);
            rl_favorites.setVisibility(View.VISIBLE);

        } else {
            lv_create.setVisibility(View.GONE);
            rl_me_create_song.setVisibility(View.GONE);
            rl_favorites.setVisibility(View.GONE);
        }
    }

    private void prepareRefresh() {
    }

    /**
     * Marks the audio dot as seen and hides it at once. updateDownloadBadges keeps it hidden until
     * a refresh finds completed audio items, which clears the seen flag again.
     */
    private void openDownloadAudio() {
        audioDotSeen = true;
        tv_dot_down_audio.setVisibility(View.GONE);
        context.startActivity(new Intent(context, DownloadPageActivity.class));
        StatsReporter.reportAction("4", "2");
        if (UserDataManager.isLoggedIn()) {
            StatsReporter.reportClick(2, 4);
        } else {
            StatsReporter.reportClick(1, 4);
        }
    }

    /**
     * The video counterpart of openDownloadAudio, with the same seen-flag handling for the video
     * dot.
     */
    private void openDownloadVideo() {
        videoDotSeen = true;
        tv_dot_down_video.setVisibility(View.GONE);
        context.startActivity(new Intent(context, DownloadListActivity.class));
        StatsReporter.reportAction("5", "2");
        if (UserDataManager.isLoggedIn()) {
            StatsReporter.reportClick(2, 5);
        } else {
            StatsReporter.reportClick(1, 5);
        }
    }

    /**
     * With an interstitial ready, starts RecentPlaylistActivity directly; otherwise
     * ActivityLauncher handles the recent-playlist entry.
     */
    private void openLastPlayed() {
        if (!isAdded()) return;
        if (BrandAdManager.getInstance().getInterstitialReady()) {
            RecentPlaylistActivity.start(getActivity());
        } else {
            ActivityLauncher.recentPlaylistEntry(getActivity());
        }
    }

    /**
     * Reports click 13 by login state, then opens the device page with false and records action 2.
     */
    private void openLocalMusic() {
        if (UserDataManager.isLoggedIn()) {
            StatsReporter.reportClick(2, 13);
        } else {
            StatsReporter.reportClick(1, 13);
        }
        ActivityLauncher.openDevicePage(context, false);
        StatsReporter.reportAction("2", "2");
    }

    /**
     * Reports click 18 by login state before starting the radio favorites screen from the host
     * activity.
     */
    private void openRadioFavorites() {
        if (UserDataManager.isLoggedIn()) {
            StatsReporter.reportClick(2, 18);
        } else {
            StatsReporter.reportClick(1, 18);
        }
        Intent intent = new Intent(getActivity(), RadioFavoritesActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Shows 0 on the cloud, favorites, created and online-favorites counts and gives both lists
     * empty adapters. The previous account's data is gone before the next refresh fills these
     * views in.
     */
    private void resetCounts() {
        if (!isAdded()) return;
        if (tv_cloud_music_size != null)
            tv_cloud_music_size.setText(String.format(LocalizedStrings.getInstance().getString(403), "0"));
        if (favoritesSize != null)
            favoritesSize.setText(String.format(LocalizedStrings.getInstance().getString(403), "0"));

        if (tvCreateSongNumber != null)
            tvCreateSongNumber.setText(String.format(LocalizedStrings.getInstance().getString(403), "0"));
        lv_create.setAdapter(new AlbumAdapter(context, AlbumAdapter.createdMode, new ArrayList<PlayList>()));

        if (tvFavoriteSongNumber != null)
            tvFavoriteSongNumber.setText(String.format(LocalizedStrings.getInstance().getString(403), "0"));
        lv_onlineFav.setAdapter(new AlbumAdapter(context, AlbumAdapter.onlineMode, new ArrayList<PlayList>()));
    }

    /**
     * When the tab becomes visible, shows the banner and decides about the notification tip, and
     * notificationPending records that decision.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            BannerAdManager.getInstance().showFirstBanner(adContainer);
            long currentMillis = System.currentTimeMillis();
            long lastValue = PrefsUtil.getLong(getContext(), "NOTIFICATIONSTIPS", 0L);
            boolean showTip = false;
            if (!ConfigUtils.isNotificationEnabled(context)) {
                // The tip is due only when notifications are disabled and more than 172,800,000 ms
                // (two days) have passed since NOTIFICATIONSTIPS. A missing value reads as 0, so
                // the first check with notifications disabled always shows it.
                if (currentMillis - lastValue > 1000 * 60 * 60 * 24 * 2) {
                    showTip = true;
                }
            }
            if (showTip) {
                notificationPending = true;
                showNotificationTips();
            } else {
                notificationPending = false;
            }
        }
    }

    /**
     * Both buttons store the current time under NOTIFICATIONSTIPS, which starts a new two-day
     * wait. onConfirm reports click 23 and onCancel reports 22, and only onCancel also opens the
     * notification settings.
     */
    private void showNotificationTips() {
        ClearCacheDialog dialog = new ClearCacheDialog(getActivity(), LocalizedStrings.getInstance().getString(705), LocalizedStrings.getInstance().getString(713), LocalizedStrings.getInstance().getString(701));
        dialog.show();
        dialog.setListener(new ClearCacheDialog.ActionListener() {
            @Override
            public void onConfirm() {
                StatsReporter.reportClick(UserDataManager.isLoggedIn() ? 2 : 1, 23);
                PrefsUtil.putLong(getContext(), "NOTIFICATIONSTIPS", System.currentTimeMillis());
            }

            @Override
            public void onCancel() {
                StatsReporter.reportClick(UserDataManager.isLoggedIn() ? 2 : 1, 22);
                PrefsUtil.putLong(getContext(), "NOTIFICATIONSTIPS", System.currentTimeMillis());
                ConfigUtils.openNotificationSettings(getContext());
            }
        });
    }

    /**
     * Logs only when a positive SCAN_SIZE is stored; the default -1 when the preference is absent
     * logs nothing.
     */
    private void logScanSize() {
        if (PrefsUtil.getInt(App.getInstance().getApplicationContext(), "SCAN_SIZE", -1) > 0) {
            Log.d("Other"," 222222   " + true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Generic helper for RxJava 2 Flowables. It subscribes upstream on the io scheduler and
     * delivers to consumer on the main thread. Unlike the RxJava 1 subscriptions here, nothing is
     * added to the fragment's subscription list.
     */
    public <T> void subscribeIo(Flowable<T> upstream, org.reactivestreams.Subscriber<T> consumer) {
        upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(consumer);
    }

    /**
     * Receives every RxBus object on the main thread and checks event types first, then fixed
     * string values; objects that match nothing are ignored. onActivityCreated adds the returned
     * Subscription to the base fragment.
     */
    private Subscription subscribeEvents() {
        return RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        if (object instanceof PlayListUpdatedEvent) {
                            refreshPlaylistCount();
                        } else if (object instanceof PodcastSubUpdatedEvent) {
                        } else if (object instanceof FavoriteChangeEvent) {
                            refreshFavoritesCover();
                        } else if (object instanceof ListChangeEvent) {
                            // Saves the shared recent playlist in the background, then the count
                            // reloads it.
                            AppRepository.getInstance().update(DataSource.recentPlayList)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(saved -> refreshRecentSize(), failed -> refreshRecentSize());
                        } else if (object instanceof VotEvent) {
                            refreshPlaylistCount();
                        } else if (object.equals("my_aa")) {
                            refreshPlaylistCount();
                        } else if (object.equals("home")) {
                            refreshRecentSize();
                        } else if (object.equals("islogin")) {
                        } else if (object.equals("delfav")) {
                            refreshRecentSize();
                        } else if (object.equals("SYNC_OR_LOGIN_SUCCESS")) {
                        } else if (object.equals("FAV_OR_UNFAV_PLAYLIST")) {
                        } else if (object.equals("REFRESH_MYLOCAL")) {
                        } else if (object.equals("RX_RED_POINT")) {
                            LogUtils.log("-------------RX_RED_POINT");
                        } else if (object.equals("REFRESH_SCAN")) {
                            logScanSize();
                        } else if (object.equals("DOWN_POINT")) {
                            LogUtils.log("-------------DOWN_POINT");
                        } else if (object instanceof RedPoint) {
                            if (tv_dot_down_my_connect != null) {
                                RedPoint mp3RedPoint = ((RedPoint) object);
                                if (mp3RedPoint.isHasPoint()) {
                                    tv_dot_down_my_connect.setVisibility(View.VISIBLE);
                                    CacheUtils.putCache(context, "saveplaylist", true);
                                }
                            }
                        }
                    }
                })
                .subscribe(RxBus.getDefaultScheduler());
    }

    /**
     * Login and sign-up reset the counts, refresh the profile and report sync results. Sign-out
     * also reruns refreshPlaylistCount so that the counts rebuild from the logged-out sources. The
     * SaveToDb and Collect actions rerun only the counter whose data changed.
     */
    private void handleBroadcast(Context context, Intent intent) {
        if (!isAdded()) return;
        if ("User_Login_Success".equals(intent.getAction())) {
            resetCounts();
            refreshUserProfile();
            UserDataManager.reportSyncResults(true);
        } else if ("User_SignUp_Success".equals(intent.getAction())) {
            resetCounts();
            UserDataManager.reportSyncResults(true);
            refreshUserProfile();

        } else if ("User_SignOut".equals(intent.getAction())) {
            resetCounts();
            refreshUserProfile();
            refreshPlaylistCount();

        } else if ("RxReflesh".equals(intent.getAction())) {
            refreshPlaylistCount();
        } else if ("User_Head_info".equals(intent.getAction())) {
            refreshUserProfile();
        } else if ("SaveToDb_Mydl".equals(intent.getAction())) {
            refreshCloudMusicSize();
        } else if ("SaveToDb_CollectFavorate".equals(intent.getAction())) {
            refreshFavoritesCover();
        } else if ("SaveToDb_CollectOnlineFavAndCreate".equals(intent.getAction())) {
            refreshCreatePlaylists();
            refreshFavoritePlaylists();
        } else if ("CollectCreatePlaylist".equals(intent.getAction())) {
            refreshCreatePlaylists();

        } else if ("CollectOnlineFavPlaylist".equals(intent.getAction())) {
            refreshFavoritePlaylists();
        }
    }

    /**
     * Unregisters the receiver that onActivityCreated registered before the base teardown runs.
     */
    @Override
    public void onDestroy() {
        EventTracker.unregister(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * Dispatches by view id. Every case matches a row given this listener in setupViews or
     * setupLibraryClicks, and ids without a case do nothing. Most cases report a click with 2 when
     * logged in and 1 otherwise, plus a number for the row.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.icxe:
                openLastPlayed();
                break;
            case R.id.iabb:
                // Opens PageActivity on the PROFILE page type and reports click 2 by login state.
                intent = new Intent(getActivity(), PageActivity.class);
                intent.putExtra("BUNDLE_KEY_PAGE", PageType.PROFILE.getValue());
                context.startActivity(intent);
                if (UserDataManager.isLoggedIn()) {
                    StatsReporter.reportClick(2, 2);
                } else {
                    StatsReporter.reportClick(1, 2);
                }
                break;
            case R.id.ieon:
                openDownloadAudio();
                break;
            case R.id.ijnk:
                openDownloadVideo();
                break;
            case R.id.iiff:   //本机音乐
                openLocalMusic();
                break;
            case R.id.ihqa:
                // Reports click 1 by login state, then opens the source page with "2".
                if (UserDataManager.isLoggedIn()) {
                    StatsReporter.reportClick(2, 1);
                } else {
                    StatsReporter.reportClick(1, 1);
                }
                ActivityLauncher.openSourcePage(context, "2");
                break;
            case R.id.iiih:
                openFavoritePlaylist();
                break;
            case R.id.ieiy:
                context.startActivity(new Intent(context, MediaTabsActivity.class));
                if (UserDataManager.isLoggedIn()) {
                    StatsReporter.reportClick(2, 3);
                } else {
                    StatsReporter.reportClick(1, 3);
                }
                break;
            case R.id.iqrc:
                toggleCreateList(); //My playlists
                break;
            case R.id.iesk:
                if (UserDataManager.isLoggedIn()) {
                    StatsReporter.reportClick(2, 11);
                } else {
                    StatsReporter.reportClick(1, 11);
                }
                showCreatePlaylistDialog();
                break;
            case R.id.iepz:
                toggleOnlineFavList();
                break;
            case R.id.ijri:
                openRadioFavorites();
                break;
            case R.id.iooz:
                openTvDownloads();
                break;
            case R.id.iqlw:
                openConnectPlaylist();
                break;
        }
    }

    /**
     * Clears TV_DOWN_SAVE_RED_DOT after starting the TV download screen. The dot itself disappears
     * only on the next refreshDownloadRedDot.
     */
    private void openTvDownloads() {
        if (UserDataManager.isLoggedIn()) {
            StatsReporter.reportClick(2, 20);
        } else {
            StatsReporter.reportClick(1, 20);
        }
        Intent intent = new Intent(getActivity(), TvDownloadActivity.class);
        getActivity().startActivity(intent);
        PrefsUtil.putBoolean(context, "TV_DOWN_SAVE_RED_DOT", false);
    }

    /**
     * Hides the dot and clears the saveplaylist flag so that onActivityCreated will not restore
     * it. Both happen only while the view is bound, and MyLibraryActivity starts either way.
     */
    private void openConnectPlaylist() {
        if (tv_dot_down_my_connect != null) {
            tv_dot_down_my_connect.setVisibility(View.GONE);
            CacheUtils.putCache(context, "saveplaylist", false);
        }
        MyLibraryActivity.start(context);
    }
}
