/*
 * Plays a video whose stream address is scraped from a web page. onCreate reads the page address,
 * the texts to display and a regular expression from the intent, builds the player, then wires the
 * views and calls loadPage. loadPage downloads the page on a background thread, pulls the address
 * out with the expression and hands it to playUrl on the main thread. buildMediaSource picks a
 * DASH, SmoothStreaming, HLS or progressive source from the address's inferred content type.
 * Player state callbacks show the spinner or retry button and start or stop a 500 ms Rx interval
 * that refreshes the time text and seek bar, while onResume, onStop and onDestroy resume, pause
 * and release the player.
 */
package com.media.movzy.ui.x;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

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
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.media.movzy.R;
import com.media.movzy.base.BaseActivity;
import com.media.movzy.mvc.utils.ThreadUtils;
import com.media.movzy.newplayer.util.Localization;
import com.media.movzy.util.ClickUtils;
import com.media.movzy.util.TimerUtils;
import com.media.movzy.util.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;

public class MoviePlayerActivity extends BaseActivity implements View.OnClickListener, Player.EventListener {
    @BindView(R.id.ieab)
    PlayerView player_view;
    @BindView(R.id.ilvw)
    TextView progressCurrentTime;
    @BindView(R.id.ikvg)
    ImageView startOrStop;
    @BindView(R.id.ifef)
    SeekBar progressSeekBar;
    @BindView(R.id.igjx)
    TextView end_time;
    @BindView(R.id.iibb)
    RelativeLayout rl_control;
    @BindView(R.id.ipbq)
    TextView tv_tltle;
    @BindView(R.id.ilfq)
    TextView tv_genres;
    @BindView(R.id.ihiq)
    TextView tv_release;
    @BindView(R.id.icvp)
    TextView tv_description;
    @BindView(R.id.igob)
    Button btn_retry;
    @BindView(R.id.ioej)
    LinearLayout ly_button;
    @BindView(R.id.ifva)
    ImageView iv_back;

    @BindView(R.id.iijq)
    TextView tv_sub;

    @BindView(R.id.ieqj)
    ProgressBar control_progress_bar;
    /**
     * Address of the page that holds the stream address; fetched with a GET in loadPage.
     */
    private String htmlUrl;
    private String title;
    private String genres;
    private String release;
    private String description;
    private SimpleExoPlayer player;
    /**
     * Created on the thread that constructs the activity, the main thread, so progressTicker runs
     * there.
     */
    private Handler handler = new Handler();
    /**
     * Regular expression whose first group captures the stream address; see extractByRegex.
     */
    private String vreg;

    /**
     * Initial label of the subtitle toggle; the click handler in setupViews flips it by comparing
     * against the other string.
     */
    @Override
    protected void setViewText() {
        tv_sub.setText(ViewUtils.getString(R.string.prodcat_sub_success1));
    }

    /**
     * Extra keys written here must match those read in onCreate; the page address travels under
     * "htmlurl".
     */
    public static void start(Context context, String htmlUrl,String title,String genres, String release, String description, String vreg) {
        Intent intent  = new Intent(context, MoviePlayerActivity.class);
        intent.putExtra("genres", genres);
        intent.putExtra("htmlurl", htmlUrl);
        intent.putExtra("title", title);
        intent.putExtra("release", release);
        intent.putExtra("description", description);
        intent.putExtra("vreg", vreg);
        context.startActivity(intent);
    }

