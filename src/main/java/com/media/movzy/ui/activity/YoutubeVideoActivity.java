/*
 * Plays one video in an embedded web player and shows its title, view count and a list of
 * recommended videos. It also lets the user open the video in a browser, share it, or keep it as a
 * favourite. onCreate reads the video bean from the launching intent, wires the seek bar and
 * player callbacks, builds the list header and asks the presenter for recommendations, which come
 * back through showInfo and fill the adapter. onNewIntent repeats the load for a new video on the
 * same instance. Favourites go to a local database when the IS_LOGIN preference is false and to
 * the server when it is true.
 */
package com.media.movzy.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.data.AppRepository;
import com.media.movzy.data.bean.StatusResponse;
import com.media.movzy.data.bean.VideoFavList;
import com.media.movzy.data.bean.VideoDetail;
import com.media.movzy.data.dbtable.YtbFavVideo;
import com.media.movzy.data.newnet.ApiCallback2;
import com.media.movzy.data.newnet.RequestSources;
import com.media.movzy.mvp.presenter.BasePresenter;
import com.media.movzy.mvp.presenter.VideoRecommendPresenter;
import com.media.movzy.mvp.view.InfoView;
import com.media.movzy.mvp.other.MvpActivity;
import com.media.movzy.newplayer.YoutubePlayerView;
import com.media.movzy.ui.adapter.VideoListAdapter2;
import com.media.movzy.ui.adapter.ItemClickListener;
import com.media.movzy.ui.dialogs.VideoShareDialog;
import com.media.movzy.ui.irecyclerview.IRecyclerView;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.LogUtil;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.ShareUtils;
import com.media.movzy.util.DateFormatter;
import com.media.movzy.util.ToastUtils;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.ViewUtils;
import com.media.movzy.util.FileUtil;
import com.media.movzy.util.statusbar.StatusBarUtil;

import com.shapps.mintubeapp.bus.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Receives presenter results through InfoView and row clicks from the recommendation adapter
 * through ItemClickListener.
 */
public class YoutubeVideoActivity extends MvpActivity implements InfoView, ItemClickListener<VideoDetail.DataBean> {

