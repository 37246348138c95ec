/*
 * Plays a single media URL passed in the launching intent with ExoPlayer and drives a reduced
 * control bar from the player's state. onCreate reads the URL and title, builds and prepares the
 * player, then sets up views; playback starts by itself once the player is ready. Each time the
 * player reaches the ready state, the end time label is filled and an Rx interval timer is started
 * again, polling position and buffer level every half second into the seek bar and current time
 * label; reaching the end stops it. Dragging the seek bar suspends those updates and seeks on
 * release, and onDestroy disposes the timer, removes the handler callback and releases the player.
 */
package com.media.movzy.ui.x;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.media.movzy.R;
import com.media.movzy.newplayer.util.Localization;
import com.media.movzy.util.BitmapHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class PlayerActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, Player.EventListener {
    private SimpleExoPlayer player;

    private String mediaUrl;
    private String title;

    @BindView(R.id.inij)
    RelativeLayout playback_controls;

    @BindView(R.id.ilpf)
    ImageButton playPauseButton;

    @BindView(R.id.igyu)
    ImageButton controlBackward;
    @BindView(R.id.iofw)
    ImageButton controlForward;
    @BindView(R.id.ilgz)
    ImageButton controlPlaybackPitch;
    @BindView(R.id.inqg)
    ImageButton controlRepeat;
    @BindView(R.id.ikgg)
    ImageButton controlShuffle;
    @BindView(R.id.ilvw)
    TextView progressCurrentTime;
    @BindView(R.id.igjx)
    TextView end_time;
    @BindView(R.id.ifef)
    SeekBar progressSeekBar;
    @BindView(R.id.ings)
    LinearLayout ly_all;
    @BindView(R.id.iijh)
    LinearLayout ll_bar;
    @BindView(R.id.ifva)
    ImageView iv_back;
    @BindView(R.id.ikvc)
    ImageView iv_cover;
    @BindView(R.id.ikzp)
    TextView toolbar_title;

    private int lastState;

    private Handler handler = new Handler();
    /**
     * Reposts itself on the main-thread handler every 300 ms; play posts it, and pause and
     * onDestroy remove every pending post of it.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 300);
        }
    };


    /**
     * Period of the Rx progress timer in milliseconds; at 500 the seek bar and time label refresh
     * twice a second.
     */
    protected static final int BUFFER_POLL_INTERVAL_MS = 500;

    /**
     * Non-null and not disposed exactly while the progress timer runs; isProgressRunning reads
     * this.
     */
    protected Disposable progressDisposable;
    private long lastPosition;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch, so updateProgress leaves the
     * thumb and time label to the user's drag.
     */
    private boolean userSeeking;

    /**
     * The extra keys "playurl" and "title" must match the ones onCreate reads, otherwise mediaUrl
     * or title arrive null.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("playurl", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h25memory_inlaid);
        ButterKnife.bind(this);

        // The URL has to be read before initPlayer, because preparePlayback and the cover loading
        // in initViews both use it.
        mediaUrl = getIntent().getStringExtra("playurl");
        title = getIntent().getStringExtra("title");

        // Views are already bound by ButterKnife here, so player callbacks that touch end_time or
        // the seek bar find them set.
        initPlayer();
        initViews();
    }

    private void initViews() {
        // Hides the ly_all group and the pitch, repeat, backward, forward and shuffle buttons, so
        // of the bound controls only play/pause, the seek bar and the time labels stay shown.
        ly_all.setVisibility(View.GONE);
        controlPlaybackPitch.setVisibility(View.GONE);
        controlRepeat.setVisibility(View.GONE);
        controlBackward.setVisibility(View.GONE);
        controlForward.setVisibility(View.GONE);
        controlShuffle.setVisibility(View.GONE);
        playback_controls.setBackgroundColor(getResources().getColor(R.color.cjn));
        ll_bar.setBackgroundColor(getResources().getColor(R.color.cjn));
        toolbar_title.setText(title);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setImageResource(R.drawable.r13frontiers_indent);

        // Cover is loaded from the media URL scaled to 200x200; when it returns null the image set
        // in the layout stays.
        Bitmap bitmap = BitmapHelper.loadCoverScaled(mediaUrl, 200, 200);
        if (bitmap != null) {
            iv_cover.setImageBitmap(bitmap);
        }

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    // isPlaying is false while buffering, so a tap during buffering calls play
                    // rather than pause.
                    if (isPlaying()) {
                        pause();
                    } else {
                        play();
                    }
                }
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        progressSeekBar.setOnSeekBarChangeListener(this);
    }

    private void initPlayer() {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        ExoTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        // Adaptive selection lets the track selector switch between renditions of adaptive
        // streams.
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
        player.addListener(this);
        // Requesting play before prepare makes playback start on its own once the source is ready;
        // seekToDefaultPosition starts from the stream's default position, the live edge for live
        // streams and otherwise the start.
        player.setPlayWhenReady(true);
        player.seekToDefaultPosition();
        preparePlayback();
    }

    private void preparePlayback() {
        MediaSource videoSource = buildMediaSource(mediaUrl, null);
        // prepare loads the source asynchronously; reaching STATE_READY is reported through
        // onPlayerStateChanged.
        player.prepare(videoSource);
    }

    /**
     * Only clears playWhenReady and the handler callback; the Rx progress timer keeps polling, so
     * the labels stay at the paused position.
     */
    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
            playPauseButton.setImageResource(R.drawable.j4title_proxy);
            handler.removeCallbacks(progressUpdater);
        }
    }

    public void play() {
        if (player != null) {
            player.setPlayWhenReady(true);
            playPauseButton.setImageResource(R.drawable.w15started_rest);
            handler.post(progressUpdater);
        }
    }

    /**
     * True only when the player exists, is in STATE_READY and wants to play; buffering, idle,
     * ended or paused all give false.
     */
    public boolean isPlaying() {
        return player != null
                && player.getPlaybackState() == Player.STATE_READY
                && player.getPlayWhenReady();
    }

    /**
     * The listener is removed first so the state change caused by stop does not reach this
     * activity; setting player to null makes every later null check skip it.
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
     * Disposes any running timer before creating a new one, so repeated STATE_READY callbacks, for
     * example after each seek, never stack several timers.
     */
    protected void startProgressUpdates() {
        if (progressDisposable != null) {
            progressDisposable.dispose();
        }
        progressDisposable = createProgressTimer();
    }

    /**
     * Resetting to null after dispose makes isProgressRunning false; calling it with no timer only
     * sets the field to null.
     */
    protected void stopProgressUpdates() {
        if (progressDisposable != null) {
            progressDisposable.dispose();
        }
        progressDisposable = null;
    }

    // Polls the player on the main thread while progress updates are active
    private Disposable createProgressTimer() {
        // interval emits on a background scheduler; observeOn moves each tick to the main thread
        // because updateProgress touches views and the player.
        return Observable
                .interval(BUFFER_POLL_INTERVAL_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(Long tick) throws Exception {
                        return isProgressRunning();
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        updateProgress();
                    }
                });
    }

    /**
     * Skipped while the user drags so the thumb is not pulled back. Example: duration 180000 ms
     * with 50% buffered sets max 180000 and secondary progress 90000; a position of 65000 ms sets
     * progress 65000 and the label from 65 seconds.
     */
    private void updateProgress() {
        if (player != null && !userSeeking) {
            int bufferPercent = player.getBufferedPercentage();
            long currentPosition = player.getContentPosition();
            long duration = player.getDuration();

            String time = Localization.getDurationString(currentPosition / 1000);
            progressCurrentTime.setText(time);

            // Duration stays TIME_UNSET until it is known, and the previous max is then kept.
            if (duration != C.TIME_UNSET) {
                progressSeekBar.setMax((int) duration);
            }
            // The buffered share is scaled to the max, so it is in the same milliseconds as
            // progress.
            progressSeekBar.setSecondaryProgress(
                    (int) (progressSeekBar.getMax() * ((float) bufferPercent / 100)));
            progressSeekBar.setProgress((int) currentPosition);
        }
    }

    public boolean isProgressRunning() {
        return progressDisposable != null && !progressDisposable.isDisposed();
    }


    /**
     * Picks the source type from the URL or from an override extension. Example: override "m3u8"
     * is inferred from ".m3u8" as HLS; with no override, a URL ending in .mpd gives DASH and a
     * plain .mp4 URL gives TYPE_OTHER, played progressively.
     */
    public MediaSource buildMediaSource(String url, String overrideExtension) {
        Uri uri = Uri.parse(url);
        int type = TextUtils.isEmpty(overrideExtension) ? Util.inferContentType(uri) : Util.inferContentType("." + overrideExtension);

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // HTTP source with 8000 ms connect and read timeouts; the final true allows redirects
        // between http and https.
        DefaultHttpDataSourceFactory defaultHttpDataSourceFactory = new DefaultHttpDataSourceFactory("ExoCastDemoPlayer",
                bandwidthMeter,
                8000,
                8000, true);
        // Wraps the HTTP factory so non-network URIs such as file or content URIs can also be
        // read.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, bandwidthMeter,
                defaultHttpDataSourceFactory);

        MediaSource mediaSource;
        switch (type) {
            case C.TYPE_SS:
                // SmoothStreaming and DASH fetch their manifests through the plain HTTP factory
                // and their chunks through dataSourceFactory.
                mediaSource = new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(dataSourceFactory), defaultHttpDataSourceFactory)
                        .createMediaSource(uri);
                break;
            case C.TYPE_DASH:
                mediaSource = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory), defaultHttpDataSourceFactory)
                        .createMediaSource(uri);
                break;
            case C.TYPE_HLS:
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(uri);
                break;
            case C.TYPE_OTHER:
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(uri);
                break;
            default:
                // Any type not matched throws, and the exception propagates out of
                // preparePlayback, initPlayer and onCreate.
                throw new IllegalStateException("Unsupported type: " + type);
        }

        return new WeakReference<>(mediaSource).get();
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        System.out.println();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                System.out.println();
                break;
            case Player.STATE_IDLE:
                System.out.println();
                break;
            case Player.STATE_READY:
                if (player != null) {
                    // The end label is set from the duration in seconds each time READY arrives,
                    // so it appears once the duration is known.
                    long duration = player.getDuration();
                    player.getContentPosition();
                    if (duration != C.TIME_UNSET) {
                        String time = Localization.getDurationString(duration / 1000);
                        end_time.setText(time);
                    }
                }
                // Started again on each READY, including after seeks and after buffering ends.
                startProgressUpdates();
                break;
            case Player.STATE_ENDED:
                // At the end the timer stops, leaving the seek bar at the last polled position.
                stopProgressUpdates();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Timer first, then handler callback, then player, so no poll or repost runs against the
        // released player.
        stopProgressUpdates();
        handler.removeCallbacks(progressUpdater);
        releasePlayer();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags rewrite the time label here; setProgress calls from updateProgress pass
        // fromUser false and set the label themselves. Progress is in milliseconds, so 65000 shows
        // 65 seconds.
        if (fromUser) {
            String time = Localization.getDurationString(progress / 1000);
            progressCurrentTime.setText(time);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        userSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The flag is cleared before seeking so the next poll resumes updating; progress is in
        // milliseconds because updateProgress set the max to the duration.
        userSeeking = false;
        if (player != null) {
            player.seekTo(seekBar.getProgress());
        }
    }
}