    /**
     * The new intent's extras are not read, so this instance keeps its current page and texts.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        genres  =getIntent().getStringExtra("genres");
        htmlUrl  =getIntent().getStringExtra("htmlurl");
        title  =getIntent().getStringExtra("title");
        release  =getIntent().getStringExtra("release");
        description  =getIntent().getStringExtra("description");
        vreg  =getIntent().getStringExtra("vreg");
        // initPlayer runs first so that player exists before loadPage can deliver an address to
        // playUrl; it dereferences player_view, so that view must already be bound here.
        initPlayer();
        setupViews();
    }

    private void setupViews() {
        ly_button.setVisibility(View.VISIBLE);
        player_view.setOnClickListener(this);
        ly_button.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_tltle.setText(title);
        tv_genres.setText(genres);
        tv_release.setText(release);
        tv_description.setText(description);
        // Retry starts the whole fetch again, not just a new prepare of the player.
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });

        tv_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label alternates: since setViewText starts it at prodcat_sub_success1, the
                // first tap switches to prodcat_sub_success with color cnw, and the next tap
                // switches back with chj.
                if (tv_sub.getText().toString().equals(ViewUtils.getString(R.string.prodcat_sub_success))){
                    tv_sub.setText(ViewUtils.getString(R.string.prodcat_sub_success1));
                    tv_sub.setTextColor(ViewUtils.getColor3(R.color.chj));
                }else {
                    tv_sub.setText(ViewUtils.getString(R.string.prodcat_sub_success));
                    tv_sub.setTextColor(ViewUtils.getColor3(R.color.cnw));
                }
            }
        });

        loadPage();
    }

    private void loadPage() {
        btn_retry.setVisibility(View.GONE);
        // The network fetch stays off the main thread; only view and player work is posted back.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // fetchHtml never throws; a failed download arrives here as an empty page and
                    // normally extracts to "".
                    String html = fetchHtml("GET", htmlUrl, null);
                    String extracted = extractByRegex(vreg, html);
                    // Drop everything from the last backslash on
                    int lastBackslash = extracted.lastIndexOf("\\");
                    // For example "v.mp4\x" becomes "v.mp4"; with no backslash the whole extracted
                    // string is played.
                    if (lastBackslash != -1) {
                        String path = extracted.substring(0, lastBackslash);
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                playUrl(path);
                            }
                        });
                    } else {
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                playUrl(extracted);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Reached when the expression does not compile, or a match leaves group 1
                    // missing or null so lastIndexOf fails; exceptions from playUrl are not caught
                    // here because it runs later on the main thread.
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            control_progress_bar.setVisibility(View.GONE);
                            btn_retry.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });
    }

    /**
     * A "POST" method sends headers as form data with a 10 s timeout; any other value does a GET
     * with a gzip Accept-Encoding header, a fixed user agent and a 600 s timeout. maxBodySize(0)
     * lifts Jsoup's body size limit in both cases, and the result is the parsed document
     * re-serialized with outerHtml.
     */
    private String fetchHtml(String method, String html_url, HashMap<String, String> headers) {
        try {
            return (method.equals("POST")
                    ? Jsoup.connect(html_url).data(headers).maxBodySize(0).timeout(10000).post()
                    : Jsoup.connect(html_url).header("Accept-Encoding", "gzip, deflate").userAgent("Mozilla/5.0 (Windows NT 6.1; WOW64; rv:23.0) Gecko/20100101 Firefox/23.0").maxBodySize(0).timeout(600000).get())
                    .outerHtml();
        } catch (Exception e) {
            // Any failure, network or parsing, becomes an empty string, so callers cannot tell it
            // from an empty page.
            return "";
        }
    }

    // Returns the first group of the last match, or "" when there is none
    private String extractByRegex(String regex, String html) {
        // A null or empty expression yields "" without compiling anything.
        if (regex == null || regex.isEmpty()) {
            return "";
        }
        Matcher matcher = Pattern.compile(regex).matcher(html);
        String groupValue = "";
        // Each match overwrites the previous one, so with two matches of src="(.*?)" the second
        // address wins.
        while (matcher.find()) {
            // group(1) throws if the expression has no group, and returns null when group 1 took
            // no part in the match.
            groupValue = matcher.toMatchResult().group(1);
            System.out.println();
        }
        return groupValue;
    }

    private void initPlayer() {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // Adaptive track selection lets the player switch between variants of an adaptive stream.
        ExoTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
        player_view.setPlayer(player);
        player.addListener(this);
        // Set before any media is prepared, so playback starts on its own once the first source is
        // ready.
        player.setPlayWhenReady(true);
        player.seekToDefaultPosition();
    }

    /**
     * May throw IllegalStateException from buildMediaSource for an unsupported type; the null
     * check skips preparing once releasePlayer has run.
     */
    private void playUrl(String url) {
        MediaSource mediaSource = buildMediaSource(url, null);
        if (player != null) {
            // Preparing with a new source replaces any earlier one, so a retry after an error
            // starts afresh.
            player.prepare(mediaSource);
        }
    }

