/*
 * Hosts the YouTube IFrame player in a WebView and drives it with JavaScript calls. initialize
 * must run first: it enables JavaScript and autoplay without a gesture, installs AndroidBridge and
 * loads a page whose script builds the player. That script then pushes time, duration and loaded
 * fraction back every 500 ms. Control methods evaluate script against that player. Bridge
 * callbacks post to the main handler, where the last state is stored and the listeners and
 * runnables run.
 */
package com.media.movzy.newplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;
import org.schabi.newpipe.extractor.NewPipe;

/**
 * WebView running the YouTube IFrame player. Reports the player's state (-1 unstarted, 0 ended,
 * 1 playing, 2 paused, 3 buffering, 5 cued), time, duration and loaded fraction on the main thread.
 */
public class YoutubePlayerView extends WebView {

    public interface NumberReceivedListener {
        void onReceive(float value);
    }

    /**
     * Bridge methods arrive on a WebView thread; posting through this handler keeps playbackState
     * and every listener on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Last state reported by onStateChange; -1 until the first report.
     */
    private int playbackState = -1;
    private NumberReceivedListener currentTimeListener, durationListener, videoLoadedFractionListener;
    private Runnable onPlayerReadyRunnable, onPlaybackStateChange;

    public YoutubePlayerView(Context context) {
        super(context);
    }

    public YoutubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initialize() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        addJavascriptInterface(new Bridge(), "AndroidBridge");
        // The player gets no controls and inline playback. The interval starts only after the API
        // is ready, and it skips ticks until the player exposes getCurrentTime.
        String html = "<html><body style='margin:0;background:#000'><div id='player'></div>"
                + "<script src='" + NewPipe.YOUTUBE_HOST + "/iframe_api'></script><script>var player;"
                + "function onYouTubeIframeAPIReady(){player=new YT.Player('player',{width:'100%',height:'100%',"
                + "playerVars:{controls:0,playsinline:1,rel:0},events:{"
                + "onReady:function(){AndroidBridge.onReady();},"
                + "onStateChange:function(e){AndroidBridge.onState(e.data);}}});"
                + "setInterval(function(){if(player&&player.getCurrentTime){AndroidBridge.onTime(player.getCurrentTime(),"
                + "player.getDuration(),player.getVideoLoadedFraction());}},500);}</script></body></html>";
        // The YouTube host as base URL gives the page that origin instead of a data origin.
        loadDataWithBaseURL(NewPipe.YOUTUBE_HOST, html, "text/html", "utf-8", null);
    }

    private void call(String script) {
        // Every command is guarded, so calls made before the player exists and has playVideo do
        // nothing; they are dropped, not queued.
        evaluateJavascript("if(player&&player.playVideo){" + script + "}", null);
    }

    public void loadVideoById(String videoId) {
        // JSONObject.quote turns the id into a quoted, escaped JavaScript string literal, so
        // quotes inside it cannot break the script.
        call("player.loadVideoById(" + JSONObject.quote(videoId) + ");");
    }

    public void play() {
        call("player.playVideo();");
    }

    public void pause() {
        call("player.pauseVideo();");
    }

    public void seekTo(int seconds, boolean allowSeekAhead) {
        // Whole seconds, not milliseconds; allowSeekAhead goes into the script as true or false.
        call("player.seekTo(" + seconds + "," + allowSeekAhead + ");");
    }

    public void mute() {
        call("player.mute();");
    }

    public void unMute() {
        call("player.unMute();");
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void setCurrentTimeListener(NumberReceivedListener listener) {
        currentTimeListener = listener;
    }

    public void setDurationListener(NumberReceivedListener listener) {
        durationListener = listener;
    }

    public void setVideoLoadedFractionListener(NumberReceivedListener listener) {
        videoLoadedFractionListener = listener;
    }

    public void setOnPlayerReadyRunnable(Runnable runnable) {
        onPlayerReadyRunnable = runnable;
    }

    public void setOnPlaybackStateChange(Runnable runnable) {
        onPlaybackStateChange = runnable;
    }

    /**
     * A null listener is skipped, so any of the three may be left unset.
     */
    private static void send(NumberReceivedListener listener, float value) {
        if (listener != null) listener.onReceive(value);
    }

    /** Called from the page's script on a WebView thread; hands everything to the main thread. */
    private class Bridge {
        @JavascriptInterface
        public void onReady() {
            mainHandler.post(() -> { if (onPlayerReadyRunnable != null) onPlayerReadyRunnable.run(); });
        }

        @JavascriptInterface
        public void onState(int state) {
            // The state is stored before the runnable runs, so getPlaybackState already returns
            // the new value inside it.
            mainHandler.post(() -> {
                playbackState = state;
                if (onPlaybackStateChange != null) onPlaybackStateChange.run();
            });
        }

        @JavascriptInterface
        public void onTime(float current, float duration, float fraction) {
            mainHandler.post(() -> {
                send(currentTimeListener, current);
                send(durationListener, duration);
                send(videoLoadedFractionListener, fraction);
            });
        }
    }
}
