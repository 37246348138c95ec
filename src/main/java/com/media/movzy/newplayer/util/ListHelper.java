package com.media.movzy.newplayer.util;

import android.content.Context;

import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Picks and orders streams: MPEG-4/M4A first, then by quality. */
public final class ListHelper {
    /** Highest resolution chosen by default for video with sound. */
    public static final int DEFAULT_RESOLUTION = 720;

    private ListHelper() {
    }

    /** Number in a label like "720p60"; 0 when there is none. */
    public static int resolutionOf(VideoStream stream) {
        String r = stream.resolution == null ? "" : stream.resolution.replaceAll("p.*$", "").replaceAll("\\D", "");
        return r.isEmpty() ? 0 : Integer.parseInt(r);
    }

    /** Both lists joined and sorted by resolution; at one resolution, streams with sound come first. */
    public static List<VideoStream> getSortedStreamVideosList(Context context, List<VideoStream> videoStreams,
                                                              List<VideoStream> videoOnlyStreams, final boolean ascendingOrder) {
        List<VideoStream> all = new ArrayList<>();
        if (videoStreams != null) all.addAll(videoStreams);
        if (videoOnlyStreams != null) all.addAll(videoOnlyStreams);
        Collections.sort(all, new Comparator<VideoStream>() {
            @Override
            public int compare(VideoStream a, VideoStream b) {
                int byRes = Integer.compare(resolutionOf(a), resolutionOf(b));
                if (byRes != 0) return ascendingOrder ? byRes : -byRes;
                return Boolean.compare(a.isVideoOnly, b.isVideoOnly);
            }
        });
        return all;
    }

    /** Best video with sound up to DEFAULT_RESOLUTION, MPEG-4 preferred; null when there is none. */
    public static VideoStream getVideoStream(StreamInfo info) {
        VideoStream best = null;
        if (info == null || info.getVideoStreams() == null) return null;
        for (VideoStream s : info.getVideoStreams()) {
            if (s.isVideoOnly) continue;
            if (best == null || score(s) > score(best)) best = s;
        }
        return best;
    }

    private static int score(VideoStream s) {
        int res = resolutionOf(s);
        return (res <= DEFAULT_RESOLUTION ? 100000 + res : 100000 - res) + (s.mediaFormat == MediaFormat.MPEG_4 ? 1000000 : 0);
    }

    /** Highest bitrate M4A stream, else the highest bitrate of any format; null when there is none. */
    public static AudioStream getAudioStream(StreamInfo info) {
        AudioStream best = null;
        if (info == null || info.getAudioStreams() == null) return null;
        for (AudioStream s : info.getAudioStreams()) {
            boolean m4a = s.mediaFormat == MediaFormat.M4A, bestM4a = best != null && best.mediaFormat == MediaFormat.M4A;
            if (best == null || (m4a && !bestM4a) || (m4a == bestM4a && s.averageBitrate > best.averageBitrate)) best = s;
        }
        return best;
    }
}