    /**
     * Log tag used by every player callback below.
     */
    public static final String TAG = "Acbn";
    @BindView(R.id.ikih)
    YoutubePlayerView playerView;
    @BindView(R.id.ifju)
    Toolbar toolbar;
    @BindView(R.id.ifgx)
    IRecyclerView listView;
    @BindView(R.id.ijhf)
    ImageButton ivPlay;
    @BindView(R.id.ikvc)
    ImageView ivCover;
    @BindView(R.id.icba)
    SeekBar seekBar;
    @BindView(R.id.ianz)
    ImageView ivGoWeb;
    @BindView(R.id.ifkh)
    ProgressBar progressBar;
    @BindView(R.id.igqz)
    TextView tvCurrent;
    @BindView(R.id.iixi)
    TextView tvTotal;
    /**
     * Intent extra key; callers must put a Serializable VideoDetail.DataBean under it, and both
     * onCreate and onNewIntent read it.
     */
    public static final String EXTRA_VIDEO_BEAN = "YTB_VIDEO_BEAN";
    /**
     * Set at the end of onCreate; onDestroy subtracts it from the current time to report watch
     * duration in seconds.
     */
    long startTime = 0;
    /**
     * Written by the local lookup in toggleFavorite and by the server lookup in
     * checkFavoriteStatus.
     */
    private boolean isFavorite = false;
    /**
     * Stays null when the launching intent has no extras, so most methods test it before use;
     * onNewIntent replaces it only when the new intent carries a bean.
     */
    private VideoDetail.DataBean currentVideo;
    View consentView;
    /**
     * Found inside the inflated header by initHeader, so it stays null when no header is built.
     */
    FrameLayout adContainer;
    NativeContentAd nativeAd;
    TextView titleView;
    TextView browserCountView;
    ImageButton favButton;
    LinearLayout infoLayout;
    View footerView;
    /**
     * Shares the videoList instance with the list; showInfo swaps its contents with clear and
     * addAll.
     */
    VideoListAdapter2 adapter;
    List<VideoDetail.DataBean> videoList;
    /**
     * Created once in onCreate, handed to every VideoShareDialog, and fed activity results in
     * onActivityResult.
     */
    CallbackManager callbackManager;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter so a subclass can supply a different presenter by overriding
        // that one method.
        return newPresenter();
    }

    protected VideoRecommendPresenter newPresenter() {
        return new VideoRecommendPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.k5strewed_glowered;
    }

    /**
     * Opens the current video's watch page in whatever app handles an ACTION_VIEW intent for that
     * URL.
     */
    @OnClick(R.id.ianz)
    public void onClickListener() {
        // The action is reported before the check, so a click with no usable id is still counted.
        StatsReporter.reportPageAction(1);
        if (currentVideo != null
                && currentVideo.getYoutube_id() != null
                && !TextUtils.isEmpty(currentVideo.getYoutube_id())) {
            Uri uri = Uri.parse("https://www.youtube.com/watch?v=" + currentVideo.getYoutube_id());
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(launchBrowser);
        }
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views bound with @BindView are used right after this call, so they must be bound by the
        // time it returns.
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, ViewUtils.getColor3(R.color.cax));
        // Without extras, currentVideo stays null and the cover, header and recommendation request
        // are all skipped below.
        if (getIntent().getExtras() != null) {
            currentVideo = (VideoDetail.DataBean) getIntent().getExtras().getSerializable(EXTRA_VIDEO_BEAN);
        }
        seekBar.setPadding(0, 0, 0, 0);

        if (currentVideo != null) {
            // Concatenating with an empty string turns a null cover into the text "null" instead
            // of passing null to the loader.
            ImageLoader.loadCircleImage(this, ivCover, currentVideo.getCover() + "", R.drawable.p5corrals_count);
        }

        toolbar.setBackground(null);
        callbackManager = CallbackManager.Factory.create();
        initToolBar("");
        // Builds the list and its header, which read currentVideo, so it must come after the
        // extras are read.
        initListView();
        setupPlayerListeners();
        // Results return asynchronously through showInfo, and failures through showError.
        if (presenter != null && currentVideo != null) {
            ((VideoRecommendPresenter) presenter).loadRecommendations(currentVideo.getYoutube_id(), currentVideo.getCategory());
        }
        // Taken after all setup, so the reported duration leaves out the time spent building the
        // screen.
        startTime = System.currentTimeMillis();

        // The web clients are attached after setupPlayerListeners has called initialize on the
        // player.
        if (playerView != null) {
            playerView.setWebChromeClient(new FullscreenChromeClient());
            playerView.setWebViewClient(new UrlLoadingClient());
        }
    }

    @OnClick({R.id.ijhf, R.id.ikvc})
    public void onPlayingClick(View v) {
        switch (v.getId()) {
            case R.id.ijhf:
            case R.id.ikvc:
                StatsReporter.reportPageAction(7);
                if (currentVideo != null && !TextUtils.isEmpty(currentVideo.getYoutube_id())) {
                    loadVideo(currentVideo.getYoutube_id());
                }
                break;
            default:
        }
    }

    /**
     * Connects the seek bar to the player and registers the player callbacks that drive the seek
     * bar, the progress bar, the time labels and the cover and play overlays. initialize runs
     * before any listener is set.
     */
    private void setupPlayerListeners() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in whole seconds, so it is turned into milliseconds for the
                // formatter; 75 becomes 75000 ms. This also runs when the time listener sets
                // progress from code, not only when the user drags.
                tvCurrent.setText(DateFormatter.formatTime(progress * 1000) + "");

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens only in the states logged below as PLAYING (1) or PAUSED (2); in
                // any other state a drag moves only the thumb and the label.
                if (playerView.getPlaybackState() == 1 || playerView.getPlaybackState() == 2) {
                    int time = seekBar.getProgress();
                    // The position is in seconds, which matches the maximum the duration listener
                    // sets.
                    playerView.seekTo(time, true);
                }
            }
        });

        playerView.initialize();
        playerView.setCurrentTimeListener(new YoutubePlayerView.NumberReceivedListener() {
            @Override
            public void onReceive(float value) {
                Log.d(TAG, "setCurrentTimeListener==>" + value);
                // Player time arrives as float seconds and is rounded for both bars; 12.6 becomes
                // 13.
                seekBar.setProgress(Math.round(value));
                progressBar.setProgress(Math.round(value));
                // Rounding after multiplying keeps sub-second precision in the label; 12.6 s
                // becomes 12600 ms, not 13000.
                tvCurrent.setText(DateFormatter.formatTime(Math.round(value * 1000)) + "");

            }
        });
        playerView.setDurationListener(new YoutubePlayerView.NumberReceivedListener() {
            @Override
            public void onReceive(float value) {
                Log.d(TAG, "setDurationListener==>" + value);
                // Setting the maximum from the duration keeps progress and seek positions in whole
                // seconds; 213.4 becomes 213.
                seekBar.setMax(Math.round(value));
                progressBar.setMax(Math.round(value));
                tvTotal.setText(DateFormatter.formatTime(Math.round(value * 1000)) + "");
            }
        });

        playerView.setVideoLoadedFractionListener(new YoutubePlayerView.NumberReceivedListener() {
            @Override
            public void onReceive(float value) {
                Log.d(TAG, "setVideoLoadedFractionListener==>" + value);
            }
        });

        // When the player reports ready, the cover is hidden, playback starts and the current
        // video's id is loaded, so the video begins without a tap.
        playerView.setOnPlayerReadyRunnable(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "setOnPlayerReadyRunnable==>");
                ivCover.setVisibility(View.GONE);
                playerView.play();
                if (currentVideo != null && !TextUtils.isEmpty(currentVideo.getYoutube_id())) {
                    loadVideo(currentVideo.getYoutube_id());
                }
            }
        });
        // Maps each playback state code, named in the log text, to the visibility of the cover and
        // the play button; codes that are not listed change nothing.
        playerView.setOnPlaybackStateChange(new Runnable() {
            @Override
            public synchronized void run() {
                // playerView is set to null in onDestroy, so a state change that arrives late is
                // ignored.
                if (playerView != null) {
                    int state = playerView.getPlaybackState();
                    switch (state) {
                        case -1:
                            Log.d(TAG, "setOnPlaybackStateChange==>UNSTARTED");
                            break;
                        case 0:
                            Log.d(TAG, "setOnPlaybackStateChange==>ENDED");
                            // On ENDED the cover and the play button come back, so a tap goes
                            // through onPlayingClick and loads the video again.
                            ivCover.setVisibility(View.VISIBLE);
                            ivPlay.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            Log.d(TAG, "setOnPlaybackStateChange==>PLAYING");
                            ivCover.setVisibility(View.GONE);
                            ivPlay.setVisibility(View.GONE);
                            break;
                        case 2:
                            Log.d(TAG, "setOnPlaybackStateChange==>PAUSED");
                            // PAUSED hides only the play button and leaves the cover as it was.
                            ivPlay.setVisibility(View.GONE);
                            break;
                        case 3:
                            Log.d(TAG, "setOnPlaybackStateChange==>BUFFERING");
                            ivPlay.setVisibility(View.GONE);
                            break;
                        case 5:
                            Log.d(TAG, "setOnPlaybackStateChange==>CUED");
                            break;
                        default:
                            break;
                    }
                }
            }

        });

    }

    /**
     * Returns early on an empty id, or when the player has already been released by onDestroy.
     */
    private void loadVideo(String youtubeId) {
        if (TextUtils.isEmpty(youtubeId) || playerView == null) {
            return;
        }
        if (!TextUtils.isEmpty(youtubeId)) {
            playerView.loadVideoById(youtubeId);
        } else {
            ToastUtils.showToast(this, "Error 1");
        }
    }

    /**
     * Refresh and load-more are turned off because the list is filled only by showInfo. The
     * adapter is attached before initHeader adds header views.
     */
    private void initListView() {
        if (listView == null) {
            return;
        }
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setRefreshEnabled(false);
        listView.setLoadMoreEnabled(false);
        videoList = new ArrayList();
        adapter = new VideoListAdapter2(this, videoList);
        adapter.setOnItemClickListener(this);
        listView.setIAdapter(adapter);
        initHeader();

    }

    /**
     * The consent view is added before the info header. The info header needs both the list and
     * currentVideo, and the native ad call is gated by the same cached flags as the consent view.
     */
    private void initHeader() {
        // Super VIP users get no consent view.
        if (!ShareUtils.isSuperVip()) {
            showConsentAd();
        }
        if (listView == null || currentVideo == null) {
            return;
        }
        View header = LayoutInflater.from(this).inflate(R.layout.j20updates_inhale, null, false);
        titleView = header.findViewById(R.id.invv);
        browserCountView = header.findViewById(R.id.ibwx);
        favButton = header.findViewById(R.id.ialf);
        infoLayout = header.findViewById(R.id.ioep);
        adContainer = header.findViewById(R.id.illr);
        footerView = header.findViewById(R.id.ihcq);
        TextView relatedTextView = header.findViewById(R.id.ihzu);
        // Header texts come from LocalizedStrings by numeric index rather than from Android
        // resources.
        relatedTextView.setText(LocalizedStrings.getInstance().getString(354));
        titleView.setText(currentVideo.getName() + "");
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header button opens the share dialog for the current video; it does not
                // change favourite state.
                VideoShareDialog dialog = new VideoShareDialog(YoutubeVideoActivity.this, callbackManager, currentVideo);
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
        // The count shown is the stored count plus one; a browser_count of 41 is formatted from
        // 42.
        browserCountView.setText(String.format(LocalizedStrings.getInstance().getString(338), FileUtil.formatCount(currentVideo.getBrowser_count() + 1) + ""));
        listView.addHeaderView(header);

        // Both cached values have defaults, so a missing BUSINESS_MODE reads as false and a
        // missing PLAY_BACK_CHOOSE reads as -1.
        boolean businessMode = (boolean) CacheUtils.getCache(this, "BUSINESS_MODE", false);
        Integer playTypeVal = (Integer) CacheUtils.getCache(this, "PLAY_BACK_CHOOSE", -1);

        // Continues only when PLAY_BACK_CHOOSE is 0 or business mode is on; with both defaults, -1
        // and false, it returns here.
        if (playTypeVal != 0 && !businessMode) {
            return;
        }
        if (adContainer != null) {
            loadNativeAd();
        }
    }

    /**
     * When not logged in, it asks the local store for this id and sets isFavorite on any emitted
     * row. When logged in, it hands off to checkFavoriteStatus, which asks the server.
     */
    private void toggleFavorite() {
        if (currentVideo == null || TextUtils.isEmpty(currentVideo.getYoutube_id())) {
            return;
        }
        if (!App.prefs.getBoolean("IS_LOGIN", false)) {
            // The query runs on the IO scheduler and its result is delivered on the main thread;
            // registering with addSubscription ties it to this screen's subscriptions.
            addSubscription(AppRepository.getInstance()
                    .queueFavYtbVideo(currentVideo.getYoutube_id())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Object o) {
                            // The emitted object is cast, so the local query must emit YtbFavVideo
                            // rows.
                            handleFavoriteResult((YtbFavVideo) o);
                        }

                        public void handleFavoriteResult(YtbFavVideo favVideo) {
                            isFavorite = true;
                        }
                    }));
        } else {
            checkFavoriteStatus(currentVideo.getVideo_id(), favButton);
        }
    }

    @Override
    public void onItemClick(int position, VideoDetail.DataBean item, View view) {
        // The action depends on which view inside the row was clicked: one id reports stats and
        // opens the item through ActivityLauncher, another opens the share dialog for that item,
        // and any other id does nothing.
        switch (view.getId()) {
            case R.id.ijqg:
                StatsReporter.reportVideoClick(5, item.getYoutube_id() + "");
                StatsReporter.reportVideoPlay(2, item.getYoutube_id() + "");
                ActivityLauncher.openYoutubeVideoFromFeed(this, item);
                break;
            case R.id.ilaf:
                VideoShareDialog dialog = new VideoShareDialog(this, callbackManager, item);
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                break;
            default:
        }
    }

    @Override
    public void showError(String msg) {
        // Null or empty messages are dropped without a toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(this, msg);
        }
    }

    @Override
    public void showInfo(VideoDetail entity) {
        // The info section is shown even when the response holds no videos.
        if (infoLayout != null) {
            infoLayout.setVisibility(View.VISIBLE);
        }
        // The list is replaced only when the response has at least one video, so an empty or null
        // result leaves the earlier recommendations in place.
        if (entity != null && entity.getData() != null && entity.getData().size() > 0) {
            adapter.clear();
            adapter.addAll(entity.getData());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        StatusBarUtil.setStatusBarColor(this, ViewUtils.getColor3(R.color.cax));
        Bundle bundle = intent.getExtras();
        // Without a bean in the new intent, the previous currentVideo is kept and loaded again.
        if (bundle != null && bundle.getSerializable(EXTRA_VIDEO_BEAN) != null) {
            currentVideo = (VideoDetail.DataBean) bundle.getSerializable(EXTRA_VIDEO_BEAN);
        }
        if (currentVideo != null) {
            ImageLoader.loadCircleImage(this, ivCover, currentVideo.getCover());
        }
        loadVideo(currentVideo.getYoutube_id());
        if (titleView != null) {
            titleView.setText(currentVideo.getName() + "");
        }
        if (browserCountView != null) {
            browserCountView.setText(String.format(LocalizedStrings.getInstance().getString(338), FileUtil.formatCount(currentVideo.getBrowser_count()) + ""));
        }
        if (infoLayout != null) {
            // Hidden again until showInfo reveals it when the new recommendations arrive.
            infoLayout.setVisibility(View.GONE);
        }
        if (presenter != null) {
            ((VideoRecommendPresenter) presenter).loadRecommendations(currentVideo.getYoutube_id(), currentVideo.getCategory());
        }
    }

    /**
     * When not logged in, it looks the video up locally and then either deletes the row it finds
     * or inserts the video, so each call flips the saved state. When logged in, it calls the
     * server toggle with currentVideo's numeric id rather than the argument's.
     */
    private void toggleFavoriteVideo(VideoDetail.DataBean video) {
        if (video == null || TextUtils.isEmpty(video.getYoutube_id())) {
            return;
        }
        if (!App.prefs.getBoolean("IS_LOGIN", false)) {
            addSubscription(AppRepository.getInstance()
                    .queueFavYtbVideo(video.getYoutube_id())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.logDebug("dlj======1==", e.getMessage());
                        }

                        @Override
                        public void onNext(Object o) {
                            handleFavoriteResult((YtbFavVideo) o);
                        }

                        public void handleFavoriteResult(YtbFavVideo ytbFavVideo) {
                            // A non-null row means the video is already saved, so it is deleted by
                            // its row id; otherwise the video is inserted.
                            if (ytbFavVideo != null) {
                                addSubscription(AppRepository.getInstance()
                                        .deleteFavYtbVideos(ytbFavVideo.getId().longValue())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Subscriber() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                LogUtil.logDebug("dlj======2==", e.getMessage());
                                            }

                                            @Override
                                            public void onNext(Object o) {
                                                // The delete call emits a list of rows, which is
                                                // cast here.
                                                handleDeleteResult((List<YtbFavVideo>) o);
                                            }

                                            public void handleDeleteResult(List<YtbFavVideo> findVideos) {
                                                // If a returned row has the same YouTube id and
                                                // favButton exists, the toast uses string 395;
                                                // otherwise it uses 304. An empty or null list shows
                                                // no toast at all.
                                                if (findVideos != null && findVideos.size() > 0) {
                                                    boolean needRemoveHeart = false;
                                                    for (int i = 0; i < findVideos.size(); i++) {
                                                        if (findVideos.get(i).getYoutubeid().equals(video.getYoutube_id())) {
                                                            if (favButton != null) {
                                                                needRemoveHeart = true;
                                                            }
                                                            break;
                                                        }
                                                    }
                                                    ToastUtils.showToast(YoutubeVideoActivity.this, needRemoveHeart ? LocalizedStrings.getInstance().getString(395) : LocalizedStrings.getInstance().getString(304));
                                                }
                                            }

                                        }));
                            } else {
                                addSubscription(AppRepository.getInstance()
                                        .insertFavYtbVideos(video)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Subscriber() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                LogUtil.logDebug("dlj======3==", e.getMessage());
                                            }

                                            @Override
                                            public void onNext(Object o) {
                                                handleInsertResult((YtbFavVideo) o);
                                            }

                                            public void handleInsertResult(YtbFavVideo favYoutube) {
                                                // The toast and the red-point update happen only
                                                // when the inserted row's YouTube id matches the
                                                // requested video.
                                                if (favYoutube != null
                                                        && !TextUtils.isEmpty(favYoutube.getYoutubeid())
                                                        && favYoutube.getYoutubeid().equals(video.getYoutube_id())) {
                                                    if (favButton != null) {
                                                        ShareUtils.saveRedPoint("", "column_fav_video", false, true);
                                                        ToastUtils.showToast(YoutubeVideoActivity.this, LocalizedStrings.getInstance().getString(316));
                                                    }
                                                }
                                            }
                                        }));
                            }
                        }
                    }));
        } else {
            toggleFavoriteOnServer(currentVideo.getVideo_id(), favButton);
        }
    }

    @Override
    protected void onPause() {
        // Mutes and pauses both the page and the player, then calls pauseTimers, which stops
        // timers for every WebView in the process; onResume reverses each step.
        super.onPause();
        if (playerView != null) {
            playerView.mute();
            playerView.onPause();
            playerView.pause();
            playerView.pauseTimers();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (playerView != null) {
            // Stops any page load still in progress while the screen is not visible.
            playerView.stopLoading();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playerView != null) {
            playerView.resumeTimers();
            playerView.unMute();
            playerView.onResume();
            // play is called on every resume, including the first one after onCreate.
            playerView.play();
        }
    }

    @Override
    protected void setViewText() {

    }

    @Override
    protected void onDestroy() {
        // The player is destroyed and then set to null, so loadVideo and the state callback skip
        // any later calls.
        super.onDestroy();
        if (playerView != null) {
            playerView.destroy();
            playerView = null;
        }
        StatsReporter.reportPageAction(6);
        // Elapsed milliseconds divided by 1000 with integer division; 95432 ms is reported as 95.
        StatsReporter.reportPlayDuration((System.currentTimeMillis() - startTime) / 1000);
    }

    // Looks the video up in the server favourite list, then removes it if present or adds it otherwise.
    private void toggleFavoriteOnServer(int videoId, ImageView favButton) {
        // Does nothing when the login preference is false.
        if (App.prefs.getBoolean("IS_LOGIN", false)) {
            addSubscription(RequestSources.videoFavList(), new ApiCallback2() {
                @Override
                public void onSuccess(Object response) {
                    handleFavList((VideoFavList) response);
                }

                public void handleFavList(VideoFavList result) {
                    boolean isFav = false;
                    if (result != null) {
                        List<VideoFavList.DataBean> lists = result.getData();
                        if (lists != null) {
                            for (int i = 0; i < lists.size(); i++) {
                                // Matches on the numeric video id from the server list.
                                if (lists.get(i).getId() == videoId) {
                                    isFav = true;
                                    break;
                                }
                            }
                        }
                    }
                    // isFav is reassigned in the loop, so it is copied into a variable the
                    // anonymous callback can capture.
                    boolean wasFavorite = isFav;
                    // Sends 0 when the video is already listed and 1 when it is not; for example,
                    // a listed id 57 sends (57, 0).
                    addSubscription(RequestSources.videoFavOperation(videoId, wasFavorite ? 0 : 1), new ApiCallback2() {
                        @Override
                        public void onSuccess(Object response) {
                            handleOperationResult((StatusResponse) response);
                        }

                        public void handleOperationResult(StatusResponse mediaResult) {
                            if (favButton != null) {
                                // The toast shows string 395 after a removal and string 316 after
                                // an addition, and only when a favourite button was passed in.
                                ToastUtils.showToast(YoutubeVideoActivity.this, wasFavorite ? LocalizedStrings.getInstance().getString(395) : LocalizedStrings.getInstance().getString(316));
                            }
                            if (!wasFavorite) {
                                ShareUtils.saveRedPoint("", "column_fav_video", true, true);
                            }
                        }

                        @Override
                        public void onFailure(String msg) {

                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                }

                @Override
                public void onFailure(String msg) {

                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * Runs the same server list lookup as toggleFavoriteOnServer but changes nothing on the
     * server; it only stores the result in isFavorite. On failure, isFavorite keeps its old value.
     */
    private void checkFavoriteStatus(int videoId, ImageView favButton) {
        if (App.prefs.getBoolean("IS_LOGIN", false)) {
            addSubscription(RequestSources.videoFavList(), new ApiCallback2() {
                @Override
                public void onSuccess(Object response) {
                    handleFavList((VideoFavList) response);
                }

                public void handleFavList(VideoFavList result) {
                    boolean isFav = false;
                    if (result != null) {
                        List<VideoFavList.DataBean> lists = result.getData();
                        if (lists != null) {
                            for (int i = 0; i < lists.size(); i++) {
                                if (lists.get(i).getId() == videoId) {
                                    isFav = true;
                                    break;
                                }
                            }
                        }
                    }
                    isFavorite = isFav;
                }

                @Override
                public void onFailure(String msg) {

                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    @Override
    protected Subscription subscribeEvents() {
        // Events are delivered on the main thread; the string event "islogin" redraws every
        // recommendation row, and all other events are ignored.
        return RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object event) {
                if (event.equals("islogin")) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }).subscribe(RxBus.defaultSubscriber());
    }

    /**
     * Adds the consent view as a list header only when PLAY_BACK_CHOOSE is 0 or business mode is
     * on, the same gate that initHeader uses for the native ad.
     */
    private void showConsentAd() {
        boolean businessMode = (boolean) CacheUtils.getCache(this, "BUSINESS_MODE", false);
        Integer playTypeVal = (Integer) CacheUtils.getCache(this, "PLAY_BACK_CHOOSE", -1);

        if (playTypeVal != 0 && !businessMode) {
            return;
        }
        consentView = LayoutInflater.from(this).inflate(R.layout.i9consent_newest, null, false);
        if (listView != null && consentView != null) {
            listView.addHeaderView(consentView);
        }
    }

    private void loadNativeAd() {
    }

    /**
     * Registers each asset view with the ad view, then fills the headline, body, call-to-action
     * and advertiser texts, the first image and the logo. Every registered view is cast, so the
     * layout must use TextView and ImageView for them.
     */
    private void populateNativeAdView(NativeContentAd nativeContentAd, NativeContentAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.ifkp));
        adView.setImageView(adView.findViewById(R.id.iexj));
        adView.setBodyView(adView.findViewById(R.id.ijue));
        adView.setCallToActionView(adView.findViewById(R.id.iffl));
        adView.setLogoView(adView.findViewById(R.id.iisr));
        adView.setAdvertiserView(adView.findViewById(R.id.ioyz));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        List<NativeAd.Image> images = nativeContentAd.getImages();

        // Only the first image is shown; an empty list leaves the image view unchanged.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        NativeAd.Image logoImage = nativeContentAd.getLogo();

        if (logoImage == null) {
            // INVISIBLE keeps the logo's space in the layout, so the other views do not shift when
            // there is no logo.
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Called last, after every asset view is registered and filled, as the Google Mobile Ads
        // SDK requires before it binds the ad.
        adView.setNativeAd(nativeContentAd);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result so login or share flows started from a VideoShareDialog can
        // finish.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Keeps every link the player page follows inside the same WebView instead of handing it to
     * another app.
     */
    class UrlLoadingClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            webView.loadUrl(url);
            // Returning true tells the WebView that the load has already been handled by the call
            // above.
            return true;
        }
    }

    /**
     * Shows the page's fullscreen video view over the whole window and restores the window when
     * the page leaves fullscreen.
     */
    class FullscreenChromeClient extends WebChromeClient {

        private View customView;
        protected FrameLayout customViewContainer;
        private CustomViewCallback customViewCallback;
        private int originalOrientation;
        private int originalSystemUiVisibility;

        public FullscreenChromeClient() {
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            if (YoutubeVideoActivity.this == null) {
                return null;
            }
            return BitmapFactory.decodeResource(getApplicationContext().getResources(), 2130837573);
        }

        /**
         * Removes the fullscreen view, restores the UI visibility and orientation saved in
         * onShowCustomView, then tells the page the view is hidden.
         */
        @Override
        public void onHideCustomView() {
            ((FrameLayout) getWindow().getDecorView()).removeView(this.customView);
            this.customView = null;
            getWindow().getDecorView().setSystemUiVisibility(this.originalSystemUiVisibility);
            setRequestedOrientation(this.originalOrientation);
            this.customViewCallback.onCustomViewHidden();
            this.customViewCallback = null;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {

            // A second show request while a view is already shown exits fullscreen instead of
            // stacking another view.
            if (this.customView != null) {
                onHideCustomView();
                return;
            }
            this.customView = view;
            // Saves the UI visibility and orientation before changing them, so onHideCustomView
            // can put them back.
            this.originalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            this.originalOrientation = getRequestedOrientation();
            this.customViewCallback = callback;
            ((FrameLayout) getWindow().getDecorView())
                    .addView(this.customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Immersive fullscreen: hides status and navigation bars.
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }
}
