/*
 * Plays one TV episode full-screen with ExoPlayer. The stream comes from a downloaded local file
 * when one exists, otherwise from a server list of quality links, and otherwise from a web-page
 * resolver fallback. When the player reaches the ready state, a 500 ms Rx timer starts; it updates
 * the seek bars and, from the current second, decides when to show rewarded, interstitial or
 * native banner ads, while a separate 300 ms handler loop also moves the seek bars. Touch gestures
 * change brightness, volume and position, and a lock button turns them off. The home key or the
 * PiP button enters picture-in-picture, and leaving PiP relaunches the series screen. Episodes
 * advance through beanList in wrap-around order, with stats reported at play start, result, clicks
 * and stop.
 */
package com.media.movzy.ui.activity;

import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Icon;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Rational;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.base.BaseActivity;
import com.media.movzy.data.bean.DownloadMovieEntity;
import com.media.movzy.data.bean.DownloadTvEntity;
import com.media.movzy.data.bean.EpisodeListResponse;
import com.media.movzy.data.bean.PlayUrlResponse;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.downservice.movieservice.TvDownloadManager;
import com.media.movzy.downservice.movieservice.DownloadManager3;
import com.media.movzy.downservice.movieservice.WebPageVideoResolver;
import com.media.movzy.mvc.ad.brand.BrandAdManager;
import com.media.movzy.mvc.ad.mopub.BannerAdManager;
import com.media.movzy.mvc.ad.mopub.BannerAdTool;
import com.media.movzy.mvc.ad.mopub.InterstitialAdManager;
import com.media.movzy.mvc.ad.mopub.NativeAdManager;
import com.media.movzy.mvc.ad.mopub.RewardedVideoManager;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.mvc.utils.LogUtils;
import com.media.movzy.mvc.utils.grantor.PermissionCallback;
import com.media.movzy.mvc.utils.grantor.PermissionsUtil;
import com.media.movzy.newplayer.util.ExoCacheTool;
import com.media.movzy.newplayer.util.Localization;
import com.media.movzy.ui.adapter.EpisodeAdapter;
import com.media.movzy.ui.dialogs.RewardTipDialog;
import com.media.movzy.ui.popwindow.CenteredPopup;
import com.media.movzy.ui.widget.MyTypeTextView;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.NetworkChecker;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.FileNameHelper;
import com.media.movzy.util.TimerUtils;
import com.media.movzy.util.ViewUtils;
import com.media.movzy.util.WeakContextHandler;
import com.media.movzy.view.videogesture.BrightnessHelper;
import com.media.movzy.view.videogesture.ShowChangeLayout;
import com.media.movzy.view.videogesture.VideoGestureRelativeLayout;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

import io.reactivex.functions.Predicate;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own click, seek bar, player event and gesture listener, so every callback below
 * shares the fields declared here; views are bound by ButterKnife from the layout returned by
 * getLayoutId.
 */
public class TvPlayerActivity2 extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, Player.EventListener, VideoGestureRelativeLayout.VideoGestureListener {
    @BindView(R.id.ieab)
    PlayerView player_view;
    @BindView(R.id.ijob)
    RelativeLayout rl_playerview_container;
    @BindView(R.id.ifva)
    ImageView iv_back;
    @BindView(R.id.igrk)
    ImageView iv_back2;
    @BindView(R.id.iqej)
    TextView tv_title2;
    @BindView(R.id.ieqj)
    ProgressBar control_progress_bar;
    @BindView(R.id.igjx)
    TextView end_time;
    @BindView(R.id.igob)
    Button btn_retry;
    @BindView(R.id.ikvg)
    ImageView startOrStop;
    @BindView(R.id.ifef)
    SeekBar progressSeekBar;
    @BindView(R.id.iowx)
    SeekBar progressSeekBarPip;
    @BindView(R.id.ilvw)
    TextView progressCurrentTime;
    @BindView(R.id.ioej)
    LinearLayout ly_button;
    @BindView(R.id.ibhz)
    LinearLayout ly_screen_da;
    @BindView(R.id.ibby)
    ImageView iv_screen_da2;
    @BindView(R.id.ijwc)
    ImageView iv_screen_da;
    @BindView(R.id.ifle)
    ImageView iv_movie_subtitle;
    @BindView(R.id.ifol)
    TextView tv_subtitle;
    @BindView(R.id.ifxw)
    ImageView tv_down;
    @BindView(R.id.igzb)
    LinearLayout ll_ad_stop_view;
    @BindView(R.id.ilxa)
    ImageView iv_native_close;
    @BindView(R.id.ilyq)
    LinearLayout ll_adcontainer;
    @BindView(R.id.ilyu)
    ImageView iv_banner_close;
    @BindView(R.id.inup)
    RelativeLayout rl_native_all;
    @BindView(R.id.iqbx)
    RelativeLayout rl_banner_all;
    @BindView(R.id.iajk)
    ImageButton next_player;
    @BindView(R.id.iosa)
    ImageView ivScreenLock;
    @BindView(R.id.iqqb)
    TextView tv_x_speed;
    @BindView(R.id.iaqo)
    MyTypeTextView tv_already_down;
    @BindView(R.id.ifwz)
    VideoGestureRelativeLayout ly_VG;
    @BindView(R.id.ijbp)
    ShowChangeLayout scl;
    @BindView(R.id.ifkh)
    View view_progress_bar;
    @BindView(R.id.iowp)
    ImageView iv_pip;
    @BindView(R.id.iibb)
    RelativeLayout rl_control;
    /**
     * Passed as the last argument to the web-page resolver in fetchFallbackUrl; it comes unchanged
     * from the "ttsource" extra.
     */
    private String ttSource;
    /**
     * A new resolver is created for each fallback attempt, and onDestroy cancels the latest one so
     * its callbacks do not reach a finished activity.
     */
    private WebPageVideoResolver urlFetcher;
    /**
     * Set to 2 when a download record with an existing local file is found, and to 1 when a record
     * exists but its file is missing or its address is empty; it is sent as a text field in the
     * result and error reports.
     */
    private int playbackMode;
    /**
     * Holds 1 once the server link list yielded a playable URL and 5 once the web-page fallback
     * starts; onPlayerError uses the value 1 to decide whether a failed stream still deserves a
     * fallback attempt.
     */
    private int sourceStage;
    /**
     * Label of the chosen stream, such as "720p" or "mflx_vid"; reportPlaybackStart reports
     * nothing while it is empty.
     */
    private String quality;
    /**
     * Makes restoreSavedPosition seek to startPosition only on the first ready state of this
     * activity; playEpisode does not reset it, so later episodes start from their default
     * position.
     */
    private boolean initialSeekDone;
    /**
     * Wall-clock milliseconds of the last onResume; onStop subtracts it to get watchedSeconds.
     */
    private long resumeTimestamp;
    private long watchedSeconds;
    boolean screenLocked;
    /**
     * Milliseconds timestamp of the last completed rewarded video; maybeShowAd waits at least
     * adIntervalSec milliseconds after it before offering another reward ad.
     */
    private long lastRewardTime;
    private BroadcastReceiver pipReceiver;
    private PictureInPictureParams.Builder pipBuilder;
    /**
     * True while the window is in picture-in-picture; it suppresses ads in maybeShowAd and makes
     * onStop finish the activity.
     */
    private boolean inPip;
    /**
     * Set when the home-key broadcast arrives, and consumed by onBackPressed to open the main
     * screen.
     */
    private boolean homeKeyPressed;
    private HomeKeyReceiver homeKeyReceiver;

    /**
     * Pairs the watch id with the stream URL that was actually prepared; reportPlaybackStart
     * shares both only when neither is empty, and playEpisode clears the URL so nothing is shared
     * before the new episode's URL is known.
     */
    private class PlaybackInfo {
        private String watchId;
        private String videoUrl;
    }

