/*
 * Plays one episode of a TV series with ExoPlayer, either from a downloaded file recorded in
 * LiteOrm or from stream links found over the network. onCreate reads the series id, optional
 * episode id and source code, builds the player in initViews, then calls loadPlaybackSource. The
 * network path fetches the series detail and picks an episode, and loadEpisode moves through the
 * link stages held in sourceStage. playResolutions starts the best resolution it has, and
 * onPlayerError walks down the resolutions, restarts the lookup at the next stage, or finally
 * offers alternate sources. Around playback the activity handles swipe gestures, subtitles, ads,
 * favourites, downloads, watch history and timing reports sent from onPause.
 */
package com.media.movzy.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.avery.subtitle.DefaultSubtitleEngine;
import com.avery.subtitle.SubtitleEngine;
import com.avery.subtitle.model.Subtitle;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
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
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.media.movzy.R;
import com.media.movzy.base.BaseActivity;
import com.media.movzy.data.bean.ConfigResponse;
import com.media.movzy.data.bean.DownloadMovieEntity;
import com.media.movzy.data.bean.DownloadTvEntity;
import com.media.movzy.data.bean.FavoriteItem;
import com.media.movzy.data.bean.PlayLinkResponse;
import com.media.movzy.data.bean.MovieItem;
import com.media.movzy.data.bean.ResolutionItem;
import com.media.movzy.data.bean.SharedLinkResponse;
import com.media.movzy.data.bean.StreamLinksResponse;
import com.media.movzy.data.bean.SubtitleResponse;
import com.media.movzy.data.bean.SeriesDetailResponse;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.downservice.movieservice.DownloadManager3;
import com.media.movzy.downservice.movieservice.TvDownloadManager;
import com.media.movzy.downservice.movieservice.WebPageVideoResolver;
import com.media.movzy.mvc.ad.brand.BrandAdManager;
import com.media.movzy.mvc.ad.mopub.BannerAdManager;
import com.media.movzy.mvc.ad.mopub.InterstitialAdManager;
import com.media.movzy.mvc.ad.mopub.NativeAdManager;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.DownloadCallback;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.mvc.utils.LogUtils;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.mvc.utils.grantor.PermissionCallback;
import com.media.movzy.mvc.utils.grantor.PermissionsUtil;
import com.media.movzy.newplayer.util.ExoCacheTool;
import com.media.movzy.newplayer.util.Localization;
import com.media.movzy.ui.adapter.EpisodeAdapter;
import com.media.movzy.ui.dialogs.SourceChooserDialog;
import com.media.movzy.ui.dialogs.SubtitleDialog;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.CommonUtils;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.ShareUtils;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.FileNameHelper;
import com.media.movzy.util.TimerUtils;
import com.media.movzy.util.ViewUtils;
import com.media.movzy.view.ListViewForScrollView;
import com.media.movzy.view.videogesture.BrightnessHelper;
import com.media.movzy.view.videogesture.ShowChangeLayout;
import com.media.movzy.view.videogesture.VideoGestureRelativeLayout;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.shapps.mintubeapp.bus.RxBus;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;

import pl.droidsonroids.casty.Casty;
import pl.droidsonroids.casty.MediaData;

/**
 * TV播放
 */
public class TvPlayerActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, Player.EventListener, VideoGestureRelativeLayout.VideoGestureListener {
    /**
     * Passed as the user-agent string of the HTTP data source factory in buildMediaSource.
     */
    private static final String PLAYER = "ExoCastDemoPlayer";
    /**
     * Tick period of the progress observable, so the seek bar and time label refresh twice a
     * second while it runs.
     */
    protected static final int PROGRESS_INTERVAL_MS = 500;
    @BindView(R.id.ieab)
    PlayerView player_view;
    @BindView(R.id.ikvg)
    ImageView startOrStop;
    @BindView(R.id.igob)
    Button btn_retry;
    @BindView(R.id.ieqj)
    ProgressBar control_progress_bar;
    @BindView(R.id.ioej)
    LinearLayout ly_button;
    @BindView(R.id.igjx)
    TextView end_time;
    @BindView(R.id.ilvw)
    TextView progressCurrentTime;
    @BindView(R.id.ifef)
    SeekBar progressSeekBar;
    @BindView(R.id.ifkh)
    View view_progress_bar;
    @BindView(R.id.ibhz)
    LinearLayout ly_screen_da;
    @BindView(R.id.ijwc)
    ImageView iv_screen_da;
    @BindView(R.id.iibb)
    RelativeLayout rl_control;
    @BindView(R.id.ibrg)
    ImageView ib_cast;
    @BindView(R.id.icux)
    ScrollView scroll_view;
    @BindView(R.id.ifva)
    ImageView iv_back;
    @BindView(R.id.igrk)
    ImageView iv_back2;
    @BindView(R.id.iqej)
    TextView tv_title2;
    @BindView(R.id.ioji)
    ImageView iv_stars;
    @BindView(R.id.icxn)
    TextView tv_stars_num;
    @BindView(R.id.iibl)
    TextView tv_title;
    @BindView(R.id.igpn)
    TextView tv_movie_info1;
    @BindView(R.id.igpu)
    TextView tv_movie_info2;
    @BindView(R.id.igqf)
    TextView tv_movie_info3;
    @BindView(R.id.igov)
    TextView tv_movie_info4;
    @BindView(R.id.igow)
    TextView tv_movie_info5;
    @BindView(R.id.ikgr)
    RecyclerView rcyv;
    @BindView(R.id.iiie)
    RelativeLayout ll_down;
    @BindView(R.id.igai)
    ImageView ib_save_favorite;
    @BindView(R.id.iksj)
    ImageView ib_share;
    @BindView(R.id.ilpq)
    LinearLayout ll_ad_view;
    @BindView(R.id.ijbp)
    ShowChangeLayout scl;
    @BindView(R.id.ilyq)
    LinearLayout ll_adcontainer;
    @BindView(R.id.ilyu)
    ImageView iv_banner_close;
    @BindView(R.id.iqbx)
    RelativeLayout rl_banner_all;
    @BindView(R.id.ilxa)
    ImageView iv_native_close;
    @BindView(R.id.inup)
    RelativeLayout rl_native_all;
    @BindView(R.id.ifle)
    ImageView iv_movie_subtitle;
    @BindView(R.id.ifol)
    TextView tv_subtitle;
    @BindView(R.id.iply)
    ImageView ib_tv;
    @BindView(R.id.igzb)
    LinearLayout ll_ad_stop_view;
    @BindView(R.id.ifwz)
    VideoGestureRelativeLayout ly_VG;
    @BindView(R.id.iner)
    LinearLayout ly_movie_info;
    @BindView(R.id.iosa)
    ImageView ivScreenLock;
    @BindView(R.id.ijob)
    RelativeLayout rl_playerview_container;

    /**
     * While true, a tap on the player only toggles the lock icon, the back key is consumed, and
     * the gesture listener is detached so swipes do nothing.
     */
    boolean screenLocked;//锁屏

    SubtitleDialog subtitleDialog;

    /**
     * Loader for the inline native ad under the player. bannerNativeAd holds the last ad it
     * delivered, for showNativeAd.
     */
    MoPubNative bannerNative;
    NativeAd bannerNativeAd;
    /**
     * Loader for the ad shown when the user pauses. stopNativeAd is filled in the background and
     * only displayed by showStopNativeAd.
     */
    MoPubNative stopNative;
    NativeAd stopNativeAd;
    private SimpleExoPlayer player;
    protected Disposable progressDisposable;
    /**
     * True while the user drags the seek bar; updateProgressUi then leaves the thumb alone so the
     * timer does not pull it back to the playing position.
     */
    private boolean userSeeking;
    /**
     * Cached subtitle list from fetchSubtitles, with an empty entry inserted at the front;
     * showSubtitleDialog opens the dialog straight from it once it is set.
     */
    private SubtitleResponse subtitleResponse;


    private String movieId, tvEpisodeId;
    private SeriesDetailResponse movieDetail;
    /**
     * Portrait layout params of the player container and progress bar, captured in initViews
     * before any rotation so onConfigurationChanged can put them back.
     */
    private LinearLayout.LayoutParams portraitPlayerParams;
    private RelativeLayout.LayoutParams progressBarParams;
    /**
     * Landscape progress bar params: full width, same height as portrait, pinned to the bottom
     * with a 5 px bottom margin.
     */
    private RelativeLayout.LayoutParams landscapeProgressParams;
    private EpisodeAdapter episodeAdapter;
    /**
     * 1 after the user pauses with the play button, 0 after they resume; onResume restarts
     * playback only when it is not 1.
     */
    private int playbackMode;
    /**
     * Id of the selected episode. Network callbacks compare it with their episode id and drop
     * results for an episode the user has already left.
     */
    private String listId;//选剧ID
    private boolean autoPlayFlag;
    /**
     * Launch source from the intent extra "Source", forwarded unchanged in the statistics calls.
     */
    private int sourceCode;

    /**
     * How far the link lookup has progressed: 0 nothing tried yet, 1 direct episode links, 2
     * episode page scraped with regexes, 3 episode page parsed by the server. loadEpisode and
     * onPlayerError pick their next step from this value; the retry button and an episode tap
     * reset it to 0.
     */
    private int sourceStage;
    /**
     * Variant code sent in error reports: 1 for direct episode links, 4 for the scraped page, 2
     * for links parsed by the server.
     */
    private int sourceVariant;
    /**
     * Which of the six URL fields is playing: 3 1080p, 4 1080p backup, 1 720p, 6 720p backup, 2
     * 360p, 5 360p backup; 0 after a retry reset. onPlayerError and reportPlaybackStart branch on
     * it.
     */
    private int resolutionIndex;
    /**
     * Set by playUrl before anything else; read by casting, the TV button and the error-report
     * checks.
     */
    private String currentUrl;
    private DefaultSubtitleEngine subtitleView = new DefaultSubtitleEngine();

    private Casty castManager;
    /**
     * resumeTimeMs is a timestamp taken in onResume; pauseDurationSec becomes the whole seconds
     * from it to the next onPause.
     */
    private long resumeTimeMs, pauseDurationSec;

    /**
     * Stage code sent with the session report; it starts at 3 and onPlayerError sets it to 4 when
     * the source chooser opens.
     */
    private int reportStage = 3;
    private long durationMs = 0L;
    /**
     * Each timing field first holds a start timestamp in milliseconds and is later overwritten
     * with elapsed whole seconds; for example a start of 1,000,000 and an end of 1,003,500 store
     * 3.
     */
    private long firstPlayDelaySec = 0L;
    private long streamFetchSec = 0L;
    private long prepareSec = 0L;
    /**
     * False until the first onPause, which only sets it; the session report goes out from the
     * second onPause on.
     */
    private boolean statsReported = false;


