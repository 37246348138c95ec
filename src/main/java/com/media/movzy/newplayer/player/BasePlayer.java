/*
 * Plays a PlayQueue on one ExoPlayer. handleIntent installs or merges a queue, and playIndex
 * selects an item. A watch URL is first resolved through the extractor on an io thread, then
 * played through the disk cache; any other URL or file path is played directly. ExoPlayer
 * callbacks lead back into the same path: an ended item advances, and errors go through onFailure,
 * which skips ahead until failuresInRow reaches the queue size. Every change ends in
 * notifyChanged. register ties the instance to App, and destroy releases ExoPlayer and
 * unregisters.
 */
package com.media.movzy.newplayer.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.media.movzy.base.App;
import com.media.movzy.data.DataHolder;
import com.media.movzy.newplayer.Downloader;
import com.media.movzy.newplayer.playlist.PlayQueue;
import com.media.movzy.newplayer.playlist.PlayQueueItem;
import com.media.movzy.newplayer.util.ExoCacheTool;
import com.media.movzy.newplayer.util.ExtractorHelper;
import com.media.movzy.newplayer.util.ListHelper;
import com.media.movzy.newplayer.util.NavigationHelper;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.ShareUtils;

import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Plays a PlayQueue on ExoPlayer. Watch-page items are resolved through the extractor first;
 * other items are played from their URL or file path. Must be used on the main thread.
 */
public class BasePlayer implements Player.Listener {
    public static final String TAG = "BasePlayer";
    /** Set by the app when it starts the music player from a list; cleared when it replays a saved queue. */
    public static boolean isPlayType;
    /** Whether the music player is producing sound now. */
    public static boolean musicplayerIsPlaying;

    /**
     * Carries no data, so listeners read the new state back through the getters; it fires after
     * item changes, state changes, play/pause and queue edits.
     */
    public interface Listener {
        void onPlayerChanged();
    }

    protected final Context context;
    protected final SimpleExoPlayer simpleExoPlayer;
    protected PlayQueue playQueue;
    /**
     * Copy-on-write, so a listener may remove itself inside onPlayerChanged without breaking the
     * loop in notifyChanged.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * The pending extractor lookup. It is disposed before another item starts, so a late result
     * cannot replace the newer item's media.
     */
    private Disposable resolving;
    /**
     * Consecutive failed items. It is reset by STATE_READY or a new queue and compared with the
     * queue size, so a queue where every item fails stops instead of cycling forever.
     */
    private int failuresInRow;

    /**
     * register is overridable and runs here, before any subclass constructor body, so an override
     * must not rely on subclass fields.
     */
    public BasePlayer(Context context) {
        this.context = context;
        simpleExoPlayer = new SimpleExoPlayer.Builder(context).build();
        simpleExoPlayer.addListener(this);
        register(true);
    }

