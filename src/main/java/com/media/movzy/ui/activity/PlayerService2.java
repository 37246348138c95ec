package com.media.movzy.ui.activity;

/**
 * Broadcast actions of the player: a changed radio/search country and a changed player state.
 * Screens register receivers for them to refresh.
 */
public class PlayerService2 {
    public static final String countryAction = "com.media.movzy.player.COUNTRY_CHANGED";
    public static final String ACTION_PLAYER_STATE = "com.media.movzy.player.PLAYER_STATE";
}
