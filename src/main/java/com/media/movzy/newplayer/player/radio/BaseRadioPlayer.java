package com.media.movzy.newplayer.player.radio;

import android.content.Context;

import com.media.movzy.base.App;
import com.media.movzy.data.bean.RadioStation;
import com.media.movzy.newplayer.player.BasePlayer;
import com.media.movzy.newplayer.playlist.PlayQueueItem;

import java.lang.ref.WeakReference;

/** Plays the stream URLs of one radio station; a failing URL gives way to the next one. */
public class BaseRadioPlayer extends BasePlayer {
    /** The station chosen last; the app marks it before starting the radio player. */
    public static RadioStation playingStation;
    private static WeakReference<BaseRadioPlayer> current;

    public BaseRadioPlayer(Context context) {
        super(context);
    }

    /** The radio player now running, or null. */
    public static BaseRadioPlayer getCurrent() {
        return current == null ? null : current.get();
    }

    @Override
    protected void register(boolean on) {
        if (on) {
            current = new WeakReference<>(this);
            if (App.getInstance() != null) App.getInstance().setRadioPlayer(this);
        } else if (getCurrent() == this) {
            current = null;
        }
    }

    @Override
    protected void onItemChanged(PlayQueueItem item) {
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        notifyChanged();
    }
}