    /** Makes this the app's current music player (or drops it). */
    protected void register(boolean on) {
        // Cleared even when App has no instance, so the flag cannot stay true after destroy.
        if (!on) musicplayerIsPlaying = false;
        if (App.getInstance() == null) return;
        // Only clears the app's player if it is still this one, so destroying an older player
        // leaves a newer one registered.
        if (on) App.getInstance().setPlayer(this);
        else if (App.getInstance().getPlayer() == this) App.getInstance().setPlayer(null);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    protected void notifyChanged() {
        for (Listener l : listeners) l.onPlayerChanged();
    }

    /** Takes the queue of a NavigationHelper intent, or else the one saved under "play_queue_youtube". */
    public void handleIntent(Intent intent) {
        PlayQueue queue = intent == null ? null : (PlayQueue) intent.getSerializableExtra(NavigationHelper.PLAY_QUEUE);
        if (queue == null) queue = (PlayQueue) DataHolder.getInstance().retrieve("play_queue_youtube");
        // An empty or missing queue is ignored and the current queue keeps playing.
        if (queue == null || queue.isEmpty()) return;
        // No intent, or no mode extra, means replace.
        int mode = intent == null ? NavigationHelper.MODE_REPLACE : intent.getIntExtra(NavigationHelper.ENQUEUE_MODE, NavigationHelper.MODE_REPLACE);
        // With nothing loaded, any mode replaces, so appending to an empty player starts playback.
        if (playQueue == null || playQueue.isEmpty() || mode == NavigationHelper.MODE_REPLACE) {
            playQueue = queue;
            failuresInRow = 0;
            playIndex(queue.getIndex());
        } else if (mode == NavigationHelper.MODE_APPEND) {
            playQueue.append(queue.getStreams());
            notifyChanged();
        } else {
            // MODE_NEXT, MODE_PLAY_NEXT and any unknown mode land here. Example: index 2 plus [a,
            // b] puts a at 3 and b at 4; PLAY_NEXT then moves to 3, which is a.
            playQueue.insertNext(queue.getStreams());
            if (mode == NavigationHelper.MODE_PLAY_NEXT) playNext();
            else notifyChanged();
        }
    }

    public void playIndex(int index) {
        if (playQueue == null || playQueue.isEmpty()) return;
        // setIndex clamps the index, so 5 in a three-item queue plays item 2.
        playQueue.setIndex(index);
        PlayQueueItem item = playQueue.getItem();
        if (resolving != null) resolving.dispose();
        simpleExoPlayer.stop();
        // The item is recorded and listeners notified before the async lookup, so the UI shows the
        // new title while the stream resolves.
        onItemChanged(item);
        notifyChanged();
        if (item.getUrl() != null && item.getUrl().contains("/watch?v=")) {
            // The result may come from ExtractorHelper's memory cache. The lookup runs on io and
            // is observed on main, where ExoPlayer must be used; errors skip through onFailure.
            resolving = ExtractorHelper.getStreamInfo(0, item.getUrl(), false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(info -> play(streamUrlOf(info), true), this::onFailure);
        } else {
            play(item.getUrl(), false);
        }
    }

    /** Remembers the position and marks the song as the current one of the app's playlist. */
    protected void onItemChanged(PlayQueueItem item) {
        // The radio subclass overrides this with nothing, so only music items are saved and
        // marked.
        CacheUtils.putCache(context, "MUSIC_PLAYING_INDEX", playQueue.getIndex());
        ShareUtils.updateCurrentPlayQueue(item);
    }

    /** Video with sound when the app asked for video ("MUSIC_TYPE" 1), else the best audio. */
    protected String streamUrlOf(StreamInfo info) {
        VideoStream video = ListHelper.getVideoStream(info);
        // Order: video with sound in video mode, else audio, else video, else null, which play
        // turns into a failure.
        if (isVideoMode() && video != null) return video.url;
        AudioStream audio = ListHelper.getAudioStream(info);
        return audio != null ? audio.url : video != null ? video.url : null;
    }

    public boolean isVideoMode() {
        // The default 0, or any non-Integer value, means audio.
        Object type = CacheUtils.getCache(context, "MUSIC_TYPE", 0);
        return type instanceof Integer && (Integer) type == 1;
    }

    private void play(String url, boolean cached) {
        // A missing stream counts as a failed item, so the queue moves on.
        if (TextUtils.isEmpty(url)) {
            onFailure(new IOException("No playable stream"));
            return;
        }
        // A leading "/" is an absolute file path; anything else is parsed as a URI.
        Uri uri = url.startsWith("/") ? Uri.fromFile(new File(url)) : Uri.parse(url);
        DataSource.Factory factory = cached ? ExoCacheTool.getDataSourceFactory(context)
                : new DefaultDataSourceFactory(context, Downloader.USER_AGENT);
        // setMediaSource replaces whatever was loaded, and prepare must follow it for anything to
        // play.
        simpleExoPlayer.setMediaSource(new DefaultMediaSourceFactory(factory).createMediaSource(MediaItem.fromUri(uri)));
        simpleExoPlayer.prepare();
        simpleExoPlayer.setPlayWhenReady(true);
    }

    /** Skips to the next item; stops once every item of the queue has failed in a row. */
    protected void onFailure(Throwable error) {
        Log.e(TAG, "playback failed: " + error);
        // With 3 items, the first failure gives 1 < 3 and skips, the second gives 2 < 3 and skips,
        // and the third gives 3, so the player stops and resets the count. Without this limit,
        // playNext's wrap-around would loop forever.
        if (playQueue != null && ++failuresInRow < playQueue.size()) {
            playNext();
        } else {
            failuresInRow = 0;
            notifyChanged();
        }
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // Any successful start breaks the failure chain.
        if (state == Player.STATE_READY) failuresInRow = 0;
        // The end of the last item stops playback rather than wrapping as playNext does.
        if (state == Player.STATE_ENDED && playQueue != null && playQueue.getIndex() + 1 < playQueue.size()) {
            playNext();
        } else {
            notifyChanged();
        }
    }

    /** isPlaying follows playWhenReady, so its listeners (the notification's play/pause) hear of it at once. */
    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        notifyChanged();
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        // Mirrors ExoPlayer's isPlaying; the radio subclass overrides this without touching the
        // flag.
        musicplayerIsPlaying = isPlaying;
        notifyChanged();
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        onFailure(error);
    }

    /** Whether playback is wanted (playing or about to, once buffered). */
    public boolean isPlaying() {
        // True while buffering with playWhenReady set; false once idle after stop or error, or
        // ended.
        int state = simpleExoPlayer.getPlaybackState();
        return simpleExoPlayer.getPlayWhenReady() && state != Player.STATE_IDLE && state != Player.STATE_ENDED;
    }

    public void onVideoPlayPause() {
        int state = simpleExoPlayer.getPlaybackState();
        // Idle means no media is loaded, so the current item is played again through playIndex,
        // resolving it anew.
        if (state == Player.STATE_IDLE && playQueue != null) {
            playIndex(playQueue.getIndex());
        } else if (state == Player.STATE_ENDED) {
            simpleExoPlayer.seekTo(0);
            simpleExoPlayer.setPlayWhenReady(true);
        } else {
            simpleExoPlayer.setPlayWhenReady(!simpleExoPlayer.getPlayWhenReady());
        }
        notifyChanged();
    }

    /** Next item; after the last one, the first. */
    public void playNext() {
        if (playQueue == null || playQueue.isEmpty()) return;
        // Wraps around: index 2 of 3 goes to 0.
        playIndex(playQueue.getIndex() + 1 < playQueue.size() ? playQueue.getIndex() + 1 : 0);
    }

    /** Restarts the item after its first 3 seconds, else goes to the previous one (from the first, the last). */
    public void playPrevious() {
        if (playQueue == null || playQueue.isEmpty()) return;
        // 3000 ms: past three seconds the button restarts the item instead of going back.
        if (simpleExoPlayer.getCurrentPosition() > 3000) {
            simpleExoPlayer.seekTo(0);
            return;
        }
        // Index 0 goes to size - 1.
        playIndex(playQueue.getIndex() > 0 ? playQueue.getIndex() - 1 : playQueue.size() - 1);
    }

    public void seekTo(long positionMs) {
        simpleExoPlayer.seekTo(positionMs);
    }

    public long getCurrentPosition() {
        return simpleExoPlayer.getCurrentPosition();
    }

    public long getDuration() {
        long duration = simpleExoPlayer.getDuration();
        // TIME_UNSET, shown while no duration is known, becomes 0 so progress math sees a plain
        // number.
        return duration == C.TIME_UNSET ? 0 : duration;
    }

    public PlayQueue getPlayQueue() {
        return playQueue;
    }

    public PlayQueueItem getCurrentItem() {
        return playQueue == null ? null : playQueue.getItem();
    }

    public SimpleExoPlayer getExoPlayer() {
        return simpleExoPlayer;
    }

    /**
     * The lookup and listeners go first so no callback reaches a released player. A released
     * ExoPlayer cannot play again, so a new BasePlayer is needed afterwards.
     */
    public void destroy() {
        if (resolving != null) resolving.dispose();
        listeners.clear();
        simpleExoPlayer.removeListener(this);
        simpleExoPlayer.release();
        register(false);
    }
}
