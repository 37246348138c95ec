package com.media.movzy.newplayer.player.radio;

import com.media.movzy.newplayer.player.BackgroundPlayer;
import com.media.movzy.newplayer.player.BasePlayer;

/**
 * Service of the radio player; same controls as the music player, under the broadcasts
 * com.media.movzy.player.BackgroundRadioPlayer.{CLOSE, PLAY_PAUSE, ACTION_PLAY_NEXT, ACTION_PLAY_PREVIOUS}.
 */
public class BackgroundRadioPlayer extends BackgroundPlayer {
    public static final String ACTION_PREFIX = "com.media.movzy.player.BackgroundRadioPlayer.";

    @Override
    protected String actionPrefix() {
        return ACTION_PREFIX;
    }

    @Override
    protected BasePlayer createPlayer() {
        return new BaseRadioPlayer(this);
    }

    @Override
    protected Class<?> screenClass() {
        return RadioPlayerActivity.class;
    }

    @Override
    protected int notificationId() {
        return 3102;
    }
}
