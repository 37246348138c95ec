/*
 * Turns a page URL into DownloadEntry choices. fetchEntries loads the stream info on the io
 * scheduler, builds one entry per video stream and then one per audio stream, and delivers the
 * whole list to the subscriber on the Android main thread. fetchStream only re-emits the URL
 * already stored in an entry, so it relies on an entry built by fetchEntries.
 */
package com.media.movzy.util.core;

import com.media.movzy.newplayer.util.ExtractorHelper;
import com.media.movzy.util.core.entity.DownloadEntry;

import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.Stream;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Resolves a video page into its downloadable streams (off the main thread, results on it).
 */
public class StreamFetcher {

    /** Emits one entry per video stream (with sound) and per audio stream of the page at url. */
    public static void fetchEntries(final String url, Subscriber<List<DownloadEntry>> subscriber) {
        Observable.fromCallable(new Callable<List<DownloadEntry>>() {
            @Override
            public List<DownloadEntry> call() {
                // blockingGet waits inside the callable, which runs on the io scheduler; an
                // exception thrown here reaches the subscriber as onError on the main thread.
                StreamInfo info = ExtractorHelper.getStreamInfo(0, url, false).blockingGet();
                List<DownloadEntry> entries = new ArrayList<>();
                for (VideoStream s : info.getVideoStreams()) {
                    entries.add(entry(info, s, s.resolution));
                }
                for (AudioStream s : info.getAudioStreams()) {
                    entries.add(entry(info, s, "audio"));
                }
                return entries;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    private static DownloadEntry entry(StreamInfo info, Stream s, String label) {
        DownloadEntry e = new DownloadEntry();
        // A stream with no media format falls back to "mp4", so a title reads e.g. "MP4 720p" for
        // video or "MP4 audio".
        e.extension = s.mediaFormat != null ? s.mediaFormat.suffix : "mp4";
        e.title = e.extension.toUpperCase() + " " + label;
        e.baseName = info.name;
        e.youtubeId = info.id;
        e.url = s.url;
        return e;
    }

    /** Emits the download URL of the chosen entry. */
    public static void fetchStream(DownloadEntry entry, Subscriber<String> subscriber) {
        Observable.just(entry.url).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
}
