package com.media.movzy.newplayer.util;

import org.schabi.newpipe.extractor.stream.StreamInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Single;

/** Runs the extractor off the caller's thread and keeps the last results per URL. */
public final class ExtractorHelper {
    private static final Map<String, StreamInfo> CACHE = Collections.synchronizedMap(new HashMap<String, StreamInfo>());

    private ExtractorHelper() {
    }

    /** serviceId 0 is YouTube, the only service. forceLoad skips the cached result. */
    public static Single<StreamInfo> getStreamInfo(final int serviceId, final String url, boolean forceLoad) {
        final String key = serviceId + ":" + url;
        StreamInfo cached = forceLoad ? null : CACHE.get(key);
        if (cached != null) return Single.just(cached);
        return Single.fromCallable(() -> {
            StreamInfo info = StreamInfo.getInfo(url);
            CACHE.put(key, info);
            return info;
        });
    }

    /** True if the throwable or any of its causes is an instance of one of the given classes. */
    public static boolean hasAssignableCauseThrowable(Throwable throwable, Class<?>... causesToCheck) {
        for (Throwable t = throwable; t != null; t = t.getCause() == t ? null : t.getCause()) {
            for (Class<?> c : causesToCheck) {
                if (c.isInstance(t)) return true;
            }
        }
        return false;
    }
}