    /**
     * Loader and loaded ad for the landscape banner-style native ad shown by maybeShowAd; bannerAd
     * stays null until onNativeLoad delivers one.
     */
    MoPubNative bannerAdLoader;
    NativeAd bannerAd;
    /**
     * Loader and loaded ad for the native ad shown over the paused player.
     */
    MoPubNative nativeAdLoader;
    NativeAd nativeAd;
    private SimpleExoPlayer player;
    private String playbackLink;
    private String watchId;
    /**
     * Start offset in milliseconds from the "currentProgress" extra; it is in milliseconds because
     * the value passed back in from PiP is the seek bar progress, whose max is the duration in
     * milliseconds.
     */
    private int startPosition;
    private String tvId;
    private String title;
    private String seasonId;
    private String cover;
    private String tvTitle;
    private int source;
    private int maxVolume = 0;
    private AudioManager audioManager;
    /**
     * Stream volume captured in onDown, used as the base for the volume gesture.
     */
    private int startVolume = 0;
    private Window window;
    private WindowManager.LayoutParams windowParams;
    private BrightnessHelper brightnessHelper;
    /**
     * seekStartMs is the content position at finger-down and seekTargetMs the position the
     * horizontal drag currently points to, both in milliseconds.
     */
    private long seekTargetMs = 0;
    private long seekStartMs = 0;
    /**
     * Window brightness in the range 0 to 1 at gesture start; onDown replaces the window default
     * of -1 with the system brightness so the gesture has a real base.
     */
    private float startBrightness = 1;
    /**
     * 1 after the user pressed pause, 0 after they pressed play; onResume leaves the player paused
     * while it is 1.
     */
    private int userPaused;
    private PlaybackInfo playbackInfo = new PlaybackInfo();
    /**
     * Last speed applied to the player, used to highlight the matching entry in the speed menu.
     */
    private float playbackSpeed = 1.0f;
    /**
     * Episode list from the launching screen; when it is null the episode and next buttons are
     * hidden, and playNextEpisode does nothing.
     */
    private List<EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2> beanList;
    private String currentUrl;
    /**
     * Once posted, this loop reposts itself every 300 ms no matter what, so it only stops when
     * pausePlayback, the buffering state or onDestroy removes it; it skips updating while the user
     * drags a seek bar.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {

            if (isPlaying() && !userSeeking) {
                long position = player.getCurrentPosition();
                progressSeekBar.setProgress((int) position);
                progressSeekBarPip.setProgress((int) position);
            }

            handler.postDelayed(this, 300);
        }
    };
    private Handler handler = new Handler();
    /**
     * URL already reported by reportPlaybackStart; loadVideo sets it to the local file path so
     * that playing a downloaded file produces no success report.
     */
    private String lastPlayedUrl = "";
    /**
     * Starts at 3 and becomes 2 after a player error outside the server-link stage; onStop sends
     * it in the watch report.
     */
    private int playStage = 3;
    /**
     * Duration in milliseconds from the last ready state, sent in the watch report.
     */
    private long durationMs = 0;

    /**
     * The extra keys written here must match the ones onCreate reads; beanList is cast to
     * Serializable, so the list passed in must be a serializable List implementation.
     */
    public static void start(Context context, String tvTitle, String title, String cover, String playbackLink, String tvId, String watchId, String seasonID, int source, List<EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2> beanList, boolean isfirstShow, int currentProgress, String ttSource) {
        NetworkChecker.getInstance().markVisible("Ahyx");
        Intent intent = new Intent(context, TvPlayerActivity2.class);
        intent.putExtra("link", playbackLink);
        intent.putExtra("watch_id", watchId);
        intent.putExtra("tv_id", tvId);
        intent.putExtra("title", title);
        intent.putExtra("TVtitle", tvTitle);
        intent.putExtra("season_id", seasonID);
        intent.putExtra("cover", cover);
        intent.putExtra("Source", source);
        intent.putExtra("currentProgress", currentProgress);
        intent.putExtra("isFirstShowVideo", isfirstShow);
        intent.putExtra("beanlist", (Serializable) beanList);
        intent.putExtra("ttsource", ttSource);
        context.startActivity(intent);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.i16author_animation;
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void setViewText() {

    }

    /**
     * initPlayer must run before loadVideo, because loadVideo can call playUrl right away for a
     * local file and that needs the player and views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as the player window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        NetworkChecker.getInstance().markVisible("Ahyx", this);
        enterImmersiveMode();
        playbackLink = getIntent().getStringExtra("link");
        watchId = getIntent().getStringExtra("watch_id");
        // Starts with no video URL so no link is shared until playUrl records one.
        playbackInfo.watchId = watchId;
        playbackInfo.videoUrl = "";
        seasonId = getIntent().getStringExtra("season_id");
        firstVideoShown = getIntent().getBooleanExtra("isFirstShowVideo", false);
        tvId = getIntent().getStringExtra("tv_id");
        title = getIntent().getStringExtra("title");
        tvTitle = getIntent().getStringExtra("TVtitle");
        cover = getIntent().getStringExtra("cover");
        ttSource = getIntent().getStringExtra("ttsource");
        source = getIntent().getIntExtra("Source", 0);
        source = 2;
        startPosition = getIntent().getIntExtra("currentProgress", 0);
        beanList = (List<EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2>) getIntent().getSerializableExtra("beanlist");
        initPlayer();

        loadVideo(watchId);
        loadNativeAd();//load ad
        loadBannerAd();
        // The cached interval is in seconds and is turned into milliseconds here; 0 means unset
        // and becomes 30000 ms, while a cached 45 becomes 45000 ms.
        if (adIntervalSec == 0) {
            adIntervalSec = 30000;
        } else {
            adIntervalSec = adIntervalSec * 1000;
        }
        initRewardedAds();

        // ACTION_CLOSE_SYSTEM_DIALOGS with the "homekey" reason is how HomeKeyReceiver detects the
        // home key; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        homeKeyReceiver = new HomeKeyReceiver();
        registerReceiver(homeKeyReceiver, filter);

        // Reports the play start with the episode count, or 0 when no list was passed.
        StatsReporter.reportPlay(this.source, this.tvId, this.title, "", "", 3, beanList != null ? beanList.size() : 0, 0);
    }

    /**
     * Sets up controls, listeners, the player and the gesture baselines; subtitle and download
     * buttons start hidden, and playUrl later shows the download button for non-.ts streams.
     */
    private void initPlayer() {
        tv_x_speed.setVisibility(View.VISIBLE);
        ly_button.setVisibility(View.VISIBLE);
        ly_screen_da.setVisibility(View.VISIBLE);
        iv_screen_da.setVisibility(View.GONE);
        iv_screen_da2.setVisibility(View.VISIBLE);
        iv_movie_subtitle.setVisibility(View.GONE);
        tv_down.setVisibility(View.GONE);
        next_player.setVisibility(View.VISIBLE);
        startOrStop.setVisibility(View.VISIBLE);
        // Without an episode list there is nothing to choose or advance to, so both episode
        // controls are removed.
        if (beanList == null) {
            ly_screen_da.setVisibility(View.GONE);
            next_player.setVisibility(View.GONE);
        }
        progressSeekBar.setOnSeekBarChangeListener(this);
        progressSeekBarPip.setOnSeekBarChangeListener(this);
        player_view.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_back2.setOnClickListener(this);
        startOrStop.setOnClickListener(this);
        btn_retry.setOnClickListener(this);
        ivScreenLock.setOnClickListener(this);
        iv_movie_subtitle.setOnClickListener(this);
        tv_down.setOnClickListener(this);
        next_player.setOnClickListener(this);
        ly_screen_da.setOnClickListener(this);
        iv_native_close.setOnClickListener(this);
        iv_banner_close.setOnClickListener(this);
        tv_x_speed.setOnClickListener(this);
        iv_pip.setOnClickListener(this);
        iv_screen_da2.setImageDrawable(getResources().getDrawable(R.drawable.y3author_page));
        ly_VG.setVideoGestureListener(this);
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory();

        // The player uses adaptive track selection, and playWhenReady is true so that each later
        // prepare call starts playback as soon as enough media is buffered.
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(new DefaultTrackSelector(videoTrackSelectionFactory)).build();
        player_view.setPlayer(player);
        player.addListener(this);
        player.setPlayWhenReady(true);
        player.seekToDefaultPosition();
        ly_VG.setVideoGestureListener(this);
        audioManager = (AudioManager) this
                .getSystemService(Context.AUDIO_SERVICE);
        // Maximum music stream volume; onVolumeGesture divides the layout height by it to get
        // pixels per volume step.
        maxVolume = audioManager // get max song volume
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        brightnessHelper = new BrightnessHelper(this);
        window = this.getWindow();
        windowParams = window.getAttributes();
        // May be -1 (the window default, meaning follow the system); onDown handles that case.
        startBrightness = windowParams.screenBrightness;
        // The PiP button is only offered when the device reports picture-in-picture support.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            iv_pip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses between a downloaded file and network resolution for one episode id; it is also the
     * retry entry point and the per-episode load step.
     */
    private void loadVideo(String vlink) {
        List<String> tvTitleList = TvDownloadManager.getInstance().splitToList(title);
        // When splitToList yields exactly four parts the fourth is shown as the title; any other
        // count leaves the title unchanged.
        if (tvTitleList.size() == 4) {
            title = tvTitleList.get(3);
        }
        tv_title2.setText(title);
        // The lookup key has the same layout downloadVideo stores with setTvId, for example watch
        // id "e5" and tv id "t9" give "e5@@t9@@TV@@mp4".
        ArrayList<DownloadTvEntity> queryData = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadTvEntity.class)
                .whereIn("tv_id", vlink + "@@" + tvId + "@@TV@@mp4"));
        // An empty vlink skips the local path even if a record matched, so resolution falls back
        // to the network.
        if (queryData != null && queryData.size() > 0 && !TextUtils.isEmpty(vlink)) {
            //返回数据不为空，则播放本地数据
            playbackMode = 2;
            String local_address = queryData.get(0).local_address;
            if (!TextUtils.isEmpty(local_address)) {
                if (new File(local_address).exists()) {
                    control_progress_bar.setVisibility(View.GONE);
                    // Marking the local path as already played keeps reportPlaybackStart from
                    // reporting or sharing it.
                    lastPlayedUrl = local_address;
                    playUrl(local_address, vlink);
                    showDownloadedTip();
                } else {
                    // The record exists but its file is gone, so the episode is streamed instead,
                    // with mode 1 in the reports.
                    playbackMode = 1;
                    control_progress_bar.setVisibility(View.VISIBLE);
                    fetchPlayUrls(vlink);
                }
            } else {
                //视频地址为空，说明还未下载，需要重新拉流播放
                playbackMode = 1;
                control_progress_bar.setVisibility(View.VISIBLE);
                fetchPlayUrls(vlink);
            }

        } else {
            // With no download record playbackMode is not touched, so it keeps its last value.
            fetchPlayUrls(vlink);
        }
    }

