// Stand-in for the com.calsavex ad SDK core (not served): ad video player on a VideoView.
package com.calsavex.ads.ads.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import com.calsavex.ads.R;

import java.util.HashMap;
import java.util.Map;

public class VideoPlayer {
    public interface OnSkipListener { void onSkip(); }

    public interface OnPlayListener { void onPlay(); }

    public interface OnErrorListener { void onError(int what, int extra, String message); }

    public interface OnCompleteListener2 { void onComplete(); }

    private final Map<String, Object> options = new HashMap<>();
    private OnSkipListener onSkip;
    private OnPlayListener onPlay;
    private OnErrorListener onError;
    private OnCompleteListener2 onComplete;
    private RelativeLayout layout;
    private CustomVideoView video;
    private boolean inView = true;

    public void setOnSkipListener(OnSkipListener l) { onSkip = l; }

    public void setOnPlayListener(OnPlayListener l) { onPlay = l; }

    public void setOnErrorListener(OnErrorListener l) { onError = l; }

    public void setOnCompleteListener(OnCompleteListener2 l) { onComplete = l; }

    public void setOption(String name, Object value) { options.put(name, value); }

    public void create(Context context) {
        layout = new RelativeLayout(context);
        video = new CustomVideoView(context);
        video.setId(R.string.videoView);
        layout.addView(video, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (Boolean.TRUE.equals(options.get("defaultMute"))) mp.setVolume(0f, 0f);
            }
        });
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (onError != null) onError.onError(what, extra, "video playback error");
                return true;
            }
        });
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (onComplete != null) onComplete.onComplete();
            }
        });
    }

    public View getView() { return layout; }

    public View getPlayerView() { return video; }

    public RelativeLayout getLayout() { return layout; }

    public void start(Uri uri, int position) {
        video.setVideoURI(uri);
        if (position > 0) video.seekTo(position);
        if (inView) video.start();
    }

    public void stopPlayback() { video.stopPlayback(); }

    public void setBackgroundDrawable(Drawable drawable) { layout.setBackground(drawable); }

    public void setInView(boolean inView) { this.inView = inView; }

    public boolean isPlaying() { return video != null && video.isPlaying(); }

    public void resume() { if (video != null && inView) video.start(); }

    public void pause() { if (video != null) video.pause(); }
}
