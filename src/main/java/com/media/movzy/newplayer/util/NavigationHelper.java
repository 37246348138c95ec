package com.media.movzy.newplayer.util;

import android.content.Context;
import android.content.Intent;

import com.media.movzy.newplayer.playlist.PlayQueue;

/** Builds the intents that hand a queue to a player service. */
public final class NavigationHelper {
    public static final String PLAY_QUEUE = "play_queue";
    public static final String ENQUEUE_MODE = "enqueue_mode";
    /** Replace the queue and play it. */
    public static final int MODE_REPLACE = 0;
    /** Add to the end of the queue. */
    public static final int MODE_APPEND = 1;
    /** Insert after the current item. */
    public static final int MODE_NEXT = 2;
    /** Insert after the current item and play it now. */
    public static final int MODE_PLAY_NEXT = 3;

    private NavigationHelper() {
    }

    public static Intent getPlayerIntent(Context context, Class<?> targetClazz, PlayQueue queue) {
        return getIntent(context, targetClazz, queue, MODE_REPLACE);
    }

    public static Intent getPlayerEnqueueIntent(Context context, Class<?> targetClazz, PlayQueue queue) {
        return getIntent(context, targetClazz, queue, MODE_APPEND);
    }

    public static Intent getPlayerEnqueueAsNextIntent(Context context, Class<?> targetClazz, PlayQueue queue) {
        return getIntent(context, targetClazz, queue, MODE_NEXT);
    }

    public static Intent getPlayerEnqueueAddPlayNextIntent(Context context, Class<?> targetClazz, PlayQueue queue) {
        return getIntent(context, targetClazz, queue, MODE_PLAY_NEXT);
    }

    /** A null queue is left out; the player then takes the one saved under "play_queue_youtube". */
    private static Intent getIntent(Context context, Class<?> targetClazz, PlayQueue queue, int mode) {
        Intent intent = new Intent(context, targetClazz);
        if (queue != null) intent.putExtra(PLAY_QUEUE, queue);
        intent.putExtra(ENQUEUE_MODE, mode);
        return intent;
    }
}