    /**
     * 手势控制
     */
    private AudioManager audioManager;
    private Window window;
    private WindowManager.LayoutParams windowParams;
    private BrightnessHelper brightnessHelper;
    /**
     * Baselines for the swipe gestures, captured in onDown and added to the swipe distance by the
     * gesture callbacks.
     */
    private int maxVolume = 0;
    private int startVolume = 0;
    private long seekTargetMs = 0L;
    private long seekStartMs = 0L;
    /**
     * Brightness in the 0–1 window range at the start of a swipe.
     */
    private float startBrightness = 1.0f;
    String gestureTag = "Gesture_my";

    private SeriesDetailResponse.MovieTVSeriesDetailBean2 currentEpisode;

    protected static final int DELAY_MS = 500;
    private int movieType;
    private String movieName = "";
    private SeriesDetailResponse seriesDetail;
    private SeriesDetailResponse lastDetail;
    private PlayLinkResponse playInfo;
    private WebPageVideoResolver analyzer;
    private int resolverType;
    private int analysisStep;

    @BindView(R.id.iagr)
    ListViewForScrollView listview;

    private RelativeLayout.LayoutParams progressLayoutParams;
    private String movieListId;
    private int source;
    private String artist;

    /**
     * Starts the activity with no episode id, so fetchSeriesDetail picks the episode from watch
     * history or takes the first one.
     */
    public static void startWithMovie(Context context, String movieId, int source) {
        Intent intent = new Intent(context, TvPlayerActivity.class);
        intent.putExtra("movie_id", movieId);
        intent.putExtra("Source", source);
        context.startActivity(intent);
    }

    /**
     * Starts the activity on a specific episode; with a downloaded series this is the only way
     * loadPlaybackSource looks for a local file.
     */
    public static void startWithEpisode(Context context, String movieId, String episodeId, int source) {
        Intent intent = new Intent(context, TvPlayerActivity.class);
        intent.putExtra("movie_id", movieId);
        intent.putExtra("TVepsId", episodeId);
        intent.putExtra("Source", source);
        context.startActivity(intent);
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.z9shewed_options;
    }

    @Override
    protected void setViewText() {

    }

    /**
     * initViews has to run before loadPlaybackSource, because it creates the player that playUrl
     * prepares; the screen is kept on for the whole activity.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        movieId = getIntent().getStringExtra("movie_id");
        tvEpisodeId = getIntent().getStringExtra("TVepsId");
        sourceCode = getIntent().getIntExtra("Source", 0);
        initViews();
        loadPlaybackSource();
        loadNativeAd(ll_ad_view);
        loadStopNativeAd(ll_ad_stop_view);
        // Start time for the first-play delay, in milliseconds.
        firstPlayDelaySec = new Date().getTime();
    }


    /**
     * 2 when playback goes through a downloaded series row, 1 for the network path; sent in error
     * reports.
     */
    private int sourceType;
    /**
     * Holds the local file path or the last URL reported to the link-share call.
     * reportPlaybackStart skips everything when it equals currentUrl, so local files are never
     * reported and the same URL is reported once.
     */
    private String loadedUrl;

    private void loadPlaybackSource() {


        LiteOrm liteOrm = LiteOrmHelper.getInstance();
        List<DownloadMovieEntity> seriesDownloads = liteOrm.query(QueryBuilder.create(DownloadMovieEntity.class).whereIn("movie_id", movieId + "@@TV"));
        // A downloaded series is used only when an episode id came with the intent; otherwise the
        // network path runs even for downloaded series.
        if (seriesDownloads != null && seriesDownloads.size() > 0 && seriesDownloads.get(0).type == 6 && tvEpisodeId != null && !tvEpisodeId.isEmpty()) {
            sourceType = 2;
            // When this episode has no row, the empty address below sends it down the network path.
            List<DownloadTvEntity> downloadTvEntities = liteOrm.query(QueryBuilder.create(DownloadTvEntity.class).whereIn("tv_id", tvEpisodeId + "@@" + movieId + "@@TV@@mp4"));
            DownloadTvEntity episodeDownload = downloadTvEntities != null && downloadTvEntities.size() > 0 ? downloadTvEntities.get(0) : null;

            String fileAddress = episodeDownload != null ? episodeDownload.local_address : "";
            // With an empty address, File("") does not exist, so a missing episode row falls
            // through to the network branch.
            File fileNeedWatch = new File(fileAddress);
            if (fileNeedWatch.exists()) {
                loadedUrl = fileAddress;
                setListId(tvEpisodeId);
                playUrl(fileAddress);
            } else {
                control_progress_bar.setVisibility(View.VISIBLE);
                // Resets the retry budget shared by both page fetchers before each lookup round,
                // allowing up to five attempts.
                retryCount = 5;
                fetchSeriesDetail();
            }
            // The history entry on this path is filled from the download row: its poster, its
            // title, a rate of "0", and the episode count stored in stringSpare1 by
            // downloadEpisode.
            DownloadMovieEntity downloadMovieEntity = seriesDownloads.get(0);

            //记录观看历史
            MovieItem fv = new MovieItem();
            fv.movieId = movieId;
            fv.postUrl = downloadMovieEntity.downPosterUrl;
            fv.title = downloadMovieEntity.title;
            fv.rate = "0";
            fv.videofrom = 1;
            fv.listId = getListId();

            fv.eps_cnts = downloadMovieEntity.getStringSpare1();
            TvDownloadManager.getInstance().saveWatchHistory(fv);
        } else {
            sourceType = 1;
            control_progress_bar.setVisibility(View.VISIBLE);
            retryCount = 5;
            fetchSeriesDetail();
        }

    }