    /**
     * Pauses without releasing; the icon switches and every pending progressTicker post is
     * removed.
     */
    public void pausePlayback() {
        if (player != null) {
            player.setPlayWhenReady(false);
            startOrStop.setImageResource(R.drawable.j4title_proxy);
            handler.removeCallbacks(progressTicker);
        }
    }

    /**
     * Also called from onResume on first start, where playWhenReady is already true from
     * initPlayer; each call posts progressTicker once more.
     */
    public void startPlayback() {
        if (this.player != null) {
            this.player.setPlayWhenReady(true);
            this.startOrStop.setImageResource(R.drawable.w15started_rest);
            handler.post(progressTicker);
        }
    }

    /**
     * Buffering or idle counts as not playing, so a toggle in those states calls startPlayback.
     */
    public boolean isPlaying() {
        return player != null && player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady();
    }

    private void releasePlayer() {
        if (player != null) {
            // The listener is removed first so the state change from stop() no longer reaches this
            // activity's views; player is then nulled so every later null-checked call does
            // nothing.
            player.removeListener(this);
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Period of the progress interval; the first tick comes one period after subscribing.
     */
    protected static final int DEBOUNCE_MS = 500;
    protected Disposable progressDisposable;

    protected void startProgressUpdates() {
        // Disposing first keeps at most one interval, since STATE_READY recurs after every
        // rebuffer.
        if (progressDisposable != null) {
            progressDisposable.dispose();
        }
        progressDisposable = createProgressObservable();
    }

    protected void stopProgressUpdates() {
        if (progressDisposable != null) {
            progressDisposable.dispose();
        }
        progressDisposable = null;
    }

    private Disposable createProgressObservable() {
        // interval ticks on RxJava's computation scheduler; observeOn moves each tick to the main
        // thread before updateProgress touches views.
        return Observable.interval(DEBOUNCE_MS, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(Long ignored) throws Exception {
                        return isProgressActive();
                    }
                }).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long ignored) throws Exception {
                        updateProgress();
                    }
                });
    }

    /**
     * The seek bar works in milliseconds: with a 120000 ms duration and 25 % buffered, max is
     * 120000, secondary progress 30000, and progress the content position.
     */
    private void updateProgress() {
        if (player != null) {
            float bufferPercent = player.getBufferedPercentage();
            long currentMillis = player.getContentPosition();
            long totalMillis = player.getDuration();
            // The text shows whole seconds, so 65400 ms is passed as 65.
            progressCurrentTime.setText(Localization.getDurationString(currentMillis / 1000L));
            progressSeekBar.setMax((int) totalMillis);
            progressSeekBar.setSecondaryProgress((int) (progressSeekBar.getMax() * (bufferPercent / 100)));
            progressSeekBar.setProgress((int) currentMillis);
        }
    }

    public boolean isProgressActive() {
        return progressDisposable != null && !progressDisposable.isDisposed();
    }

    /**
     * With no override the type comes from the address's path, for example ".m3u8" gives HLS,
     * ".mpd" DASH and ".ism" SmoothStreaming; anything unrecognized is TYPE_OTHER and becomes a
     * progressive source. An override such as "m3u8" is inferred from ".m3u8" instead.
     */
    public MediaSource buildMediaSource(String resultUrl, String overrideExtension) {
        Uri uri = Uri.parse(resultUrl);
        int type;
        if (TextUtils.isEmpty(overrideExtension)) {
            type = Util.inferContentType(uri);
        } else {
            type = Util.inferContentType("." + overrideExtension);
        }

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // HTTP source with 8000 ms connect and read timeouts that follows redirects across HTTP
        // and HTTPS; DASH and SmoothStreaming fetch their manifests through it directly.
        DefaultHttpDataSourceFactory manifestDataSourceFactory = new DefaultHttpDataSourceFactory(
                "ExoCastDemoPlayer", bandwidthMeter, 8000,
                8000, true);
        // Wraps the HTTP factory so media can also come from non-HTTP URIs.
        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(this, bandwidthMeter,
                manifestDataSourceFactory);

        MediaSource mediaSource;
        switch (type) {
            case C.TYPE_DASH:
                DefaultDashChunkSource.Factory defaultDashChunkSourceFactory = new DefaultDashChunkSource.Factory(
                        mediaDataSourceFactory);
                mediaSource = new DashMediaSource.Factory(defaultDashChunkSourceFactory,
                        manifestDataSourceFactory)
                        .createMediaSource(uri);
                break;
            case C.TYPE_SS:
                DefaultSsChunkSource.Factory defaultSsChunkSourceFactory = new DefaultSsChunkSource.Factory(
                        mediaDataSourceFactory);
                mediaSource = new SsMediaSource.Factory(defaultSsChunkSourceFactory,
                        manifestDataSourceFactory)
                        .createMediaSource(uri);
                break;
            case C.TYPE_HLS:
                HlsMediaSource.Factory hlsMediaSourceFactory = new HlsMediaSource.Factory(mediaDataSourceFactory);
                mediaSource = hlsMediaSourceFactory.createMediaSource(uri);
                break;
            case C.TYPE_OTHER:
                ProgressiveMediaSource.Factory extractorMediaSourceFactory = new ProgressiveMediaSource.Factory(
                        mediaDataSourceFactory);
                mediaSource = extractorMediaSourceFactory.createMediaSource(uri);
                break;
            // Only reached for a type constant that none of the cases cover.
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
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
                // Shows the spinner on buffering, including rebuffering in the middle of playback.
                control_progress_bar.setVisibility(View.VISIBLE);
                System.out.println();
                break;
            case Player.STATE_READY:
                btn_retry.setVisibility(View.GONE);
                control_progress_bar.setVisibility(View.GONE);
                if (player != null) {
                    long totalTime = player.getDuration();
                    long currentTime = player.getContentPosition();
                    // Duration in seconds; set each time the player becomes ready.
                    end_time.setText(Localization.getDurationString(totalTime / 1000L));
                }
                startProgressUpdates();
                break;
            case Player.STATE_ENDED:
                // At the end the interval stops, leaving the last position shown.
                stopProgressUpdates();
            default:
                break;
        }
    }

    /**
     * Shows retry, which fetches the page again through loadPage.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        control_progress_bar.setVisibility(View.GONE);
        btn_retry.setVisibility(View.VISIBLE);
        System.out.println();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pausing in onStop pairs with startPlayback in onResume, so returning to the activity
        // resumes playback.
        pausePlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startPlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The interval is disposed before the release so no further ticks are delivered; the
        // player is then released and nulled.
        stopProgressUpdates();
        releasePlayer();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ieab:
                // A second tap within 500 ms, as reported by ClickUtils, toggles playback and
                // returns before the controls are toggled.
                if (ClickUtils.isDoubleClickWithin(500L)) {
                    if (isPlaying()) {
                        pausePlayback();
                    } else {
                        startPlayback();
                    }
                    return;
                }
                // A single tap shows or hides the control overlay.
                toggleControls();
                break;
            case R.id.ioej:
                if (player != null) {
                    if (isPlaying()) {
                        pausePlayback();
                    } else {
                        startPlayback();
                    }
                }
                break;
            case R.id.ifva:
                finish();
                break;
        }
    }

    private void toggleControls() {
        if (rl_control.getVisibility() == View.VISIBLE) {
            rl_control.setVisibility(View.GONE);
        } else {
            rl_control.setVisibility(View.VISIBLE);
            // Only in landscape do the controls hide themselves.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                scheduleHideControls();
            }
        }
    }

    /**
     * Cancels any earlier timer first, so showing the controls again restarts the countdown
     * instead of adding a second timer.
     */
    private void scheduleHideControls() {
        TimerUtils.cancelTimer();
        TimerUtils.startRepeatingTimer(5000L, 1, new TimerUtils.TickCallback() {
            @Override
            public void doNext(long milliseconds) {
                // The overlay may already be hidden or unbound by the time the timer fires, so it
                // is checked first.
                if (rl_control != null && rl_control.getVisibility() == View.VISIBLE) {
                    rl_control.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.x6between_boundary;
    }

    /**
     * Reposts itself every 300 ms on handler until pausePlayback removes it.
     */
    private Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 300);
        }
    };

    @Override
    protected String pageName() {
        return null;
    }
}