    /**
     * Types the localized "already downloaded" notice, then hides it 3 seconds after typing ends;
     * the null check covers a view that is gone by then.
     */
    private void showDownloadedTip() {
        tv_already_down.setVisibility(View.VISIBLE);
        tv_already_down.startType(LocalizedStrings.getInstance().getString(191));
        tv_already_down.setOnTypeViewListener(new MyTypeTextView.OnTypeViewListener() {
            @Override
            public void onTypeOver() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (tv_already_down != null) {
                            tv_already_down.setVisibility(View.GONE);
                        }
                    }
                }, 3 * 1000);
            }
        });
    }

    /**
     * Holds the request start time in milliseconds, then onSuccess turns it into elapsed seconds;
     * a start at 1,000,000 ms and a reply at 1,004,500 ms gives 4.
     */
    private long loadSeconds;

    /**
     * Asks the server for the episode's link set; if every link is empty or the request fails,
     * control passes to fetchFallbackUrl.
     */
    private void fetchPlayUrls(String vlink) {
        control_progress_bar.setVisibility(View.VISIBLE);
        btn_retry.setVisibility(View.GONE);
        loadSeconds = new Date().getTime();
        MovzyApi.getTtOwnLink(vlink, new ApiCallback3() {

            @Override
            public void onSuccess(int code, String result) {
                loadSeconds = (new Date().getTime() - loadSeconds) / 1000;
                PlayUrlResponse response = JsonUtils.fromJson(result, PlayUrlResponse.class);
                // All five links empty counts as no usable result, the same as a failed request.
                if (TextUtils.isEmpty(response.data.v_1080p) &&
                        TextUtils.isEmpty(response.data.v_720p) &&
                        TextUtils.isEmpty(response.data.v_360p) &&
                        TextUtils.isEmpty(response.data.mflx_fast) &&
                        TextUtils.isEmpty(response.data.mflx_vid)) {
                    fetchFallbackUrl(vlink);
                } else {
                    // Stage 1 marks that a server link is being played, so onPlayerError will
                    // still try the fallback if it fails.
                    sourceStage = 1;
                    selectQualityAndPlay(response.data.v_720p, response.data.v_360p, response.data.v_1080p, response.data.mflx_fast, response.data.mflx_vid, vlink);
                }
                System.out.println();
            }

            @Override
            public void onFailed(int code, String message) {
                fetchFallbackUrl(vlink);
                System.out.println();
            }
        });
    }

    /**
     * Last resort that resolves a stream from the episode's page link; without a page link, or on
     * resolver error, only the retry button is left.
     */
    private void fetchFallbackUrl(String vlink) {
        // The stage becomes 5 before anything else, so an error while playing the fallback stream
        // does not trigger yet another fallback.
        sourceStage = 5;
        if (TextUtils.isEmpty(playbackLink)) {
            control_progress_bar.setVisibility(View.GONE);
            btn_retry.setVisibility(View.VISIBLE);
            return;
        }
        fallbackLoadSeconds = new Date().getTime();
        urlFetcher = new WebPageVideoResolver();
        urlFetcher.start(vlink, "GET", playbackLink, ttSource, new WebPageVideoResolver.ResolveListener() {
            @Override
            public void onVideoUrl(String url) {
                fallbackLoadSeconds = (new Date().getTime() - fallbackLoadSeconds) / 1000;
                // HLS playlists are labelled "mflx_vid" and any other resolved URL "mflx_fast",
                // which matches the labels selectQualityAndPlay uses for the same server fields.
                if (url.contains(".m3u8")) {
                    quality = "mflx_vid";
                } else {
                    quality = "mflx_fast";
                }
                playUrl(url, vlink);
            }

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onError(String message) {
                fallbackLoadSeconds = (new Date().getTime() - fallbackLoadSeconds) / 1000;
                control_progress_bar.setVisibility(View.GONE);
                btn_retry.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Plays the highest quality that is not empty, in the order 1080p, 720p, 360p, mflx_fast,
     * mflx_vid; for example with only 720p and mflx_vid present, 720p is played.
     */
    private void selectQualityAndPlay(String v_720p, String v_360p, String v_1080p, String mflx_fast, String mflx_vid, String vlink) {
        if (!TextUtils.isEmpty(v_1080p)) {
            quality = "1080p";
            playUrl(v_1080p, vlink);
        } else if (!TextUtils.isEmpty(v_720p)) {
            quality = "720p";
            playUrl(v_720p, vlink);
        } else if (!TextUtils.isEmpty(v_360p)) {
            quality = "360p";
            playUrl(v_360p, vlink);
        } else if (!TextUtils.isEmpty(mflx_fast)) {
            quality = "mflx_fast";
            playUrl(mflx_fast, vlink);
        } else if (!TextUtils.isEmpty(mflx_vid)) {
            quality = "mflx_vid";
            playUrl(mflx_vid, vlink);
        }
    }

    /**
     * Common end point of every resolution path; it records the URL and start time for reporting
     * and prepares a fresh media source.
     */
    private void playUrl(String url, String vlink) {
        // Resolution finishes asynchronously, so a result can arrive after the activity started
        // finishing; it is ignored then.
        if (isFinishing()) {
            return;
        }
        currentUrl = url;
        urlLoadSeconds = new Date().getTime();
        // Streams ending in .ts are not offered for download; all other URLs show the download
        // button.
        if (url.endsWith(".ts")) {
            tv_down.setVisibility(View.GONE);
        } else {
            tv_down.setVisibility(View.VISIBLE);
        }
        playbackInfo.watchId = vlink;
        playbackInfo.videoUrl = url;
        MediaSource source = buildMediaSource(url, null);
        // resetPosition is true so each new source starts at its default position, and resetState
        // is false so the playlist state is kept.
        player.prepare(source, true, false);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /**
     * While the user drags, both progress updaters leave the bars alone so they do not jump under
     * the finger.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        userSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        userSeeking = false;
        if (player != null) {
            // Seek bar progress is in milliseconds because updateProgressUi sets its max to the
            // duration in milliseconds, so it can be passed to seekTo directly.
            player.seekTo(seekBar.getProgress());
        }

    }

    /**
     * Routes every control tap; most branches also report a click with their own action code.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibhz:
                StatsReporter.reportClick(tvId, tvTitle, source, 16, "", this.title, 3, 2, "", 0, 0);
                // Hides the control bar once the episode popup is open so it does not show under
                // the popup.
                openEpisodeListAndHide();
                rl_control.setVisibility(View.GONE);
                break;
            case R.id.ifva:
            case R.id.igrk:
                onBackPressed();
                StatsReporter.reportClick(tvId, tvTitle, source, 1, "", this.title, 3, 2, "", 0, 0);
                break;
            case R.id.ifxw:
                downloadVideo();
                try {
                    StatsReporter.reportClick(tvId, tvTitle, source, 6, "", this.title, 3, 2, "", 0, 0);
                } catch (Exception e) {
                }
                break;
            case R.id.igob:
                // Retry reloads the current episode id from the start of resolution, including the
                // local-file check.
                btn_retry.setVisibility(View.GONE);
                loadVideo(watchId);
                break;
            case R.id.iajk:
                StatsReporter.reportClick(tvId, tvTitle, source, 15, "", this.title, 3, 2, "", 0, 0);
                playNextEpisode();
                break;
            case R.id.ikvg:
                if (player != null) {
                    if (isPlaying()) {
                        // userPaused records an explicit pause so onResume will not restart
                        // playback; the native ad appears only while paused.
                        userPaused = 1;
                        pausePlayback();
                        showNativeAd(ll_ad_stop_view);
                        StatsReporter.reportClick(tvId, tvTitle, source, 2, "", this.title, 3, 2, "", 0, 0);
                    } else {
                        userPaused = 0;
                        resumePlayback();
                        clearNativeAd();
                        StatsReporter.reportClick(tvId, tvTitle, source, 3, "", this.title, 3, 2, "", 0, 0);
                    }
                }
                break;
            case R.id.ilxa:
                clearNativeAd();
                break;
            case R.id.ilyu:
                iv_banner_close.setVisibility(View.GONE);
                hideBannerAd();
                break;
            // A tap on the video while locked only toggles the lock icon; otherwise it toggles the
            // control bar, with the lock icon shown alongside it only in landscape.
            case R.id.ieab:
                if (screenLocked) {
                    if (ivScreenLock.getVisibility() == View.VISIBLE) {
                        ivScreenLock.setVisibility(View.GONE);
                    } else {
                        ivScreenLock.setVisibility(View.VISIBLE);
                        scheduleHideControls();
                    }
                    return;
                }
                if (rl_control.getVisibility() == View.VISIBLE) {
                    rl_control.setVisibility(View.GONE);
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        ivScreenLock.setVisibility(View.GONE);
                    }
                } else {
                    rl_control.setVisibility(View.VISIBLE);
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        ivScreenLock.setVisibility(View.VISIBLE);
                    }
                    scheduleHideControls();
                }
                break;
            case R.id.iosa:
                scheduleHideControls();
                // Locking hides the controls and removes the gesture listener, so swipes no longer
                // change brightness, volume or position until unlocked.
                if (screenLocked) {
                    screenLocked = false;
                    ivScreenLock.setImageResource(R.drawable.c25crosses_exempt);
                    rl_control.setVisibility(View.VISIBLE);
                    ly_VG.setVideoGestureListener(this);
                } else {
                    screenLocked = true;
                    ivScreenLock.setImageResource(R.drawable.q13cellular_suspended);
                    rl_control.setVisibility(View.GONE);
                    ly_VG.setVideoGestureListener(null);
                }
                break;
            case R.id.iowp:
                StatsReporter.reportClick(tvId, tvTitle, source, 31, "", this.title, 3, 2, "", 0, 0);
                enterPictureInPicture("1");
                break;
            case R.id.iqqb:
                showSpeedMenu();
                break;
        }
    }

    /**
     * Shows a centred speed picker with the current speed highlighted; tapping outside the options
     * dismisses it.
     */
    private void showSpeedMenu() {
        final View contentView = LayoutInflater.from(this).inflate(
                R.layout.g22close_host, null);
        PopupWindow popupWindow = new CenteredPopup(contentView, null).getPopupWindow();
        LinearLayout ly_speed_layout = contentView.findViewById(R.id.ihgn);
        TextView speed_2x = contentView.findViewById(R.id.irjq);
        TextView speed_1_5 = contentView.findViewById(R.id.incr);
        TextView speed_1_25 = contentView.findViewById(R.id.iocb);
        TextView speed_1 = contentView.findViewById(R.id.iqho);
        TextView speed_0_75 = contentView.findViewById(R.id.iksy);

        // Exact float comparison works here because 2, 1.5, 1.25, 1 and 0.75 are all exactly
        // representable and are stored unchanged by setPlaybackSpeed.
        if (playbackSpeed == 1.0f) {
            speed_1.setTextColor(getResources().getColor(R.color.cbi));
        } else if (playbackSpeed == 2.0f) {
            speed_2x.setTextColor(getResources().getColor(R.color.cbi));
        } else if (playbackSpeed == 1.5f) {
            speed_1_5.setTextColor(getResources().getColor(R.color.cbi));
        } else if (playbackSpeed == 1.25f) {
            speed_1_25.setTextColor(getResources().getColor(R.color.cbi));
        } else if (playbackSpeed == 0.75f) {
            speed_0_75.setTextColor(getResources().getColor(R.color.cbi));
        }

        ly_speed_layout.setOnClickListener((View v) -> {
            popupWindow.dismiss();
        });

        speed_2x.setOnClickListener((View v) -> {
            selectSpeed2x(popupWindow, v);
        });

        speed_1_5.setOnClickListener((View v) -> {
            selectSpeed1_5x(popupWindow, v);
        });

        speed_1_25.setOnClickListener((View v) -> {
            selectSpeed1_25x(popupWindow, v);
        });

        speed_1.setOnClickListener((View v) -> {
            selectSpeed1x(popupWindow, v);
        });

        speed_0_75.setOnClickListener((View v) -> {
            selectSpeed0_75x(popupWindow, v);
        });

    }

    /**
     * Each speed option updates the on-screen label, applies the speed and closes the popup.
     */
    private void selectSpeed2x(PopupWindow popupWindow, View v) {
        setPlaybackSpeed(2.0f);
        tv_x_speed.setText("2.0X");
        popupWindow.dismiss();
    }

    private void selectSpeed1_5x(PopupWindow popupWindow, View v) {
        tv_x_speed.setText("1.5X");
        setPlaybackSpeed(1.5f);
        popupWindow.dismiss();
    }

    private void selectSpeed1_25x(PopupWindow popupWindow, View v) {
        tv_x_speed.setText("1.25X");
        setPlaybackSpeed(1.25f);
        popupWindow.dismiss();
    }

    private void selectSpeed1x(PopupWindow popupWindow, View v) {
        tv_x_speed.setText("1.0X");
        setPlaybackSpeed(1.0f);
        popupWindow.dismiss();
    }

    private void selectSpeed0_75x(PopupWindow popupWindow, View v) {
        tv_x_speed.setText("0.75X");
        setPlaybackSpeed(0.75f);
        popupWindow.dismiss();
    }

    /**
     * Pitch stays at 1 so faster or slower playback does not change voice pitch; the speed is only
     * remembered when a player exists.
     */
    private void setPlaybackSpeed(float speed) {
        if (player != null) {
            playbackSpeed = speed;
            PlaybackParameters parameters = new PlaybackParameters(speed, 1f);
            player.setPlaybackParameters(parameters);
        }
    }

    /**
     * Removes the paused-state native ad and its close button.
     */
    private void clearNativeAd() {
        ll_ad_stop_view.removeAllViews();
        iv_native_close.setVisibility(View.GONE);
    }

    /**
     * Finds the current episode by sid and plays the one after it, wrapping from the last to the
     * first; with five episodes, index 2 leads to 3 and index 4 leads to 0.
     */
    private void playNextEpisode() {
        if (beanList == null) {
            return;
        }
        if (beanList.size() >= 1) {
            // If no sid matches, this stays 0, so the first episode is played.
            int currentPosition = 0;
            for (int i = 0; i < beanList.size(); i++) {
                if (beanList.get(i).sid.equals(this.watchId)) {
                    //获取当前播放列表位置，循环到最后，播放下一集时，展示第一集
                    int nextIndex;
                    if (i == beanList.size() - 1) {
                        nextIndex = 0;
                    } else {
                        nextIndex = i + 1;
                    }
                    currentPosition = nextIndex;
                    break;
                }
            }
            playEpisode(currentPosition);
        }
    }

    /**
     * Switches to the episode at the given list index and restarts resolution for it.
     */
    private void playEpisode(int currentPosition) {
        // Clearing this lets the first ready state of the new episode show the rewarded prompt
        // again.
        firstVideoShown = false;
        // Clearing the fired ad seconds lets ads trigger at the same timestamps in the new
        // episode.
        adTriggers.clear();
        this.watchId = beanList.get(currentPosition).sid;
        this.title = beanList.get(currentPosition).title;
        this.playbackLink = beanList.get(currentPosition).slink;
        // The old stream is stopped before resolution starts so it does not keep playing while the
        // new URL is fetched.
        player.stop();
        playbackInfo.watchId = watchId;
        playbackInfo.videoUrl = "";
        loadVideo(watchId);
        StatsReporter.reportPlay(source, tvId, title, "", "", 3, beanList.size(), 0);
    }

    /**
     * Shows the episode grid with the current episode marked; it relies on beanList being
     * non-null, which holds because the button that opens it is hidden otherwise.
     */
    private void openEpisodeListAndHide() {
        //避免添加时重复添加已经存在的播放状态，先置空所有播放状态
        for (int i = 0; i < beanList.size(); i++) {
            beanList.get(i).isPlaying = false;
        }
        //循环list，根据当前播放id添加播放状态
        for (int i = 0; i < beanList.size(); i++) {
            EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2 bean = beanList.get(i);
            if (bean.sid.equals(watchId)) {
                bean.isPlaying = true;
                break;
            }
        }
        final View contentView = LayoutInflater.from(this).inflate(
                R.layout.f11unleashed_test, null);
        PopupWindow popupWindow = new CenteredPopup(contentView, null).getPopupWindow();
        RecyclerView rv = contentView.findViewById(R.id.ikgr);
        LinearLayout ad_view = contentView.findViewById(R.id.ifhw);
        // Five episodes per row.
        rv.setLayoutManager(new GridLayoutManager(this, 5));
        EpisodeAdapter adapter = new EpisodeAdapter(this);
        adapter.setOnItemClickListener(new EpisodeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2 bean, int position) {
                playEpisode(position);
                StatsReporter.reportClick(tvId, tvTitle, source, 25, "", title, 3, 2, "", 0, 0);
            }
        });
        adapter.setData(beanList);
        rv.setAdapter(adapter);
        // Tapping the popup background removes its banner, closes it and puts immersive mode back.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BannerAdManager.getInstance().destroyFirstBanner();
                popupWindow.dismiss();
                enterImmersiveMode();
            }
        });
        BannerAdManager.getInstance().showFirstBanner(ad_view);
    }


    /**
     * After storage permission is granted, registers a series entry and an episode entry for
     * download; a denial does nothing.
     */
    private void downloadVideo() {

        PermissionsUtil.requestPermissions(this, new PermissionCallback() {
            @Override
            public void permissionGranted(String[] grantedPermissions) {
                String downurl = Environment.getExternalStorageDirectory().getAbsolutePath() + FileNameHelper.getTvSeriesPath(TvPlayerActivity2.this) + "/" + tvTitle;

                //下载列表标题
                DownloadMovieEntity seriesEntry = new DownloadMovieEntity();
                // The series entry id is tvId + "@@TV" + seasonId, and the episode entry's list id
                // below uses the same string, which is what ties the episode to its series.
                seriesEntry.setMovie_id(tvId + "@@TV" + seasonId);
                seriesEntry.videofrom = 2;
                seriesEntry.downPosterUrl = cover;
                seriesEntry.setFileName(tvTitle);
                seriesEntry.setTitle(tvTitle);
                seriesEntry.type = 6;
                seriesEntry.setDownStatus(8);
                seriesEntry.setAddress(downurl);
                DownloadManager3.getInstance().saveDownload(seriesEntry, TvPlayerActivity2.this);

                //每一集的下载列表
                DownloadTvEntity down = new DownloadTvEntity();
                // This id has the layout loadVideo queries, so once the file is downloaded, the
                // next play of this episode uses the local copy.
                down.setTvId(watchId + "@@" + tvId + "@@TV@@mp4");
                down.setList_id(tvId + "@@TV" + seasonId);
                down.videofrom = 2;
                down.downPosterUrl = cover;
                down.setVideoType("mp4");
                down.setFileName(title);
                down.setTitle(title);
                down.listTitle = tvTitle;
                TvDownloadManager.getInstance().addDownload(down, TvPlayerActivity2.this);
            }

            @Override
            public void permissionDenied(String[] deniedPermissions) {

            }
        }, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"
        }, false, null);

    }

    /**
     * While locked, back only shows the lock icon and is consumed, so the user must unlock before
     * leaving.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (screenLocked) {
                    if (ivScreenLock != null) {
                        ivScreenLock.setVisibility(View.VISIBLE);
                    }
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pauses without releasing the player and stops the 300 ms progress loop.
     */
    public void pausePlayback() {
        if (player != null) {
            player.setPlayWhenReady(false);//false will pause video
            startOrStop.setImageDrawable(getResources().getDrawable(R.drawable.f6first_mask));
            handler.removeCallbacks(progressUpdater);
        }
    }

    /**
     * On tab 1, when a rewarded ad is pending (allowAutoPlay false), the reward prompt runs first
     * and playback resumes after it; every other case just resumes and restarts the progress loop.
     */
    public void resumePlayback() {
        if (BrandAdManager.getInstance().tabIndex == 1) {
            if (allowAutoPlay) {
                if (player != null) {
                    player.setPlayWhenReady(true);
                    startOrStop.setImageDrawable(getResources().getDrawable(R.drawable.c23started_shrink));
                    handler.post(progressUpdater);
                }
            } else {
                showRewardedAdPrompt();
                if (player != null) {
                    player.setPlayWhenReady(true);
                    startOrStop.setImageDrawable(getResources().getDrawable(R.drawable.c23started_shrink));
                    handler.post(progressUpdater);
                }
            }
        } else {
            if (player != null) {
                player.setPlayWhenReady(true);
                startOrStop.setImageDrawable(getResources().getDrawable(R.drawable.c23started_shrink));
                handler.post(progressUpdater);
            }
        }
    }

    /**
     * Counts as playing only when ready and set to play, so buffering and paused states both
     * return false.
     */
    public boolean isPlaying() {
        return player != null && player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady();
    }

    /**
     * Picks the media source type from the URL, or from the override extension when one is given;
     * DASH and SmoothStreaming fetch manifests through the HTTP factory and chunks through the
     * default factory.
     */
    public MediaSource buildMediaSource(String url, String overrideExtension) {
        Uri uri = Uri.parse(url);
        @C.ContentType int type =
                TextUtils.isEmpty(overrideExtension)
                        ? Util.inferContentType(uri)
                        : Util.inferContentType("." + overrideExtension);
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        MediaSource mediaSource;
        // Connect and read timeouts are 8000 ms each, and the final true allows redirects between
        // http and https.
        DefaultHttpDataSourceFactory manifestDataSourceFactory = new DefaultHttpDataSourceFactory("ExoCastDemoPlayer", bandwidthMeter, 8000, 8000, true);
        // The default factory also reads local file paths, which is how downloaded episodes play
        // through the same path as streams.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, bandwidthMeter, manifestDataSourceFactory);

        switch (type) {
            case C.TYPE_DASH:
                mediaSource = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory),
                        manifestDataSourceFactory)
                        .createMediaSource(uri);
                LogUtils.debug(ExoCacheTool.TAG, "..buildMediaSource...TYPE_DASH...");
                break;
            case C.TYPE_SS:
                mediaSource = new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(dataSourceFactory),
                        manifestDataSourceFactory)
                        .createMediaSource(uri);
                LogUtils.debug(ExoCacheTool.TAG, "..buildMediaSource...TYPE_SS...");
                break;
            case C.TYPE_HLS:
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(uri);
                LogUtils.debug(ExoCacheTool.TAG, "..buildMediaSource...TYPE_HLS...");
                break;
            // Progressive files such as mp4, and any URL whose type cannot be inferred, fall into
            // this case.
            case C.TYPE_OTHER:
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(uri);
                LogUtils.debug(ExoCacheTool.TAG, "..buildMediaSource...TYPE_OTHER...");
                break;
            default: {
                // Any other type throws, and the exception leaves playUrl uncaught.
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
        return new WeakReference<>(mediaSource).get();
    }

    /**
     * Drives the UI from player states; the ready state does most of the per-stream setup, and the
     * ended state moves on to the next episode.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_IDLE:
                System.out.println();
                break;
            case Player.STATE_BUFFERING:
                // Shows the spinner and stops the 300 ms loop while buffering, so the bars do not
                // move on stale positions.
                control_progress_bar.setVisibility(View.VISIBLE);
                System.out.println();
                handler.removeCallbacks(progressUpdater);
                break;
            case Player.STATE_READY:
                System.out.println();
                control_progress_bar.setVisibility(View.GONE);
                // Restarts the 500 ms Rx timer that drives updateProgressUi and the ad checks.
                startProgressTimer();
                if (player != null) {
                    long duration = player.getDuration();
                    long position = player.getContentPosition();
                    // Duration is unknown (TIME_UNSET) for some streams until loaded, so the end
                    // label is only set when known.
                    if (duration != C.TIME_UNSET) {
                        String endTime = Localization.getDurationString(duration / 1000);
                        end_time.setText(endTime);
                    }
                    reportPlaybackStart();
                    // Runs after the first ready state so the seek lands on a prepared source.
                    restoreSavedPosition();
                    handler.post(progressUpdater);
                    if (playStage == 0) {
                        playStage = 1;
                    }
                    durationMs = duration;
                    // The rewarded prompt runs once per episode, on its first ready state;
                    // playEpisode clears the flag.
                    if (!firstVideoShown) {
                        firstVideoShown = true;
                        showRewardedAdPrompt();
                    }
                }
                break;
            case Player.STATE_ENDED:
                stopProgressTimer();
                System.out.println();
                // Reaching the end plays the next episode, and after the last one it plays the
                // first.
                playNextEpisode();
                Log.d("STATE_ENDED", "STATE_ENDED");
                break;
        }
    }

    /**
     * Seeks to the launch offset once per activity; an offset of 0 or less means start at the
     * beginning.
     */
    private void restoreSavedPosition() {
        if (!initialSeekDone) {
            if (startPosition > 0 && player != null) {
                player.seekTo(startPosition);
            }
            initialSeekDone = true;


        }
    }

    /**
     * Reports success and shares the link once per distinct remote URL; a repeat ready state of
     * the same URL, a local path, or a stream with no quality label does not report.
     */
    private void reportPlaybackStart() {
        if (!lastPlayedUrl.equals(currentUrl)) {
            if (!TextUtils.isEmpty(quality) && currentUrl.contains("http")) {
                // Subscribes the device to a push topic per series, "tv_wchd_" followed by the tv
                // id.
                subscribeToTopic("tv_wchd_" + tvId);
                // Turns the start timestamp set in playUrl into seconds until the first ready
                // state.
                urlLoadSeconds = (new Date().getTime() - urlLoadSeconds) / 1000;
                lastPlayedUrl = currentUrl;
                StatsReporter.reportResult(tvId, playbackMode + "", "5", "success", sourceStage + "", "", 0, quality, watchId);
                if (!TextUtils.isEmpty(playbackInfo.watchId) && !TextUtils.isEmpty(playbackInfo.videoUrl)) {
                    MovzyApi.ttLinkShare(playbackInfo.videoUrl, playbackInfo.watchId, quality, new ApiCallback3() {
                        @Override
                        public void onSuccess(int code, String result) {
                            System.out.println();
                        }

                        @Override
                        public void onFailed(int code, String message) {
                            System.out.println();
                        }
                    });
                }
            }
        }
    }

    /**
     * An empty topic is ignored; the completion result is read but does not change anything.
     */
    private void subscribeToTopic(String topic) {
        if (topic != null) {
            if (topic.isEmpty()) {
                return;
            }
        }
        FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                task.isSuccessful();
            }
        });
    }

    /**
     * A failure while playing a server link triggers one web-page fallback for the current
     * episode; any other failure marks playStage 2. Both paths report the error message.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        if (sourceStage == 1) {
            fetchFallbackUrl(watchId);
            StatsReporter.reportResult(tvId, playbackMode + "", "5", error.getMessage(), sourceStage + "", "", 0, quality, watchId);
        } else {
            playStage = 2;
            StatsReporter.reportResult(tvId, playbackMode + "", "5", error.getMessage(), sourceStage + "", "", 0, quality, watchId);
        }

    }

    /**
     * The listener is removed before stopping so the stop does not trigger state callbacks;
     * nulling the field makes the null checks elsewhere skip the player afterwards.
     */
    private void releasePlayer() {
        if (player != null) {
            player.removeListener(this);
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Subscription of the 500 ms progress timer; null or disposed means the timer is off.
     */
    protected Disposable progressTimer;
    private boolean userSeeking;

    public boolean isProgressTimerActive() {
        return progressTimer != null && !progressTimer.isDisposed();
    }

    /**
     * Disposes any running timer first so only one subscription updates the UI at a time.
     */
    protected void startProgressTimer() {
        if (progressTimer != null) {
            progressTimer.dispose();
        }
        progressTimer = createProgressTimer();
    }

    protected void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.dispose();
        }
        progressTimer = null;
    }

    /**
     * Ticks are delivered on the main thread so the views can be touched, and the filter drops
     * ticks once the subscription is disposed.
     */
    private Disposable createProgressTimer() {
        return Observable.interval(PROGRESS_INTERVAL_MS, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .filter(new Predicate() {
                    @Override
                    public boolean test(@NonNull Object o) throws Exception {
                        return isProgressTimerActive();
                    }
                })
                .subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        updateProgressUi();
                    }
                });
    }

    protected static final int PROGRESS_INTERVAL_MS = 500;

    /**
     * Updates the time label and both seek bars, all in milliseconds, then hands the whole current
     * second to the ad scheduler.
     */
    private void updateProgressUi() {
        if (player != null) {
            int bufferedPercent = player.getBufferedPercentage();
            long currentPosition = player.getContentPosition();
            long totalDuration = player.getDuration();
            long currentSeconds = currentPosition / 1000;
            String currentTime = Localization.getDurationString(currentSeconds);
            progressCurrentTime.setText(currentTime);
            if (totalDuration != C.TIME_UNSET) {
                progressSeekBar.setMax((int) totalDuration);
                progressSeekBarPip.setMax((int) totalDuration);
            }
            // Buffered range as part of the bar; a duration of 600,000 ms with 25% buffered gives
            // a secondary progress of 150,000.
            progressSeekBar.setSecondaryProgress((int) (progressSeekBar.getMax() * (bufferedPercent / 100f)));
            // The PiP bar uses the main bar's max, which is the same duration because both maxima
            // are set together above.
            progressSeekBarPip.setSecondaryProgress((int) (progressSeekBar.getMax() * (bufferedPercent / 100f)));
            if (!userSeeking) {
                progressSeekBar.setProgress((int) currentPosition);
                progressSeekBarPip.setProgress((int) currentPosition);
            }
            // The timer fires twice a second, so maybeShowAd usually sees each second twice;
            // adTriggers keeps an ad from firing twice on the same second.
            maybeShowAd(currentSeconds);
        }
    }

    /**
     * The start time for this visible period is reset on every resume; playback restarts unless
     * the user paused it or a rewarded ad is pending.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumeTimestamp = (new Date()).getTime();
        if (userPaused != 1) {   //手动点暂停时再进页面不开始播放
            if (allowAutoPlay) {
                resumePlayback();
            }
        }
    }

    /**
     * From KitKat on, hides both the status and navigation bars in sticky mode, so a swipe shows
     * them only briefly; older versions take the first branch.
     */
    public void enterImmersiveMode() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * From KitKat on, only the fullscreen flag is kept, which brings the navigation bar back.
     */
    public void exitImmersiveMode() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);

        }

    }

    /**
     * The resolver is cancelled first so it cannot call playUrl later; then both progress
     * updaters, the player and the home-key receiver are torn down, and the shared rewarded show
     * flag is cleared.
     */
    @Override
    protected void onDestroy() {
        if (urlFetcher != null) {
            urlFetcher.cancel();
        }
        super.onDestroy();
        stopProgressTimer();
        handler.removeCallbacks(progressUpdater);
        releasePlayer();
        RewardedVideoManager.showRequested = false;
        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
        }
    }

    /**
     * Swiping up raises brightness by the swiped share of the layout height; with height 1000 px,
     * a 250 px upward swipe from 0.4 gives 0.65, shown as 65%, and the result is clamped to 0 to
     * 1.
     */
    @Override
    public void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float percent = (e1.getY() - e2.getY()) / this.ly_VG.getHeight() + this.startBrightness;
        if (percent < 0.0f) {
            percent = 0.0f;
        } else if (percent > 1.0f) {
            percent = 1.0f;
        }
        windowParams.screenBrightness = percent;
        window.setAttributes(windowParams);
        int progress = (int) (percent * 100);
        scl.setProgress(progress);
        scl.setTvProgress(progress + "%");
        scl.setImageResource(R.drawable.o10sportive_recommend);
        scl.show();
    }

    /**
     * One volume step per 2 × height ÷ max pixels; with height 1080 and max 15, a step is 144 px,
     * so a 288 px upward swipe from volume 5 sets 7.
     */
    @Override
    public void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        int unit = this.ly_VG.getHeight() * 2 / this.maxVolume;//平均每上下滚动这么高的距离应该改变的音量
        int newVolume = (int) ((e1.getY() - e2.getY()) / unit + this.startVolume);//可能是负数
        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * Horizontal drags beyond a 50 px dead zone move the target 800 ms per pixel from the
     * finger-down position; 100 px right from 60,000 ms gives 140,000 ms. The target is clamped to
     * the duration and to 0, and the player seeks on every move event.
     */
    @Override
    public void onFF_REWGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float offset = e2.getX() - e1.getX();
        if (offset > 50) {
            scl.setImageResource(R.drawable.r25virtue_setting);
            seekTargetMs = (long) (seekStartMs + offset * 800);
            if (player != null && seekTargetMs > player.getDuration()) {
                seekTargetMs = player.getDuration();
            }
        } else if (offset < -50) {
            scl.setImageResource(R.drawable.k1frontiers_preferred);
            seekTargetMs = (long) (seekStartMs + offset * 800);
            if (seekTargetMs < 0) {
                seekTargetMs = 0;
            }
        }
        // Inside the dead zone the target keeps its last value, which onDown set to the start
        // position, so the seek there is a no-op.
        if (player != null) {
            progressSeekBar.setProgress((int) seekTargetMs);
            player.seekTo(seekTargetMs);
            String progress = Localization.getDurationString(seekTargetMs / 1000);
            progressCurrentTime.setText(progress);
            scl.setTvProgress(progress + "/" + end_time.getText());
            scl.setProgressVisibility(View.GONE);
            scl.show();
        }
    }

    @Override
    public void onEndFF_REW(MotionEvent e1) {
    }

    @Override
    public void onSingleTapGesture(MotionEvent e1) {

    }

    @Override
    public void onDoubleTapGesture(MotionEvent e1) {
    }

    /**
     * Captures the baselines that every gesture is measured from: position, volume and brightness.
     */
    @Override
    public void onDown(MotionEvent e1) {
        if (player != null) {
            seekStartMs = player.getContentPosition();
            seekTargetMs = seekStartMs;
        }
        startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        startBrightness = windowParams.screenBrightness;
        // -1 is the window default of following the system, so the system brightness, read on a 0
        // to 255 scale, is converted to the 0 to 1 scale.
        if (startBrightness == -1) {
            startBrightness = brightnessHelper.getBrightness() / 255f;
        }
    }

    //图片按钮延迟隐藏
    private void scheduleHideControls() {
        // Cancelling first means only the most recent tap's 5-second countdown hides the controls.
        TimerUtils.cancelTimer();
        TimerUtils.startRepeatingTimer(5 * 1000, 1, new TimerUtils.TickCallback() {
            @Override
            public void doNext(long tick) {
                if (ivScreenLock != null &&
                        ivScreenLock.getVisibility() == View.VISIBLE) {
                    ivScreenLock.setVisibility(View.GONE);
                }
                if (rl_control != null &&
                        rl_control.getVisibility() == View.VISIBLE) {
                    rl_control.setVisibility(View.GONE);
                }

            }
        });

    }

    /**
     * Read in seconds from the cache when the field is initialised, before onCreate runs, and
     * onCreate converts it to milliseconds.
     */
    int adIntervalSec = (Integer) CacheUtils.getCache(ViewUtils.getAppContext(), "ADTIME_TIME_NEW3", 0);
    /**
     * Seconds of playback at which a rewarded or interstitial ad was already shown in this
     * episode.
     */
    private HashMap<Long, Long> adTriggers = new HashMap<>();

    private boolean firstVideoShown;
    /**
     * False while a rewarded video has been shown and not yet completed; it blocks auto-resume in
     * onResume and sends resumePlayback through the reward prompt.
     */
    private boolean allowAutoPlay = true;

    /**
     * Called with each timer tick's whole second; it first tries a rewarded (tab 1) or
     * interstitial ad on multiples of the interval, then a landscape banner on its own schedule.
     */
    private void maybeShowAd(long currentSeconds) {
        if (inPip) {
            return;
        }
        // Zero on every multiple of the interstitial interval; with an interval of 600 this is 0
        // at seconds 600, 1200 and so on.
        long show_time = currentSeconds % BrandAdManager.getInstance().interstitialIntervalSec;

        if (BrandAdManager.getInstance().tabIndex == 1) {
            android.util.Log.d("ProgressUpdate", show_time + "-----");
            Long result = adTriggers.get(currentSeconds);
            //check 时间区间合法性
            long offset = System.currentTimeMillis() - lastRewardTime;
            // A reward ad needs a positive second on the interval, enough wall time since the last
            // completed reward, and a second not yet used; if no video is loaded yet, a load is
            // started for a later slot.
            if (currentSeconds > 0 && show_time == 0 && offset > adIntervalSec && result == null) {
                android.util.Log.d("ProgressUpdate", "start-----");
                if (MoPubRewardedVideos.hasRewardedVideo("YOUR_REWARDED_AD_UNIT_ID")) {
                    adTriggers.put(currentSeconds, currentSeconds);
                    showRewardedAdPrompt();
                    return;
                } else {//ad load
                    RewardedVideoManager.getInstance().loadVideo();
                }
            }
        } else {
            Long result = adTriggers.get(currentSeconds);
            // On other tabs, the second is recorded only when the interstitial actually showed, so
            // a failed show can retry on the next tick of the same second.
            if (currentSeconds > 0 && show_time == 0 && result == null) {
                if (InterstitialAdManager.getInstance().showAd(ViewUtils.getAppContext(), null)) {
                    adTriggers.put(currentSeconds, currentSeconds);
                    return;
                }
            }
        }

        // Banner schedule: up to half the interval it fires at the half mark, then every interval
        // offset by 360 s; with an interval of 600 it fires at 300, 960, 1560 and so on.
        long slot = BrandAdManager.getInstance().interstitialIntervalSec / 2;
        long show_time22;
        if (currentSeconds <= slot) {
            show_time22 = currentSeconds % slot;
        } else {
            show_time22 = ((currentSeconds - 360) % BrandAdManager.getInstance().interstitialIntervalSec);
        }
        android.util.Log.d("ProgressUpdate", show_time22 + "node2----");
        if (currentSeconds > 0 && show_time22 == 0) {
            android.util.Log.d("ProgressUpdate", "start-----AdVideoBannerTool");
            BannerAdTool.getInstance().preload(new Class[0]);
            // The banner is only shown in landscape and when none is showing, which the visible
            // close button marks, so repeated ticks in the same second do not rebuild it.
            if (iv_banner_close.getVisibility() == View.GONE && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏幕
                showBannerAd();
                android.util.Log.d("ProgressUpdate", "start-----showAD3");
            }
        }
    }

    /**
     * Registers the rewarded-video callbacks and starts the first load; closing an ad loads the
     * next one, and completing it stamps the reward time and allows auto play again.
     */
    private void initRewardedAds() {
        RewardedVideoManager.getInstance().setListener(new MoPubRewardedVideoListener() {
            @Override
            public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {

            }

            @Override
            public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {

            }

            @Override
            public void onRewardedVideoStarted(@NonNull String adUnitId) {
                android.util.Log.d("initRewarded", "onRewardedVideoStarted..");
            }

            @Override
            public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
                android.util.Log.d("initRewarded", "onRewardedVideoPlaybackError..");
            }

            @Override
            public void onRewardedVideoClosed(@NonNull String adUnitId) {
                RewardedVideoManager.getInstance().loadVideo();
            }

            @Override
            public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
                lastRewardTime = System.currentTimeMillis();
                allowAutoPlay = true;
                android.util.Log.d("initRewarded", "onRewardedVideoCompleted..");
            }

            @Override
            public void onRewardedVideoClicked(@NonNull String adUnitId) {
                // Clears the shared show request flag when the ad is clicked.
                RewardedVideoManager.showRequested = false;
                android.util.Log.d("initRewarded", "onRewardedVideoClicked..");
            }
        });

        RewardedVideoManager.getInstance().loadVideo();
        BannerAdTool.getInstance().preload(new Class[0]);
    }

    /**
     * Users with the stored INVITE_FRIEND_FULL_NEW flag set see nothing. On tab 1, the first time
     * shows a tip dialog and marks it seen, and later calls go straight to the rewarded video if
     * one is loaded. Other tabs try an interstitial.
     */
    private void showRewardedAdPrompt() {
        StatsReporter.reportAdStage(6);
        boolean payUser = PrefsUtil.getBoolean(ViewUtils.getAppContext(), "INVITE_FRIEND_FULL_NEW", false);
        if (payUser) {
            return;
        }
        if (BrandAdManager.getInstance().tabIndex == 1) {
            Boolean openTvOrMovie = (Boolean) CacheUtils.getCache(this, "FIRST_OPEN_M_OR_TT", false);
            if (openTvOrMovie) {
                // When a video is loaded, playback is paused and auto play blocked until the
                // reward completes; otherwise a load is requested and playback goes on.
                if (MoPubRewardedVideos.hasRewardedVideo("YOUR_REWARDED_AD_UNIT_ID")) {
                    allowAutoPlay = false;
                    pausePlayback();
                    RewardedVideoManager.getInstance().showVideo();
                } else {
                    RewardedVideoManager.getInstance().loadVideo();
                }
            } else {
                if (player != null) {
                    if (isPlaying()) {
                        pausePlayback();
                    }
                }
                CacheUtils.putCache(this, "FIRST_OPEN_M_OR_TT", true);
                RewardTipDialog dialog = new RewardTipDialog(this, LocalizedStrings.getInstance().getString(205),
                        LocalizedStrings.getInstance().getString(473), new RewardTipDialog.OnDialogListener() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                // When the tip closes, a loaded video is shown; otherwise playback resumes and a
                // load starts for next time.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (MoPubRewardedVideos.hasRewardedVideo("YOUR_REWARDED_AD_UNIT_ID")) {
                            allowAutoPlay = false;
                            RewardedVideoManager.getInstance().showVideo();
                        } else {
                            resumePlayback();
                            RewardedVideoManager.getInstance().loadVideo();
                        }
                    }
                });
                dialog.show();
            }
        } else {
            if (InterstitialAdManager.getInstance().showAd(ViewUtils.getAppContext(), null)) {
                return;
            }
        }
    }


    /**
     * Sizes the banner container to half the screen width and requests an ad; the loader is
     * created once and reused, and showBannerAd uses whatever ad the last load delivered.
     */
    public void loadBannerAd() {
        ViewGroup.LayoutParams layoutParams = rl_banner_all.getLayoutParams();
        layoutParams.width = getScreenWidth() / 2;
        rl_banner_all.setLayoutParams(layoutParams);
        rl_banner_all.setVisibility(View.VISIBLE);
        if (bannerAdLoader == null) {
            bannerAdLoader = NativeAdManager.getInstance().createFullLoader(this, "YOUR_NATIVE_AD_UNIT_ID", new MoPubNative.MoPubNativeNetworkListener() {
                @Override
                public void onNativeLoad(NativeAd nativeAd) {
                    bannerAd = nativeAd;
                }

                @Override
                public void onNativeFail(NativeErrorCode errorCode) {
                }
            });
        }
        NativeAdManager.getInstance().requestAd(bannerAdLoader);
    }

    /**
     * Does nothing until an ad has loaded; the visible close button then marks the banner as on
     * screen.
     */
    private void showBannerAd() {
        final AdapterHelper adapterHelper = new AdapterHelper(this, 0, 3);
        if (bannerAd != null) {
            ll_adcontainer.removeAllViews();
            iv_banner_close.setVisibility(View.VISIBLE);
            NativeAdManager.getInstance().showAd(ll_adcontainer, bannerAd, adapterHelper);
        }
    }

    private void hideBannerAd() {
        ll_adcontainer.removeAllViews();
        iv_banner_close.setVisibility(View.GONE);
    }

    /**
     * Requests the ad for the paused state, creating the loader only once.
     */
    private void loadNativeAd() {
        if (nativeAdLoader == null) {
            nativeAdLoader = NativeAdManager.getInstance().createLightLoader(this, "YOUR_NATIVE_AD_UNIT_ID", new MoPubNative.MoPubNativeNetworkListener() {
                @Override
                public void onNativeLoad(NativeAd nativeAd) {
                    TvPlayerActivity2.this.nativeAd = nativeAd;
                }

                @Override
                public void onNativeFail(NativeErrorCode errorCode) {
                }
            });
        }
        NativeAdManager.getInstance().requestAd(nativeAdLoader);
    }

    /**
     * Shows the loaded ad in a box half the screen width plus 50 px, with a 5:3 ratio; on a 1080
     * px screen that is 590 × 354. A new ad is requested each time so the next pause has a fresh
     * one.
     */
    private void showNativeAd(LinearLayout container) {
        if (nativeAd != null) {
            AdapterHelper adapterHelper = new AdapterHelper(this, 0, 3);
            container.removeAllViews();
            iv_native_close.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = rl_native_all.getLayoutParams();
            layoutParams.width = getScreenWidth() / 2 + 50;
            layoutParams.height = layoutParams.width * 3 / 5;
            rl_native_all.setLayoutParams(layoutParams);
            NativeAdManager.getInstance().showAd(container, nativeAd, adapterHelper);
        }
        NativeAdManager.getInstance().requestAd(nativeAdLoader);
    }

    private int getScreenWidth() {
        return DeviceUtils.getScreenWidth(this);
    }

    /**
     * Entering PiP shows the thin progress bar and removes the paused ad. Leaving it, when onStop
     * had not finished the activity while in PiP, relaunches the series screen at the current seek
     * bar position and then tries an interstitial.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        if (isInPictureInPictureMode) {
            progressSeekBarPip.setVisibility(View.VISIBLE);
            clearNativeAd();
            inPip = true;

        } else {
            inPip = false;
            progressSeekBarPip.setVisibility(View.GONE);
            pipReceiver = null;
            if (closeAfterPip == 0) {
                if (App.currentActivity != null) {
                    int position = progressSeekBar != null ? progressSeekBar.getProgress() : 0;
                    // The position passed here is the seek bar progress in milliseconds, which the
                    // relaunched screen gets back as its start offset.
                    ActivityLauncher.openTvSeries(App.currentActivity, tvTitle, title, cover, playbackLink, tvId, watchId, seasonId, source, beanList, true, position, ttSource);
                }
                WeakContextHandler.getInstance(App.getAppContext()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (InterstitialAdManager.getInstance().showAd(App.getAppContext(), null)) {
                            StatsReporter.reportAdEvent(8);
                        }
                    }
                });
            }
        }
    }

    /**
     * Treats a system-dialog close whose reason is "homekey" as the home key; it marks that for
     * onBackPressed and enters PiP with trigger "2", while the PiP button uses "1".
     */
    public class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String reason = intent.getStringExtra("reason");
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                if (TextUtils.equals(reason, "homekey")) {
                    homeKeyPressed = true;
                    enterPictureInPicture("2");

                }

            }
        }
    }

    /**
     * Returns true only after requesting PiP on API 26 or higher on a device with the feature,
     * with a 16:9 ratio. It returns false while the duration is not positive, which includes the
     * unknown duration of an unprepared stream, and on any exception.
     */
    private boolean enterPictureInPicture(String trigger) {
        try {
            if (player != null && player.getDuration() <= 0) {
                return false;
            }
            PackageManager packageManager = getPackageManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                StatsReporter.reportPip(trigger);
                if (pipBuilder == null) {
                    pipBuilder = new PictureInPictureParams.Builder();
                }
                Rational ratio = new Rational(16, 9);
                pipBuilder.setAspectRatio(ratio);
                enterPictureInPictureMode(pipBuilder.build());
                return true;
            }

        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Sets a single PiP action matching the player: a pause action while playing, a play action
     * otherwise.
     */
    private void updatePipActions() {
        if (isPlaying()) {
            setPipAction(R.drawable.c23started_shrink, "", CONTROL_PAUSE, PIP_REQUEST_PAUSE);
        } else {
            setPipAction(R.drawable.f6first_mask, "", CONTROL_PLAY, PIP_REQUEST_PLAY);
        }
    }

    /**
     * Builds one broadcast action carrying the control type and updates the PiP params; the
     * request codes differ so the play and pause intents stay separate PendingIntents.
     */
    void setPipAction(@DrawableRes int resId, String title, int controlType, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (pipBuilder == null) {
                pipBuilder = new PictureInPictureParams.Builder();
            }
            ArrayList<RemoteAction> actions = new ArrayList<>();
            Intent intent = new Intent(MEDIA_CONTROL_ACTION).putExtra(CONTROL_TYPE_EXTRA, controlType);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(TvPlayerActivity2.this, requestCode,
                    intent, 0);
            actions.add(new RemoteAction(Icon.createWithResource(TvPlayerActivity2.this, resId), title, title, pendingIntent));
            pipBuilder.setActions(actions);
            setPictureInPictureParams(pipBuilder.build());
        }
    }

    /**
     * Broadcast action name, extra key, control types and request codes used by setPipAction.
     */
    private static final String MEDIA_CONTROL_ACTION = "media_control";
    private static final String CONTROL_TYPE_EXTRA = "control_type";
    private static final int CONTROL_PLAY = 1;
    private static final int CONTROL_PAUSE = 2;
    private static final int PIP_REQUEST_PLAY = 1;
    private static final int PIP_REQUEST_PAUSE = 2;
    /**
     * Set to 1 when onStop runs while in PiP, which stops the PiP exit handler from relaunching
     * the series screen.
     */
    private int closeAfterPip = 0;

    /**
     * Pauses and computes the seconds since the last resume; the watch report is only sent from
     * the second stop on, since the first stop only sets statsSent. Stopping while in PiP finishes
     * the activity.
     */
    @Override
    protected void onStop() {
        super.onStop();
        pausePlayback();
        watchedSeconds = (new Date().getTime() - resumeTimestamp) / 1000;
        if (statsSent) {
            StatsReporter.reportWatch(tvId, tvTitle, watchId, title, 3, watchedSeconds, playStage, durationMs, loadSeconds, bufferSeconds, fallbackLoadSeconds, errorSeconds, urlLoadSeconds);
        }
        if (!statsSent) {
            statsSent = true;
        }
        if (inPip) {
            closeAfterPip = 1;
            finish();
        }
    }

    /**
     * Timing fields for the watch report, in seconds once their measurement completes.
     */
    private boolean statsSent = false;
    private long urlLoadSeconds = 0;
    private long bufferSeconds = 0;
    private long fallbackLoadSeconds = 0;
    private long errorSeconds = 0;

    /**
     * super finishes the activity first; if the home key was pressed during this session, the main
     * screen is opened and the flag cleared.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (homeKeyPressed) {
            ActivityLauncher.openMainActivity(this);
            homeKeyPressed = false;
        }
    }
}