    /**
     * Needs the selected episode id; until setListId runs it re-posts itself every 2 seconds on a
     * Handler. With openDialog true it shows the dialog once the list has arrived.
     */
    private void fetchSubtitles(boolean openDialog) {

        if (getListId() != null && !getListId().isEmpty()) {
            MovzyApi.getVideoSubtitle(getListId(), "tv", new ApiCallback3() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    subtitleResponse = JsonUtils.fromJson(content, SubtitleResponse.class);
                    // An empty subtitle entry is put at index 0, so it is the first row the dialog
                    // shows.
                    SubtitleResponse.MovieSubittleInfoBean2 add_one_subtitle = (new SubtitleResponse()).new MovieSubittleInfoBean2();
                    subtitleResponse.data.subtitle.add(0, add_one_subtitle);
                    if (openDialog)
                        showSubtitleDialog();
                    System.out.println();
                }

                @Override
                public void onFailed(int reason, String desc) {
                    System.out.println();
                }
            });
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchSubtitles(openDialog);
                }
            }, 2000);
        }

    }

    /**
     * Fetches series detail and picks the episode: the intent episode id first, otherwise the
     * listId stored in watch history, otherwise the first episode in the list. For example, with
     * no intent id, history listId "e2" and episodes e1, e2, episode e2 is marked playing and
     * loaded.
     */
    private void fetchSeriesDetail() {
        MovzyApi.getTtDetail(movieId, new ApiCallback3() {

            @Override
            public void onSuccess(int statusCode, String content) {
                movieDetail = JsonUtils.fromJson(content, SeriesDetailResponse.class);

                MovieItem fv = TvDownloadManager.getInstance().findHistory(movieId);
                if (tvEpisodeId != null && tvEpisodeId.length() > 0) {
                    setListId(tvEpisodeId);
                }
                if (fv != null && getListId() == null) {
                    setListId(fv.listId);
                }
                // The loop stops at the first hit. If listId is set but matches no episode,
                // nothing is loaded, yet the detail is still bound below.
                for (int i = 0; movieDetail.data.serie_info != null && i < movieDetail.data.serie_info.size(); i++) {
                    SeriesDetailResponse.MovieTVSeriesDetailBean2 episode = movieDetail.data.serie_info.get(i);
                    if (getListId() == null || getListId().length() < 1) {
                        episode.isPlaying = true;
                        setListId(episode.id);
                        loadEpisode(episode);
                        break;
                    } else if (getListId().equals(episode.id)) {
                        episode.isPlaying = true;
                        loadEpisode(episode);
                        break;
                    }
                }
                // An empty episode list leaves nothing to play, so the spinner gives way to the
                // retry button.
                if (movieDetail.data.serie_info == null || movieDetail.data.serie_info.size() < 1) {
                    control_progress_bar.setVisibility(View.GONE);
                    btn_retry.setVisibility(View.VISIBLE);
                } else {
                    bindMovieDetail(movieDetail);
                }
            }

            @Override
            public void onFailed(int reason, String desc) {
                control_progress_bar.setVisibility(View.GONE);
                btn_retry.setVisibility(View.VISIBLE);
            }
        });
    }

    private long detailFetchSec;

    /**
     * Starts the link lookup for one episode. The step taken on the reply depends on sourceStage:
     * stage 0 plays the direct links if there are any, stage 1 means those already failed so the
     * page is scraped, stage 2 means scraping failed so the page goes to the server.
     */
    private void loadEpisode(SeriesDetailResponse.MovieTVSeriesDetailBean2 episode2) {
        detailFetchSec = new Date().getTime();
        currentEpisode = episode2;

        // Both reports go out on each call, including lookups that onPlayerError restarts.
        StatsReporter.reportEpisodePlay(1, movieId, movieDetail.data.title, episode2.id,
                episode2.title, 2);

        StatsReporter.reportEpisodeSource(sourceCode, movieId, movieDetail.data.title, episode2.id,
                episode2.title, 2);
        MovzyApi.getTtOwnLink(episode2.id, new ApiCallback3() {

            @Override
            public void onSuccess(int statusCode, String content) {
                detailFetchSec = (new Date().getTime() - detailFetchSec) / 1000;
                SharedLinkResponse sharedLinkResponse = JsonUtils.fromJson(content, SharedLinkResponse.class);
                String url360 = sharedLinkResponse.data.v_360p;
                String url720 = sharedLinkResponse.data.v_720p;
                String url1080 = sharedLinkResponse.data.v_1080p;
                if (TvPlayerActivity.this.sourceStage == 0) {
                    if (url360.isEmpty() && url720.isEmpty() && url1080.isEmpty()) {
                        //新的播放线路没有数据，走网页逻辑查找线路
                        fetchFallbackStreams(episode2);
                    } else {
                        sourceStage = 1;
                        sourceVariant = 1;
                        // Plays only if the user is still on this episode, or no episode has been
                        // chosen yet; a reply for an episode the user has left is dropped.
                        if (TvPlayerActivity.this.getListId() != null && TvPlayerActivity.this.getListId().equals(episode2.id)) {
                            control_progress_bar.setVisibility(View.GONE);
                            // The arguments go in the order 720, 360, 1080 to match
                            // playResolutions; the direct endpoint gives no backup URLs, so those
                            // are empty.
                            playResolutions(url720, url360, url1080, "", "", "");
                        } else if (TvPlayerActivity.this.getListId() == null) {
                            control_progress_bar.setVisibility(View.GONE);
                            playResolutions(url720, url360, url1080, "", "", "");
                        }
                    }
                } else if (TvPlayerActivity.this.sourceStage == 1) {
                    //新的播放线路播放报错,走网页逻辑查找线路
                    fetchFallbackStreams(episode2);
                } else if (TvPlayerActivity.this.sourceStage == 2) {
                    //网页解析不到线路,走网页新线路逻辑查找线路
                    fetchEpisodeHtml(episode2);
                }
            }

            @Override
            public void onFailed(int reason, String desc) {
                detailFetchSec = (new Date().getTime() - detailFetchSec) / 1000;
                //新的播放线路请求失败,走网页逻辑查找线路
                if (TvPlayerActivity.this.sourceStage == 1 || TvPlayerActivity.this.sourceStage == 0) {
                    fetchFallbackStreams(episode2);
                } else if (TvPlayerActivity.this.sourceStage == 2) {
                    //网页解析不到线路,走网页新线路逻辑查找线路
                    fetchEpisodeHtml(episode2);
                }
            }
        });
    }


    /**
     * Wires listeners and builds the player. It must run before any playUrl call, and before the
     * first rotation, because it captures the portrait layout params.
     */
    private void initViews() {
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
        iv_movie_subtitle.setVisibility(View.GONE);
        ivScreenLock.setOnClickListener(this);
        ib_cast.setOnClickListener(this);
        ib_tv.setOnClickListener(this);
        portraitPlayerParams = (LinearLayout.LayoutParams) rl_playerview_container.getLayoutParams();
        progressBarParams = (RelativeLayout.LayoutParams) view_progress_bar.getLayoutParams();
        landscapeProgressParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, progressBarParams.height);
        landscapeProgressParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        landscapeProgressParams.setMargins(0, 0, 0, 5);

        // Episodes are laid out in a grid of 8 columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 8);
        rcyv.setLayoutManager(gridLayoutManager);
        episodeAdapter = new EpisodeAdapter(this);
        episodeAdapter.setOnEpisodeClickListener(new EpisodeAdapter.EpisodeClickListener() {
            @Override
            public void onEpisodeClick(SeriesDetailResponse.MovieTVSeriesDetailBean2 episodeBean, int position) {
                // Tapping an episode pauses the player, selects the episode, and restarts the
                // lookup from stage 0 with a fresh retry budget; the new listId makes late replies
                // for the old episode be ignored.
                pausePlayback();
                control_progress_bar.setVisibility(View.VISIBLE);
                setListId(episodeBean.id);
                sourceStage = 0;
                retryCount = 5;

                loadEpisode(episodeBean);

                reportAction(10);
            }
        });
        rcyv.setAdapter(episodeAdapter);

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();

        // The player gets its track selector from an adaptive selection factory and is set to play
        // as soon as media is prepared, so playUrl only has to prepare it.
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(new DefaultTrackSelector(trackSelectionFactory)).build();

        player_view.setPlayer(player);
        player.addListener(this);
        player.setPlayWhenReady(true);
        player.seekToDefaultPosition();
        ly_VG.setVideoGestureListener(this);
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Upper bound of the music stream, used by onVolumeGesture to turn swipe distance into
        // steps.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        brightnessHelper = new BrightnessHelper(this);
        window = getWindow();
        windowParams = window.getAttributes();
        // May be -1 when the window does not override brightness; onDown replaces that with the
        // system value.
        startBrightness = windowParams.screenBrightness;

        // The cast button is enabled only while a cast session is connected.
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


    }

    /**
     * Fills the detail panel and writes a watch-history entry for the selected episode. The star
     * rating shows only when rate is non-empty and parses above zero.
     */
    private void bindMovieDetail(SeriesDetailResponse movieDetail2) {
        ly_movie_info.setVisibility(View.VISIBLE);
        movieTitle = movieDetail2.data.title;
        if (movieDetail2.data.rate.isEmpty()) {
            iv_stars.setVisibility(View.GONE);
            tv_stars_num.setVisibility(View.GONE);
        } else if (Double.parseDouble(movieDetail2.data.rate) > 0) {
            tv_stars_num.setText(movieDetail2.data.rate);
            iv_stars.setVisibility(View.VISIBLE);
        } else {
            iv_stars.setVisibility(View.GONE);
            tv_stars_num.setVisibility(View.GONE);
        }
        tv_title.setText(movieDetail2.data.title);
        tv_title2.setText(movieDetail2.data.title);
        String movie_info1 = movieDetail2.data.pub_date + "  " + movieDetail2.data.country + "  " + movieDetail2.data.tags;
        String movie_info2 = movieDetail2.data.director;
        String movie_info3 = movieDetail2.data.writer;
        String movie_info4 = movieDetail2.data.stars;
        String movie_info5 = movieDetail2.data.description;
        if (movie_info1.isEmpty())
            tv_movie_info1.setVisibility(View.GONE);
        if (movie_info2.isEmpty())
            tv_movie_info2.setVisibility(View.GONE);
        if (movie_info3.isEmpty())
            tv_movie_info3.setVisibility(View.GONE);
        if (movie_info4.isEmpty())
            tv_movie_info4.setVisibility(View.GONE);
        if (movie_info5.isEmpty())
            tv_movie_info5.setVisibility(View.GONE);
        tv_movie_info1.setText(movie_info1);
        tv_movie_info2.setText(movie_info2);
        tv_movie_info3.setText(movie_info3);
        tv_movie_info4.setText(movie_info4);
        tv_movie_info5.setText(movie_info5);

        //记录观看历史
        MovieItem fv = new MovieItem();
        fv.movieId = movieId;
        fv.postUrl = movieDetail2.data.cover;
        fv.title = movieDetail2.data.title;
        fv.rate = movieDetail2.data.rate;
        fv.videofrom = 1;
        fv.listId = getListId();
        fv.eps_cnts = movieDetail2.data.eps_cnts;
        TvDownloadManager.getInstance().saveWatchHistory(fv);

        // Hands the episode list, with isPlaying already set on the selected entry, to the grid
        // adapter.
        episodeAdapter.setData(movieDetail2.data.serie_info);
        episodeAdapter.notifyDataSetChanged();
    }

    /**
     * Sends a user action code with the current episode's id and title, or empty strings before an
     * episode is chosen. Codes used in this activity: 1 back, 2 pause, 3 play, 5 fullscreen, 6
     * download, 7 and 9 favourite on or off, 8 share, 10 episode tap.
     */
    private void reportAction(int actionId) {

        if (currentEpisode != null) {
            StatsReporter.reportAction(movieId, movieTitle, sourceCode, actionId, currentEpisode.id,
                    currentEpisode.title, 2, 2, "");
        } else {
            StatsReporter.reportAction(movieId, movieTitle, sourceCode, actionId, "",
                    "", 2, 2, "");
        }
    }

    /**
     * Fetches the episode page off the main thread with Jsoup, using POST with the episode's
     * parameters when rq is "POST" and GET otherwise, with no body size limit and a 10 second
     * timeout. The HTML is passed to fetchEpisodeStreams on the main thread.
     */
    private void fetchEpisodeHtml(final SeriesDetailResponse.MovieTVSeriesDetailBean2 episode2) {
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    String finalEpisodeResponse = (episode2.rq.equals("POST")
                            ? Jsoup.connect(episode2.api_url).data(episode2.tt_123_params).maxBodySize(0).timeout(10 * 1000).post()
                            : Jsoup.connect(episode2.api_url).maxBodySize(0).timeout(10 * 1000).get()).outerHtml();
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            fetchEpisodeStreams(finalEpisodeResponse, episode2);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    // Each IOException uses one unit of the shared retryCount and retries on the
                    // same background thread; with the budget of 5 set by loadPlaybackSource there
                    // are at most five attempts before the retry button shows.
                    retryCount--;
                    if (retryCount > 0) {
                        fetchEpisodeHtml(episode2);
                    } else {
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                control_progress_bar.setVisibility(View.GONE);
                                btn_retry.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }

            }
        });

    }

    /**
     * Sends the whole page HTML to the server, which returns the links. Stage 3 and variant 2 are
     * set before the request, so any playback error on these links goes to the stage-3 branch of
     * onPlayerError.
     */
    private void fetchEpisodeStreams(String finalEpisodeResponse, SeriesDetailResponse.MovieTVSeriesDetailBean2 episode2) {
        sourceStage = 3;
        sourceVariant = 2;
        streamFetchSec = new Date().getTime();
        MovzyApi.getMsrcLink(finalEpisodeResponse, new ApiCallback3() {

            @Override
            public void onSuccess(int statusCode, String content) {
                streamFetchSec = (new Date().getTime() - streamFetchSec) / 1000;
                StreamLinksResponse streamLinks = JsonUtils.fromJson(content, StreamLinksResponse.class);
                // Every link is passed through nullToEmpty because playResolutions calls isEmpty
                // on each one. The three alternate fields are kept for the source chooser.
                if (streamLinks != null) {
                    String url360 = streamLinks.data.v_360p;
                    String url720 = streamLinks.data.v_720p;
                    String url1080 = streamLinks.data.v_1080p;
                    String url360_2 = streamLinks.data.v_360p_2;
                    String url720_2 = streamLinks.data.v_720p_2;
                    String url1080_2 = streamLinks.data.v_1080p_2;
                    hydraxUrl = ShareUtils.nullToEmpty(streamLinks.data.Hydrax);
                    hlsUrl = ShareUtils.nullToEmpty(streamLinks.data.HLS);
                    uptoboxUrl = ShareUtils.nullToEmpty(streamLinks.data.Uptobox);
                    if (TvPlayerActivity.this.getListId() != null && TvPlayerActivity.this.getListId().equals(episode2.id))
                        playResolutions(ShareUtils.nullToEmpty(url720), ShareUtils.nullToEmpty(url360), ShareUtils.nullToEmpty(url1080), ShareUtils.nullToEmpty(url720_2), ShareUtils.nullToEmpty(url360_2), ShareUtils.nullToEmpty(url1080_2));
                    else if (TvPlayerActivity.this.getListId() == null)
                        playResolutions(ShareUtils.nullToEmpty(url720), ShareUtils.nullToEmpty(url360), ShareUtils.nullToEmpty(url1080), ShareUtils.nullToEmpty(url720_2), ShareUtils.nullToEmpty(url360_2), ShareUtils.nullToEmpty(url1080_2));
                    // Reports no_url only when all six links are null. If all are empty strings
                    // instead, playResolutions plays nothing and no report goes out.
                    if (url360 == null && url720 == null && url1080 == null
                            && url360_2 == null && url720_2 == null && url1080_2 == null) {
                        StatsReporter.reportPlayError(movieId, "" + sourceType, "4", "no_url", "" + sourceVariant, "", 0, "", getListId());
                    }
                } else {
                    StatsReporter.reportPlayError(movieId, "" + sourceType, "4", "no_url", "" + sourceVariant, "", 0, "", getListId());
                }
                System.out.println();
            }

            @Override
            public void onFailed(int reason, String desc) {
                System.out.println();
                streamFetchSec = (new Date().getTime() - streamFetchSec) / 1000;
                control_progress_bar.setVisibility(View.GONE);
                btn_retry.setVisibility(View.VISIBLE);
            }
        });
    }

    private long spareStatSec;

    /**
     * Scrapes the episode page on a background thread with regexes. The patterns come from the
     * server config held by BrandAdManager (refreshed by fetchAdConfig), or the built-in defaults
     * are used. Matches are Base64-decoded into six resolution links plus three alternate sources.
     */
    private void fetchFallbackStreams(final SeriesDetailResponse.MovieTVSeriesDetailBean2 episode2) {
        sourceStage = 2;
        sourceVariant = 4;
        fetchStartMs = new Date().getTime();
        final HashMap tt_123_params = episode2.tt_123_params;
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    String html = (episode2.rq.equals("POST")
                            ? Jsoup.connect(episode2.api_url).data(tt_123_params).maxBodySize(0).timeout(10 * 1000).post()
                            : Jsoup.connect(episode2.api_url).maxBodySize(0).timeout(10 * 1000).get()).outerHtml();


                    //后台下发的匹配线路的正则
                    ConfigResponse.DataBean.Tab9Bean resbean = BrandAdManager.getInstance().getTab9Bean();
                    String res720 = "";
                    String res720Backup = "";
                    String res360 = "";
                    String res360Backup = "";
                    String res1080 = "";
                    String res1080Backup = "";
                    // The built-in patterns are used when there is no config or when the config
                    // leaves all three primary patterns empty. Otherwise the configured patterns
                    // are used as they are, and an empty configured backup pattern just yields "".
                    if (resbean != null) {
                        if (resbean.m720p.isEmpty() && resbean.m360p.isEmpty() && resbean.m1080p.isEmpty()) {
                            res720 = TvPlayerActivity.this.extractMatch(picasa720Pattern, html);
                            res720Backup = TvPlayerActivity.this.extractMatch(picasa720Pattern2, html);
                            res360 = TvPlayerActivity.this.extractMatch(picasa360Pattern, html);
                            res360Backup = TvPlayerActivity.this.extractMatch(picasa360Pattern2, html);
                            res1080 = TvPlayerActivity.this.extractMatch(picasa1080Pattern, html);
                            res1080Backup = TvPlayerActivity.this.extractMatch(picasa1080Pattern2, html);
                        } else {
                            //后台配置了正则则用后台的,否则用默认的
                            res720 = TvPlayerActivity.this.extractMatch(resbean.m720p, html);
                            res720Backup = TvPlayerActivity.this.extractMatch(resbean.movie_720p_2, html);
                            res360 = TvPlayerActivity.this.extractMatch(resbean.m360p, html);
                            res360Backup = TvPlayerActivity.this.extractMatch(resbean.movie_360p_2, html);
                            res1080 = TvPlayerActivity.this.extractMatch(resbean.m1080p, html);
                            res1080Backup = TvPlayerActivity.this.extractMatch(resbean.movie_1080p_2, html);
                        }
                    } else {
                        res720 = TvPlayerActivity.this.extractMatch(picasa720Pattern, html);
                        res720Backup = TvPlayerActivity.this.extractMatch(picasa720Pattern2, html);
                        res360 = TvPlayerActivity.this.extractMatch(picasa360Pattern, html);
                        res360Backup = TvPlayerActivity.this.extractMatch(picasa360Pattern2, html);
                        res1080 = TvPlayerActivity.this.extractMatch(picasa1080Pattern, html);
                        res1080Backup = TvPlayerActivity.this.extractMatch(picasa1080Pattern2, html);
                    }

                    // The alternates always use the fixed patterns. An empty match decodes to an
                    // empty string, so they stay "" when the page lacks them.
                    hydraxUrl = new String(android.util.Base64.decode(TvPlayerActivity.this.extractMatch(hydraxPattern, html).getBytes(), android.util.Base64.DEFAULT));
                    hlsUrl = new String(android.util.Base64.decode(TvPlayerActivity.this.extractMatch(hlsPattern, html).getBytes(), android.util.Base64.DEFAULT));
                    uptoboxUrl = new String(android.util.Base64.decode(TvPlayerActivity.this.extractMatch(uptoboxPattern, html).getBytes(), android.util.Base64.DEFAULT));

                    String presetBase = episode2.api_url.substring(0, episode2.api_url.indexOf("//") + 2);
                    String streamBase = episode2.api_url.substring((episode2.api_url.indexOf("//") + 2), episode2.api_url.length() - 1);
                    String cdn_server = streamBase.substring(0, streamBase.indexOf("/"));
                    if (!TextUtils.isEmpty(hlsUrl)) {
                        hlsUrl = presetBase + cdn_server + hlsUrl;
                    }

                    final String link720 = new String(android.util.Base64.decode(res720.getBytes(), android.util.Base64.DEFAULT));
                    final String link360 = new String(android.util.Base64.decode(res360.getBytes(), android.util.Base64.DEFAULT));
                    final String link1080 = new String(android.util.Base64.decode(res1080.getBytes(), android.util.Base64.DEFAULT));

                    final String link720Backup = new String(android.util.Base64.decode(res720Backup.getBytes(), android.util.Base64.DEFAULT));
                    final String link360Backup = new String(android.util.Base64.decode(res360Backup.getBytes(), android.util.Base64.DEFAULT));
                    final String link1080Backup = new String(android.util.Base64.decode(res1080Backup.getBytes(), android.util.Base64.DEFAULT));
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            fetchStartMs = (new Date().getTime() - fetchStartMs) / 1000;
                            // Only the three primary links are checked; when all are empty the
                            // page goes to the server parse even if backups were found.
                            // fetchEpisodeStreams runs first and sets variant 2, so the no_url
                            // report carries 2.
                            if (link720.isEmpty() && link360.isEmpty() && link1080.isEmpty()) {
                                fetchEpisodeStreams(html, episode2);
                                StatsReporter.reportPlayError(movieId, "" + sourceType, "4", "no_url", "" + sourceVariant, "", 0, "", getListId());

                            } else if (TvPlayerActivity.this.getListId() == null) {
                                playResolutions(link720, link360, link1080, link720Backup, link360Backup, link1080Backup);
                            } else if (TvPlayerActivity.this.getListId() != null && TvPlayerActivity.this.getListId().equals(episode2.id))
                                playResolutions(link720, link360, link1080, link720Backup, link360Backup, link1080Backup);
                        }
                    });


                    System.out.println();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Uses the same shared budget as fetchEpisodeHtml. At zero it converts the
                    // timer to seconds and shows the retry button on the main thread.
                    retryCount--;
                    if (retryCount != 0)
                        fetchFallbackStreams(episode2);
                    else {
                        fetchStartMs = (new Date().getTime() - fetchStartMs) / 1000;
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                control_progress_bar.setVisibility(View.GONE);
                                btn_retry.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }

            }
        });
    }

    /**
     * Each pattern takes the first group, 30 to 1000 characters matched lazily, from the quoted u
     * value after a labelled entry; the text is Base64 and is decoded in fetchFallbackStreams.
     */
    private String hydraxPattern = "\"Hydrax\",\"u\":\"(.{30,1000}?)\"";
    private String hlsPattern = "\"HLS\",\"u\":\"(.{30,1000}?)\"";
    private String uptoboxPattern = "\"Uptobox\",\"u\":\"(.{30,1000}?)\"";

    /**
     * Alternate source URLs, "" when absent. The stage-3 error branch opens the chooser only if at
     * least one is non-empty.
     */
    private String hydraxUrl = "", hlsUrl = "", uptoboxUrl = "";

    /**
     * Timestamp in milliseconds while the scrape runs, then its length in seconds.
     */
    private long fetchStartMs;
    String movieTitle = "";
    /**
     * Retry budget shared by both page fetchers; loadPlaybackSource and an episode tap set it back
     * to 5.
     */
    private int retryCount = 5;

    /**
     * The last set of links given to playResolutions. onPlayerError plays the next one from these,
     * and reportPlaybackStart maps resolutionIndex back to one of them.
     */
    private String url720 = "", url360 = "", url1080 = "", url720Backup = "", url360Backup = "", url1080Backup = "";

    /**
     * Stores all six links, then plays the first non-empty one in the order 1080p, 1080p backup,
     * 720p, 720p backup, 360p, 360p backup, and records its code. For example, with only the 720p
     * backup set it picks code 6. If all are empty nothing plays and resolutionIndex keeps its old
     * value. No argument may be null.
     */
    private void playResolutions(String url720, String url360, String url1080, String url720Backup, String url360Backup, String url1080Backup) {
        this.url720 = url720;
        this.url360 = url360;
        this.url1080 = url1080;

        this.url720Backup = url720Backup;
        this.url360Backup = url360Backup;
        this.url1080Backup = url1080Backup;

        if (!url1080.isEmpty()) {
            resolutionIndex = 3;
            playUrl(url1080);
        } else if (!url1080Backup.isEmpty()) {
            resolutionIndex = 4;
            playUrl(url1080Backup);
        } else if (!url720.isEmpty()) {
            resolutionIndex = 1;
            playUrl(url720);
        } else if (!url720Backup.isEmpty()) {
            resolutionIndex = 6;
            playUrl(url720Backup);
        } else if (!url360.isEmpty()) {
            resolutionIndex = 2;
            playUrl(url360);
        } else if (!url360Backup.isEmpty()) {
            resolutionIndex = 5;
            playUrl(url360Backup);
        }
    }

    /**
     * Built-in scraping patterns, used when the server config gives no primary patterns; the "#2"
     * variants fill the backup links.
     */
    private String picasa720Pattern = "\"Picasaweb 720p\",\"u\":\"(.{30,1000}?)\"";
    private String picasa720Pattern2 = "\"Picasaweb 720p #2\",\"u\":\"(.{30,1000}?)\"";

    private String picasa360Pattern = "\"Picasaweb 360p\",\"u\":\"(.{30,1000}?)\"";
    private String picasa360Pattern2 = "\"Picasaweb 360p #2\",\"u\":\"(.{30,1000}?)\"";

    private String picasa1080Pattern = "\"Picasaweb 1080p\",\"u\":\"(.{30,1000}?)\"";
    private String picasa1080Pattern2 = "\"Picasaweb 1080p #2\",\"u\":\"(.{30,1000}?)\"";

    // 返回最后一次匹配的第一个分组
    private String extractMatch(String patternText, String text) {
        // A null or empty pattern yields "". The pattern must contain at least one group,
        // otherwise group(1) throws, and text must be non-null.
        if (patternText == null || patternText.isEmpty())
            return "";
        Pattern p = Pattern.compile(patternText);
        Matcher m = p.matcher(text);
        String tempStr = "";
        // Each find overwrites tempStr, so the last match wins; with no match the result is "".
        while (m.find()) {
            tempStr = m.toMatchResult().group(1);
            System.out.println();
        }
        return tempStr;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only requests landscape; the layout change itself happens in onConfigurationChanged.
            case R.id.ibhz:
                reportAction(5);
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case R.id.ibrg:
                StatsReporter.reportAction(movieId, movieTitle, sourceCode, 14, "", "", 2, 0, "");
                try {
                    // Casting needs both the series detail and a current URL; until then
                    // buildCastMedia returns null and the tap does nothing. Exceptions are
                    // swallowed.
                    if (buildCastMedia() != null) {
                        castManager.getPlayer().loadMediaAndPlay(buildCastMedia());
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.ieab:
                // While locked, a tap only shows or hides the lock icon. Otherwise it toggles the
                // controls, plus the lock icon in landscape, and showing them restarts the 5
                // second auto-hide.
                if (screenLocked) {//锁屏
                    if (ivScreenLock.getVisibility() == View.VISIBLE) {
                        ivScreenLock.setVisibility(View.GONE);
                    } else {
                        ivScreenLock.setVisibility(View.VISIBLE);
                        scheduleHideControls();
                    }
                } else
                    if (rl_control.getVisibility() == View.VISIBLE) {
                    rl_control.setVisibility(View.GONE);
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                        ivScreenLock.setVisibility(View.GONE);
                } else {
                    rl_control.setVisibility(View.VISIBLE);
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                        ivScreenLock.setVisibility(View.VISIBLE);
                    scheduleHideControls();
                }
                break;

            case R.id.ioej:
                if (player != null) {
                    if (isPlaying()) {
                        // Setting playbackMode to 1 stops onResume from restarting playback that
                        // the user paused; the pause ad shows only on this user pause.
                        playbackMode = 1;
                        reportAction(2);
                        pausePlayback();
                        showStopNativeAd(ll_ad_stop_view);
                        //暂停时显示广告位
                    } else {
                        playbackMode = 0;
                        reportAction(3);
                        startPlayback();
                        hideStopNativeAd();
                    }
                }
                break;
            case R.id.ifva:
                reportAction(1);
                onBackPressed();
                break;
            case R.id.igrk:
                reportAction(1);
                onBackPressed();
                break;
            // Starts the whole lookup again from stage 0 and also refetches the ad config, which
            // can bring new scraping patterns for fetchFallbackStreams.
            case R.id.igob:
                btn_retry.setVisibility(View.GONE);
                sourceStage = 0;
                resolutionIndex = 0;
                loadPlaybackSource();
                fetchAdConfig();
                break;
            case R.id.igai:
                toggleFavorite();
                break;
            case R.id.iiie:
                downloadEpisode();
                break;
            case R.id.iksj:
                shareMovie();
                break;
            case R.id.ilxa:
                hideStopNativeAd();
                break;
            // Closing the banner clears it now and schedules a reload 15 minutes later.
            case R.id.ilyu:
                (ll_adcontainer).removeAllViews();
                iv_banner_close.setVisibility(View.GONE);
                scheduleBannerRefresh();//一段时间后重新请求并显示广告位
                break;
            case R.id.ifle:
                showSubtitleDialog();
                break;
            case R.id.iosa:
                //锁定屏幕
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
                scheduleHideControls();
                break;
            case R.id.iply:
                // Opens the TV page with the URL now playing; without one the button does nothing.
                if (TextUtils.isEmpty(currentUrl)) return;
                StatsReporter.reportAction(movieId, movieTitle, sourceCode, 13, "", "", 2, 0, "");
                ActivityLauncher.openCastPage(this, currentUrl, movieTitle, movieId);
                break;
        }
    }

    /**
     * Builds the cast payload from the playing URL with the series title and cover. Returns null
     * before the detail and a URL are available, or if building throws.
     */
    private MediaData buildCastMedia() {
        MediaData mediaData = null;
        try {
            if (movieDetail == null || movieDetail.data == null || TextUtils.isEmpty(currentUrl)) {
                return mediaData;
            }
            mediaData = new MediaData.Builder(currentUrl)
                    .setStreamType(1)
                    .setContentType("video/*")
                    .setMediaType(1)
                    .setTitle(movieDetail.data.title)
                    .addPhotoUrl(movieDetail.data.cover)
                    .build();
        } catch (Exception e) {
        }
        return mediaData;
    }

    /**
     * While the screen is locked, back only reveals the lock icon and is consumed, so the activity
     * neither leaves nor rotates.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //锁屏
            if (screenLocked) {
                if (ivScreenLock != null) ivScreenLock.setVisibility(View.VISIBLE);
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the subtitle dialog from the cached list, sized to the player container's height and
     * set for the current orientation. With no cache it fetches the list first, and the fetch
     * reopens this method.
     */
    private void showSubtitleDialog() {
        if (subtitleResponse != null && subtitleResponse.data.subtitle != null && subtitleResponse.data.subtitle.size() > 0) {
            int dialogOrientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
            ViewGroup.LayoutParams params = rl_playerview_container.getLayoutParams();
            subtitleDialog = new SubtitleDialog(this, dialogOrientation, subtitleResponse.data.subtitle, params.height, new SubtitleDialog.OnSubtitleListener() {
                @Override
                public void onSubtitleSelected(SubtitleResponse.MovieSubittleInfoBean2 result) {
                    // A non-null choice starts the download; both callbacks close the dialog.
                    if (result != null) {
                        showSubtitle(result);
                    }
                    subtitleDialog.dismiss();
                }


                @Override
                public void onRestoreWindow() {
                    subtitleDialog.dismiss();
                }

                @Override
                public void onSubtitleSwitch(boolean selected) {
                }
            });
            subtitleDialog.show();
        } else {
            fetchSubtitles(true);
        }
    }

    /**
     * Downloads the zip as tv.<movieId>.<lang>.zip into the subtitle folder and unzips it there.
     * applySubtitle then loads tv.<movieId>.<lang>.srt from the same folder, so the archive must
     * hold a file with that name. The status words shown until the first cue replaces them are
     * loading, success and failed.
     */
    private void showSubtitle(SubtitleResponse.MovieSubittleInfoBean2 result) {
        tv_subtitle.setText("loading");
        MovzyApi.downloadFile(result.sub, FileNameHelper.getSubtitlePath() + File.separator + "tv." + movieId + "." + result.lang + ".zip", new DownloadCallback() {
            @Override
            public void onSuccess(File file) {
                tv_subtitle.setText("success");
                try {
                    CommonUtils.unzip(file.getAbsolutePath(), FileNameHelper.getSubtitlePath(), true);
                    applySubtitle(result);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println();
            }

            @Override
            public void onFailed(String error) {
                tv_subtitle.setText("failed__" + error);
                System.out.println();
            }
        });
    }

    /**
     * Ties the subtitle engine to the player clock with the entry's forward and delay offsets. The
     * engine starts only after the file is parsed, and each cue change writes its text or clears
     * the line.
     */
    private void applySubtitle(SubtitleResponse.MovieSubittleInfoBean2 result) {
        final String tempSubtitlePath = FileNameHelper.getSubtitlePath()
                + File.separator
                + "tv."
                + movieId
                + "." + result.lang + ".srt";
        subtitleView.bindToMediaPlayer(player);
        subtitleView.setTimeOffset(result.forward, result.delay);
        subtitleView.setSubtitlePath(tempSubtitlePath);
        subtitleView.setOnSubtitlePreparedListener(new SubtitleEngine.OnSubtitlePreparedListener() {
            @Override
            public void onSubtitlePrepared(@Nullable List<Subtitle> cues) {
                subtitleView.start();
            }
        });
        subtitleView.setOnSubtitleChangeListener(new SubtitleEngine.OnSubtitleChangeListener() {
            @Override
            public void onSubtitleChanged(@Nullable Subtitle cue) {
                if (cue != null) {
                    tv_subtitle.setText(cue.content);
                } else {
                    tv_subtitle.setText("");
                }
                System.out.println();
            }
        });
    }

    private void shareMovie() {
        reportAction(8);
        // Shares the selected episode id rather than the series id.
        ShareUtils.shareToApp(this, "tv", getListId(), movieTitle, 3);
    }

    /**
     * Toggles the series in favourites under the id movieId + "TV" + 1, for example "123TV1", and
     * reads the state back. Adding one sets the red-dot preference and posts DOWN_POINT on the
     * bus. movieDetail must already be loaded.
     */
    private void toggleFavorite() {
        FavoriteItem fmi = new FavoriteItem();
        fmi.videofrom = 1;
        fmi.movieId = movieId + "TV" + fmi.videofrom;
        fmi.postUrl = movieDetail.data.cover;
        fmi.title = movieDetail.data.title;
        fmi.eps_cnts = movieDetail.data.eps_cnts;
        DownloadManager3.getInstance().toggleFavorite(fmi);
        boolean isFavorited = DownloadManager3.getInstance().isFavorite(fmi.movieId);
        if (isFavorited) {
            reportAction(7);
            PrefsUtil.putBoolean(this, "TV_DOWN_SAVE_RED_DOT", true);
            RxBus.getInstance().post("DOWN_POINT");
        } else {
            reportAction(9);
        }

        ib_save_favorite.setSelected(isFavorited);
    }

    private void downloadEpisode() {
        reportAction(6);
        PermissionsUtil.requestPermission(this, new PermissionCallback() {
            @Override
            public void permissionGranted(String[] permissions) {

                if (movieDetail != null) {
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + FileNameHelper.getTvSeriesPath(TvPlayerActivity.this) + "/" + movieDetail.data.title;
                    DownloadMovieEntity downloadMovieEntity = new DownloadMovieEntity();
                    downloadMovieEntity.setMovie_id(movieId + "@@TV");
                    downloadMovieEntity.videofrom = 1;
                    downloadMovieEntity.downPosterUrl = movieDetail.data.cover;
                    downloadMovieEntity.setFileName(movieDetail.data.title);
                    downloadMovieEntity.setTitle(movieDetail.data.title);
                    downloadMovieEntity.setStringSpare1(movieDetail.data.eps_cnts);
                    downloadMovieEntity.type = 6;
                    downloadMovieEntity.setDownStatus(8);
                    downloadMovieEntity.setAddress(path);
                    DownloadManager3.getInstance().saveDownload(downloadMovieEntity, TvPlayerActivity.this);


                    DownloadTvEntity downloadTvEntity = new DownloadTvEntity();
                    downloadTvEntity.setTvId(getListId() + "@@" + movieId + "@@TV@@mp4");
                    downloadTvEntity.setList_id(movieId + "@@TV");
                    downloadTvEntity.videofrom = 1;
                    downloadTvEntity.downPosterUrl = movieDetail.data.cover;

                    downloadTvEntity.setVideoType("mp4");
                    downloadTvEntity.setFileName(movieDetail.data.title);
                    downloadTvEntity.setTitle(currentEpisodeTitle());
                    downloadTvEntity.listTitle = movieDetail.data.title;
                    TvDownloadManager.getInstance().addDownload(downloadTvEntity, TvPlayerActivity.this);
                }
            }

            @Override
            public void permissionDenied(String[] permissions) {
            }
        }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, false, null);
    }

    /**
     * Linear search of the episode list for the selected id; returns "" when no episode matches.
     * serie_info must be non-null.
     */
    private String currentEpisodeTitle() {
        for (int i = 0; i < movieDetail.data.serie_info.size(); i++) {
            SeriesDetailResponse.MovieTVSeriesDetailBean2 episode = movieDetail.data.serie_info.get(i);
            if (getListId() != null && getListId().equals(episode.id)) {
                return episode.title;
            }
        }
        return "";
    }

    private void playUrl(String sourceUrl) {
        // currentUrl is updated even when the activity is finishing, so the error checks and
        // reports see the URL that was last requested.
        currentUrl = sourceUrl;
        if (isFinishing()) {
            return;
        }
        prepareSec = new Date().getTime();
        MediaSource mediaSource = buildMediaSource(sourceUrl, null);
        // resetPosition true starts the new source from its default position. Playback begins
        // because startPlayback sets playWhenReady.
        player.prepare(mediaSource, true, false);
        startPlayback();
    }


    /**
     * Pause and start only flip playWhenReady and swap the button icon; the player keeps its
     * source and position.
     */
    public void pausePlayback() {
        if (player != null) {
            player.setPlayWhenReady(false);
            startOrStop.setImageDrawable(getResources().getDrawable(R.drawable.f6first_mask));
        }
    }

    public void startPlayback() {
        if (player != null) {
            player.setPlayWhenReady(true);
            startOrStop.setImageDrawable(getResources().getDrawable(R.drawable.c23started_shrink));
        }

    }

    /**
     * Buffering counts as not playing, so the play button then resumes rather than pauses.
     */
    public boolean isPlaying() {
        if (player != null && player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady())
            return true;

        return false;
    }

    /**
     * The listener is removed before stop so no state or error callbacks reach the activity while
     * the player is torn down.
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
     * Disposes any previous subscription so only one timer runs; it is called on every READY.
     */
    protected void startProgressTimer() {
        if (progressDisposable != null) {
            progressDisposable.dispose();
        }
        progressDisposable = createProgressObservable();
    }

    protected void stopProgressTimer() {
        if (progressDisposable != null) {
            progressDisposable.dispose();
        }
        progressDisposable = null;
    }

    // 每隔 PROGRESS_INTERVAL_MS 在主线程刷新进度条
    private Disposable createProgressObservable() {
        return Observable.interval(PROGRESS_INTERVAL_MS, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
                        return isProgressTimerActive();
                    }
                }).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        updateProgressUi();
                    }
                });
    }


    /**
     * Seek bar units are milliseconds, with max set to the duration when known. The buffered mark
     * is the percentage of max: 25% of 600,000 gives 150,000. The label shows the current position
     * in seconds.
     */
    private void updateProgressUi() {
        int bufferPercentage = player.getBufferedPercentage();
        long current = player.getContentPosition();
        long total = player.getDuration();
        String remainingTimeString = Localization.getDurationString(current / 1000L);
        progressCurrentTime.setText(remainingTimeString);
        if (total != C.TIME_UNSET) {
            progressSeekBar.setMax((int) total);
        }
        progressSeekBar.setSecondaryProgress((int) (progressSeekBar.getMax() * (bufferPercentage / 100f)));
        if (!userSeeking) {
            progressSeekBar.setProgress((int) current);
        }
    }

    public boolean isProgressTimerActive() {
        return !(progressDisposable == null || progressDisposable.isDisposed());
    }

    /**
     * Picks the source type from the URL extension, or from overrideExtension when given: DASH,
     * SmoothStreaming, HLS, or progressive for anything else such as a local mp4 file. HTTP
     * requests use 8 second connect and read timeouts and may follow redirects across protocols;
     * DefaultDataSourceFactory also serves file URIs.
     */
    public MediaSource buildMediaSource(String url, @Nullable String overrideExtension) {
        Uri uri = Uri.parse(url);
        @C.ContentType int type = TextUtils.isEmpty(overrideExtension) ? Util.inferContentType(uri) : Util.inferContentType("." + overrideExtension);
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DataSource.Factory manifestDataSourceFactory = new DefaultHttpDataSourceFactory(PLAYER, bandwidthMeter, 8000,
                8000, true);
        DataSource.Factory mediaDataSourceFactory = new DefaultDataSourceFactory(this, bandwidthMeter,
                manifestDataSourceFactory);
        MediaSource mediaSource;
        switch (type) {
            case C.TYPE_DASH:
                mediaSource = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                        manifestDataSourceFactory).createMediaSource(uri);
                LogUtils.d(ExoCacheTool.TAG, "..buildMediaSource...TYPE_DASH...");
                break;
            case C.TYPE_SS:
                mediaSource = new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(mediaDataSourceFactory),
                        manifestDataSourceFactory).createMediaSource(uri);
                LogUtils.d(ExoCacheTool.TAG, "..buildMediaSource...TYPE_SS...");
                break;
            case C.TYPE_HLS:
                mediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri);
                LogUtils.d(ExoCacheTool.TAG, "..buildMediaSource...TYPE_HLS...");
                break;
            case C.TYPE_OTHER:
                mediaSource = new ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri);
                LogUtils.d(ExoCacheTool.TAG, "..buildMediaSource...TYPE_OTHER...");
                break;
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
        return new WeakReference<MediaSource>(mediaSource).get();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // BUFFERING shows the spinner, ENDED stops the progress timer, and READY hides the
        // spinner, restarts the timer, shows the duration and calls reportPlaybackStart each time.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                control_progress_bar.setVisibility(View.VISIBLE);
                System.out.println();
                break;
            case Player.STATE_ENDED:
                stopProgressTimer();
                System.out.println();
                break;
            case Player.STATE_IDLE:
                System.out.println();
                break;
            case Player.STATE_READY:
                System.out.println();
                control_progress_bar.setVisibility(View.GONE);

                startProgressTimer();

                long duration = player.getDuration();
                long current = player.getContentPosition();
                if (duration != C.TIME_UNSET) {
                    String durationTimeString = Localization.getDurationString(duration / 1000L);
                    end_time.setText(durationTimeString);
                }
                if (player != null) {
                    if (reportStage == 0) {
                        reportStage = 1;
                        firstPlayDelaySec = (new Date().getTime() - firstPlayDelaySec) / 1000;
                    }
                    this.durationMs = duration;
                }
                reportPlaybackStart();
                break;
        }

    }

    /**
     * Runs on each READY but works only once per URL: a local file matches loadedUrl from
     * loadPlaybackSource, and a second READY for the same URL, such as after the seek below,
     * returns here instead of seeking again.
     */
    private void reportPlaybackStart() {
        if (loadedUrl != null && loadedUrl.equals(currentUrl)) {
            return;
        }
        prepareSec = (new Date().getTime() - prepareSec) / 1000;
        // The saved position is looked up by series, not by episode, and the seek happens only
        // when it is positive.
        MovieItem history = TvDownloadManager.getInstance().findHistory(movieId);
        if (history != null) {
            if (history.playProgress > 0 && player != null) {
                player.seekTo(history.playProgress);
            }
        }
        // The reported URL and label come from resolutionIndex, so backups report the same label
        // as their primary: code 4 reports 1080p.
        String playedUrl;
        String resolution = "";
        if (resolutionIndex == 3) {
            playedUrl = url1080;
            resolution = "1080p";
        } else if (resolutionIndex == 4) {
            playedUrl = url1080Backup;
            resolution = "1080p";
        } else if (resolutionIndex == 1) {
            playedUrl = url720;
            resolution = "720p";
        } else if (resolutionIndex == 6) {
            playedUrl = url720Backup;
            resolution = "720p";
        } else if (resolutionIndex == 2) {
            playedUrl = url360;
            resolution = "360p";
        } else if (resolutionIndex == 5) {
            playedUrl = url360Backup;
            resolution = "360p";
        } else {
            playedUrl = "";
        }

        loadedUrl = playedUrl;
        MovzyApi.ttLinkShare(playedUrl, getListId(), resolution, new ApiCallback3() {

            @Override
            public void onSuccess(int statusCode, String content) {
                System.out.println();
            }

            @Override
            public void onFailed(int reason, String desc) {
                System.out.println();
            }
        });
    }

    /**
     * Falls back step by step. Stage 1 goes 1080p, 720p, 360p, then restarts the lookup, which
     * moves on to scraping. Stages 2 and 3 go 3, 4, 1, 6, 2, 5, then stage 2 restarts the lookup,
     * which moves to the server parse, and stage 3 offers the alternate sources.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        if (sourceStage == 1) {
            if (resolutionIndex == 3) {
                resolutionIndex = 1;
                playUrl(url720);
            } else if (resolutionIndex == 1) {
                resolutionIndex = 2;
                playUrl(url360);
            } else {
                loadPlaybackSource();
            }
            // playUrl above has already replaced currentUrl, so the check applies to the URL being
            // tried next.
            if (!currentUrl.isEmpty())
                StatsReporter.reportPlayErrorSimple(movieId, sourceType + "", "4", error.getMessage(), sourceVariant + "", "");
        } else if (sourceStage == 2) {

            String res = "";
            // fallbackKind is 1 when moving to a backup URL and 2 otherwise. It is sent with the error
            // report together with the resolution that failed.
            int fallbackKind = 2;
            if (resolutionIndex == 3) {
                res = "1080p";
                resolutionIndex = 4;
                fallbackKind = 1;
                playUrl(url1080Backup);
            } else if (resolutionIndex == 4) {
                res = "1080p";
                resolutionIndex = 1;
                fallbackKind = 2;
                playUrl(url720);
            } else if (resolutionIndex == 1) {
                res = "720p";
                resolutionIndex = 6;
                fallbackKind = 1;
                playUrl(url720Backup);
            } else if (resolutionIndex == 6) {
                res = "720p";
                resolutionIndex = 2;
                fallbackKind = 2;
                playUrl(url360);
            } else if (resolutionIndex == 2) {
                res = "360p";
                resolutionIndex = 5;
                fallbackKind = 1;
                playUrl(url360Backup);
            } else {
                res = "360p";
                loadPlaybackSource();
                fallbackKind = 2;
            }


            if (!currentUrl.isEmpty())
                StatsReporter.reportPlayError(movieId, sourceType + "", "4", error.getMessage(), sourceVariant + "", "", fallbackKind, res, getListId());
        } else if (sourceStage == 3) {

            String res = "";
            int fallbackKind = 2;
            if (resolutionIndex == 3) {
                res = "1080p";
                resolutionIndex = 4;
                fallbackKind = 1;
                playUrl(url1080Backup);
            } else if (resolutionIndex == 4) {
                res = "1080p";
                resolutionIndex = 1;
                fallbackKind = 2;
                playUrl(url720);
            } else if (resolutionIndex == 1) {
                res = "720p";
                resolutionIndex = 6;
                fallbackKind = 1;
                playUrl(url720Backup);
            } else if (resolutionIndex == 6) {
                res = "720p";
                resolutionIndex = 2;
                fallbackKind = 2;
                playUrl(url360);
            } else if (resolutionIndex == 2) {
                res = "360p";
                resolutionIndex = 5;
                fallbackKind = 1;
                playUrl(url360Backup);
            } else {
                // When no alternate source exists the error ends here and no report is sent.
                if (hydraxUrl.isEmpty() && hlsUrl.isEmpty() && uptoboxUrl.isEmpty()) {
                    return;
                }
                reportStage = 4;
                SourceChooserDialog episodeSourceChooser = new SourceChooserDialog(this, movieTitle, "", hlsUrl, uptoboxUrl, hydraxUrl, new SourceChooserDialog.SourceChooserListener() {
                    @Override
                    public void onSourceSelected(String videoUrl, int source) {
                        // Choosing a source leaves this player and opens the chosen URL in
                        // UrlPlayerActivity; cancelling only reports code 3.
                        UrlPlayerActivity.start(TvPlayerActivity.this, videoUrl, movieTitle, "8");
                        StatsReporter.reportSourceChoice(source, movieId, movieTitle, "", "", 1, 0);
                    }

                    @Override
                    public void onCancel() {
                        StatsReporter.reportSourceChoice(3, movieId, movieTitle, getListId(), currentEpisodeTitle(), 2, 0);
                    }
                });
                episodeSourceChooser.show();

                StatsReporter.reportSourceDialog(movieId, movieTitle, getListId(), currentEpisodeTitle(), 2);

                res = "360p";
                fallbackKind = 2;
            }

            if (!currentUrl.isEmpty())
                StatsReporter.reportPlayError(movieId, sourceType + "", "4", error.getMessage(), sourceVariant + "", "", fallbackKind, res, getListId());
        }
        System.out.println();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // While dragging, the label follows the thumb; progress is in milliseconds and is shown as
        // seconds.
        if (fromUser) {
            String totalTimeString = Localization.getDurationString(progress / 1000);
            progressCurrentTime.setText(totalTimeString);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        userSeeking = true;
    }

    /**
     * Seeks once on release, to the thumb position in milliseconds.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        userSeeking = false;
        if (player != null) {
            player.seekTo(seekBar.getProgress());
        }
    }

    /**
     * On KitKat and later, hides both the navigation and status bars in sticky immersive mode.
     */
    public void hideSystemUi() {
        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)) {
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * On KitKat and later, FULLSCREEN is still set, so the navigation bar comes back while the
     * status bar stays hidden.
     */
    public void showSystemUi() {
        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)) {
            getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Switches between the fullscreen player and the detail layout. Landscape shows the banner at
     * half the screen width, so 960 px on a 1920 px screen, and sizes the native box to half plus
     * 50 at a 5:3 ratio (1010 × 606). Portrait unlocks the screen, restores the saved params,
     * removes the banner and uses half plus 40 (580 × 348 on 1080 px). Exceptions are swallowed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        try {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Log.i("qwe", "-------------横屏-------------");
                ivScreenLock.setVisibility(View.VISIBLE);

                tv_title2.setVisibility(View.VISIBLE);
                scroll_view.setVisibility(View.GONE);
                ly_screen_da.setVisibility(View.GONE);
                iv_back.setVisibility(View.GONE);
                iv_back2.setVisibility(View.VISIBLE);

                // MATCH_PARENT in both dimensions, so the player fills the screen.
                ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                rl_playerview_container.setLayoutParams(params);
                view_progress_bar.setLayoutParams(landscapeProgressParams);
                hideSystemUi();

                ViewGroup.LayoutParams bannerParams = rl_banner_all.getLayoutParams();
                bannerParams.width = getScreenWidth() / 2;
                rl_banner_all.setLayoutParams(bannerParams);
                rl_banner_all.setVisibility(View.VISIBLE);
                scheduleBannerRefresh();

                ViewGroup.LayoutParams nativeParams = rl_native_all.getLayoutParams();
                nativeParams.width = getScreenWidth() / 2 + 50;
                nativeParams.height = nativeParams.width * 3 / 5;
                rl_native_all.setLayoutParams(nativeParams);
            } else {
                Log.i("qwe", "-------------竖屏-------------");
                ivScreenLock.setVisibility(View.GONE);
                screenLocked = false;
                ivScreenLock.setImageResource(R.drawable.c25crosses_exempt);

                tv_title2.setVisibility(View.GONE);
                scroll_view.setVisibility(View.VISIBLE);
                ly_screen_da.setVisibility(View.VISIBLE);
                iv_back.setVisibility(View.VISIBLE);
                iv_back2.setVisibility(View.INVISIBLE);

                rl_playerview_container.setLayoutParams(portraitPlayerParams);
                view_progress_bar.setLayoutParams(progressBarParams);
                showSystemUi();
                ll_adcontainer.removeAllViews();
                rl_banner_all.setVisibility(View.GONE);

                ViewGroup.LayoutParams nativeParams = rl_native_all.getLayoutParams();
                nativeParams.width = getScreenWidth() / 2 + 40;
                nativeParams.height = nativeParams.width * 3 / 5;
                rl_native_all.setLayoutParams(nativeParams);
            }
        } catch (Exception e) {

        }
    }


    /**
     * Loads a banner 15 × 60 × 1000 = 900,000 ms later, and only if the device is in landscape
     * when the timer fires.
     */
    private void scheduleBannerRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    loadBannerAd();
                }
            }
        }, 15 * 60 * 1000);
    }

    public void loadBannerAd() {
        BannerAdManager.getInstance().showSecondBannerWithListener(ll_adcontainer, new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode reason) {

            }

            @Override
            public void onBannerClicked(MoPubView banner) {

            }

            @Override
            public void onBannerExpanded(MoPubView banner) {

            }

            @Override
            public void onBannerCollapsed(MoPubView banner) {

            }

        });
    }

    /**
     * Each ad that loads is stored and shown unless brand ads are paused. showNativeAd requests
     * the next ad as soon as it shows one, so loading and showing continue one after another.
     */
    private void loadNativeAd(final LinearLayout adcontainer) {
        bannerNative = NativeAdManager.getInstance().createFullLoader(this, "YOUR_MOPUB_AD_UNIT_ID", new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                // ---------------------------------
                // -      添加广告位到自定义的ViewGroup   -
                // ---------------------------------
                bannerNativeAd = nativeAd;
                if (!InterstitialAdManager.brandAdPaused)
                    showNativeAd(adcontainer);
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
            }
        });
        NativeAdManager.getInstance().requestAd(bannerNative);
    }

    private void showNativeAd(LinearLayout adcontainer) {
        final AdapterHelper adapterHelper = new AdapterHelper(this, 0, 3);
        if (bannerNativeAd != null)
            NativeAdManager.getInstance().showAd(adcontainer, bannerNativeAd, adapterHelper);
        NativeAdManager.getInstance().requestAd(bannerNative);

    }

    /**
     * The pause-ad loader is created once and only caches what it loads; display waits for
     * showStopNativeAd.
     */
    private void loadStopNativeAd(final LinearLayout adcontainer) {


        if (stopNative == null) {
            stopNative = NativeAdManager.getInstance().createLightLoader(this, "YOUR_MOPUB_AD_UNIT_ID", new MoPubNative.MoPubNativeNetworkListener() {
                @Override
                public void onNativeLoad(NativeAd nativeAd) {
                    stopNativeAd = nativeAd;
                }

                @Override
                public void onNativeFail(NativeErrorCode errorCode) {

                }
            });
        }

        NativeAdManager.getInstance().requestAd(stopNative);
    }

    private int getScreenWidth() {
        return DeviceUtils.getScreenWidth(this);
    }

    private int getScreenHeight() {
        return DeviceUtils.getScreenHeight(this);
    }

    /**
     * Shows the cached pause ad in a box half the screen width plus 50 at a 5:3 ratio, then
     * requests a fresh one for the next pause. With nothing cached it only requests.
     */
    private void showStopNativeAd(LinearLayout adcontainer) {
        if (stopNativeAd != null) {
            final AdapterHelper adapterHelper = new AdapterHelper(this, 0, 3);
            adcontainer.removeAllViews();
            iv_native_close.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams nativeParams = rl_native_all.getLayoutParams();
            nativeParams.width = getScreenWidth() / 2 + 50;
            nativeParams.height = nativeParams.width * 3 / 5;
            rl_native_all.setLayoutParams(nativeParams);
            NativeAdManager.getInstance().showAd(adcontainer, stopNativeAd, adapterHelper);
        }
        NativeAdManager.getInstance().requestAd(stopNative);
    }

    private void hideStopNativeAd() {
        ll_ad_stop_view.removeAllViews();
        iv_native_close.setVisibility(View.GONE);
    }

    public String getListId() {
        return listId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }


    /**
     * In landscape, back returns to portrait instead of leaving the activity.
     */
    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTimeMs = (new Date()).getTime();
        // Resumes playback unless the user paused it with the play button.
        if (playbackMode != 1) startPlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlayback();
        // Seconds from the last onResume, sent as the session length in the report below.
        pauseDurationSec = (new Date().getTime() - resumeTimeMs) / 1000;
        if (statsReported) {
            if (currentEpisode != null) {
                StatsReporter.reportPlaySession(movieId, movieTitle, currentEpisode.id, currentEpisode.title, 2, pauseDurationSec, reportStage, durationMs, detailFetchSec, fetchStartMs, spareStatSec, streamFetchSec, prepareSec);
            } else {
                StatsReporter.reportPlaySession(movieId, movieTitle, "", "", 2, pauseDurationSec, reportStage, durationMs, detailFetchSec, fetchStartMs, spareStatSec, streamFetchSec, prepareSec);
            }
        }
        if (!statsReported) statsReported = true;
    }

    @Override
    protected void onDestroy() {
        // Saves the seek bar position, in milliseconds, into the series' history entry before
        // teardown; reportPlaybackStart seeks to it next time. Nothing is saved when no history
        // entry exists.
        if (progressSeekBar.getProgress() > 0) {
            MovieItem fv = TvDownloadManager.getInstance().findHistory(movieId);
            if (fv != null) {
                fv.playProgress = progressSeekBar.getProgress();
                TvDownloadManager.getInstance().saveWatchHistory(fv);
            }
        }
        super.onDestroy();
        stopProgressTimer();
        releasePlayer();
    }

    /**
     * An upward drag raises brightness by the dragged fraction of the view height, clamped to 0–1.
     * For example, 300 px up on a 1000 px view from 0.4 gives 0.7, shown as 70%.
     */
    @Override
    public void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Log.d(gestureTag, "onBrightnessGesture: old" + startBrightness);
        float newBrightness = (e1.getY() - e2.getY()) / ly_VG.getHeight() + startBrightness;
        Log.d(gestureTag, "onBrightnessGesture: new" + newBrightness);
        if (newBrightness < 0) {
            newBrightness = 0f;
        } else if (newBrightness > 1) {
            newBrightness = 1f;
        }
        windowParams.screenBrightness = newBrightness;
        window.setAttributes(windowParams);
        int progressBrightness = (int) (newBrightness * 100);
        scl.setProgress(progressBrightness);
        scl.setTvProgress(progressBrightness + "%");
        scl.setImageResource(R.drawable.o10sportive_recommend);
        scl.show();
    }

    @Override
    public void onVolumeGesture(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        Log.d(gestureTag, "onVolumeGesture: oldVolume " + startVolume);

        // A drag over twice the view height spans the full volume range. With a 1000 px view and a
        // maximum of 15, one step is 133 px, so 400 px up from 5 sets 8.
        int oneStepVolume = (ly_VG.getHeight() * 2) / maxVolume;

        int vol = (int) ((e1.getY() - e2.getY()) / oneStepVolume + startVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                vol, AudioManager.FLAG_SHOW_UI);
    }

    @Override
    public void onFF_REWGesture(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float offset = e2.getX() - e1.getX();
        Log.d(gestureTag, "onFF_REWGesture: offset " + offset);

        Log.d(gestureTag, "onFF_REWGesture: ly_VG.getWidth()" + ly_VG.getWidth());
        // There is a dead zone of ±50 px, and each pixel beyond it moves 800 ms. Example: 150 px
        // right from 60,000 ms targets 180,000 ms, capped at the duration. Inside the dead zone
        // seekTargetMs is not recomputed; it keeps the position set in onDown (or this swipe's
        // last target), so the player stays put.
        if (offset > 50) {
            scl.setImageResource(R.drawable.r25virtue_setting);
            seekTargetMs = (long) (seekStartMs + 800 * offset);
            if (player != null && seekTargetMs > player.getDuration()) {
                seekTargetMs = player.getDuration();
            }
        } else if (offset < -50) {
            scl.setImageResource(R.drawable.k1frontiers_preferred);
            seekTargetMs = (long) (seekStartMs + 800 * offset);
            if (seekTargetMs < 0) {
                seekTargetMs = 0L;
            }
        }
        // The player seeks on each move event of the swipe; onEndFF_REW is empty, so nothing more
        // happens on release.
        if (player != null) {
            progressSeekBar.setProgress((int) seekTargetMs);
            player.seekTo(seekTargetMs);
            String totalTimeString = Localization.getDurationString(seekTargetMs / 1000L);
            progressCurrentTime.setText(totalTimeString);
            scl.setTvProgress(totalTimeString + "/" + end_time.getText());
            scl.setProgressVisibility(View.GONE);
            scl.show();
        }
    }

    @Override
    public void onEndFF_REW(MotionEvent e1) {

    }

    /**
     * Captures the baselines for the swipe that follows: playback position, music volume and
     * window brightness.
     */
    @Override
    public void onDown(MotionEvent e1) {
        if (player != null)
            seekStartMs = player.getContentPosition();
        seekTargetMs = seekStartMs;
        startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        startBrightness = windowParams.screenBrightness;
        // -1 means the window does not override brightness, so the helper's system value is scaled
        // from 0–255; 128 gives about 0.5.
        if (startBrightness == -1) {
            startBrightness = brightnessHelper.getBrightness() / 255f;
        }
    }

    @Override
    public void onSingleTapGesture(MotionEvent e1) {

    }

    @Override
    public void onDoubleTapGesture(MotionEvent e1) {

    }

    /**
     * Cancels any pending timer first, so each new tap restarts the countdown; when the 5000 ms
     * timer fires it hides the lock icon and the controls.
     */
    private void scheduleHideControls() {
        TimerUtils.cancelTimer();
        TimerUtils.startRepeatingTimer(5000, 1, new TimerUtils.TickCallback() {
            @Override
            public void doNext(long millisUntilFinished) {
                if (ivScreenLock != null && ivScreenLock.getVisibility() == View.VISIBLE)
                    ivScreenLock.setVisibility(View.GONE);
                if (rl_control != null && rl_control.getVisibility() == View.VISIBLE) {
                    rl_control.setVisibility(View.GONE);
                }


            }
        });

    }

    /**
     * Refreshes ad and feature switches from the server. A response without status 200 or data is
     * ignored. Switches are on when a resolution field equals a fixed marker string. The tab9 bean
     * stored here is where fetchFallbackStreams reads its scraping patterns.
     */
    private void fetchAdConfig() {
        MovzyApi.getAdTimeTimesInfo(new ApiCallback3() {

            @Override
            public void onSuccess(int statusCode, String content) {
                ConfigResponse aocc = JsonUtils.fromJson(content, ConfigResponse.class);
                if (aocc == null || aocc.getStatus() != 200 || aocc.getData() == null) return;
                if (aocc == null || aocc.getData() == null) return;
                if (aocc.getData() != null)
                    CacheUtils.putCache(TvPlayerActivity.this, "ADTIME_TIME_NEW4", Float.valueOf(aocc.getData().prize_video_time));
                //广告是否开启
                if (aocc.getData().getTab7() != null) {
                    if (aocc.getData().getTab7().resolution.equals("15712*174")) {
                        BrandAdManager.getInstance().setAdSwitch(true);
                    } else {
                        BrandAdManager.getInstance().setAdSwitch(false);
                    }
                }

                if (aocc.getData().getTab5() != null) {
                    int isRes = aocc.getData().getTab5().resolution.equals("15712*174") ? 1 : 0;
                    // WEBVIEW_TYPE is written only when the value changes.
                    if (isRes != ((int) CacheUtils.getCache(ViewUtils.getAppContext(), "WEBVIEW_TYPE", 0)))
                        CacheUtils.putCache(ViewUtils.getAppContext(), "WEBVIEW_TYPE", isRes);
                }

                if (aocc.getData().getTab9() != null) {
                    BrandAdManager.getInstance().setTab9Bean(aocc.getData().getTab9());
                }
                if (aocc.getData().getTab9() != null) {
                    int isRes = aocc.getData().getTab9().resolution.equals("15712*174") ? 1 : 0;
                    int isResTmp = aocc.getData().getTab9().resolution_tmp.equals("15712*174") ? 1 : 0;
                    boolean movieType = (boolean) CacheUtils.getCache(TvPlayerActivity.this, "MOVIE_TYPE", false);
                    Log.d("main_resolution", "resolution==" + isRes + "resolution_tmp==" + isResTmp + "MOVIE_TYPE==" + movieType);
                    //原来的品牌广告
                    if (!movieType) {
                        if (isRes == 1 && isResTmp == 1 && !BrandAdManager.getInstance().isBrandAdOpened()) {
                            StatsReporter.reportBrandAdOpen(1);
                            BrandAdManager.getInstance().setBrandAdOpened(true);
                            CacheUtils.putCache(TvPlayerActivity.this, "MOVIE_TYPE", true);
                        } else {
                            BrandAdManager.getInstance().setBrandAdOpened(false);
                            CacheUtils.putCache(TvPlayerActivity.this, "MOVIE_TYPE", false);
                        }
                    } else if (isResTmp != 1) {
                        if (isResTmp == 1 && isRes == 1) {

                            BrandAdManager.getInstance().setBrandAdOpened(true);
                        } else {
                            //品牌广告关闭
                            BrandAdManager.getInstance().setBrandAdOpened(false);
                            CacheUtils.putCache(TvPlayerActivity.this, "MOVIE_TYPE", false);
                        }

                    }
                }

                if (aocc.getData().getTab1() != null) {
                    // Runs only while DOWNLOAD_MODE is false. It stores the first tab1 item's
                    // resolution and turns the mode on once that value matches; nothing here turns
                    // it back off.
                    if (aocc.getData().getTab1() != null &&aocc.getData().getTab1().getData() != null &&
                            !PrefsUtil.getBoolean(TvPlayerActivity.this, "DOWNLOAD_MODE", false)) {
                        int isDownRes = ((ResolutionItem) aocc.getData().getTab1().getData().get(0)).getResolution().equals("15712*174") ? 1 : 0;
                        Log.d("main_resolution", "isOpenDown==" + isDownRes);
                        //取广告中的resolution字段，如果resolution 是15712*174，则为1，默认为0
                        String Show_Ads = ((ResolutionItem) aocc.getData().getTab1().getData().get(0)).getResolution();
                        PrefsUtil.putString(TvPlayerActivity.this, "DOWNLOAD_Resolution", Show_Ads);
                        if (isDownRes == 1) {
                            PrefsUtil.putBoolean(TvPlayerActivity.this, "DOWNLOAD_MODE", true);
                        }
                    }
                }


            }

            @Override
            public void onFailed(int reason, String desc) {

            }
        });
    }

    private void onAdVisibilityChanged(boolean isVisible) {
    }

}
