/*
 * Keeps one process-wide SimpleCache in "exo_media" under the app's cache dir. It is capped at 200
 * MB with least-recently-used eviction and created lazily on first use. Every factory from
 * getDataSourceFactory shares it, reading cached bytes and fetching misses over the network with
 * the app's user agent. clearCache empties the open cache, or deletes the folder and its index
 * when none was opened in this process.
 */
package com.media.movzy.newplayer.util;

import android.content.Context;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.media.movzy.base.App;
import com.media.movzy.newplayer.Downloader;

import java.io.File;

/** Disk cache for streamed media played by the background player. */
public final class ExoCacheTool {
    public static final String TAG = "ExoCacheTool";
    /**
     * 200 × 1024 × 1024 = 209,715,200 bytes; beyond that the least recently used spans are
     * evicted.
     */
    private static final long MAX_BYTES = 200L * 1024 * 1024;
    private static SimpleCache cache;

    private ExoCacheTool() {
    }

    private static File cacheDir(Context context) {
        return new File(context.getCacheDir(), "exo_media");
    }

    /**
     * Synchronized because a second SimpleCache on the same folder fails, so two threads must not
     * both create one.
     */
    public static synchronized SimpleCache getCache(Context context) {
        if (cache == null) {
            // The application context keeps the static cache from holding an Activity.
            Context app = context.getApplicationContext();
            cache = new SimpleCache(cacheDir(app), new LeastRecentlyUsedCacheEvictor(MAX_BYTES), new ExoDatabaseProvider(app));
        }
        return cache;
    }

    /** Reads through the cache and fills it from the network. */
    public static DataSource.Factory getDataSourceFactory(Context context) {
        return new CacheDataSource.Factory()
                .setCache(getCache(context))
                .setUpstreamDataSourceFactory(new DefaultDataSourceFactory(context, Downloader.USER_AGENT))
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
    }

    /** Drops every cached stream; parts in use by the player stay until released. */
    public static synchronized void clearCache() {
        // An open cache is emptied through its own API, since deleting its folder underneath it
        // would break it.
        if (cache != null) {
            for (String key : cache.getKeys()) {
                cache.removeResource(key);
            }
        } else if (App.getAppContext() != null) {
            Context app = App.getAppContext();
            // With no instance open, the folder and its database index are deleted outright.
            SimpleCache.delete(cacheDir(app), new ExoDatabaseProvider(app));
        }
    }
}
