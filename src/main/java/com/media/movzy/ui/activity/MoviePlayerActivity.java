/*
 * Plays one movie chosen by id. A finished download (a type 6 row whose file exists) plays from
 * disk. Otherwise the movie detail is requested and a stream URL is resolved in stages tracked by
 * parseStage: direct quality links from the detail, then the mflx link through a WebView loader or
 * a regex scrape of api_url in the order given by the remote rsrc_order, then a server-side parse
 * of the fetched page, and last an external player for the fallback links. Every play() builds a
 * fresh SimpleExoPlayer; onPlayerError steps down the cached quality URLs by playUrlType before
 * moving to the next stage, and onPlaybackReady reports and resumes each URL that differs from the
 * last one reported. The header view, handed to MovieDetailAdapter, holds the movie info, related
 * sections and the server buttons that restart resolution from a chosen stage, while subtitles,
 * brightness/volume/seek gestures, picture-in-picture and position-timed ads run around playback,
 * and phase timings are reported in onStop.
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
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Icon;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Rational;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.avery.subtitle.DefaultSubtitleEngine;
import com.avery.subtitle.SubtitleEngine;
import com.avery.subtitle.model.Subtitle;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.BaseMediaSource;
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
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.media.movzy.base.App;
import com.media.movzy.base.BaseActivity;
import com.media.movzy.data.bean.CastResponse;
import com.media.movzy.data.bean.ConfigResponse;
import com.media.movzy.data.bean.DownloadMovieEntity;
import com.media.movzy.data.bean.FavoriteItem;
import com.media.movzy.data.bean.HomeSection;
import com.media.movzy.data.bean.ManifestResponse;
import com.media.movzy.data.bean.MovieDetailResponse;
import com.media.movzy.data.bean.CastListResponse;
import com.media.movzy.data.bean.MovieRecord;
import com.media.movzy.data.bean.ParsedUrlResponse;
import com.media.movzy.data.bean.PlaylistResponse;
import com.media.movzy.data.bean.ResolutionItem;
import com.media.movzy.data.bean.MovieSection;
import com.media.movzy.data.bean.SubtitleResponse;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.downservice.movieservice.DownloadManager3;
import com.media.movzy.downservice.movieservice.MovieWebLoader;
import com.media.movzy.mvc.ad.brand.BrandAdManager;
import com.media.movzy.mvc.ad.mopub.BannerAdTool;
import com.media.movzy.mvc.ad.mopub.InterstitialAdManager;
import com.media.movzy.mvc.ad.mopub.NativeAdManager;
import com.media.movzy.mvc.ad.mopub.RewardedVideoManager;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.DownloadCallback;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.mvc.utils.LogUtils;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.util.ToastUtils;
import com.media.movzy.mvc.utils.grantor.PermissionCallback;
import com.media.movzy.mvc.utils.grantor.PermissionsUtil;
import com.media.movzy.newplayer.util.ExoCacheTool;
import com.media.movzy.newplayer.util.Localization;
import com.media.movzy.ui.adapter.MovieDetailAdapter;
import com.media.movzy.ui.adapter.MovieItemListener;
import com.media.movzy.ui.dialogs.RewardTipDialog;
import com.media.movzy.ui.dialogs.SubtitleDialog;
import com.media.movzy.ui.popwindow.SongListPopup;
import com.media.movzy.ui.widget.MyTypeTextView;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.AppInfo;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.CommonUtils;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.ShareUtils;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.FileNameHelper;
import com.media.movzy.util.TimerUtils;
import com.media.movzy.view.SrtView.SrtView;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;

import pl.droidsonroids.casty.Casty;
import pl.droidsonroids.casty.MediaData;

public class MoviePlayerActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        Player.EventListener, MovieItemListener.OnMovieItemListener, MovieDetailAdapter.OnItemClickListener,
        VideoGestureRelativeLayout.VideoGestureListener {
    /**
     * Action of the broadcast fired by the picture-in-picture remote action. The receiver
     * registered on entering PiP mode only reacts to intents carrying exactly this action.
     */
    private static final String MEDIA_CONTROL_ACTION = "media_control";
    /**
     * Intent extra holding CONTROL_TYPE_PLAY or CONTROL_TYPE_PAUSE. The receiver ignores any other
     * value, including the default 0, but still refreshes the PiP action afterwards.
     */
    private static final String CONTROL_TYPE_EXTRA = "control_type";
    private static final int CONTROL_TYPE_PLAY = 1;
    private static final int CONTROL_TYPE_PAUSE = 2;
    /**
     * The play and pause intents differ only in an extra, and PendingIntent matching ignores
     * extras, so distinct request codes are what keep the two PendingIntents from being treated as
     * the same one.
     */
    private static final int PLAY_REQUEST_CODE = 1;
    private static final int PAUSE_REQUEST_CODE = 2;
    protected static final int SEEK_STEP_MS = 500;
    /**
     * Replaced on every play() call through releasePlayer and initPlayer, so a reference kept
     * across a play() points at a released instance. It is null between a release and the next
     * play(), which is why most callers check it first.
     */
    private SimpleExoPlayer player;
    /**
     * loadMovie, the detail requests and the subtitle requests read this field rather than their
     * id argument, so onNewIntent assigns it before calling loadMovie for a different movie.
     */
    private String movieId;
    /**
     * Portrait layout params are captured once in initViews and restored by onConfigurationChanged
     * when turning back to portrait; the landscape progress params are built once with the
     * portrait bar's height.
     */
    private LinearLayout.LayoutParams portraitPlayerParams;
    private RelativeLayout.LayoutParams portraitProgressParams;
    private RelativeLayout.LayoutParams landscapeProgressParams;
    /**
     * Launch source taken from the "Source" extra and passed unchanged to every page-action report
     * made by reportClick.
     */
    private int source;
    /**
     * Records which path produced the current URL: 1 direct detail links, 2 server-parsed page, 4
     * api_url scrape, 5 mflx web loader, 6 external fallback player. onClick compares it to skip
     * re-selecting the active server, and it selects the subtitle offset set and report codes.
     */
    private int urlType;
    private MovieDetailResponse movieDetail;
    /**
     * Remote rsrc_order split on commas, or {"1","2"} when the config has none. Only element 0 is
     * read: "1" tries the mflx loader before the api_url scrape, "2" the reverse, and the later
     * failure handlers read it again to decide whether the other path is still untried.
     */
    private String[] sourceOrder;
    /**
     * Milliseconds added to the player position for subtitle timing. It equals the server-supplied
     * offset for the track plus the user's own adjustment, which are stored separately in
     * preferences under subtitleKey + "server" and subtitleKey.
     */
    private long subtitleOffset;
    private String subtitlePath;
    private boolean subtitleLoaded;
    /**
     * Built as movieId + subtitle lang, so each movie/language pair keeps its own pair of stored
     * offsets.
     */
    private String subtitleKey;
    private AudioManager audioManager;
    private BrightnessHelper brightnessHelper;
    private Window window;
    private WindowManager.LayoutParams windowParams;
    TextView infoText;
    /**
     * 1 for the first load of a movie and 2 after a manual retry or a server 1 reselection; it is
     * only passed to the play result and error reports.
     */
    private int loadAttempt;
    /**
     * Quality slot now playing: 3 = 1080p, 4 = 1080p #2, 1 = 720p, 6 = 720p #2, 2 = 360p, 5 = 360p
     * #2, 7 = mflx fast, 8 = mflx vid, 0 after a reset. It must be set before play() because
     * onPlayerError picks the next slot and onPlaybackReady picks the reported quality from it.
     */
    private int playUrlType;
    private boolean unusedFlag;
    private Casty castManager;
    private String playingUrl;
    private int unusedCount;
    private long unusedTime;
    /**
     * Set to 1 each time the external fallback player is opened, either from resolvePlayUrl or
     * from showRetry.
     */
    private int webFallbackFlag;
    /**
     * 1 after the user paused with the play button, 0 after the user resumed. onResume and the
     * subtitle dialog's play callback check it so they never restart a video the user paused.
     */
    private int userPaused;
    private View headerView;
    private MovieDetailAdapter detailAdapter;
    private TextView server1Button;
    private TextView server2Button;
    private TextView server3Button;
    private TextView server4Button;
    private TextView server5Button;
    private TextView server6Button;
    private LinearLayout serverLayout;
    /**
     * Resolution stage: 0 not started, 1 direct detail links (set on the first resolvePlayUrl
     * pass), 2 api_url scrape, 3 server-parsed page. parseNextSource and onPlayerError branch on
     * it, so the stage must be advanced before the stage's URLs are played.
     */
    private int parseStage;
    /**
     * 2 while playing a downloaded local file, 1 while streaming. With 2, resolvePlayUrl does
     * nothing and a failed detail request leaves the retry button hidden, because the local file
     * is already playing.
     */
    private int playType;
    private SubtitleResponse subtitleResponse;
    /**
     * Latest status reported by MovieWebLoader's onStatus callback, reset to 2 when an mflx load
     * starts; it is only forwarded to the reports.
     */
    private int webState;
    TextView directorText;
    /**
     * Wall-clock milliseconds of the last completed rewarded video; checkAdPoint waits
     * rewardIntervalMs after it before offering another.
     */
    private long lastRewardTime;
    /**
     * Set on every onResume; onStop derives watchSeconds from it, so each report covers the time
     * since the last resume.
     */
    private long resumeTime;
    private long watchSeconds;
    private BroadcastReceiver pipReceiver;
    @BindView(com.media.movzy.R.id.igob)
    Button btn_retry;
    private PictureInPictureParams.Builder pipParamsBuilder;
    /**
     * True while in picture-in-picture. onStop finishes the activity when it is set, so closing
     * the PiP window ends playback instead of leaving a hidden player.
     */
    private boolean inPipMode;
    TextView writerText;
    @BindView(com.media.movzy.R.id.ieqj)
    ProgressBar control_progress_bar;
    @BindView(com.media.movzy.R.id.ifrw)
    LinearLayout control_progress_bar2;
    TextView starsText;
    TextView descriptionText;
    @BindView(com.media.movzy.R.id.igjx)
    TextView end_time;
    TextView titleText;
    TextView rateText;
    ImageView rateIcon;
    LinearLayout expandLayout;
    @BindView(com.media.movzy.R.id.ibrg)
    ImageView ib_cast;
    @BindView(com.media.movzy.R.id.igai)
    ImageView ib_save_favorite;
    @BindView(com.media.movzy.R.id.iksj)
    ImageView ib_share;
    @BindView(com.media.movzy.R.id.iply)
    ImageView ib_tv;
    @BindView(com.media.movzy.R.id.iosa)
    ImageView ivScreenLock;
    @BindView(com.media.movzy.R.id.ifva)
    ImageView iv_back;
    @BindView(com.media.movzy.R.id.igrk)
    ImageView iv_back2;
    @BindView(com.media.movzy.R.id.ilyu)
    ImageView iv_banner_close;
    @BindView(com.media.movzy.R.id.ifle)
    ImageView iv_movie_subtitle;
    @BindView(com.media.movzy.R.id.ilxa)
    ImageView iv_native_close;
    @BindView(com.media.movzy.R.id.ijwc)
    ImageView iv_screen_da;
    RelativeLayout infoContainer;
    LinearLayout nativeAdContainer;
    /**
     * Rx interval subscription driving updateProgress; non-null and not disposed means the timer
     * is running, which is also what its own filter checks on each tick.
     */
    protected Disposable progressDisposable;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch, so the periodic updates do not
     * move the thumb out from under the user's finger.
     */
    private boolean userSeeking;
    @BindView(com.media.movzy.R.id.igzb)
    LinearLayout ll_ad_stop_view;
    @BindView(com.media.movzy.R.id.ilyq)
    LinearLayout ll_adcontainer;
    @BindView(com.media.movzy.R.id.iiie)
    RelativeLayout ll_down;
    @BindView(com.media.movzy.R.id.iacj)
    RecyclerView lv_movie_more;
    @BindView(com.media.movzy.R.id.ifwz)
    VideoGestureRelativeLayout ly_VG;
    @BindView(com.media.movzy.R.id.ioej)
    LinearLayout ly_button;
    @BindView(com.media.movzy.R.id.ibhz)
    LinearLayout ly_screen_da;
    /**
     * Instance owned by the automatic mflx path: loadMflx cancels and replaces it on each call.
     * The manual server 2 path uses the shared MovieWebLoader singleton instead, which
     * resetPlayback and onNewIntent cancel.
     */
    MovieWebLoader movieWebLoader;
    /**
     * While true, gestures are detached from ly_VG, a tap on the player only toggles the lock
     * icon, and the back key is consumed to show the lock icon.
     */
    boolean screenLocked;
    SubtitleDialog subtitleDialog;
    @BindView(com.media.movzy.R.id.iepl)
    View player_mask;
    @BindView(com.media.movzy.R.id.ieab)
    PlayerView player_view;
    @BindView(com.media.movzy.R.id.ilvw)
    TextView progressCurrentTime;
    @BindView(com.media.movzy.R.id.ifef)
    SeekBar progressSeekBar;
    @BindView(com.media.movzy.R.id.iqbx)
    RelativeLayout rl_banner_all;
    @BindView(com.media.movzy.R.id.iibb)
    RelativeLayout rl_control;
    @BindView(com.media.movzy.R.id.iohh)
    RelativeLayout rl_more_info;
    @BindView(com.media.movzy.R.id.inup)
    RelativeLayout rl_native_all;
    @BindView(com.media.movzy.R.id.ijob)
    RelativeLayout rl_playerview_container;
    @BindView(com.media.movzy.R.id.ijbp)
    ShowChangeLayout scl;
    @BindView(com.media.movzy.R.id.ikvg)
    ImageView startOrStop;
    @BindView(com.media.movzy.R.id.iaqo)
    MyTypeTextView tv_already_down;
    @BindView(com.media.movzy.R.id.ieax)
    TextView tv_progress_message;
    @BindView(com.media.movzy.R.id.ifol)
    TextView tv_subtitle;
    @BindView(com.media.movzy.R.id.iqej)
    TextView tv_title2;
    MoPubNative bannerAdLoader;
    NativeAd bannerNativeAd;
    @BindView(com.media.movzy.R.id.ifkh)
    View view_progress_bar;
    MoPubNative infoAdLoader;
    @BindView(com.media.movzy.R.id.inkx)
    WebView webview;
    NativeAd infoNativeAd;
    MoPubNative stopAdLoader;
    NativeAd stopNativeAd;
    /**
     * Movie id and URL of the latest play() call. onPlaybackReady only reports and resumes history
     * when both are non-empty, and play() empties the URL when called with an empty id.
     */
    private PlaybackInfo playbackInfo = new PlaybackInfo();
    /**
     * Parsed cues of the selected subtitle. The engine's prepared callback refills it and the same
     * list is handed to the dialog, so it must be cleared before a new track is loaded.
     */
    private List<Subtitle> subtitleTracks = new ArrayList<>();
    private Handler handler = new Handler();
    /**
     * Volume range of the music stream, read once in initViews; onVolumeGesture divides by it to
     * size one volume step.
     */
    private int maxVolume = 0;
    private int startVolume = 0;
    /**
     * Seek gesture state in milliseconds: gestureSeekStart is the content position captured in
     * onDown and gestureSeekTarget the position the drag currently asks for.
     */
    private long gestureSeekTarget = 0L;
    private long gestureSeekStart = 0L;
    /**
     * Brightness 0..1 captured in onDown; the brightness gesture adds the drag fraction to it.
     */
    private float startBrightness = 1.0F;
    /**
     * Rows of the related list. The adapter is given this same list, so bindMovieInfo clears and
     * refills it in place before notifying.
     */
    private List<MovieSection> sectionItems = new ArrayList<>();
    /**
     * Built-in patterns used when the remote config supplies no m720p or m360p pattern. Each
     * captures, lazily, a quoted value of 30 to 1000 characters after a label as group 1; the
     * value is Base64-decoded before use.
     */
    private String patternPicasa720 = "\"Picasaweb 720p\",\"u\":\"(.{30,1000}?)\"";
    private String patternPicasa720Alt = "\"Picasaweb 720p #2\",\"u\":\"(.{30,1000}?)\"";
    private String patternPicasa360 = "\"Picasaweb 360p\",\"u\":\"(.{30,1000}?)\"";
    private String patternPicasa360Alt = "\"Picasaweb 360p #2\",\"u\":\"(.{30,1000}?)\"";
    private String patternPicasa1080 = "\"Picasaweb 1080p\",\"u\":\"(.{30,1000}?)\"";
    private String patternPicasa1080Alt = "\"Picasaweb 1080p #2\",\"u\":\"(.{30,1000}?)\"";
    private String patternHydrax = "\"Hydrax\",\"u\":\"(.{30,1000}?)\"";
    private String patternHls = "\"HLS\",\"u\":\"(.{30,1000}?)\"";
    private String patternUptobox = "\"Uptobox\",\"u\":\"(.{30,1000}?)\"";
    String movieTitle = "";
    /**
     * 0 until the subtitle list loads, 1 after a successful list request, 2 after a 404 with
     * message "fail"; it is only passed to page-action reports.
     */
    private int subtitleState = 0;
    /**
     * Attempts left for parseApiSource, reset to 3 by resolvePlayUrl. Each exception decrements
     * first and retries only while the count stays above 0: 3 to 2 retries, 2 to 1 retries, 1 to 0
     * gives up, so three fetches in total.
     */
    private int parseRetryCount = 3;
    /**
     * Cleared by resetPlayback when the user switches server, so results of an automatic api_url
     * scrape still in flight are dropped instead of replacing the chosen server's stream; the
     * manual paths set it back to true when they finish.
     */
    private boolean parseActive = true;
    /**
     * Quality URLs of the current stage, cached so onPlayerError can step down to the next quality
     * without fetching again. Every stage clears them before filling them in.
     */
    private String url720p = "";
    private String url360p = "";
    private String url1080p = "";
    private String url720pAlt = "";
    private String url360pAlt = "";
    private String url1080pAlt = "";
    /**
     * urlMflx holds the mflx fast link or the link returned by the web loader; urlMflxVid holds
     * the mflx vid link from the detail.
     */
    private String urlMflx = "";
    private String urlMflxVid = "";
    /**
     * Extra links captured by the api_url scrape and the server parse; showRetry and
     * resolvePlayUrl open the external fallback player when any of them, or afdLink, is non-empty.
     */
    private String hydraxUrl = "";
    private String hlsUrl = "";
    private String uptoboxUrl = "";
    /**
     * Taken from the movie detail. It decides whether server button 4 is shown and is the first
     * choice of openWebFallback.
     */
    private String afdLink = "";
    /**
     * showRetry only acts while this is above 0 and decrements it, so one failure round opens the
     * fallback player and shows the retry button at most once. The retry button and onNewIntent
     * reset it to 1.
     */
    private int retryFallbackCount = 1;
    /**
     * Starts as the device language and becomes the chosen track's l_short; it is sent with offset
     * reports and subtitle feedback.
     */
    String subtitleLang = DeviceUtils.getLanguage();
    /**
     * When false the change listener stops writing cue text and the subtitle view is hidden; the
     * engine keeps running.
     */
    boolean subtitleEnabled = true;
    /**
     * Runs every 300 ms for as long as it is posted. While playing it feeds the dialog the offset
     * position and moves the seek bar unless the user is dragging; it reposts itself
     * unconditionally, so only removeCallbacks stops it.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                long currentPosition = player.getCurrentPosition();
                if (subtitleDialog != null) {
                    subtitleDialog.setPlayPosition(subtitleOffset + currentPosition);
                }
                if (!userSeeking) {
                    progressSeekBar.setProgress((int) currentPosition);
                }
            }
            handler.postDelayed(this, 300L);
        }
    };
    /**
     * Bound to the current player in prepareSubtitle; it reports cue changes through the listener
     * that writes tv_subtitle.
     */
    private DefaultSubtitleEngine subtitleEngine = new DefaultSubtitleEngine();
    private String lastReportedUrl = "";
    /**
     * Playback seconds at which an ad already fired. The progress timer ticks every 500 ms, so
     * each whole second is seen twice; marking it here keeps one ad per point. onNewIntent clears
     * it for the next movie.
     */
    private HashMap<Long, Long> adShownTimes = new HashMap<>();
    /**
     * Lets only the first STATE_READY of a movie trigger showRewardedVideo; later buffering and
     * seeks reach READY again without showing another ad.
     */
    private boolean firstReadyHandled = false;
    /**
     * Cleared when a rewarded video is shown and set again when it completes. onResume does not
     * resume playback while it is false, and resumePlayer offers the video again in that state.
     */
    private boolean rewardCompleted = true;
    /**
     * Cached in seconds and converted in onCreate: a cached 60 becomes 60000 ms, while 0 means no
     * value and becomes 30000 ms.
     */
    int rewardIntervalMs = (Integer) CacheUtils.getCache(AppInfo.getContext(), "ADTIME_TIME_NEW3", 0);
    /**
     * Set by onConfigurationChanged to 250 by 100 in landscape and 100 by 70 in portrait.
     */
    private int controlMaxWidth = 100;
    private int controlMaxHeight = 70;
    private boolean loadedFlag = false;
    /**
     * 3 while a URL is loading (set by every play()), 1 after its first READY, 4 when the
     * parsed-page chain runs out of links; it is reported in onStop.
     */
    private int playStatus = 3;
    /**
     * Media length in seconds, 0 until STATE_READY. The subtitle button only opens the dialog when
     * it is non-zero, and the dialog is given position 0 while it is 0.
     */
    private long durationSec = 0L;
    /**
     * Each timing field first holds a start timestamp in milliseconds and is overwritten with
     * elapsed seconds when that phase finishes; onStop reports whatever value each holds at that
     * moment.
     */
    private long detailElapsed = 0L;
    private long apiElapsed = 0L;
    private long webElapsed = 0L;
    private long parseElapsed = 0L;
    private long loadElapsed = 0L;
    String gestureTag = "Gesture_my";

    /**
     * Intent extras "movie_id" and "Source" are the only inputs; onCreate and onNewIntent read the
     * same keys.
     */
    public static void start(Context context, String movieId, int source) {
        Intent intent = new Intent(context, MoviePlayerActivity.class);
        intent.putExtra("movie_id", movieId);
        intent.putExtra("Source", source);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        releasePlayer();
        firstReadyHandled = false;
        adShownTimes.clear();
        btn_retry.setVisibility(View.GONE);
        player_mask.setVisibility(View.VISIBLE);
        tv_subtitle.setText("");
        control_progress_bar2.setVisibility(View.VISIBLE);
        tv_progress_message.setText(LocalizedStrings.getInstance().getString(516));
        durationSec = 0L;
        subtitleResponse = null;
        // Back to stage 0 so resolvePlayUrl begins again with the detail's direct links.
        parseStage = 0;
        MovieWebLoader.getInstance().cancel();
        loadAttempt = 1;
        retryFallbackCount = 1;
        loadedFlag = false;
        lastReportedUrl = "";
        hydraxUrl = "";
        hlsUrl = "";
        uptoboxUrl = "";
        afdLink = "";
        String newMovieId = intent.getStringExtra("movie_id");
        // Clearing the URL keeps onPlaybackReady from treating the previous movie's URL as
        // current.
        playbackInfo.url = "";
        playbackInfo.movieId = newMovieId;
        source = intent.getIntExtra("Source", 0);
        // Same movie with its detail already loaded: skip the detail request and resolve a stream
        // from the cached detail.
        if (newMovieId.equals(movieId) && movieDetail != null) {
            resolvePlayUrl(true, newMovieId);
        } else {
            movieId = newMovieId;
            loadMovie(newMovieId);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        movieId = getIntent().getStringExtra("movie_id");
        source = getIntent().getIntExtra("Source", 0);
        initViews();
        loadAttempt = 1;
        loadMovie(movieId);
        loadInfoAd();
        loadStopAd();
        loadBannerAd();
        // The cached interval is in seconds; 0 means none was stored and a 30 second default is
        // used. For example a cached 45 becomes 45000 ms.
        if (rewardIntervalMs == 0) {
            rewardIntervalMs = 30000;
        } else {
            rewardIntervalMs *= 1000;
        }
        initRewardedVideo();
    }

    private void loadMovie(String id) {
        // Looks up a download row for the movieId field, not the id argument. A row of type 6
        // whose file still exists plays locally; a type 6 row whose file is gone streams instead;
        // any other case streams with the server buttons visible.
        serverLayout.setVisibility(View.GONE);
        ArrayList list = LiteOrmHelper.getInstance()
                .query(QueryBuilder.create(DownloadMovieEntity.class).whereIn("movie_id", movieId));
        if (list != null && list.size() > 0 && ((DownloadMovieEntity) list.get(0)).type == 6) {
            serverLayout.setVisibility(View.GONE);
            String localAddress = ((DownloadMovieEntity) list.get(0)).local_address;
            if (new File(localAddress).exists()) {
                // playType 2 makes resolvePlayUrl do nothing, so the detail request below only
                // fills the header while the local file plays.
                playType = 2;
                // Setting lastReportedUrl to the local path makes onPlaybackReady skip its report,
                // history seek and link share for this file.
                lastReportedUrl = localAddress;
                play(localAddress, id);
                requestMovieDetail(true, id);
                showAlreadyDownloaded();
            } else {
                playType = 1;
                control_progress_bar.setVisibility(View.VISIBLE);
                tv_progress_message.setVisibility(View.VISIBLE);
                parseRetryCount = 3;
                requestMovieDetail(true, id);
            }
            // Both type 6 branches record the download in history, using its poster and title, a
            // rate of "0" and source 0.
            DownloadMovieEntity download = (DownloadMovieEntity) list.get(0);
            MovieRecord record = new MovieRecord();
            record.movieId = download.getMovie_id();
            record.postUrl = download.downPosterUrl;
            record.title = download.title;
            record.rate = "0";
            record.videofrom = 0;
            DownloadManager3.getInstance().saveHistory(record);
        } else {
            serverLayout.setVisibility(View.VISIBLE);
            playType = 1;
            control_progress_bar.setVisibility(View.VISIBLE);
            tv_progress_message.setVisibility(View.VISIBLE);
            requestMovieDetail(true, id);
        }
    }

    private void showAlreadyDownloaded() {
        // Shows a typed-out message and hides it 3 seconds after typing finishes; the null check
        // covers a view that is gone by the time the delay ends.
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
                }, 3000L);
            }
        });
    }

    private void loadSubtitles(boolean showError) {
        // Fetches the subtitle list for the movie, sorts it by display name and auto-selects every
        // not-yet-selected track whose l_short equals the device language. showError is passed on,
        // so an automatic load stays quiet while a load started by the subtitle button reports
        // errors and opens the dialog once the track is ready.
        MovzyApi.getVideoSubtitle(movieId, "movie", new ApiCallback3() {
            @Override
            public void onSuccess(int code, String result) {
                subtitleState = 1;
                subtitleResponse = JsonUtils.fromJson(result, SubtitleResponse.class);
                // The sort is wrapped because a missing list or a null l_display throws; the list
                // then stays in server order.
                try {
                    Collections.sort(subtitleResponse.data.subtitle,
                            new Comparator<SubtitleResponse.MovieSubittleInfoBean2>() {
                                @Override
                                public int compare(SubtitleResponse.MovieSubittleInfoBean2 first,
                                                   SubtitleResponse.MovieSubittleInfoBean2 second) {
                                    if (first.l_display.compareTo(second.l_display) > 0) {
                                        return 1;
                                    }
                                    return -1;
                                }
                            });
                } catch (Exception ignored) {}
                String language = DeviceUtils.getLanguage();
                for (SubtitleResponse.MovieSubittleInfoBean2 bean : subtitleResponse.data.subtitle) {
                    // A matching track is marked selected before loading, so a second call to
                    // loadSubtitles does not load it again.
                    if (!bean.isSclect) {
                        if (bean.l_short != null && bean.l_short.equals(language)) {
                            bean.isSclect = true;
                            loadSubtitle(bean, showError);
                            tv_subtitle.setVisibility(View.VISIBLE);
                            continue;
                        }
                        // Each unselected, non-matching track hides the spinner, so the spinner
                        // goes away even when no track matches the device language.
                        if (control_progress_bar2 != null) {
                            control_progress_bar2.setVisibility(View.GONE);
                        }
                    }
                }
                System.out.println();
            }

            @Override
            public void onFailed(int code, String message) {
                control_progress_bar2.setVisibility(View.GONE);
                // Errors only surface when the user asked for subtitles; a 404 with message "fail"
                // also records subtitleState 2 and shows a different message from other failures.
                if (showError) {
                    if (code == 404 && message.equals("fail")) {
                        subtitleState = 2;
                        ToastUtils.show(LocalizedStrings.getInstance().getString(278));
                    } else {
                        ToastUtils.show(LocalizedStrings.getInstance().getString(466));
                    }
                }
                System.out.println();
            }
        });
    }

    private void requestMovieDetail(boolean autoContinue, String id) {
        // Starts the detail timer. The sign is computed over the device id followed by the
        // timestamp in seconds; when signing yields nothing, the unsigned request is used instead.
        detailElapsed = new Date().getTime();
        String deviceId = DeviceUtils.getDeviceId(App.getAppContext());
        long timestamp = System.currentTimeMillis() / 1000L;
        Object[] args = {deviceId + timestamp};
        String sign = CommonUtils.invokeSign(this, CommonUtils.SIGN_CLASS, CommonUtils.SIGN_METHOD, args);
        if (!TextUtils.isEmpty(sign)) {
            requestMovieDetailSigned(autoContinue, id, "" + timestamp, sign);
        } else {
            requestMovieDetailUnsigned(autoContinue, id);
        }
    }

    private void requestMovieDetailSigned(boolean autoContinue, String id, String timestamp, String sign) {
        // On success the detail is cached, the server buttons are shown and then hidden where
        // their link is missing (4 needs afd_link, 2 needs mflx_url, 3 needs api_url), the header
        // is filled and stream resolution starts.
        MovzyApi.getMDetail(movieId, "PlayerActivity_release", "" + timestamp, sign, new ApiCallback3() {
            @Override
            public void onSuccess(int code, String result) {
                detailElapsed = (new Date().getTime() - detailElapsed) / 1000L;
                movieDetail = JsonUtils.fromJson(result, MovieDetailResponse.class);
                afdLink = movieDetail.data.afd_link;
                server1Button.setVisibility(View.VISIBLE);
                server2Button.setVisibility(View.VISIBLE);
                server3Button.setVisibility(View.VISIBLE);
                server4Button.setVisibility(View.VISIBLE);
                server5Button.setVisibility(View.VISIBLE);
                server6Button.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(afdLink)) {
                    server4Button.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(movieDetail.data.mflx_url)) {
                    server2Button.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(movieDetail.data.api_url)) {
                    server3Button.setVisibility(View.GONE);
                }
                bindMovieInfo(movieDetail);
                resolvePlayUrl(autoContinue, id);
            }

            @Override
            public void onFailed(int code, String message) {
                // During local playback a failed detail only leaves the header empty; otherwise
                // the spinner is replaced by the retry button.
                if (playType != 2) {
                    control_progress_bar.setVisibility(View.GONE);
                    tv_progress_message.setVisibility(View.GONE);
                    btn_retry.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void requestMovieDetailUnsigned(boolean autoContinue, String id) {
        // Same handling as the signed request, except that server buttons 5 and 6 keep their
        // current visibility.
        MovzyApi.getMDetailSimple(movieId, "PlayerActivity_release", new ApiCallback3() {
            @Override
            public void onSuccess(int code, String result) {
                detailElapsed = (new Date().getTime() - detailElapsed) / 1000L;
                movieDetail = JsonUtils.fromJson(result, MovieDetailResponse.class);
                afdLink = movieDetail.data.afd_link;
                server1Button.setVisibility(View.VISIBLE);
                server2Button.setVisibility(View.VISIBLE);
                server3Button.setVisibility(View.VISIBLE);
                server4Button.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(afdLink)) {
                    server4Button.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(movieDetail.data.mflx_url)) {
                    server2Button.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(movieDetail.data.api_url)) {
                    server3Button.setVisibility(View.GONE);
                }
                bindMovieInfo(movieDetail);
                resolvePlayUrl(autoContinue, id);
            }

            @Override
            public void onFailed(int code, String message) {
                if (playType != 2) {
                    control_progress_bar.setVisibility(View.GONE);
                    tv_progress_message.setVisibility(View.GONE);
                    btn_retry.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    // Plays the direct links first; otherwise walks the sources in the configured order ("1" = mflx, "2" = api).
    private void resolvePlayUrl(boolean autoContinue, String id) {
        // Each resolution pass grants parseApiSource three fresh fetch attempts.
        parseRetryCount = 3;
        // Local playback needs no stream. The config order is read again on every pass, so a
        // config refreshed by the retry button takes effect on the next pass.
        if (playType != 2) {
            ConfigResponse.DataBean.Tab9Bean config = BrandAdManager.getInstance().getTab9Bean();
            if (config != null && !TextUtils.isEmpty(config.rsrc_order)) {
                sourceOrder = config.rsrc_order.split(",");
            }
            if (movieDetail != null && movieDetail.data != null) {
                String v360p = movieDetail.data.v_360p;
                String v720p = movieDetail.data.v_720p;
                String v1080p = movieDetail.data.v_1080p;
                String mflxFast = movieDetail.data.mflx_fast;
                String mflxVid = movieDetail.data.mflx_vid;
                // The first pass moves to stage 1. With no direct link at all, server 1 is hidden
                // and the config order chooses between the mflx loader ("1") and the api scrape
                // ("2"); with no config order, mflx goes first and the default order {"1","2"} is
                // stored.
                if (parseStage == 0) {
                    parseStage = 1;
                    if (TextUtils.isEmpty(v360p) && TextUtils.isEmpty(v720p) && TextUtils.isEmpty(v1080p)
                            && TextUtils.isEmpty(mflxFast) && TextUtils.isEmpty(mflxVid)) {
                        server1Button.setVisibility(View.GONE);
                        if (config != null && !TextUtils.isEmpty(config.rsrc_order)) {
                            if (sourceOrder != null && sourceOrder.length > 0) {
                                if (sourceOrder[0].equals("1")) {
                                    loadMflx(autoContinue, id, movieDetail.data.mflx_rq, movieDetail.data.mflx_url);
                                } else if (sourceOrder[0].equals("2")) {
                                    parseNextSource(autoContinue, id);
                                }
                            } else {
                                parseNextSource(autoContinue, id);
                            }
                        } else {
                            sourceOrder = new String[]{"1", "2"};
                            loadMflx(autoContinue, id, movieDetail.data.mflx_rq, movieDetail.data.mflx_url);
                        }
                    } else {
                        // Direct links exist: the scraped caches are cleared and playBestUrl gets
                        // the three detail qualities plus the mflx links as the last choices. The
                        // alternate slots stay empty, so the stage 1 error chain never needs them.
                        highlightServer(1);
                        urlType = 1;
                        url720p = "";
                        url360p = "";
                        url1080p = "";
                        url720pAlt = "";
                        url360pAlt = "";
                        url1080pAlt = "";
                        urlMflx = "";
                        playBestUrl(ShareUtils.nullToEmpty(v720p), ShareUtils.nullToEmpty(v360p),
                                ShareUtils.nullToEmpty(v1080p), "", "", "", mflxFast, mflxVid, id);
                    }
                } else if (config != null && config.rsrc_order != null) {
                    if (sourceOrder != null && sourceOrder.length > 0) {
                        if (sourceOrder[0].equals("1")) {
                            loadMflx(autoContinue, id, movieDetail.data.mflx_rq, movieDetail.data.mflx_url);
                        } else if (sourceOrder[0].equals("2")) {
                            parseNextSource(autoContinue, id);
                        }
                    } else {
                        parseNextSource(autoContinue, id);
                    }
                } else {
                    sourceOrder = new String[]{"1", "2"};
                    loadMflx(autoContinue, id, movieDetail.data.mflx_rq, movieDetail.data.mflx_url);
                }
            } else {
                // Without a detail nothing can be resolved: any known fallback link opens the
                // external player, and the retry button is shown either way.
                if (!TextUtils.isEmpty(afdLink) || !TextUtils.isEmpty(hydraxUrl) || !TextUtils.isEmpty(hlsUrl)
                        || !TextUtils.isEmpty(uptoboxUrl)) {
                    webFallbackFlag = 1;
                    openWebFallback();
                }
                control_progress_bar.setVisibility(View.GONE);
                tv_progress_message.setVisibility(View.GONE);
                btn_retry.setVisibility(View.VISIBLE);
            }
        }
    }

    private void parseNextSource(boolean autoContinue, String id) {
        // Only automatic passes continue: the manual mflx path calls loadMflx with autoContinue
        // false, which stops the chain there. Stage 1 moves on to the api_url scrape and stage 2
        // to the server-parsed page; stages 0 and 3 start nothing.
        if (autoContinue && movieDetail != null && movieDetail.data != null) {
            if (parseStage == 1) {
                parseApiSource(movieDetail, id);
            } else if (parseStage == 2) {
                requestApiPage(movieDetail, id);
            }
        }
    }

    private void bindMovieInfo(MovieDetailResponse detail) {
        // Fills the header from the detail, saves history, rebuilds the related-section rows and
        // hands the header and rows to the adapter, then hides the subtitle spinner.
        infoContainer.setVisibility(View.VISIBLE);
        movieTitle = detail.data.title;
        if (TextUtils.isEmpty(detail.data.rate)) {
            rateIcon.setVisibility(View.GONE);
        } else {
            rateIcon.setVisibility(View.VISIBLE);
        }
        rateText.setText(detail.data.rate);
        titleText.setText(detail.data.title);
        tv_title2.setText(detail.data.title);
        String info = detail.data.pub_date + "  " + detail.data.country + "  " + detail.data.tags;
        String director = detail.data.drirector;
        String writer = detail.data.writer;
        String stars = detail.data.stars;
        String description = detail.data.description;
        if (TextUtils.isEmpty(info)) {
            infoText.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(director)) {
            directorText.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(writer)) {
            writerText.setVisibility(View.GONE);
        }
        // The stars line is always hidden, whatever the detail contains.
        starsText.setVisibility(View.GONE);
        if (TextUtils.isEmpty(description)) {
            descriptionText.setVisibility(View.GONE);
        }
        starsText.setVisibility(View.GONE);
        infoText.setText(info);
        directorText.setText(director);
        writerText.setText(writer);
        starsText.setText(stars);
        descriptionText.setText(description);
        descriptionText.setEllipsize(TextUtils.TruncateAt.END);
        descriptionText.setMaxLines(3);
        // Posted so it runs after layout, when getLayout() and the line count exist; the ellipsis
        // count of the last shown line tells whether the 3-line cut removed text.
        descriptionText.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = descriptionText.getLayout();
                if (layout != null) {
                    int lineCount = descriptionText.getLineCount();
                    if (lineCount > 0) {
                        lineCount--;
                        // Show the expand button only when the description got cut off
                        if (layout.getEllipsisCount(lineCount) > 0) {
                            expandLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        // The favorite icon reflects the stored state for this movie.
        ib_save_favorite.setSelected(DownloadManager3.getInstance().isFavorite(movieId));
        saveHistory();
        // Sections without data are skipped. A "cast_info" section becomes one type 5 row; every
        // other section becomes a type 3 title row followed by a type 0 list row carrying its
        // data, and a seeall of "1" puts the see-all label on both.
        sectionItems.clear();
        List<HomeSection> sections = detail.data_2;
        if (sections != null && sections.size() > 0) {
            for (HomeSection section : sections) {
                if (section.getData() == null) {
                    continue;
                }
                if (TextUtils.equals(section.getModule_key(), "cast_info")) {
                    MovieSection castItem = new MovieSection();
                    castItem.type = 5;
                    castItem.data_type = section.getData_type();
                    castItem.secname = section.getSecname();
                    castItem.featureData = section.getData();
                    sectionItems.add(castItem);
                    continue;
                }
                MovieSection titleItem = new MovieSection();
                titleItem.type = 3;
                titleItem.mlist_id = section.getPlaylist_key();
                titleItem.videoType = section.getInfo_type();
                titleItem.data_type = section.getData_type();
                titleItem.secdisplayname = section.getName();
                titleItem.secname = section.getSecname();
                if (TextUtils.equals("1", section.getSeeall())) {
                    titleItem.moreTitle = section.getSeeall_value();
                }
                sectionItems.add(titleItem);
                MovieSection listItem = new MovieSection();
                listItem.type = 0;
                listItem.mlist_id = section.getPlaylist_key();
                listItem.secdisplayname = section.getName();
                listItem.secname = section.getSecname();
                listItem.videoType = section.getInfo_type();
                if (TextUtils.equals("1", section.getSeeall())) {
                    listItem.moreTitle = section.getSeeall_value();
                }
                listItem.display_type = section.getDisplay_type();
                listItem.data_type = section.getData_type();
                listItem.featureData = section.getData();
                sectionItems.add(listItem);
            }
        }
        // The header is set again on each bind because the adapter only receives it here, after
        // the first detail arrives.
        if (detailAdapter != null) {
            detailAdapter.setHeaderView(headerView);
            detailAdapter.setData(sectionItems);
            detailAdapter.notifyDataSetChanged();
        }
        control_progress_bar2.setVisibility(View.GONE);
    }

    private void saveHistory() {
        // Needs movieDetail to be loaded; the record is stored with source 0 and no play progress.
        MovieRecord record = new MovieRecord();
        record.movieId = movieId;
        record.postUrl = movieDetail.data.cover;
        record.title = movieDetail.data.title;
        record.rate = movieDetail.data.rate;
        record.videofrom = 0;
        DownloadManager3.getInstance().saveHistory(record);
    }

    private void reportClick(int action) {
        // Sends one page action with the given action code, the launch source and the current
        // subtitleState.
        StatsReporter.reportPageAction(movieId, movieTitle, source, action, "", "", 1, subtitleState, "");
    }

    private void requestApiPage(MovieDetailResponse detail, String id) {
        // Fetches api_url on a background thread with Jsoup: POST with m123_params when rq is
        // "POST", otherwise GET, 10 s timeout and maxBodySize 0, which removes Jsoup's body size
        // limit. The HTML goes to parsePage on the main thread, and an IOException shows a message
        // and the retry/fallback path.
        highlightServer(3);
        urlType = 2;
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    String html = (detail.data.rq.equals("POST")
                            ? Jsoup.connect(detail.data.api_url).data(detail.data.m123_params).maxBodySize(0).timeout(10000).post()
                            : Jsoup.connect(detail.data.api_url).maxBodySize(0).timeout(10000).get()).outerHtml();
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            parsePage(html, id);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(LocalizedStrings.getInstance().getString(128));
                            showRetry();
                        }
                    });
                }
            }
        });
    }

    private void parsePage(String html, String id) {
        // Stage 3: the page HTML is sent to the server, which returns the quality links. The
        // caches are cleared first so a stale URL from the scrape cannot be played by
        // onPlayerError.
        urlType = 2;
        parseStage = 3;
        parseElapsed = new Date().getTime();
        url720p = "";
        url360p = "";
        url1080p = "";
        url720pAlt = "";
        url360pAlt = "";
        url1080pAlt = "";
        urlMflx = "";
        MovzyApi.getMsrcLink(html, new ApiCallback3() {
            @Override
            public void onSuccess(int code, String result) {
                parseElapsed = (new Date().getTime() - parseElapsed) / 1000L;
                ParsedUrlResponse parsed = JsonUtils.fromJson(result, ParsedUrlResponse.class);
                if (parsed != null) {
                    String v360p = parsed.data.v_360p;
                    String v720p = parsed.data.v_720p;
                    String v1080p = parsed.data.v_1080p;
                    String v360pAlt = parsed.data.v_360p_2;
                    String v720pAlt = parsed.data.v_720p_2;
                    String v1080pAlt = parsed.data.v_1080p_2;
                    // The three extra links are stored whatever else is found, so showRetry can
                    // still open the external player when no quality link plays.
                    hydraxUrl = parsed.data.Hydrax;
                    hlsUrl = parsed.data.HLS;
                    uptoboxUrl = parsed.data.Uptobox;
                    // A response with no quality link at all is reported as no_url; playBestUrl is
                    // still called with all slots empty.
                    if (v360p == null && v720p == null && v1080p == null && v360pAlt == null && v720pAlt == null
                            && v1080pAlt == null) {
                        StatsReporter.reportPlayResult(id, "" + playType, "3", "no_url", "2", "", 0, "", "",
                                loadAttempt, webState);
                    }
                    playBestUrl(ShareUtils.nullToEmpty(v720p), ShareUtils.nullToEmpty(v360p),
                            ShareUtils.nullToEmpty(v1080p), ShareUtils.nullToEmpty(v720pAlt),
                            ShareUtils.nullToEmpty(v360pAlt), ShareUtils.nullToEmpty(v1080pAlt), "", "", id);
                } else {
                    // An unparsable response is reported, shown as an error and leads to
                    // showRetry.
                    StatsReporter.reportPlayResult(id, "" + playType, "3", "no_url", "2", "", 0, "", "",
                            loadAttempt, webState);
                    ToastUtils.show(LocalizedStrings.getInstance().getString(128));
                    showRetry();
                }
                System.out.println();
            }

            @Override
            public void onFailed(int code, String message) {
                parseElapsed = (new Date().getTime() - parseElapsed) / 1000L;
                System.out.println();
                showRetry();
            }
        });
    }

    private void loadMflx(boolean autoContinue, String id, String method, String url) {
        // Automatic mflx path. With no mflx_url, the order tells what is left: if mflx was first,
        // the api scrape is still untried; if it came second, both have failed and the retry path
        // is shown.
        webState = 2;
        urlType = 5;
        highlightServer(2);
        if (TextUtils.isEmpty(movieDetail.data.mflx_url)) {
            if (sourceOrder[0].equals("1")) {
                parseNextSource(autoContinue, id);
            } else if (sourceOrder[0].equals("2")) {
                showRetry();
            }
            return;
        }
        webElapsed = new Date().getTime();
        // Only one automatic loader may run: the previous one is cancelled so its late link cannot
        // start a second play().
        if (movieWebLoader != null) {
            movieWebLoader.cancel();
            movieWebLoader = null;
        }
        movieWebLoader = new MovieWebLoader();
        movieWebLoader.start(webview, id, method, url, "", new MovieWebLoader.LoadCallback() {
            @Override
            public void onLink(String playUrl, int type) {
                webElapsed = (new Date().getTime() - webElapsed) / 1000L;
                if (type == 1) {
                    playUrlType = 7;
                } else {
                    playUrlType = 8;
                }
                urlMflx = playUrl;
                play(playUrl, id);
            }

            @Override
            public void onError(String reason) {
                webElapsed = (new Date().getTime() - webElapsed) / 1000L;
                Log.d("onFailed_no_url", "youngtunes_play_finished");
                StatsReporter.reportPlayResult(id, "" + playType, "3", reason, "5", "", 0, "", "", loadAttempt,
                        webState);
                if (sourceOrder[0].equals("1")) {
                    parseNextSource(autoContinue, id);
                } else if (sourceOrder[0].equals("2")) {
                    showRetry();
                    StatsReporter.reportPlayResult(id, "" + playType, "3", "end_onFailed_no_url", "" + urlType,
                            "", 0, "", "", loadAttempt, webState);
                }
            }

            @Override
            public void onStatus(int state) {
                webState = state;
            }
        });
    }

    private void loadMflxManual(boolean autoContinue, String id, String method, String url) {
        // Manual server 2 path on the shared loader singleton, which resetPlayback cancels on the
        // next server switch. Both outcomes restore parseActive, and a failure goes back through
        // resolvePlayUrl, so the chain continues from the current parseStage.
        webState = 2;
        urlType = 5;
        highlightServer(2);
        if (TextUtils.isEmpty(movieDetail.data.mflx_url)) {
            if (sourceOrder[0].equals("1")) {
                parseNextSource(autoContinue, id);
            } else if (sourceOrder[0].equals("2")) {
                showRetry();
            }
            return;
        }
        webElapsed = new Date().getTime();
        MovieWebLoader.getInstance().start(webview, id, method, url, "", new MovieWebLoader.LoadCallback() {
            @Override
            public void onLink(String playUrl, int type) {
                parseActive = true;
                webElapsed = (new Date().getTime() - webElapsed) / 1000L;
                if (type == 1) {
                    playUrlType = 7;
                } else {
                    playUrlType = 8;
                }
                urlMflx = playUrl;
                play(playUrl, id);
            }

            @Override
            public void onError(String reason) {
                parseActive = true;
                webElapsed = (new Date().getTime() - webElapsed) / 1000L;
                Log.d("onFailed_no_url", "youngtunes_play_finished");
                StatsReporter.reportPlayResult(id, "" + playType, "3", "no_url", "5", "", 0, "", "", loadAttempt,
                        webState);
                resolvePlayUrl(true, id);
            }

            @Override
            public void onStatus(int state) {
                webState = state;
            }
        });
    }

    private void showRetry() {
        // One pass per failure round: when any fallback link is known the external player opens,
        // and the spinner is replaced by the retry button either way.
        if (retryFallbackCount > 0) {
            retryFallbackCount--;
            if (!TextUtils.isEmpty(afdLink) || !TextUtils.isEmpty(hydraxUrl) || !TextUtils.isEmpty(hlsUrl)
                    || !TextUtils.isEmpty(uptoboxUrl)) {
                webFallbackFlag = 1;
                openWebFallback();
            }
            control_progress_bar.setVisibility(View.GONE);
            tv_progress_message.setVisibility(View.GONE);
            btn_retry.setVisibility(View.VISIBLE);
        }
    }

    private void parseApiSource(MovieDetailResponse detail, String id) {
        // Stage 2 scrape of api_url. With no api_url the order decides again: if mflx came first,
        // both paths have failed and retry is shown; if the scrape came first, the mflx loader is
        // tried next.
        highlightServer(3);
        apiElapsed = new Date().getTime();
        parseStage = 2;
        urlType = 4;
        HashMap params = detail.data.m123_params;
        url720p = "";
        url360p = "";
        url1080p = "";
        url720pAlt = "";
        url360pAlt = "";
        url1080pAlt = "";
        urlMflx = "";
        if (TextUtils.isEmpty(detail.data.api_url)) {
            if (sourceOrder[0].equals("1")) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        showRetry();
                    }
                });
                return;
            }
            if (sourceOrder[0].equals("2")) {
                loadMflx(true, id, detail.data.mflx_rq, detail.data.mflx_url);
                return;
            }
            return;
        }
        // Network fetch and regex matching run on a background thread; the results are applied on
        // the main thread.
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    String html = fetchHtml(detail.data.rq, detail.data.api_url, params);
                    ConfigResponse.DataBean.Tab9Bean config = BrandAdManager.getInstance().getTab9Bean();
                    String match720;
                    String match720Alt;
                    String match360;
                    String match360Alt;
                    String match1080;
                    String match1080Alt;
                    // Remote patterns are used when the config supplies a 720p or 360p pattern;
                    // otherwise the built-in label patterns are used. Missing patterns give empty
                    // matches through findMatch.
                    if (config != null && (!config.m720p.isEmpty() || !config.m360p.isEmpty())) {
                        match720 = findMatch(config.m720p, html);
                        match720Alt = findMatch(config.movie_720p_2, html);
                        match360 = findMatch(config.m360p, html);
                        match360Alt = findMatch(config.movie_360p_2, html);
                        match1080 = findMatch(config.m1080p, html);
                        match1080Alt = findMatch(config.movie_1080p_2, html);
                    } else {
                        match720 = findMatch(patternPicasa720, html);
                        match720Alt = findMatch(patternPicasa720Alt, html);
                        match360 = findMatch(patternPicasa360, html);
                        match360Alt = findMatch(patternPicasa360Alt, html);
                        match1080 = findMatch(patternPicasa1080, html);
                        match1080Alt = findMatch(patternPicasa1080Alt, html);
                    }
                    // The extra links are decoded whatever the quality patterns find, so the
                    // external fallback can use them even when a quality link later plays or
                    // fails.
                    hydraxUrl = new String(Base64.decode(findMatch(patternHydrax, html).getBytes(), Base64.DEFAULT));
                    hlsUrl = new String(Base64.decode(findMatch(patternHls, html).getBytes(), Base64.DEFAULT));
                    uptoboxUrl = new String(Base64.decode(findMatch(patternUptobox, html).getBytes(), Base64.DEFAULT));
                    // The HLS link is relative, so prefix it with the api host
                    String scheme = detail.data.api_url.substring(0, detail.data.api_url.indexOf("//") + 2);
                    String hostAndPath = detail.data.api_url.substring(detail.data.api_url.indexOf("//") + 2,
                            detail.data.api_url.length() - 1);
                    String host = hostAndPath.substring(0, hostAndPath.indexOf("/"));
                    if (!TextUtils.isEmpty(hlsUrl)) {
                        hlsUrl = scheme + host + hlsUrl;
                    }
                    String url720 = new String(Base64.decode(match720.getBytes(), Base64.DEFAULT));
                    String url360 = new String(Base64.decode(match360.getBytes(), Base64.DEFAULT));
                    String url1080 = new String(Base64.decode(match1080.getBytes(), Base64.DEFAULT));
                    String url720Alt = new String(Base64.decode(match720Alt.getBytes(), Base64.DEFAULT));
                    String url360Alt = new String(Base64.decode(match360Alt.getBytes(), Base64.DEFAULT));
                    String url1080Alt = new String(Base64.decode(match1080Alt.getBytes(), Base64.DEFAULT));
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Results are dropped when the user switched server while this fetch
                            // ran. With no primary 720p/360p/1080p link the page goes to the
                            // server parse; otherwise the best of the six links plays.
                            if (parseActive) {
                                apiElapsed = (new Date().getTime() - apiElapsed) / 1000L;
                                if (url720.isEmpty() && url360.isEmpty() && url1080.isEmpty()) {
                                    StatsReporter.reportPlayResult(id, "" + playType, "3", "no_url", "4", "", 0, "",
                                            "", loadAttempt, webState);
                                    parsePage(html, id);
                                } else {
                                    playBestUrl(url720, url360, url1080, url720Alt, url360Alt, url1080Alt, "", "",
                                            id);
                                }
                            }
                        }
                    });
                    System.out.println();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure counts only while no manual switch is in progress. Two retries are
                    // made and the third failure gives up; the order then decides between showing
                    // retry (mflx already tried) and trying mflx.
                    if (parseActive) {
                        parseRetryCount--;
                        if (parseRetryCount > 0) {
                            // both retries touch views, so they run on the main thread
                            ThreadUtils.runOnMainThread(() -> parseApiSource(detail, id));
                        } else {
                            apiElapsed = (new Date().getTime() - apiElapsed) / 1000L;
                            if (sourceOrder[0].equals("1")) {
                                ThreadUtils.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showRetry();
                                    }
                                });
                                return;
                            }
                            if (sourceOrder[0].equals("2")) {
                                ThreadUtils.runOnMainThread(() -> loadMflx(true, id, detail.data.mflx_rq, detail.data.mflx_url));
                                return;
                            }
                        }
                    }
                }
            }
        });
    }

    private void parseApiSourceManual(MovieDetailResponse detail, String id) {
        // Manual server 3 path, the same scrape without the parseActive check or the retry budget.
        // On the main thread it restores parseActive; if all six links are empty or anything
        // throws, resolvePlayUrl continues the automatic chain from stage 2.
        apiElapsed = new Date().getTime();
        parseStage = 2;
        urlType = 4;
        HashMap params = detail.data.m123_params;
        url720p = "";
        url360p = "";
        url1080p = "";
        url720pAlt = "";
        url360pAlt = "";
        url1080pAlt = "";
        urlMflx = "";
        if (TextUtils.isEmpty(detail.data.api_url)) {
            if (sourceOrder[0].equals("1")) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        showRetry();
                    }
                });
                return;
            }
            if (sourceOrder[0].equals("2")) {
                loadMflx(true, id, detail.data.mflx_rq, detail.data.mflx_url);
                return;
            }
            return;
        }
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    String html = fetchHtml(detail.data.rq, detail.data.api_url, params);
                    ConfigResponse.DataBean.Tab9Bean config = BrandAdManager.getInstance().getTab9Bean();
                    String match720;
                    String match720Alt;
                    String match360;
                    String match360Alt;
                    String match1080;
                    String match1080Alt;
                    if (config != null && (!config.m720p.isEmpty() || !config.m360p.isEmpty())) {
                        match720 = findMatch(config.m720p, html);
                        match720Alt = findMatch(config.movie_720p_2, html);
                        match360 = findMatch(config.m360p, html);
                        match360Alt = findMatch(config.movie_360p_2, html);
                        match1080 = findMatch(config.m1080p, html);
                        match1080Alt = findMatch(config.movie_1080p_2, html);
                    } else {
                        match720 = findMatch(patternPicasa720, html);
                        match720Alt = findMatch(patternPicasa720Alt, html);
                        match360 = findMatch(patternPicasa360, html);
                        match360Alt = findMatch(patternPicasa360Alt, html);
                        match1080 = findMatch(patternPicasa1080, html);
                        match1080Alt = findMatch(patternPicasa1080Alt, html);
                    }
                    hydraxUrl = new String(Base64.decode(findMatch(patternHydrax, html).getBytes(), Base64.DEFAULT));
                    hlsUrl = new String(Base64.decode(findMatch(patternHls, html).getBytes(), Base64.DEFAULT));
                    uptoboxUrl = new String(Base64.decode(findMatch(patternUptobox, html).getBytes(), Base64.DEFAULT));
                    String scheme = detail.data.api_url.substring(0, detail.data.api_url.indexOf("//") + 2);
                    String hostAndPath = detail.data.api_url.substring(detail.data.api_url.indexOf("//") + 2,
                            detail.data.api_url.length() - 1);
                    String host = hostAndPath.substring(0, hostAndPath.indexOf("/"));
                    if (!TextUtils.isEmpty(hlsUrl)) {
                        hlsUrl = scheme + host + hlsUrl;
                    }
                    String url720 = new String(Base64.decode(match720.getBytes(), Base64.DEFAULT));
                    String url360 = new String(Base64.decode(match360.getBytes(), Base64.DEFAULT));
                    String url1080 = new String(Base64.decode(match1080.getBytes(), Base64.DEFAULT));
                    String url720Alt = new String(Base64.decode(match720Alt.getBytes(), Base64.DEFAULT));
                    String url360Alt = new String(Base64.decode(match360Alt.getBytes(), Base64.DEFAULT));
                    String url1080Alt = new String(Base64.decode(match1080Alt.getBytes(), Base64.DEFAULT));
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            parseActive = true;
                            apiElapsed = (new Date().getTime() - apiElapsed) / 1000L;
                            if (TextUtils.isEmpty(url720) && TextUtils.isEmpty(url360) && TextUtils.isEmpty(url1080)
                                    && TextUtils.isEmpty(url720Alt) && TextUtils.isEmpty(url360Alt)
                                    && TextUtils.isEmpty(url1080Alt)) {
                                resolvePlayUrl(true, id);
                            } else {
                                playBestUrl(url720, url360, url1080, url720Alt, url360Alt, url1080Alt, "", "", id);
                            }
                        }
                    });
                    System.out.println();
                } catch (Exception e) {
                    e.printStackTrace();
                    parseActive = true;
                    ThreadUtils.runOnMainThread(() -> resolvePlayUrl(true, id));
                }
            }
        });
    }

    private void loadTbManifest(MovieDetailResponse detail, String id) {
        // Two requests in a row: the raw tbapi response is sent to the second endpoint, and the
        // manifest URL it returns is played for this movie.
        MovzyApi.getTbsourceRaw(detail.data.tbapi, new ApiCallback3() {
            @Override
            public void onSuccess(int code, String result) {
                MovzyApi.getTbsource(result, new ApiCallback3() {
                    @Override
                    public void onSuccess(int manifestCode, String manifestResult) {
                        ManifestResponse manifest = JsonUtils.fromJson(manifestResult, ManifestResponse.class);
                        play(manifest.data.manifest, id);
                        System.out.println();
                    }

                    @Override
                    public void onFailed(int manifestCode, String message) {
                        System.out.println();
                    }
                });
            }

            @Override
            public void onFailed(int code, String message) {
                System.out.println();
            }
        });
    }

    private String fetchHtml(String method, String url, HashMap<String, String> params) {
        // POST sends params with a 10 s timeout. GET sends a gzip Accept-Encoding header and a
        // desktop browser user agent, with a 600000 ms (10 minute) timeout. Any exception returns
        // an empty string, so callers find no matches instead of failing.
        try {
            return (method.equals("POST") ? Jsoup.connect(url).data(params).maxBodySize(0).timeout(10000).post()
                    : Jsoup.connect(url).header("Accept-Encoding", "gzip, deflate")
                    .userAgent("Mozilla/5.0 (Windows NT 6.1; WOW64; rv:23.0) Gecko/20100101 Firefox/23.0").maxBodySize(0).timeout(600000).get())
                    .outerHtml();
        } catch (Exception e) {
            return "";
        }
    }

    // Picks the first available link in the order 1080p, 1080p #2, 720p, 720p #2, 360p, 360p #2, mflx.
    private void playBestUrl(String v720p, String v360p, String v1080p, String v720pAlt, String v360pAlt,
                             String v1080pAlt, String mflxFast, String mflxVid, String id) {
        // All slots are cached before playing so onPlayerError can move to the next one.
        // playUrlType is set before each play() because the ready and error callbacks read it.
        // When every slot is empty, nothing is played and the loading state stays on screen.
        this.url720p = v720p;
        this.url360p = v360p;
        this.url1080p = v1080p;
        this.url720pAlt = v720pAlt;
        this.url360pAlt = v360pAlt;
        this.url1080pAlt = v1080pAlt;
        this.urlMflx = mflxFast;
        this.urlMflxVid = mflxVid;
        if (!v1080p.isEmpty()) {
            playUrlType = 3;
            play(v1080p, id);
        } else if (!v1080pAlt.isEmpty()) {
            playUrlType = 4;
            play(v1080pAlt, id);
        } else if (!v720p.isEmpty()) {
            playUrlType = 1;
            play(v720p, id);
        } else if (!v720pAlt.isEmpty()) {
            playUrlType = 6;
            play(v720pAlt, id);
        } else if (!v360p.isEmpty()) {
            playUrlType = 2;
            play(v360p, id);
        } else if (!v360pAlt.isEmpty()) {
            playUrlType = 5;
            play(v360pAlt, id);
        } else if (!TextUtils.isEmpty(mflxFast)) {
            playUrlType = 7;
            play(mflxFast, id);
        } else if (!TextUtils.isEmpty(mflxVid)) {
            playUrlType = 8;
            play(mflxVid, id);
        }
    }

    // Returns the first group of the last match of the pattern, or "" when there is none.
    private String findMatch(String regex, String text) {
        // The pattern is compiled on each call; a null or empty regex returns "" at once. Because
        // the loop overwrites the result on each find, a page with three matches yields the third.
        if (regex != null && !regex.isEmpty()) {
            Matcher matcher = Pattern.compile(regex).matcher(text);
            String result = "";
            while (matcher.find()) {
                result = matcher.toMatchResult().group(1);
                System.out.println();
            }
            return result;
        }
        return "";
    }

    private void initViews() {
        // The header is inflated without a parent and looked up here because the info views, the
        // native ad container and the server buttons live in it; it reaches the list only when
        // bindMovieInfo gives it to the adapter.
        headerView = LayoutInflater.from(this).inflate(com.media.movzy.R.layout.n2fatigue_banish, null);
        infoText = headerView.findViewById(com.media.movzy.R.id.igpn);
        directorText = headerView.findViewById(com.media.movzy.R.id.igpu);
        writerText = headerView.findViewById(com.media.movzy.R.id.igqf);
        starsText = headerView.findViewById(com.media.movzy.R.id.igov);
        descriptionText = headerView.findViewById(com.media.movzy.R.id.igow);
        titleText = headerView.findViewById(com.media.movzy.R.id.iibl);
        rateText = headerView.findViewById(com.media.movzy.R.id.icxn);
        rateIcon = headerView.findViewById(com.media.movzy.R.id.iobf);
        infoContainer = headerView.findViewById(com.media.movzy.R.id.iner);
        expandLayout = headerView.findViewById(com.media.movzy.R.id.igky);
        nativeAdContainer = headerView.findViewById(com.media.movzy.R.id.ilpq);
        server1Button = headerView.findViewById(com.media.movzy.R.id.iahy);
        server2Button = headerView.findViewById(com.media.movzy.R.id.iahn);
        server3Button = headerView.findViewById(com.media.movzy.R.id.iahs);
        server4Button = headerView.findViewById(com.media.movzy.R.id.iaij);
        server5Button = headerView.findViewById(com.media.movzy.R.id.iain);
        server6Button = headerView.findViewById(com.media.movzy.R.id.iaib);
        serverLayout = headerView.findViewById(com.media.movzy.R.id.ilbj);
        progressSeekBar.setOnSeekBarChangeListener(this);
        ly_screen_da.setVisibility(View.VISIBLE);
        ly_button.setVisibility(View.VISIBLE);
        ly_screen_da.setOnClickListener(this);
        player_view.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_back2.setOnClickListener(this);
        ly_button.setOnClickListener(this);
        btn_retry.setOnClickListener(this);
        ll_down.setOnClickListener(this);
        ib_save_favorite.setOnClickListener(this);
        ib_share.setOnClickListener(this);
        iv_banner_close.setOnClickListener(this);
        iv_native_close.setOnClickListener(this);
        iv_movie_subtitle.setOnClickListener(this);
        ivScreenLock.setOnClickListener(this);
        ib_cast.setOnClickListener(this);
        ib_tv.setOnClickListener(this);
        expandLayout.setOnClickListener(this);
        server1Button.setOnClickListener(this);
        server2Button.setOnClickListener(this);
        server3Button.setOnClickListener(this);
        server4Button.setOnClickListener(this);
        server5Button.setOnClickListener(this);
        server6Button.setOnClickListener(this);
        // The adapter is built over sectionItems, the same list bindMovieInfo refills later.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        lv_movie_more.setLayoutManager(manager);
        detailAdapter = new MovieDetailAdapter(this);
        detailAdapter.setData(sectionItems);
        detailAdapter.setOnMovieItemListener(this);
        detailAdapter.setOnItemClickListener(this);
        lv_movie_more.setAdapter(detailAdapter);
        // Saved from the portrait layout so onConfigurationChanged can restore it. The landscape
        // progress bar spans the full width at the same height, sits at the bottom and has a 5 px
        // bottom margin.
        portraitPlayerParams = (LinearLayout.LayoutParams) rl_playerview_container.getLayoutParams();
        portraitProgressParams = (RelativeLayout.LayoutParams) view_progress_bar.getLayoutParams();
        landscapeProgressParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                portraitProgressParams.height);
        landscapeProgressParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        landscapeProgressParams.setMargins(0, 0, 0, 5);
        ly_VG.setVideoGestureListener(this);
        // The maximum music volume, the window attributes and the starting brightness are read
        // once here; the gesture callbacks reuse them.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        brightnessHelper = new BrightnessHelper(this);
        window = getWindow();
        windowParams = window.getAttributes();
        startBrightness = windowParams.screenBrightness;
        // Cast setup failures are ignored and leave castManager null; the cast button is enabled
        // only while a cast session is connected.
        try {
            castManager = Casty.create(this).withMiniController();
            castManager.setOnConnectChangeListener(new Casty.OnConnectChangeListener() {
                @Override
                public void onConnected() {
                    ib_cast.setEnabled(true);
                }

                @Override
                public void onDisconnected() {
                    ib_cast.setEnabled(false);
                }
            });
        } catch (Exception ignored) {}
    }

    private void initPlayer() {
        // A new player with adaptive track selection, attached to the view and this listener.
        // playWhenReady is true so playback starts as soon as play() prepares a source.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory factory = new AdaptiveTrackSelection.Factory();
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(new DefaultTrackSelector(factory)).build();
        player_view.setPlayer(player);
        player.addListener(this);
        player.setPlayWhenReady(true);
        player.seekToDefaultPosition();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.media.movzy.R.id.iahn:
                // Server 2: highlightServer also saves the current progress, so the new stream
                // resumes there. A tap while mflx is already the source does nothing; otherwise
                // playback is reset and the manual mflx load starts.
                highlightServer(2);
                if (urlType == 5) {
                    return;
                }
                resetPlayback(2);
                loadMflxManual(false, movieId, movieDetail.data.mflx_rq, movieDetail.data.mflx_url);
                break;
            case com.media.movzy.R.id.iahs:
                // Server 3 restarts the api scrape unless the scrape or the parsed page is already
                // the source.
                highlightServer(3);
                if (urlType != 4 && urlType != 2) {
                    resetPlayback(3);
                    parseApiSourceManual(movieDetail, movieId);
                    break;
                }
                return;
            case com.media.movzy.R.id.iahy:
                // Server 1 reloads the movie from scratch at stage 0, so the direct links are
                // tried first, counted as a second attempt.
                highlightServer(1);
                if (urlType == 1) {
                    return;
                }
                resetPlayback(1);
                parseStage = 0;
                playUrlType = 0;
                loadAttempt = 2;
                parseActive = true;
                loadMovie(movieId);
                break;
            case com.media.movzy.R.id.iaib:
                // Servers 5 and 6 reset playback unless mflx is the source; neither starts a new
                // load here.
                highlightServer(6);
                if (urlType == 5) {
                    return;
                }
                resetPlayback(6);
                break;
            case com.media.movzy.R.id.iaij:
                // Server 4 resets playback, shows the retry button and hands afdLink to the
                // external player when there is one.
                highlightServer(4);
                resetPlayback(4);
                parseActive = true;
                btn_retry.setVisibility(View.VISIBLE);
                control_progress_bar.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(afdLink)) {
                    urlType = 6;
                    UrlPlayerActivity.start(this, afdLink, movieTitle, "0");
                }
                break;
            case com.media.movzy.R.id.iain:
                highlightServer(5);
                if (urlType == 5) {
                    return;
                }
                resetPlayback(5);
                break;
            case com.media.movzy.R.id.ibhz:
                reportClick(5);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case com.media.movzy.R.id.ibrg:
                // The cast media is built from the current URL; any failure, including a null
                // castManager, is ignored.
                try {
                    if (buildCastMedia() != null) {
                        castManager.getPlayer().loadMediaAndPlay(buildCastMedia());
                    }
                } catch (Exception ignored) {}
                break;
            case com.media.movzy.R.id.ieab:
                // While locked, a tap on the player only shows or hides the lock icon.
                if (screenLocked) {
                    toggleLockButton();
                    break;
                }
                toggleControls();
                break;
            case com.media.movzy.R.id.ifle:
                // Subtitles open only once the media is ready (durationSec set); the spinner shows
                // until the dialog or the list request finishes.
                rl_control.setVisibility(View.GONE);
                reportClick(11);
                if (durationSec != 0L) {
                    control_progress_bar2.setVisibility(View.VISIBLE);
                    showSubtitleDialog();
                }
                break;
            case com.media.movzy.R.id.ifva:
                reportClick(1);
                onBackPressed();
                break;
            case com.media.movzy.R.id.igai:
                toggleFavorite();
                break;
            case com.media.movzy.R.id.igky:
                descriptionText.setEllipsize(null);
                descriptionText.setSingleLine(false);
                expandLayout.setVisibility(View.GONE);
                break;
            case com.media.movzy.R.id.igob:
                // Retry resets the stage, slot and fallback count and counts as a second attempt.
                // With a cached detail only the stream is resolved again; otherwise the whole
                // movie reloads. The config refresh is asynchronous, so its source order applies
                // to later passes.
                btn_retry.setVisibility(View.GONE);
                parseStage = 0;
                playUrlType = 0;
                loadAttempt = 2;
                retryFallbackCount = 1;
                if (movieDetail != null) {
                    resolvePlayUrl(true, movieId);
                } else {
                    loadMovie(movieId);
                }
                refreshConfig();
                break;
            case com.media.movzy.R.id.igrk:
                reportClick(1);
                onBackPressed();
                break;
            case com.media.movzy.R.id.iiie:
                download();
                break;
            case com.media.movzy.R.id.iksj:
                share();
                break;
            case com.media.movzy.R.id.ilxa:
                hideStopAd();
                break;
            case com.media.movzy.R.id.ilyu:
                iv_banner_close.setVisibility(View.GONE);
                hideBannerAd();
                break;
            case com.media.movzy.R.id.ioej:
                // Pausing marks a user pause and shows the pause ad; resuming clears the mark and
                // removes the ad.
                if (player != null) {
                    if (isPlaying()) {
                        userPaused = 1;
                        reportClick(2);
                        pausePlayer();
                        showStopAd(ll_ad_stop_view);
                    } else {
                        userPaused = 0;
                        reportClick(3);
                        resumePlayer();
                        hideStopAd();
                    }
                }
                break;
            case com.media.movzy.R.id.iosa:
                // Locking hides the controls and detaches the gesture listener so swipes cannot
                // change brightness, volume or position; unlocking restores both.
                scheduleAutoHide();
                if (screenLocked) {
                    screenLocked = false;
                    ivScreenLock.setImageResource(com.media.movzy.R.drawable.c25crosses_exempt);
                    rl_control.setVisibility(View.VISIBLE);
                    ly_VG.setVideoGestureListener(this);
                    break;
                }
                screenLocked = true;
                ivScreenLock.setImageResource(com.media.movzy.R.drawable.q13cellular_suspended);
                rl_control.setVisibility(View.GONE);
                ly_VG.setVideoGestureListener(null);
                break;
            case com.media.movzy.R.id.iply:
                // The cast page needs a URL that has already been played.
                if (TextUtils.isEmpty(playingUrl)) {
                    break;
                }
                ActivityLauncher.openCastPage(this, playingUrl, movieTitle, movieId);
                break;
            default:
                break;
        }
    }

    private void resetPlayback(int server) {
        // Stops the current stream, cancels the shared web loader and clears parseActive so an
        // automatic scrape still running drops its result. durationSec returns to 0, so the
        // subtitle button waits for the new stream.
        releasePlayer();
        MovieWebLoader.getInstance().cancel();
        parseActive = false;
        btn_retry.setVisibility(View.GONE);
        player_mask.setVisibility(View.VISIBLE);
        tv_subtitle.setText("");
        control_progress_bar.setVisibility(View.VISIBLE);
        tv_progress_message.setText(LocalizedStrings.getInstance().getString(516));
        durationSec = 0L;
    }

    private void highlightServer(int server) {
        // The current position in ms is saved into history before switching; onPlaybackReady seeks
        // to it when the new stream starts. Only buttons 1 to 4 change style; the chosen one swaps
        // its text and background colors with the others.
        if (progressSeekBar.getProgress() > 0) {
            MovieRecord record = DownloadManager3.getInstance().getHistoryByMovieId(movieId);
            if (record != null) {
                record.playProgress = progressSeekBar.getProgress();
                DownloadManager3.getInstance().saveHistory(record);
            }
        }
        if (server == 1) {
            server1Button.setTextColor(getResources().getColor(com.media.movzy.R.color.cax));
            server2Button.setTextColor(getResources().getColor(com.media.movzy.R.color.ckv));
            server3Button.setTextColor(getResources().getColor(com.media.movzy.R.color.ckv));
            server4Button.setTextColor(getResources().getColor(com.media.movzy.R.color.ckv));
            server1Button.setBackgroundColor(getResources().getColor(com.media.movzy.R.color.ckv));
            server2Button.setBackgroundColor(getResources().getColor(com.media.movzy.R.color.cok));
            server3Button.setBackgroundColor(getResources().getColor(com.media.movzy.R.color.cok));
            server4Button.setBackgroundColor(getResources().getColor(com.media.movzy.R.color.cok));
        }
        if (server == 2) {
            server1Button.setTextColor(getResources().getColor(com.media.movzy.R.color.ckv));
            server2Button.setTextColor(getResources().getColor(com.media.movzy.R.color.cax));
            server3Button.setTextColor(getResources().getColor(com.media.movzy.R.color.ckv));
            server4Button.setTextColor(getResources().getColor(com.media.movzy.R.color.ckv));
            server1Button.setBackgroundColor(getResources().getColor(com.media.movzy.R.color.cok));
            server2Button.setBackgroundColor(getResources().getColor(com.media.movzy.R.color.ckv));
            server3Button.setBackgroundColor(getResources().getColor(com.media.movzy.R.color.cok));
            server4Button.setBackgroundColor(getResources().getColor(com.media.movzy.R.color.cok));
        }
        if (server == 3) {
            server1Button.setTextColor(getResources().getColor(com.media.movzy.R.color.ckv));
            server2Button.setTextColor(getResources().getColor(com.media.movzy.R.color.ckv));
            server3Button.setTextColor(getResources().getColor(com.media.movzy.R.color.cax));
            server4Button.setTextColor(getResources().getColor(com.media.movzy.R.color.ckv));
            server1Button.setBackgroundColor(getResources().getColor(com.media.movzy.R.color.cok));
            server2Button.setBackgroundColor(getResources().getColor(com.media.movzy.R.color.cok));
            server3Button.setBackgroundColor(getResources().getColor(com.media.movzy.R.color.ckv));
            server4Button.setBackgroundColor(getResources().getColor(com.media.movzy.R.color.cok));
        }
        if (server == 4) {
            server1Button.setTextColor(getResources().getColor(com.media.movzy.R.color.ckv));
            server2Button.setTextColor(getResources().getColor(com.media.movzy.R.color.ckv));
            server3Button.setTextColor(getResources().getColor(com.media.movzy.R.color.ckv));
            server4Button.setTextColor(getResources().getColor(com.media.movzy.R.color.cax));
            server1Button.setBackgroundColor(getResources().getColor(com.media.movzy.R.color.cok));
            server2Button.setBackgroundColor(getResources().getColor(com.media.movzy.R.color.cok));
            server3Button.setBackgroundColor(getResources().getColor(com.media.movzy.R.color.cok));
            server4Button.setBackgroundColor(getResources().getColor(com.media.movzy.R.color.ckv));
        }
    }

    private void toggleLockButton() {
        // Showing the lock icon starts the auto-hide timer; hiding it does not.
        if (ivScreenLock.getVisibility() == View.VISIBLE) {
            ivScreenLock.setVisibility(View.GONE);
        } else {
            ivScreenLock.setVisibility(View.VISIBLE);
            scheduleAutoHide();
        }
    }

    private void toggleControls() {
        // The lock icon follows the controls only in landscape; showing the controls restarts the
        // 5 s auto-hide.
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
            scheduleAutoHide();
        }
    }

    private MediaData buildCastMedia() {
        // Needs a loaded detail and a URL that has been played; it returns null otherwise or when
        // building throws, and the caller then casts nothing.
        try {
            if (movieDetail != null && movieDetail.data != null && !TextUtils.isEmpty(playingUrl)) {
                return new MediaData.Builder(playingUrl).setStreamType(1).setContentType("video/*").setMediaType(1).setTitle(movieDetail.data.title)
                        .addPhotoUrl(movieDetail.data.cover).build();
            }
        } catch (Exception ignored) {}
        return null;
    }

    private void showSubtitleDialog() {
        // Without a loaded list it requests one with errors shown; loadSubtitle then reopens this
        // dialog once the auto-selected track is ready. An open dialog is not opened twice.
        if (subtitleResponse != null && subtitleResponse.data.subtitle != null
                && subtitleResponse.data.subtitle.size() > 0) {
            control_progress_bar2.setVisibility(View.GONE);
            int orientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
            ViewGroup.LayoutParams layoutParams = rl_playerview_container.getLayoutParams();
            if (subtitleDialog != null && subtitleDialog.isShowing()) {
                return;
            }
            subtitleDialog = new SubtitleDialog(this, subtitleEnabled, movieId, movieTitle, orientation,
                    subtitleResponse.data.subtitle, layoutParams.height, new SubtitleDialog.OnSubtitleListener() {
                @Override
                public void onSubtitleSelected(SubtitleResponse.MovieSubittleInfoBean2 bean) {
                    // Picking a track clears the old cues and loads the new one; subtitleLoaded
                    // stays false until the engine reports it ready.
                    if (bean != null) {
                        subtitleLang = bean.l_short;
                        subtitleTracks.clear();
                        loadSubtitle(bean, false);
                        subtitleLoaded = false;
                        subtitleDialog.dismiss();
                    }
                }

                @Override
                public void onSubtitleSwitch(boolean enabled) {
                    subtitleEnabled = enabled;
                    if (enabled) {
                        tv_subtitle.setVisibility(View.VISIBLE);
                        StatsReporter.reportSubtitleSwitch(6, movieId, movieTitle, "", "", 1);
                    } else {
                        tv_subtitle.setVisibility(View.GONE);
                        StatsReporter.reportSubtitleSwitch(5, movieId, movieTitle, "", "", 1);
                    }
                }

                @Override
                public void onRestoreWindow() {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        hideSystemUi();
                    }
                }
            });
            subtitleDialog.show();
            long position = player != null && durationSec != 0L ? player.getCurrentPosition() + subtitleOffset : 0L;
            subtitleDialog.setSubtitles(subtitleTracks, position);
            subtitleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        hideSystemUi();
                    }
                }
            });
            subtitleDialog.setOnPlayClickListener(new SrtView.OnPlayClickListener() {
                @Override
                public boolean onPlayClick(long time) {
                    // time of -100 means resume without changing the offset. Otherwise the offset
                    // becomes the chosen cue time minus the content position: a cue at 65000 ms
                    // chosen at 60000 ms gives +5000 and a toast showing "5.0s". Playback only
                    // resumes if the user had not paused it.
                    if (player != null) {
                        if (time != -100L) {
                            subtitleOffset = time - player.getContentPosition();
                            subtitleEngine.setTimeOffset(subtitleOffset);
                            double offsetSeconds = subtitleOffset;
                            if (subtitleOffset > 0L) {
                                ToastUtils.show(getApplicationContext(),
                                        String.format(LocalizedStrings.getInstance().getString(435),
                                                String.format("%.1f", Math.abs(offsetSeconds / 1000.0)) + "s"));
                            } else {
                                ToastUtils.show(getApplicationContext(),
                                        String.format(LocalizedStrings.getInstance().getString(326),
                                                String.format("%.1f", Math.abs(offsetSeconds / 1000.0)) + "s"));
                            }
                        }
                        if (!isPlaying() && userPaused != 1) {
                            resumePlayer();
                            handler.post(progressRunnable);
                        }
                        return true;
                    }
                    return false;
                }

                @Override
                public void onPause() {
                    if (player != null) {
                        pausePlayer();
                        handler.removeCallbacks(progressRunnable);
                    }
                }
            });
            subtitleDialog.setOnEarlierClickListener(view -> subtitleEarlier(view));
            subtitleDialog.setOnLaterClickListener(view -> subtitleLater(view));
            subtitleDialog.setOnResetClickListener(view -> subtitleReset(view));
            subtitleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        hideSystemUi();
                    }
                    // Source code for the offset report: 4 for mflx, 6 for mflx links reached
                    // through the direct path, 5 for other direct links and 3 for scraped links.
                    int sourceType = 5;
                    if (urlType == 5) {
                        sourceType = 4;
                    } else if (urlType == 1) {
                        if (playUrlType == 7 || playUrlType == 8) {
                            sourceType = 6;
                        }
                    } else {
                        sourceType = 3;
                    }
                    // Only the user's part of the offset is reported and stored: with a total of
                    // 3500 ms and a server offset of 2000 ms the stored value is 1500, reported as
                    // "1.5" with code "1" (later); 0 reports code "3" and a negative value code
                    // "2".
                    if (subtitleLoaded) {
                        long offset = subtitleOffset
                                - PrefsUtil.getLong(getApplicationContext(), subtitleKey + "server", 0L);
                        double offsetSeconds = offset;
                        String text = String.format("%.1f", Math.abs(offsetSeconds / 1000.0));
                        if (offset == 0L) {
                            StatsReporter.reportSubtitleOffset(movieTitle, 1, movieId, text, "3", "" + sourceType,
                                    subtitleLang);
                        } else if (offset > 0L) {
                            StatsReporter.reportSubtitleOffset(movieTitle, 1, movieId, text, "1", "" + sourceType,
                                    subtitleLang);
                        } else {
                            StatsReporter.reportSubtitleOffset(movieTitle, 1, movieId, text, "2", "" + sourceType,
                                    subtitleLang);
                        }
                        PrefsUtil.putLong(getApplicationContext(), subtitleKey, offset);
                    }
                }
            });
            subtitleDialog.setOnReportClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same source mapping as the dismiss report, sent with the movie id and
                    // language as subtitle feedback.
                    int sourceType = urlType == 5 ? 4
                            : urlType == 1 ? playUrlType != 7 && playUrlType != 8 ? 5 : 6 : 3;
                    MovzyApi.commitUserFeedbackNew(5, movieId, sourceType, subtitleLang, new ApiCallback3() {
                        @Override
                        public void onSuccess(int code, String result) {
                            Log.d(gestureTag, "onSuccess: " + result);
                            ToastUtils.showShort(LocalizedStrings.getInstance().getString(508));
                        }

                        @Override
                        public void onFailed(int code, String message) {}
                    });
                    subtitleDialog.dismiss();
                }
            });
        } else {
            loadSubtitles(true);
        }
    }

    private void subtitleEarlier(View view) {
        // Moves the offset 500 ms earlier. The toast shows only the user's part relative to the
        // server offset, with the message chosen by its sign: server 1000 ms and a new total of
        // 500 ms gives -500, shown as "0.5s".
        subtitleOffset -= 500L;
        subtitleEngine.setTimeOffset(subtitleOffset);
        long offset = subtitleOffset - PrefsUtil.getLong(getApplicationContext(), subtitleKey + "server", 0L);
        double offsetSeconds = offset;
        String text = String.format("%.1f", Math.abs(offsetSeconds / 1000.0));
        if (offset > 0L) {
            ToastUtils.show(getApplicationContext(),
                    String.format(LocalizedStrings.getInstance().getString(405), text + "s"));
        } else {
            ToastUtils.show(getApplicationContext(),
                    String.format(LocalizedStrings.getInstance().getString(572), text + "s"));
        }
    }

    private void subtitleLater(View view) {
        // Moves the offset 500 ms later and shows the user's part with the message chosen by its
        // sign, as in subtitleEarlier.
        subtitleOffset += 500L;
        subtitleEngine.setTimeOffset(subtitleOffset);
        long offset = subtitleOffset - PrefsUtil.getLong(getApplicationContext(), subtitleKey + "server", 0L);
        double offsetSeconds = offset;
        String text = String.format("%.1f", Math.abs(offsetSeconds / 1000.0));
        if (offset > 0L) {
            ToastUtils.show(getApplicationContext(),
                    String.format(LocalizedStrings.getInstance().getString(650), text + "s"));
        } else {
            ToastUtils.show(getApplicationContext(),
                    String.format(LocalizedStrings.getInstance().getString(456), text + "s"));
        }
    }

    private void subtitleReset(View view) {
        // Returns to the server offset alone and stores a user part of 0, so the next load of this
        // track starts from the server value.
        subtitleOffset = PrefsUtil.getLong(getApplicationContext(), subtitleKey + "server", 0L);
        subtitleEngine.setTimeOffset(subtitleOffset);
        PrefsUtil.putLong(getApplicationContext(), subtitleKey, 0L);
        ToastUtils.showShort(LocalizedStrings.getInstance().getString(620));
    }

    private void loadSubtitle(SubtitleResponse.MovieSubittleInfoBean2 subtitle, boolean showDialog) {
        // Each track is cached as movie.<id>.<lang>.srt in the subtitle directory; subtitleKey is
        // set first because both offset paths read it.
        subtitlePath = FileNameHelper.getSubtitlePath() + File.separator + "movie." + movieId + "." + subtitle.lang + ".srt";
        subtitleKey = movieId + subtitle.lang;
        if (new File(FileNameHelper.getSubtitlePath() + File.separator + "movie." + movieId + "." + subtitle.lang + ".srt")
                .exists()) {
            // A cached file reuses the stored user part plus the stored server part as the total
            // offset.
            subtitleOffset = PrefsUtil.getLong(getApplicationContext(), subtitleKey, 0L)
                    + PrefsUtil.getLong(getApplicationContext(), subtitleKey + "server", 0L);
            prepareSubtitle(showDialog);
        } else {
            MovzyApi.downloadFile(subtitle.sub,
                    FileNameHelper.getSubtitlePath() + File.separator + "movie." + movieId + "." + subtitle.lang + ".zip",
                    new DownloadCallback() {
                @Override
                public void onSuccess(File file) {
                    try {
                        // The zip is expected to unpack to the .srt name above. A positive forward
                        // value shifts later and a positive delay earlier, in seconds: a delay of
                        // 1.5 gives -1500 ms. The server part is stored, and the total starts with
                        // no user part.
                        CommonUtils.unzip(file.getAbsolutePath(), FileNameHelper.getSubtitlePath(), true);
                        // mflx sources use their own offsets, the others the 123 offsets
                        int offsetSource = urlType == 5 || urlType == 1 && (playUrlType == 7 || playUrlType == 8)
                                ? 0 : 1;
                        double offsetSeconds = 0.0;
                        if (offsetSource == 0) {
                            if (subtitle.mflx_forward > 0.0) {
                                offsetSeconds = subtitle.mflx_forward;
                            } else if (subtitle.mflx_delay > 0.0) {
                                offsetSeconds = -subtitle.mflx_delay;
                            }
                        } else if (subtitle.m123_forward > 0.0) {
                            offsetSeconds = subtitle.m123_forward;
                        } else if (subtitle.m123_delay > 0.0) {
                            offsetSeconds = -subtitle.m123_delay;
                        }
                        long offset = (long) (offsetSeconds * 1000.0);
                        subtitleOffset = offset;
                        PrefsUtil.putLong(getApplicationContext(), subtitleKey + "server", offset);
                        prepareSubtitle(showDialog);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    System.out.println();
                }

                @Override
                public void onFailed(String message) {
                    if (control_progress_bar2 != null) {
                        control_progress_bar2.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void prepareSubtitle(boolean showDialog) {
        // The engine follows the player bound at this moment and reads the file at subtitlePath.
        subtitleEngine.bindToMediaPlayer(player);
        subtitleEngine.setSubtitlePath(subtitlePath);
        subtitleEngine.setOnSubtitlePreparedListener(new SubtitleEngine.OnSubtitlePreparedListener() {
            @Override
            public void onSubtitlePrepared(@Nullable List<Subtitle> list) {
                // The engine starts once parsing finishes; the cues are copied for the dialog, and
                // the offset is applied after start.
                subtitleEngine.start();
                subtitleTracks.clear();
                subtitleTracks.addAll(list);
                subtitleLoaded = true;
                if (subtitleDialog != null) {
                    long position = player != null && durationSec != 0L
                            ? player.getCurrentPosition() + subtitleOffset : 0L;
                    subtitleDialog.setSubtitles(subtitleTracks, position);
                }
                subtitleEngine.setTimeOffset(subtitleOffset);
            }
        });
        subtitleEngine.setOnSubtitleChangeListener(new SubtitleEngine.OnSubtitleChangeListener() {
            @Override
            public void onSubtitleChanged(@Nullable Subtitle subtitle) {
                // Cue text is only written while subtitles are enabled; a null cue clears the
                // line.
                if (subtitleEnabled) {
                    if (subtitle != null) {
                        tv_subtitle.setText(subtitle.content);
                    } else {
                        tv_subtitle.setText("");
                    }
                }
                System.out.println();
            }
        });
        if (showDialog) {
            showSubtitleDialog();
        }
    }

    private int getScreenWidth() {
        return DeviceUtils.getScreenWidth(this);
    }

    private int getScreenHeight() {
        return DeviceUtils.getScreenHeight(this);
    }

    private void share() {
        reportClick(8);
        ShareUtils.shareToApp(this, "movie", movieId, movieTitle, 3);
    }

    private void toggleFavorite() {
        // The topic subscription is attempted on every toggle until one succeeds and the success
        // flag is cached.
        if (!(Boolean) CacheUtils.getCache(AppInfo.getContext(), "D_MU_SUCCESS_TOPIC", false)) {
            subscribeTopic("behavm_favm");
        }
        if (movieDetail != null && movieDetail.data != null) {
            // The stored state is read back after toggling; a new favorite sets the red-dot
            // preference and posts "DOWN_POINT" on the RxBus.
            FavoriteItem item = new FavoriteItem();
            item.movieId = movieId;
            item.postUrl = movieDetail.data.cover;
            item.title = movieDetail.data.title;
            item.videofrom = 0;
            DownloadManager3.getInstance().toggleFavorite(item);
            boolean favorite = DownloadManager3.getInstance().isFavorite(item.movieId);
            if (favorite) {
                reportClick(7);
                PrefsUtil.putBoolean(this, "TV_DOWN_SAVE_RED_DOT", true);
                com.shapps.mintubeapp.bus.RxBus.getInstance().post("DOWN_POINT");
            } else {
                reportClick(9);
            }
            ib_save_favorite.setSelected(favorite);
        }
    }

    private void subscribeTopic(String topic) {
        // An empty topic is ignored; the cached flag is written only when the subscription task
        // succeeds.
        if (topic != null && topic.isEmpty()) {
            return;
        }
        FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    CacheUtils.putCache(AppInfo.getContext(), "D_MU_SUCCESS_TOPIC", Boolean.valueOf(true));
                }
                Log.d("subscription_theme", "D_MU_SUCCESS_TOPIC");
            }
        });
    }

    private void download() {
        reportClick(6);
        // Storage permissions are requested first; on grant a download entry is built from the
        // detail, and a denial does nothing.
        PermissionsUtil.requestPermission(this, new PermissionCallback() {
            @Override
            public void permissionGranted(String[] permissions) {
                if (movieDetail != null) {
                    DownloadMovieEntity download = new DownloadMovieEntity();
                    download.setMovie_id(movieId);
                    download.videofrom = 0;
                    download.setVideoType("mp4");
                    download.downPosterUrl = movieDetail.data.cover;
                    String title = movieDetail.data.title;
                    // Colons become spaces in the file name only: "Title: Part" becomes "Title
                    // Part", while the displayed title keeps the colon.
                    download.setFileName(title.contains(":") ? title.replace(":", " ") : title);
                    download.setTitle(movieDetail.data.title);
                    DownloadManager3.getInstance().addToDownloads(download, MoviePlayerActivity.this);
                }
            }

            @Override
            public void permissionDenied(String[] permissions) {}
        }, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, false,
                null);
    }

    private void play(String url, String id) {
        // Every call starts from a new player and restarts the load timer and load status.
        releasePlayer();
        initPlayer();
        tv_progress_message.setText(LocalizedStrings.getInstance().getString(342));
        loadElapsed = new Date().getTime();
        playStatus = 3;
        if (isFinishing()) {
            return;
        }
        playbackInfo.movieId = id;
        // Fallback calls from onPlayerError pass an empty id, which empties the URL, so
        // onPlaybackReady neither reports nor seeks for those plays.
        if (TextUtils.isEmpty(id)) {
            playbackInfo.url = "";
        } else {
            playbackInfo.url = url;
        }
        this.playingUrl = url;
        // The source type is inferred from the URL, and preparing starts playback because
        // playWhenReady is already true.
        MediaSource mediaSource = buildMediaSource(url, null);
        player.prepare(mediaSource);
    }

    public void pausePlayer() {
        // The icon and the subtitle progress runnable follow the pause; the runnable is removed
        // even when there is no player.
        if (player != null) {
            player.setPlayWhenReady(false);
            startOrStop.setImageDrawable(getResources().getDrawable(com.media.movzy.R.drawable.f6first_mask));
        }
        handler.removeCallbacks(progressRunnable);
    }

    public void resumePlayer() {
        // In tab 1 with a reward video still pending, the video is offered again and playback
        // resumes anyway; in every case the progress runnable is posted again.
        if (BrandAdManager.getInstance().tabIndex == 1) {
            if (rewardCompleted) {
                if (player != null) {
                    player.setPlayWhenReady(true);
                    startOrStop.setImageDrawable(getResources()
                            .getDrawable(com.media.movzy.R.drawable.c23started_shrink));
                    handler.post(progressRunnable);
                }
            } else {
                showRewardedVideo();
                if (player != null) {
                    player.setPlayWhenReady(true);
                    startOrStop.setImageDrawable(getResources()
                            .getDrawable(com.media.movzy.R.drawable.c23started_shrink));
                    handler.post(progressRunnable);
                }
            }
        } else if (player != null) {
            player.setPlayWhenReady(true);
            startOrStop.setImageDrawable(getResources().getDrawable(com.media.movzy.R.drawable.c23started_shrink));
            handler.post(progressRunnable);
        }
    }

    public boolean isPlaying() {
        // Buffering or idle counts as not playing even when playWhenReady is true.
        return player != null && player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady();
    }

    private void releasePlayer() {
        // The listener is removed first so stop() and release() do not feed state or error
        // callbacks for the old player into this activity.
        if (player != null) {
            player.removeListener(this);
            player.stop();
            player.release();
            player = null;
        }
    }

    protected void startProgressUpdates() {
        // The previous subscription is disposed so only one timer drives updateProgress.
        if (progressDisposable != null) {
            progressDisposable.dispose();
        }
        progressDisposable = createProgressTimer();
    }

    protected void stopProgressUpdates() {
        if (progressDisposable != null) {
            progressDisposable.dispose();
        }
        progressDisposable = null;
    }

    private Disposable createProgressTimer() {
        // Ticks every 500 ms and is observed on the main thread; the filter lets ticks through
        // only while the subscription is active.
        return Observable.interval(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).filter(new Predicate<Long>() {
            @Override
            public boolean test(@io.reactivex.annotations.NonNull Long tick) throws Exception {
                return isProgressRunning();
            }
        }).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long tick) throws Exception {
                updateProgress();
            }
        });
    }

    private void updateProgress() {
        // Seek bar values are milliseconds. The secondary progress is the buffered percentage of
        // the maximum: a maximum of 7200000 with 25% buffered gives 1800000. An unknown duration
        // leaves the maximum as it was.
        if (player != null) {
            int bufferedPercentage = player.getBufferedPercentage();
            long contentPosition = player.getContentPosition();
            long duration = player.getDuration();
            long positionSeconds = contentPosition / 1000L;
            String durationString = Localization.getDurationString(positionSeconds);
            progressCurrentTime.setText(durationString);
            if (duration != C.TIME_UNSET) {
                progressSeekBar.setMax((int) duration);
            }
            progressSeekBar.setSecondaryProgress((int) (progressSeekBar.getMax() * (bufferedPercentage / 100.0F)));
            if (!userSeeking) {
                progressSeekBar.setProgress((int) contentPosition);
            }
            // Ad scheduling is checked in whole seconds on each tick.
            checkAdPoint(positionSeconds);
        }
    }

    public boolean isProgressRunning() {
        return progressDisposable != null && !progressDisposable.isDisposed();
    }

    public MediaSource buildMediaSource(String url, String extension) {
        // The type comes from the URL unless an extension is given. HTTP uses 8 s connect and read
        // timeouts and allows redirects between http and https; a type that is not DASH,
        // SmoothStreaming, HLS or progressive throws IllegalStateException.
        Uri uri = Uri.parse(url);
        int contentType;
        if (TextUtils.isEmpty(extension)) {
            contentType = Util.inferContentType(uri);
        } else {
            contentType = Util.inferContentType("." + extension);
        }
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultHttpDataSourceFactory httpFactory = new DefaultHttpDataSourceFactory("ExoCastDemoPlayer",
                bandwidthMeter, 8000, 8000, true);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, bandwidthMeter, httpFactory);
        BaseMediaSource mediaSource;
        switch (contentType) {
            case C.TYPE_DASH:
                mediaSource = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory),
                        httpFactory).createMediaSource(uri);
                LogUtils.d(ExoCacheTool.TAG, "..buildMediaSource...TYPE_DASH...");
                break;
            case C.TYPE_SS:
                mediaSource = new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(dataSourceFactory),
                        httpFactory).createMediaSource(uri);
                LogUtils.d(ExoCacheTool.TAG, "..buildMediaSource...TYPE_SS...");
                break;
            case C.TYPE_HLS:
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
                LogUtils.d(ExoCacheTool.TAG, "..buildMediaSource...TYPE_HLS...");
                break;
            case C.TYPE_OTHER:
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
                LogUtils.d(ExoCacheTool.TAG, "..buildMediaSource...TYPE_OTHER...");
                break;
            default:
                throw new IllegalStateException("Unsupported type: " + contentType);
        }
        return new WeakReference<>(mediaSource).get();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_IDLE:
                System.out.println();
                break;
            case Player.STATE_BUFFERING:
                // While buffering, the spinner shows and subtitle progress stops; READY posts the
                // runnable again.
                control_progress_bar.setVisibility(View.VISIBLE);
                tv_progress_message.setVisibility(View.VISIBLE);
                System.out.println();
                handler.removeCallbacks(progressRunnable);
                break;
            case Player.STATE_READY:
                // READY can fire many times per URL (after every buffer or seek). The load time is
                // computed only on the first READY of each play(), and the first-ready ad only
                // once per movie.
                updatePipActions();
                player_mask.setVisibility(View.GONE);
                System.out.println();
                control_progress_bar.setVisibility(View.GONE);
                tv_progress_message.setVisibility(View.GONE);
                startProgressUpdates();
                if (player != null) {
                    long duration = player.getDuration();
                    player.getContentPosition();
                    long durationSeconds = duration / 1000L;
                    if (duration != C.TIME_UNSET) {
                        String durationString = Localization.getDurationString(durationSeconds);
                        end_time.setText(durationString);
                    }
                    onPlaybackReady(playbackInfo);
                    handler.post(progressRunnable);
                    if (playStatus == 3) {
                        playStatus = 1;
                        loadElapsed = (new Date().getTime() - loadElapsed) / 1000L;
                    }
                    durationSec = durationSeconds;
                    if (!firstReadyHandled) {
                        firstReadyHandled = true;
                        showRewardedVideo();
                    }
                }
                break;
            // At the end the progress timer is disposed; the subtitle runnable keeps running but
            // skips its work because isPlaying() is false.
            case Player.STATE_ENDED:
                stopProgressUpdates();
                System.out.println();
                break;
            default:
                break;
        }
    }

    private void onPlaybackReady(PlaybackInfo info) {
        // Runs its body only for a URL that differs from the last one reported and has a movie id.
        // Because lastReportedUrl is set to this URL below, later READY events for the same stream
        // skip the history seek and the reports.
        if (!TextUtils.isEmpty(info.url) && !TextUtils.equals(lastReportedUrl, info.url)
                && !TextUtils.isEmpty(info.movieId)) {
            MovieRecord record = DownloadManager3.getInstance().getHistoryByMovieId(info.movieId);
            // Resumes from the progress saved in history when there is some.
            if (record != null && record.playProgress > 0 && player != null) {
                player.seekTo(record.playProgress);
            }
            toggleControls();
            String url = "";
            String quality = "";
            int qualityGroup;
            // Maps the slot to the URL and quality label; qualityGroup is 1 for a primary link, 2
            // for an alternate and 0 for mflx.
            if (playUrlType == 3) {
                url = url1080p;
                quality = "1080p";
                qualityGroup = 1;
            } else if (playUrlType == 4) {
                url = url1080pAlt;
                quality = "1080p";
                qualityGroup = 2;
            } else if (playUrlType == 1) {
                url = url720p;
                quality = "720p";
                qualityGroup = 1;
            } else if (playUrlType == 6) {
                url = url720pAlt;
                quality = "720p";
                qualityGroup = 2;
            } else if (playUrlType == 2) {
                url = url360p;
                quality = "360p";
                qualityGroup = 1;
            } else if (playUrlType == 5) {
                url = url360pAlt;
                quality = "360p";
                qualityGroup = 2;
            } else {
                if (playUrlType == 7) {
                    url = urlMflx;
                    quality = "mflx_fast";
                } else if (playUrlType == 8) {
                    url = urlMflx;
                    quality = "mflx_vid";
                }
                qualityGroup = 0;
            }
            lastReportedUrl = url;
            Log.d("play_finished_d", "success");
            // Subtitles load quietly once a stream plays, and the success report carries the
            // source and slot.
            loadSubtitles(false);
            StatsReporter.reportPlayResult(info.movieId, "" + playType, "3", "success", "" + urlType, "",
                    qualityGroup, quality, "", loadAttempt, webState);
            // The link is shared with the server only for non-direct sources and only while
            // actually playing.
            if (urlType == 1) {
                return;
            }
            if (!isPlaying()) {
                return;
            }
            Log.d("movieLinkShare", "playUrlType=" + playUrlType + "---movie_fbl=" + url);
            MovzyApi.mlinkShare(info.url, info.movieId, quality, new ApiCallback3() {
                @Override
                public void onSuccess(int code, String result) {
                    Log.d("movieLinkShare", "success");
                    System.out.println();
                }

                @Override
                public void onFailed(int code, String message) {
                    Log.d("movieLinkShare", message);
                    System.out.println();
                }
            });
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Each stage has its own step-down chain, and the reported quality names the slot that
        // failed. Stage 1: 1080p, 720p, 360p, mflx fast, mflx vid; after that an mflx source
        // continues to the api scrape and a direct source re-enters resolvePlayUrl, which follows
        // the source order.
        String errorText = error.toString();
        String failedUrl = this.playingUrl;
        if (parseStage == 1) {
            String quality;
            if (playUrlType == 3) {
                playUrlType = 1;
                quality = "1080p";
                play(url720p, "");
            } else if (playUrlType == 1) {
                playUrlType = 2;
                quality = "720p";
                play(url360p, "");
            } else if (playUrlType == 2) {
                playUrlType = 7;
                quality = "360p";
                play(urlMflx, "");
            } else {
                if (playUrlType != 7) {
                    if (urlType == 5) {
                        StatsReporter.reportPlayError(movieId, "" + playType, "3", error.getMessage(), "5", "", 1,
                                "mflx_vid", "", loadAttempt, webState, failedUrl);
                        parseNextSource(true, movieId);
                    } else {
                        StatsReporter.reportPlayError(movieId, "" + playType, "3", error.getMessage(), "1", "", 1,
                                "mflx_vid", "", loadAttempt, webState, failedUrl);
                        resolvePlayUrl(true, movieId);
                    }
                    return;
                }
                playUrlType = 8;
                quality = "mflx_fast";
                play(urlMflxVid, "");
            }
            // Errors for a missing local file ("open failed: ENOENT") are not reported.
            if (!errorText.contains("open failed: ENOENT")) {
                StatsReporter.reportPlayError(movieId, "" + playType, "3", error.getMessage(), "1", "", 1, quality,
                        "", loadAttempt, webState, failedUrl);
            }
        } else if (parseStage == 2) {
            // Stage 2 order: 1080p, 1080p #2, 720p, 720p #2, 360p, 360p #2. A failure on 360p #2
            // (or any other slot) reports it and fetches the page again for the server parse.
            String quality;
            int qualityGroup;
            if (playUrlType != 3) {
                if (playUrlType == 4) {
                    quality = "1080p";
                    playUrlType = 1;
                    play(url720p, "");
                    qualityGroup = 2;
                } else if (playUrlType == 1) {
                    quality = "720p";
                    playUrlType = 6;
                    play(url720pAlt, "");
                    qualityGroup = 1;
                } else if (playUrlType != 6) {
                    if (playUrlType != 2) {
                        StatsReporter.reportPlayError(movieId, "" + playType, "3", error.getMessage(), "4", "", 2,
                                "360p", "", loadAttempt, webState, failedUrl);
                        requestApiPage(movieDetail, movieId);
                        return;
                    }
                    quality = "360p";
                    playUrlType = 5;
                    play(url360pAlt, "");
                    qualityGroup = 1;
                } else {
                    quality = "720p";
                    playUrlType = 2;
                    play(url360p, "");
                    qualityGroup = 2;
                }
            } else {
                quality = "1080p";
                playUrlType = 4;
                play(url1080pAlt, "");
                qualityGroup = 1;
            }
            Log.d("onPlayerError", errorText + "222playUrlType=" + playUrlType);
            StatsReporter.reportPlayError(movieId, "" + playType, "3", error.getMessage(), "4", "", qualityGroup,
                    quality, "", loadAttempt, webState, failedUrl);
        } else if (parseStage == 3) {
            // Stage 3 uses the same order. When it runs out, an order starting with "2" means mflx
            // is still untried; otherwise the status becomes 4 and the retry path is shown.
            String quality;
            int qualityGroup;
            if (playUrlType != 3) {
                if (playUrlType == 4) {
                    quality = "1080p";
                    playUrlType = 1;
                    play(url720p, "");
                    qualityGroup = 2;
                } else if (playUrlType == 1) {
                    quality = "720p";
                    playUrlType = 6;
                    play(url720pAlt, "");
                    qualityGroup = 1;
                } else if (playUrlType != 6) {
                    if (playUrlType != 2) {
                        StatsReporter.reportPlayError(movieId, "" + playType, "3", "end_onFailed_no_url",
                                "" + urlType, "", 2, "360p", "", loadAttempt, webState, failedUrl);
                        if (sourceOrder[0].equals("2")) {
                            loadMflx(true, movieId, movieDetail.data.mflx_rq, movieDetail.data.mflx_url);
                        } else {
                            playStatus = 4;
                            showRetry();
                        }
                        return;
                    }
                    quality = "360p";
                    playUrlType = 5;
                    play(url360pAlt, "");
                    qualityGroup = 1;
                } else {
                    quality = "720p";
                    playUrlType = 2;
                    play(url360p, "");
                    qualityGroup = 2;
                }
            } else {
                quality = "1080p";
                playUrlType = 4;
                play(url1080pAlt, "");
                qualityGroup = 1;
            }
            Log.d("onPlayerError", errorText + "333playUrlType=" + playUrlType);
            StatsReporter.reportPlayError(movieId, "" + playType, "3", error.getMessage(), "2", "", qualityGroup,
                    quality, "", loadAttempt, webState, failedUrl);
        }
        System.out.println();
    }

    private void openWebFallback() {
        // Priority is afdLink, then the HLS, Uptobox-field and Hydrax-field links; the chosen type
        // gives the report label. The external player starts and the play result is reported as
        // source 6.
        highlightServer(4);
        urlType = 6;
        String url = "";
        int linkType;
        if (!TextUtils.isEmpty(afdLink)) {
            url = afdLink;
            linkType = 5;
        } else if (!TextUtils.isEmpty(hlsUrl)) {
            url = hlsUrl;
            linkType = 1;
        } else if (!TextUtils.isEmpty(uptoboxUrl)) {
            url = uptoboxUrl;
            linkType = 4;
        } else if (!TextUtils.isEmpty(hydraxUrl)) {
            url = hydraxUrl;
            linkType = 2;
        } else {
            linkType = 0;
        }
        String linkName = linkType == 5 ? "Afda" : linkType == 4 ? "Uptobox" : linkType == 2 ? "Hydrex"
                : linkType == 1 ? "HLS" : "";
        UrlPlayerActivity.start(this, url, movieTitle, "0");
        StatsReporter.reportPlayResult(movieId, "" + playType, "3", "", "6", "", 0, linkName, "", loadAttempt,
                webState);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Only user drags update the time label; progress is in milliseconds, so 95000 shows as 95
        // seconds.
        if (fromUser) {
            String durationString = Localization.getDurationString(progress / 1000);
            progressCurrentTime.setText(durationString);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // The seek happens on release, not during the drag, and the subtitle dialog is moved to
        // the same position.
        userSeeking = false;
        if (player != null) {
            player.seekTo(bar.getProgress());
        }
        if (subtitleDialog != null) {
            subtitleDialog.setPlayPosition((long) bar.getProgress());
        }
    }

    public void hideSystemUi() {
        // From KitKat on, navigation and status bars hide in sticky immersive mode and the window
        // is set fullscreen.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void showSystemUi() {
        // Shows the navigation bar again while keeping the status bar hidden on KitKat and later.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While locked, back is consumed and only reveals the lock icon; otherwise it first tries
        // picture-in-picture and then lets the default back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (screenLocked) {
                if (ivScreenLock != null) {
                    ivScreenLock.setVisibility(View.VISIBLE);
                }
                return true;
            }
            enterPip();
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Called because the activity handles its own orientation changes. Any exception here is
        // ignored, leaving the layout as it was.
        try {
            controlMaxWidth = 250;
            controlMaxHeight = 100;
            // In landscape the player fills the screen, the banner takes half the width, and
            // the pause ad takes half the width plus 50 at a 5:3 ratio: a 1080 px screen gives 590
            // × 354.
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Log.i("qwe", "-------------\u6a2a\u5c4f-------------");
                // Landscape: lock icon and title shown, the player fills the screen, the progress
                // bar moves to the bottom and subtitles grow to 22 sp.
                ivScreenLock.setVisibility(View.VISIBLE);
                tv_title2.setVisibility(View.VISIBLE);
                ly_screen_da.setVisibility(View.GONE);
                iv_back.setVisibility(View.GONE);
                iv_back2.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                rl_playerview_container.setLayoutParams(params);
                view_progress_bar.setLayoutParams(landscapeProgressParams);
                ViewGroup.LayoutParams bannerParams = rl_banner_all.getLayoutParams();
                bannerParams.width = getScreenWidth() / 2;
                rl_banner_all.setLayoutParams(bannerParams);
                rl_banner_all.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams nativeParams = rl_native_all.getLayoutParams();
                nativeParams.width = getScreenWidth() / 2 + 50;
                nativeParams.height = nativeParams.width * 3 / 5;
                rl_native_all.setLayoutParams(nativeParams);
                tv_subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0F);
                hideSystemUi();
            } else {
                // Portrait: the lock is cleared, the saved portrait params come back, the banner
                // is removed and subtitles shrink to 12 sp; the pause ad keeps the same
                // half-width-plus-50 size.
                controlMaxWidth = 100;
                controlMaxHeight = 70;
                Log.i("qwe", "-------------\u7ad6\u5c4f-------------");
                ivScreenLock.setVisibility(View.GONE);
                screenLocked = false;
                ivScreenLock.setImageResource(com.media.movzy.R.drawable.c25crosses_exempt);
                tv_title2.setVisibility(View.INVISIBLE);
                ly_screen_da.setVisibility(View.VISIBLE);
                iv_back.setVisibility(View.VISIBLE);
                iv_back2.setVisibility(View.INVISIBLE);
                rl_playerview_container.setLayoutParams(portraitPlayerParams);
                view_progress_bar.setLayoutParams(portraitProgressParams);
                showSystemUi();
                hideBannerAd();
                rl_banner_all.setVisibility(View.GONE);
                ViewGroup.LayoutParams nativeParams = rl_native_all.getLayoutParams();
                nativeParams.width = getScreenWidth() / 2 + 50;
                nativeParams.height = nativeParams.width * 3 / 5;
                rl_native_all.setLayoutParams(nativeParams);
                tv_subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
            }
        } catch (Exception ignored) {}
    }

    private void checkAdPoint(long seconds) {
        // Ad points are whole-second multiples of the configured interval. In tab 1 a rewarded
        // video needs the point to be new and rewardIntervalMs to have passed since the last
        // reward; if none is loaded it only requests one, leaving the point unmarked so the next
        // tick can try again.
        long remainder = seconds % BrandAdManager.getInstance().interstitialIntervalSec;
        if (BrandAdManager.getInstance().tabIndex == 1) {
            Log.d("ProgressUpdate", remainder + "-----");
            Long shownAt = adShownTimes.get(seconds);
            if (seconds > 0L && remainder == 0L && System.currentTimeMillis() - lastRewardTime > rewardIntervalMs
                    && shownAt == null) {
                Log.d("ProgressUpdate", "start-----");
                if (MoPubRewardedVideos.hasRewardedVideo("YOUR_REWARDED_AD_UNIT_ID")) {
                    adShownTimes.put(seconds, seconds);
                    showRewardedVideo();
                    return;
                }
                RewardedVideoManager.getInstance().loadVideo();
            }
        } else {
            // Other tabs show an interstitial at each new point and mark it only when one was
            // shown.
            Long shownAt = adShownTimes.get(seconds);
            if (seconds > 0L && remainder == 0L && shownAt == null
                    && InterstitialAdManager.getInstance().showAd(AppInfo.getContext(), null)) {
                adShownTimes.put(seconds, seconds);
                return;
            }
        }
        // Banner points: multiples of half the interval up to half the interval, then 360 s plus
        // multiples of the interval. With an interval of 600: 300 s, then 360 + 600 = 960 s. A
        // banner shows only in landscape and only when none is already open.
        long halfInterval = BrandAdManager.getInstance().interstitialIntervalSec / 2L;
        long bannerRemainder;
        if (seconds <= halfInterval) {
            bannerRemainder = seconds % halfInterval;
        } else {
            bannerRemainder = (seconds - 360L) % BrandAdManager.getInstance().interstitialIntervalSec;
        }
        Log.d("ProgressUpdate", bannerRemainder + "node2----");
        if (seconds > 0L && bannerRemainder == 0L) {
            Log.d("ProgressUpdate", "start-----AdVideoBannerTool");
            BannerAdTool.getInstance().preload(new Class[0]);
            if (iv_banner_close.getVisibility() == View.GONE && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                showBannerAd();
                Log.d("ProgressUpdate", "start-----showAD3");
            }
        }
    }

    private void initRewardedVideo() {
        // Completion records the time and clears the pending reward; closing loads the next video
        // so one is ready at the next ad point.
        RewardedVideoManager.getInstance().setListener(new MoPubRewardedVideoListener() {
            @Override
            public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
                Log.d("initRewarded", "onRewardedVideoStarted..");
            }

            @Override
            public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
                Log.d("initRewarded", "onRewardedVideoStarted..");
            }

            @Override
            public void onRewardedVideoStarted(@NonNull String adUnitId) {
                Log.d("initRewarded", "onRewardedVideoStarted..");
            }

            @Override
            public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
                Log.d("initRewarded", "onRewardedVideoPlaybackError..");
            }

            @Override
            public void onRewardedVideoClicked(@NonNull String adUnitId) {
                RewardedVideoManager.showRequested = false;
                Log.d("initRewarded", "onRewardedVideoClicked..");
            }

            @Override
            public void onRewardedVideoClosed(@NonNull String adUnitId) {
                RewardedVideoManager.getInstance().loadVideo();
            }

            @Override
            public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
                lastRewardTime = System.currentTimeMillis();
                rewardCompleted = true;
                Log.d("initRewarded", "onRewardedVideoCompleted..");
            }
        });
        RewardedVideoManager.getInstance().loadVideo();
        BannerAdTool.getInstance().preload(new Class[0]);
    }

    private void showRewardedVideo() {
        // Users with the INVITE_FRIEND_FULL_NEW preference never see these ads.
        if (PrefsUtil.getBoolean(AppInfo.getContext(), "INVITE_FRIEND_FULL_NEW", false)) {
            return;
        }
        if (BrandAdManager.getInstance().tabIndex == 1) {
            // The first time, playback pauses and a tip dialog explains the reward video, and the
            // flag is cached. Dismissing it shows a loaded video, or resumes playback and requests
            // one.
            if ((Boolean) CacheUtils.getCache(this, "FIRST_OPEN_M_OR_TT", false)) {
                // Later times show a loaded video and mark the reward pending; without one, a
                // video is only requested.
                if (MoPubRewardedVideos.hasRewardedVideo("YOUR_REWARDED_AD_UNIT_ID")) {
                    rewardCompleted = false;
                    RewardedVideoManager.getInstance().showVideo();
                    StatsReporter.reportRewardedShow(6);
                    return;
                }
                RewardedVideoManager.getInstance().loadVideo();
            } else {
                if (player != null && isPlaying()) {
                    pausePlayer();
                }
                CacheUtils.putCache(this, "FIRST_OPEN_M_OR_TT", Boolean.valueOf(true));
                RewardTipDialog tipDialog = new RewardTipDialog(this, LocalizedStrings.getInstance().getString(205),
                        LocalizedStrings.getInstance().getString(473), new RewardTipDialog.OnDialogListener() {
                    @Override
                    public void onConfirm() {}

                    @Override
                    public void onCancel() {}
                });
                tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (MoPubRewardedVideos.hasRewardedVideo("YOUR_REWARDED_AD_UNIT_ID")) {
                            rewardCompleted = false;
                            RewardedVideoManager.getInstance().showVideo();
                            return;
                        }
                        resumePlayer();
                        RewardedVideoManager.getInstance().loadVideo();
                    }
                });
                tipDialog.show();
            }
        } else if (InterstitialAdManager.getInstance().showAd(AppInfo.getContext(), null)) {
            return;
        }
    }

    public void loadBannerAd() {
        // One loader is created and kept; each call requests a new ad, which is held until
        // checkAdPoint shows it.
        if (bannerAdLoader == null) {
            bannerAdLoader = NativeAdManager.getInstance()
                    .createFullLoader(this, "YOUR_NATIVE_AD_UNIT_ID", new MoPubNative.MoPubNativeNetworkListener() {
                @Override
                public void onNativeLoad(NativeAd nativeAd) {
                    bannerNativeAd = nativeAd;
                }

                @Override
                public void onNativeFail(NativeErrorCode errorCode) {}
            });
        }
        NativeAdManager.getInstance().requestAd(bannerAdLoader);
    }

    private void showBannerAd() {
        // The close button also marks the banner as showing, which checkAdPoint tests before
        // showing another.
        AdapterHelper helper = new AdapterHelper(this, 0, 3);
        if (bannerNativeAd != null) {
            ll_adcontainer.removeAllViews();
            iv_banner_close.setVisibility(View.VISIBLE);
            NativeAdManager.getInstance().showAd(ll_adcontainer, bannerNativeAd, helper);
        }
    }

    private void hideBannerAd() {
        ll_adcontainer.removeAllViews();
        iv_banner_close.setVisibility(View.GONE);
    }

    private void loadInfoAd() {
        // A new loader on each call; the loaded ad goes straight into the header's container.
        // Popups clear that container and call this again when they close.
        infoAdLoader = NativeAdManager.getInstance()
                .createLoader(this, "YOUR_NATIVE_AD_UNIT_ID", new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                infoNativeAd = nativeAd;
                showInfoAd(nativeAdContainer);
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {}
        });
        NativeAdManager.getInstance().requestAd(infoAdLoader);
    }

    private void showInfoAd(LinearLayout container) {
        AdapterHelper helper = new AdapterHelper(this, 0, 3);
        if (infoNativeAd != null) {
            NativeAdManager.getInstance().showAd(container, infoNativeAd, helper);
        }
    }

    private void clearInfoAd() {
        nativeAdContainer.removeAllViews();
    }

    private void loadStopAd() {
        if (stopAdLoader == null) {
            stopAdLoader = NativeAdManager.getInstance()
                    .createLightLoader(this, "YOUR_NATIVE_AD_UNIT_ID", new MoPubNative.MoPubNativeNetworkListener() {
                @Override
                public void onNativeLoad(NativeAd nativeAd) {
                    stopNativeAd = nativeAd;
                }

                @Override
                public void onNativeFail(NativeErrorCode errorCode) {}
            });
        }
        NativeAdManager.getInstance().requestAd(stopAdLoader);
    }

    private void showStopAd(LinearLayout container) {
        // A loaded ad is shown sized half the screen width plus 50 at a 5:3 ratio; a new request
        // follows either way so the next pause has a fresh ad.
        if (stopNativeAd != null) {
            AdapterHelper helper = new AdapterHelper(this, 0, 3);
            container.removeAllViews();
            iv_native_close.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = rl_native_all.getLayoutParams();
            layoutParams.width = getScreenWidth() / 2 + 50;
            layoutParams.height = layoutParams.width * 3 / 5;
            rl_native_all.setLayoutParams(layoutParams);
            NativeAdManager.getInstance().showAd(container, stopNativeAd, helper);
        }
        NativeAdManager.getInstance().requestAd(stopAdLoader);
    }

    private void hideStopAd() {
        // Removing the views and hiding the close button is all that hides the pause ad.
        ll_ad_stop_view.removeAllViews();
        iv_native_close.setVisibility(View.GONE);
    }

    /**
     * Landscape goes back to portrait, and portrait enters picture-in-picture where the device
     * supports it. Otherwise back is handled as usual.
     */
    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && getPackageManager().hasSystemFeature("android.software.picture_in_picture")) {
            enterPip();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
        if (userPaused != 1 && rewardCompleted) {
            resumePlayer();
        }
    }

    @Override
    protected void onDestroy() {
        if (progressSeekBar.getProgress() > 0) {
            MovieRecord record = DownloadManager3.getInstance().getHistoryByMovieId(movieId);
            if (record != null) {
                record.playProgress = progressSeekBar.getProgress();
                DownloadManager3.getInstance().saveHistory(record);
            }
        }
        MovieWebLoader.getInstance().cancel();
        subtitleEngine.destroy();
        super.onDestroy();
        stopProgressUpdates();
        handler.removeCallbacks(progressRunnable);
        releasePlayer();
        RewardedVideoManager.showRequested = false;
    }

    @Override
    public void onBrightnessGesture(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        Log.d(gestureTag, "onBrightnessGesture: old" + startBrightness);
        float brightness = (downEvent.getY() - moveEvent.getY()) / ly_VG.getHeight() + startBrightness;
        Log.d(gestureTag, "onBrightnessGesture: new" + brightness);
        if (brightness < 0.0F) {
            brightness = 0.0F;
        } else if (brightness > 1.0F) {
            brightness = 1.0F;
        }
        windowParams.screenBrightness = brightness;
        window.setAttributes(windowParams);
        int percent = (int) (brightness * 100.0F);
        scl.setProgress(percent);
        scl.setTvProgress(percent + "%");
        scl.setImageResource(com.media.movzy.R.drawable.o10sportive_recommend);
        scl.show();
    }

    @Override
    public void onVolumeGesture(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        // One volume step per 2 × height / maxVolume px of vertical drag: height 600 and max 15
        // give 80 px per step, so dragging up 160 px from 5 sets 7.
        Log.d(gestureTag, "onVolumeGesture: oldVolume " + startVolume);
        int stepHeight = ly_VG.getHeight() * 2 / maxVolume;
        int volume = (int) ((downEvent.getY() - moveEvent.getY()) / stepHeight + startVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
    }

    @Override
    public void onFF_REWGesture(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        float offset = moveEvent.getX() - downEvent.getX();
        Log.d(gestureTag, "onFF_REWGesture: offset " + offset);
        Log.d(gestureTag, "onFF_REWGesture: ly_VG.getWidth()" + ly_VG.getWidth());
        if (offset > 50.0F) {
            scl.setImageResource(com.media.movzy.R.drawable.r25virtue_setting);
            gestureSeekTarget = (long) (gestureSeekStart + offset * 800.0F);
            if (player != null && gestureSeekTarget > player.getDuration()) {
                gestureSeekTarget = player.getDuration();
            }
        } else if (offset < -50.0F) {
            scl.setImageResource(com.media.movzy.R.drawable.k1frontiers_preferred);
            gestureSeekTarget = (long) (gestureSeekStart + offset * 800.0F);
            if (gestureSeekTarget < 0L) {
                gestureSeekTarget = 0L;
            }
        }
        // Each move event seeks immediately and updates the bar, the time label and the overlay.
        if (player != null) {
            progressSeekBar.setProgress((int) gestureSeekTarget);
            player.seekTo(gestureSeekTarget);
            String durationString = Localization.getDurationString(gestureSeekTarget / 1000L);
            progressCurrentTime.setText(durationString);
            scl.setTvProgress(durationString + "/" + end_time.getText());
            scl.setProgressVisibility(View.GONE);
            scl.show();
        }
    }

    @Override
    public void onDown(MotionEvent event) {
        // Captures the starting position, volume and brightness for the drag. A window brightness
        // of -1 means the window follows the system setting, so the 0..255 system value is scaled
        // to 0..1.
        if (player != null) {
            gestureSeekStart = player.getContentPosition();
            gestureSeekTarget = gestureSeekStart;
        }
        startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        startBrightness = windowParams.screenBrightness;
        if (startBrightness == -1.0F) {
            startBrightness = brightnessHelper.getBrightness() / 255.0F;
        }
    }

    private void scheduleAutoHide() {
        // The previous timer is cancelled, so the controls and lock icon hide 5 s after the last
        // interaction.
        TimerUtils.cancelTimer();
        TimerUtils.startRepeatingTimer(5000L, 1, new TimerUtils.TickCallback() {
            @Override
            public void doNext(long count) {
                if (ivScreenLock != null && ivScreenLock.getVisibility() == View.VISIBLE) {
                    ivScreenLock.setVisibility(View.GONE);
                }
                if (rl_control != null && rl_control.getVisibility() == View.VISIBLE) {
                    rl_control.setVisibility(View.GONE);
                }
            }
        });
    }

    private void refreshConfig() {
        // Reloads the remote config and updates cached switches. Tab9 is stored in BrandAdManager,
        // where resolvePlayUrl and parseApiSource read the source order and patterns. Tab7, tab5
        // and tab9 flags compare their resolution string with one fixed marker value.
        MovzyApi.getAdTimeTimesInfo(new ApiCallback3() {
            @Override
            public void onSuccess(int code, String result) {
                ConfigResponse config = JsonUtils.fromJson(result, ConfigResponse.class);
                if (config != null && config.getStatus() == 200 && config.getData() != null && config != null
                        && config.getData() != null) {
                    if (config.getData() != null) {
                        CacheUtils.putCache(MoviePlayerActivity.this, "ADTIME_TIME_NEW4",
                                Float.valueOf(config.getData().prize_video_time));
                    }
                    if (config.getData().getTab7() != null) {
                        if (config.getData().getTab7().resolution.equals("15712*174")) {
                            BrandAdManager.getInstance().setAdSwitch(true);
                        } else {
                            BrandAdManager.getInstance().setAdSwitch(false);
                        }
                    }
                    if (config.getData().getTab5() != null) {
                        int webviewType = config.getData().getTab5().resolution.equals("15712*174") ? 1 : 0;
                        if (webviewType != (Integer) CacheUtils.getCache(AppInfo.getContext(), "WEBVIEW_TYPE",
                                Integer.valueOf(0))) {
                            CacheUtils.putCache(AppInfo.getContext(), "WEBVIEW_TYPE", Integer.valueOf(webviewType));
                        }
                    }
                    // With MOVIE_TYPE false, both tab9 flags matching and brand mode not yet open
                    // turn it on, report it and persist MOVIE_TYPE true; anything else turns it
                    // off. With MOVIE_TYPE true, a resolution_tmp that does not match turns it off
                    // and clears MOVIE_TYPE, while a matching one changes nothing.
                    if (config.getData().getTab9() != null) {
                        BrandAdManager.getInstance().setTab9Bean(config.getData().getTab9());
                    }
                    if (config.getData().getTab9() != null) {
                        int resolution = config.getData().getTab9().resolution.equals("15712*174") ? 1 : 0;
                        int resolutionTmp = config.getData().getTab9().resolution_tmp.equals("15712*174") ? 1 : 0;
                        boolean movieType = (Boolean) CacheUtils.getCache(MoviePlayerActivity.this, "MOVIE_TYPE", false);
                        Log.d("main_resolution", "resolution==" + resolution + "resolution_tmp==" + resolutionTmp
                                + "MOVIE_TYPE==" + movieType);
                        if (!movieType) {
                            if (resolution == 1 && resolutionTmp == 1
                                    && !BrandAdManager.getInstance().isBrandAdOpened()) {
                                StatsReporter.reportMovieMode(1);
                                BrandAdManager.getInstance().setBrandAdOpened(true);
                                CacheUtils.putCache(MoviePlayerActivity.this, "MOVIE_TYPE", Boolean.valueOf(true));
                            } else {
                                BrandAdManager.getInstance().setBrandAdOpened(false);
                                CacheUtils.putCache(MoviePlayerActivity.this, "MOVIE_TYPE", Boolean.valueOf(false));
                            }
                        } else if (resolutionTmp != 1) {
                            if (resolutionTmp == 1 && resolution == 1) {
                                BrandAdManager.getInstance().setBrandAdOpened(true);
                            } else {
                                BrandAdManager.getInstance().setBrandAdOpened(false);
                                CacheUtils.putCache(MoviePlayerActivity.this, "MOVIE_TYPE", Boolean.valueOf(false));
                            }
                        }
                    }
                    // Download mode is read from the first tab1 entry only while not yet enabled;
                    // it is turned on when the marker matches and never turned off here.
                    if (config.getData().getTab1() != null && config.getData().getTab1().getData() != null
                            && !PrefsUtil.getBoolean(MoviePlayerActivity.this, "DOWNLOAD_MODE", false)) {
                        int downloadOpen = ((ResolutionItem) config.getData().getTab1().getData().get(0))
                                .getResolution().equals("15712*174") ? 1 : 0;
                        Log.d("main_resolution", "isOpenDown==" + downloadOpen);
                        String resolution = ((ResolutionItem) config.getData().getTab1().getData().get(0))
                                .getResolution();
                        PrefsUtil.putString(MoviePlayerActivity.this, "DOWNLOAD_Resolution", resolution);
                        if (downloadOpen == 1) {
                            PrefsUtil.putBoolean(MoviePlayerActivity.this, "DOWNLOAD_MODE", true);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code, String message) {}
        });
    }

    @Override
    public void onMovieItemClick(CastListResponse.DataBeanX.DataBean.Movies20Bean movie) {
        clearInfoAd();
        SongListPopup popup = new SongListPopup(this, movie.getTitle());
        popup.showAsDropDown(rl_playerview_container);
        popup.setItemClickListener(item -> showCastSection(movie, popup, item));
        popup.setCloseListener(() -> onCastPopupClosed());
        List items = new ArrayList<>();
        MovzyApi.showActorMtvinfo(movie.getId(), new ApiCallback3() {
            @Override
            public void onSuccess(int code, String result) {
                CastResponse castResponse = JsonUtils.fromJson(result, CastResponse.class);
                if (castResponse != null) {
                    CastResponse.DataBean data = castResponse.getData();
                    List<HomeSection> castMovieSections = data.getCast_movie_20();
                    List<CastListResponse.DataBeanX.DataBean.Movies20Bean> castMovies = data.getCast_movie();
                    List<HomeSection> castTvSections = data.getCast_tvshow_20();
                    List<CastListResponse.DataBeanX.DataBean.Movies20Bean> castTvShows = data.getCast_tvshow();
                    if (castMovieSections != null && castMovieSections.size() > 0) {
                        for (HomeSection section : castMovieSections) {
                            MovieSection titleItem = new MovieSection();
                            titleItem.type = 3;
                            titleItem.mlist_id = section.getPlaylist_key();
                            titleItem.videoType = section.getInfo_type();
                            titleItem.data_type = section.getData_type();
                            titleItem.secdisplayname = "Movies";
                            titleItem.secname = section.getSecname();
                            if (TextUtils.equals("1", section.getSeeall())) {
                                titleItem.moreTitle = section.getSeeall_value();
                            }
                            if (castMovies != null && castMovies.size() > 0) {
                                titleItem.featureData = castMovies;
                            }
                            items.add(titleItem);
                            MovieSection listItem = new MovieSection();
                            listItem.type = 0;
                            listItem.mlist_id = section.getPlaylist_key();
                            listItem.secdisplayname = section.getName();
                            listItem.secname = section.getSecname();
                            listItem.videoType = section.getInfo_type();
                            listItem.moreTitle = movie.getTitle();
                            listItem.display_type = section.getDisplay_type();
                            listItem.data_type = section.getData_type();
                            listItem.featureData = section.getData();
                            items.add(listItem);
                        }
                    }
                    if (castTvSections != null && castTvSections.size() > 0) {
                        for (HomeSection section : castTvSections) {
                            MovieSection titleItem = new MovieSection();
                            titleItem.type = 3;
                            titleItem.mlist_id = section.getPlaylist_key();
                            titleItem.videoType = section.getInfo_type();
                            titleItem.data_type = section.getData_type();
                            titleItem.secdisplayname = "TV Shows";
                            titleItem.secname = section.getSecname();
                            if (TextUtils.equals("1", section.getSeeall())) {
                                titleItem.moreTitle = section.getSeeall_value();
                            }
                            if (castTvShows != null && castTvShows.size() > 0) {
                                titleItem.featureData = castTvShows;
                            }
                            items.add(titleItem);
                            MovieSection listItem = new MovieSection();
                            listItem.type = 0;
                            listItem.mlist_id = section.getPlaylist_key();
                            listItem.secdisplayname = section.getName();
                            listItem.secname = section.getSecname();
                            listItem.videoType = section.getInfo_type();
                            listItem.moreTitle = movie.getTitle();
                            listItem.display_type = section.getDisplay_type();
                            listItem.data_type = section.getData_type();
                            listItem.featureData = section.getData();
                            items.add(listItem);
                        }
                    }
                    popup.setItems(items);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // A failure shows an empty popup unless the activity is finishing.
                if (!isFinishing()) {
                    popup.setItems(null);
                }
            }
        });
    }

    private void showCastSection(CastListResponse.DataBeanX.DataBean.Movies20Bean movie, SongListPopup parentPopup,
                                 MovieSection item) {
        SongListPopup sectionPopup = new SongListPopup(this, movie.getTitle());
        sectionPopup.showAsDropDown(rl_playerview_container);
        List<MovieSection> list = new ArrayList<>();
        item.type = 0;
        item.moreTitle = movie.getTitle();
        list.add(item);
        sectionPopup.setItems(list);
        sectionPopup.setCloseListener(() -> dismissPopup(parentPopup));
    }

    private static void dismissPopup(SongListPopup popup) {
        popup.dismiss();
    }

    private void onCastPopupClosed() {
        loadInfoAd();
    }

    @Override
    public void onTitleClick(MovieSection section) {
        TextUtils.equals("relatedmovie_info", section.secname);
        clearInfoAd();
        SongListPopup popup = new SongListPopup(this, section.secdisplayname);
        popup.showAsDropDown(rl_playerview_container);
        popup.setCloseListener(() -> onTitlePopupClosed());
        List items = new ArrayList<>();
        MovzyApi.showMlist(section.mlist_id, 1, 30, new ApiCallback3() {
            @Override
            public void onSuccess(int code, String result) {
                PlaylistResponse playlist = JsonUtils.fromJson(result, PlaylistResponse.class);
                if (playlist != null && playlist.getData() != null) {
                    List<CastListResponse.DataBeanX.DataBean.Movies20Bean> movies = playlist.getData()
                            .getMovies_info();
                    if (movies != null && movies.size() > 0) {
                        MovieSection listItem = new MovieSection();
                        listItem.type = 0;
                        listItem.mlist_id = section.mlist_id;
                        listItem.secdisplayname = section.secdisplayname;
                        listItem.secname = section.secname;
                        listItem.videoType = section.videoType;
                        listItem.moreTitle = section.moreTitle;
                        listItem.display_type = section.display_type;
                        listItem.data_type = section.data_type;
                        listItem.featureData = movies;
                        items.add(listItem);
                        popup.setItems(items);
                    }
                }
            }

            @Override
            public void onFailed(int code, String message) {
                popup.setItems(items);
            }
        });
    }

    private void onTitlePopupClosed() {
        loadInfoAd();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, configuration);
        if (isInPictureInPictureMode) {
            hideStopAd();
            inPipMode = true;
            pipReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null && MEDIA_CONTROL_ACTION.equals(intent.getAction())) {
                        switch (intent.getIntExtra(CONTROL_TYPE_EXTRA, 0)) {
                            case CONTROL_TYPE_PLAY:
                                resumePlayer();
                                break;
                            case CONTROL_TYPE_PAUSE:
                                pausePlayer();
                                break;
                            default:
                                break;
                        }
                        updatePipActions();
                    }
                }
            };
            registerReceiver(pipReceiver, new IntentFilter(MEDIA_CONTROL_ACTION));
        } else {
            inPipMode = false;
            unregisterReceiver(pipReceiver);
            pipReceiver = null;
        }
    }

    private void enterPip() {
        // Needs API 26 and the picture-in-picture feature; the window opens at 16:9.
        PackageManager packageManager = getPackageManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && packageManager.hasSystemFeature("android.software.picture_in_picture")) {
            if (pipParamsBuilder == null) {
                pipParamsBuilder = new PictureInPictureParams.Builder();
            }
            Rational rational = new Rational(16, 9);
            pipParamsBuilder.setAspectRatio(rational);
            enterPictureInPictureMode(pipParamsBuilder.build());
        }
    }

    private void updatePipActions() {
        // PiP shows one action, pause while playing and play otherwise.
        if (isPlaying()) {
            setPipAction(com.media.movzy.R.drawable.w15started_rest, "", CONTROL_TYPE_PAUSE, PAUSE_REQUEST_CODE);
        } else {
            setPipAction(com.media.movzy.R.drawable.j4title_proxy, "", CONTROL_TYPE_PLAY, PLAY_REQUEST_CODE);
        }
    }

    void setPipAction(@DrawableRes int iconId, String title, int controlType, int requestCode) {
        // Each call replaces the action list and pushes the updated parameters to an existing PiP
        // window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (pipParamsBuilder == null) {
                pipParamsBuilder = new PictureInPictureParams.Builder();
            }
            ArrayList<RemoteAction> actions = new ArrayList<>();
            PendingIntent broadcast = PendingIntent.getBroadcast(this, requestCode,
                    new Intent(MEDIA_CONTROL_ACTION).putExtra(CONTROL_TYPE_EXTRA, controlType), 0);
            actions.add(new RemoteAction(Icon.createWithResource(this, iconId), title, title, broadcast));
            pipParamsBuilder.setActions(actions);
            setPictureInPictureParams(pipParamsBuilder.build());
        }
    }

    @Override
    protected void onUserLeaveHint() {
        // Leaving the app, for example with the home button, enters picture-in-picture.
        super.onUserLeaveHint();
        enterPip();
    }

    @Override
    protected void onStop() {
        // Pauses playback and reports watch time and phase timings. When stopped while in PiP,
        // which happens when the PiP window is closed, the activity finishes.
        super.onStop();
        pausePlayer();
        new Date().getTime();
        watchSeconds = (System.currentTimeMillis() - resumeTime) / 1000L;
        StatsReporter.reportPlayTime(movieId, movieTitle, "", "", 1, watchSeconds, playStatus, durationSec,
                detailElapsed, apiElapsed, webElapsed, parseElapsed, loadElapsed);
        if (inPipMode) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return com.media.movzy.R.layout.y23logout_credential;
    }

    @Override
    public void onDoubleTapGesture(MotionEvent event) {}

    @Override
    public void onEndFF_REW(MotionEvent event) {}

    @Override
    public void onSingleTapGesture(MotionEvent event) {}

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        userSeeking = true;
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void setViewText() {}

    /**
     * Holder for the movie id and URL of the latest play(); onPlaybackReady reads it.
     */
    private class PlaybackInfo {
        private String movieId;
        private String url;
    }
}
