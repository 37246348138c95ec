/*
 * Builds the player screen in code and binds it to the app-wide BasePlayer only between onResume
 * and onPause. While attached, player changes refresh the title, artist, play/pause label and
 * queue list, and a 500 ms ticker refreshes the seek bar and time text. Buttons, queue rows and
 * the seek bar send commands to the attached player and do nothing while detached. On the music
 * screen a cached MUSIC_TYPE of 1 adds a 16:9 surface, which gets the ExoPlayer video while
 * attached.
 */
package com.media.movzy.newplayer.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.media.movzy.base.App;
import com.media.movzy.newplayer.playlist.PlayQueueItem;
import com.media.movzy.newplayer.util.Localization;
import com.media.movzy.util.CacheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen of the music player: current title, progress, play/pause/previous/next and the queue.
 * In video mode ("MUSIC_TYPE" 1) the picture is shown above the controls.
 */
public class BackgroundPlayerActivity extends AppCompatActivity implements BasePlayer.Listener {
    /** 0 audio, 1 video: what the music player was last opened for. */
    public static int playingMusicType;
    /** True while the player screen has been asked for and not closed. */
    public static boolean isShowBackgroundPlayerActivity;

    protected LinearLayout root;
    protected TextView titleView;
    protected TextView artistView;
    protected TextView timeView;
    protected SeekBar seekBar;
    protected Button playPauseButton;
    private SurfaceView videoView;
    private final List<String> queueTitles = new ArrayList<>();
    private ArrayAdapter<String> queueAdapter;
    /**
     * Non-null only between onResume and onPause; each handler checks it before sending a command.
     */
    private BasePlayer attached;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Re-posts itself every 500 ms; it is started in onResume and removed in onPause, so it never
     * runs while paused.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, 500);
        }
    };

    protected BasePlayer getPlayer() {
        // Null while there is no App instance; the screen then stays blank and its controls do
        // nothing.
        return App.getInstance() == null ? null : App.getInstance().getPlayer();
    }

    /** The radio screen reuses this one without touching the music flags. */
    protected boolean isMusicScreen() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isMusicScreen()) {
            isShowBackgroundPlayerActivity = true;
            // A cached value that is not an Integer counts as 0 (audio).
            Object type = CacheUtils.getCache(this, "MUSIC_TYPE", 0);
            playingMusicType = type instanceof Integer ? (Integer) type : 0;
        }
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, for example 48 px at density 3.0.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        if (isMusicScreen() && playingMusicType == 1) {
            videoView = new SurfaceView(this);
            // Height is screen width times 9/16; for example, 1080 px wide gives 607 px, because
            // integer division drops the fraction.
            root.addView(videoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().widthPixels * 9 / 16));
        }
        titleView = new TextView(this);
        titleView.setTextSize(20);
        artistView = new TextView(this);
        timeView = new TextView(this);
        seekBar = new SeekBar(this);
        root.addView(titleView);
        root.addView(artistView);
        root.addView(seekBar);
        root.addView(timeView);
        LinearLayout buttons = new LinearLayout(this);
        Button previous = addButton(buttons, "|<");
        playPauseButton = addButton(buttons, ">");
        Button next = addButton(buttons, ">|");
        root.addView(buttons);
        ListView queueList = new ListView(this);
        queueAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, queueTitles);
        queueList.setAdapter(queueAdapter);
        // Height 0 with weight 1 lets the queue list fill the space left below the controls.
        root.addView(queueList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        previous.setOnClickListener(v -> { if (attached != null) attached.playPrevious(); });
        next.setOnClickListener(v -> { if (attached != null) attached.playNext(); });
        playPauseButton.setOnClickListener(v -> { if (attached != null) attached.onVideoPlayPause(); });
        // The row position equals the queue index because queueTitles is rebuilt from getStreams
        // in order.
        queueList.setOnItemClickListener((parent, view, position, id) -> { if (attached != null) attached.playIndex(position); });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags seek; the bar counts seconds, so progress 90 becomes 90000 ms.
                if (fromUser && attached != null) attached.seekTo(progress * 1000L);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    private Button addButton(LinearLayout row, String label) {
        Button button = new Button(this);
        button.setText(label);
        row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    @Override
    protected void onResume() {
        super.onResume();
        attached = getPlayer();
        if (attached != null) {
            attached.addListener(this);
            // The video goes to the surface only while the screen is visible; onPause clears it
            // again.
            if (videoView != null) attached.getExoPlayer().setVideoSurfaceView(videoView);
        }
        // Refreshes at once so the screen shows the current state before any player event, or
        // blanks it when there is no player.
        onPlayerChanged();
        handler.post(ticker);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(ticker);
        if (attached != null) {
            attached.removeListener(this);
            if (videoView != null) attached.getExoPlayer().clearVideoSurfaceView(videoView);
        }
        // Cleared after the listener is removed, which turns every control into a no-op until the
        // next onResume.
        attached = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the music screen resets the flag, matching where onCreate set it.
        if (isMusicScreen()) isShowBackgroundPlayerActivity = false;
    }

    @Override
    public void onPlayerChanged() {
        PlayQueueItem item = attached == null ? null : attached.getCurrentItem();
        titleView.setText(item == null ? "" : item.getTitle());
        artistView.setText(item == null ? "" : item.getUploader());
        playPauseButton.setText(attached != null && attached.isPlaying() ? "||" : ">");
        // The titles are rebuilt in full on each change, which keeps list positions equal to queue
        // indexes.
        queueTitles.clear();
        if (attached != null && attached.getPlayQueue() != null) {
            for (PlayQueueItem i : attached.getPlayQueue().getStreams()) queueTitles.add(i.getTitle());
        }
        queueAdapter.notifyDataSetChanged();
        updateProgress();
    }

    private void updateProgress() {
        if (attached == null) return;
        // Milliseconds are cut to whole seconds, for example 125400 ms becomes 125, and the bar's
        // max becomes the duration in seconds.
        long position = attached.getCurrentPosition() / 1000, duration = attached.getDuration() / 1000;
        seekBar.setMax((int) duration);
        seekBar.setProgress((int) position);
        timeView.setText(Localization.getDurationString(position) + " / " + Localization.getDurationString(duration));
    }
}
