/*
 * Saves the play queue as Gson JSON under one cache key and restores it as an ExternalPlayQueue.
 */
package com.media.movzy.util;

import android.content.Context;

import com.google.gson.Gson;
import com.media.movzy.newplayer.playlist.ExternalPlayQueue;
import com.media.movzy.newplayer.playlist.PlayQueue;

public class PlayQueueStorage {

    public static void savePlayQueue(Context context, PlayQueue playQueue){
        String cache = new Gson().toJson(playQueue);
        CacheUtils.putCache(context, "MUSIC_HISTORY_SONG_LIST", cache);
    }

    public static PlayQueue loadPlayQueue(Context context){
        String cache = (String) CacheUtils.getCache(context, "MUSIC_HISTORY_SONG_LIST", "");
        PlayQueue result = null;
        // A missing or empty cache returns null, so callers must handle having no saved queue.
        if(cache != null && cache.length() >= 1) {
            result = new Gson().fromJson(cache, ExternalPlayQueue.class);
        }
        return result;
    }
}
