package com.media.movzy.localplayer.controller;

import android.content.Context;

/**
 * Playback settings of the local player, set by the screens before they open the player: play
 * type, play mode (a PlayModeEnum value) and the queue index to start from.
 */
public class PlayerController {
    private static Context context;
    private static int playType;
    private static int playMode;
    private static int currentIndex;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void setPlayType(int type) {
        playType = type;
    }

    public static void setPlayMode(int mode) {
        playMode = mode;
    }

    public static void setCurrentIndex(int index) {
        currentIndex = index;
    }
}
