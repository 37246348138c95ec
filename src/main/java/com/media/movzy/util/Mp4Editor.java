/*
 * Static helpers that rebuild MP4 files with the mp4parser library. Each helper reads its inputs
 * into Movie objects, picks tracks by handler type ("vide" for video, "soun" for sound), assembles
 * a new Movie and writes it with DefaultMp4Builder to the target path. Concatenation joins tracks
 * with AppendTrack; cropping cuts with CroppedTrack and aligns audio to video by time; raw AAC
 * input is read with AACTrackImpl. The two audio extraction methods retry once per failing source,
 * each with its own retry memory, and report through ResultCallback on the main thread.
 */
package com.media.movzy.util;

import android.text.TextUtils;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.googlecode.mp4parser.authoring.tracks.TextTrackImpl;
import com.media.movzy.mvc.utils.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Mp4编辑器
 *
 */
public class Mp4Editor {
    /**
     * Retry memory for extractAudio. It is kept apart from retriedSources, so the sync and async
     * paths never see each other's retries.
     */
    private static String lastFailedPath;
    /**
     * Sources that already had their one retry in extractAudioAsync. A source is added only on
     * failure, so after a retry succeeds, a later failure of that same source goes straight to
     * onFailure.
     */
    private static final Set<String> retriedSources = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Posted to the main thread by the extraction methods. A null callback is allowed and is
     * skipped.
     */
    public interface ResultCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * 合并多段音频视频
     *
     * @param mediaList 地址列表
     * @param targetUrl new merge file path
     * @throws IOException
     */
    public static void concatMedia(List<String> mediaList, String targetUrl) throws IOException {
        // All inputs are parsed before any track is collected, so one unreadable file throws
        // IOException before the target is opened.
        List<Movie> videos = new ArrayList<>();
        for (String in : mediaList) {
            videos.add(MovieCreator.build(in));
        }
        List<Track> audios = new LinkedList<>();
        List<Track> movieTracks = new LinkedList<>();

        // Tracks are gathered in input order. A file with several tracks of one kind adds all of
        // them to the same append.
        for (Movie m : videos) {
            for (Track t : m.getTracks()) {
                if ("soun".equals(t.getHandler())) {
                    audios.add(t);
                }
                if ("vide".equals(t.getHandler())) {
                    movieTracks.add(t);
                }
            }
        }
        Movie resultMovie = new Movie();

        // A kind with no tracks is left out, so audio-only inputs produce an audio-only result.
        if (!audios.isEmpty()) {
            resultMovie.addTrack(new AppendTrack(audios.toArray(new Track[audios.size()])));
        }

        if (!movieTracks.isEmpty()) {
            resultMovie.addTrack(new AppendTrack(movieTracks.toArray(new Track[movieTracks.size()])));
        }

        Container out = new DefaultMp4Builder().build(resultMovie);

        // Opened in rw mode and truncated to 0, so a longer existing file leaves no trailing
        // bytes. The channel is closed even if writing fails.
        FileChannel fc = new RandomAccessFile(targetUrl, "rw").getChannel();

        try {
            fc.truncate(0);
            out.writeContainer(fc);
        } finally {
            fc.close();
        }
    }


    public static void concatAudio(List<String> audios, String targetUrl) throws IOException {
        List<Track> audioTracks = new LinkedList<>();
        for (int i = 0; i < audios.size(); i++) {
            // Inputs are read as raw AAC streams by AACTrackImpl, not parsed as MP4 containers.
            audioTracks.add(new AACTrackImpl(new FileDataSourceImpl(audios.get(i))));
        }

        Movie resultMovie = new Movie();

        if (!audioTracks.isEmpty()) {
            resultMovie.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
        }

        Container out = new DefaultMp4Builder().build(resultMovie);

        FileChannel fc = new RandomAccessFile(targetUrl, "rw").getChannel();

        try {
            fc.truncate(0);
            out.writeContainer(fc);
        } finally {
            fc.close();
        }
    }

    /**
     * 合并音频视频
     *
     * @param audio      音频地址
     * @param video      视频地址
     * @param target     最终输出文件地址
     * @return true 合并后的文件已写出；读写失败时为 false
     */
    public static boolean mergeAacIntoVideo(String audio, String video, String target) {
        // Any failure, parse errors included, is printed and returned as false instead of thrown.
        try {
            AACTrackImpl aacTrack = new AACTrackImpl(new FileDataSourceImpl(audio));
            Movie videoMovie = MovieCreator.build(video);
            Track videoTrack = null;
            Iterator<Track> iter = videoMovie.getTracks().iterator();
            // If there are several video tracks, the last one wins; the other selection loops
            // below follow the same rule.
            while (iter.hasNext()) {
                Track track = iter.next();
                if ("vide".equals(track.getHandler())) {
                    videoTrack = track;
                }
            }
            Movie newMovie = new Movie();
            newMovie.addTrack(videoTrack);
            // Only the chosen video track and the AAC track go in, so any audio already in the
            // video file is dropped.
            newMovie.addTrack(aacTrack);
            Container out = new DefaultMp4Builder().build(newMovie);
            // FileOutputStream truncates an existing target, so no stale tail remains. The stream
            // is closed in finally.
            FileOutputStream fos = new FileOutputStream(new File(target));
            try {
                out.writeContainer(fos.getChannel());
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public static void combineAudioVideo(String audio, String video, String target) throws IOException {
        // Unlike mergeAacIntoVideo, the audio here comes from an MP4 container, and errors
        // propagate as IOException.
        Movie audioMovie = MovieCreator.build(audio);
        Track audioTrack = null;
        Iterator<Track> iter = audioMovie.getTracks().iterator();
        while (iter.hasNext()) {
            Track track = iter.next();
            if ("soun".equals(track.getHandler())) {
                audioTrack = track;
            }
        }

        Movie videoMovie = MovieCreator.build(video);
        Track videoTrack = null;
        iter = videoMovie.getTracks().iterator();
        while (iter.hasNext()) {
            Track track = iter.next();
            if ("vide".equals(track.getHandler())) {
                videoTrack = track;
            }
        }

        Movie newMovie = new Movie();
        newMovie.addTrack(videoTrack);
        newMovie.addTrack(audioTrack);
        Container out = new DefaultMp4Builder().build(newMovie);
        FileOutputStream fos = new FileOutputStream(new File(target));
        try {
            out.writeContainer(fos.getChannel());
        } finally {
            fos.close();
        }
    }

    /**
     * 获取视频通道
     *
     * @param source 视频地址
     * @param target 最终输出文件地址
     */
    public static void extractVideoTrack(String source, String target) throws IOException {
        // Audio and any other tracks of the source are left out of the output.
        Movie videoMovie = MovieCreator.build(source);
        Track videoTrack = null;
        Iterator<Track> iter = videoMovie.getTracks().iterator();
        while (iter.hasNext()) {
            Track track = iter.next();
            if ("vide".equals(track.getHandler())) {
                videoTrack = track;
            }
        }
        Movie newMovie = new Movie();
        newMovie.addTrack(videoTrack);
        Container out = new DefaultMp4Builder().build(newMovie);
        FileOutputStream fos = new FileOutputStream(new File(target));
        try {
            out.writeContainer(fos.getChannel());
        } finally {
            fos.close();
        }
    }

    public static void extractAudioAsync(final String source, final String target, final ResultCallback callback) {
        // Returns at once; the work runs on a worker thread and the outcome is reported only
        // through the callback.
        ThreadUtils.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Movie audioMovie = MovieCreator.build(source);
                    Track audioTrack = null;
                    Iterator<Track> iter = audioMovie.getTracks().iterator();
                    while (iter.hasNext()) {
                        Track track = iter.next();
                        if ("soun".equals(track.getHandler())) {
                            audioTrack = track;
                        }
                    }
                    Movie newMovie = new Movie();
                    newMovie.addTrack(audioTrack);
                    Container out = new DefaultMp4Builder().build(newMovie);
                    FileOutputStream fos = new FileOutputStream(new File(target));
                    try {
                        out.writeContainer(fos.getChannel());
                    } finally {
                        fos.close();
                    }
                    // The source is deleted only after the output has been written without error.
                    FileUtil.deleteFile(source);
                    if (callback != null) {
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess();
                            }
                        });
                    }
                } catch (Exception e) {
                    // 同一文件只重试一次
                    if (retriedSources.add(source)) {
                        // The partial target is deleted before the rerun, which is queued as a new
                        // worker task rather than run inline.
                        FileUtil.deleteFile(target);
                        extractAudioAsync(source, target, callback);
                    } else {
                        if (callback != null) {
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure();
                                }
                            });
                        }
                    }
                }
            }
        });

    }

    /**
     * 获取音频通道
     *
     * @param source 视频地址
     * @param target 最终输出文件地址
     */
    public static void extractAudio(final String source, final String target, final ResultCallback callback) {
        // Runs on the caller's thread; only the callback is moved to the main thread.
        try {
            Movie audioMovie = MovieCreator.build(source);
            Track audioTrack = null;
            Iterator<Track> iter = audioMovie.getTracks().iterator();
            while (iter.hasNext()) {
                Track track = iter.next();
                if ("soun".equals(track.getHandler())) {
                    audioTrack = track;
                }
            }
            Movie newMovie = new Movie();
            newMovie.addTrack(audioTrack);
            Container out = new DefaultMp4Builder().build(newMovie);
            FileOutputStream fos = new FileOutputStream(new File(target));
            try {
                out.writeContainer(fos.getChannel());
            } finally {
                fos.close();
            }
            FileUtil.deleteFile(source);
            if (callback != null) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess();
                    }
                });
            }
        } catch (Exception e) {
            // 同一文件只重试一次
            if (TextUtils.isEmpty(lastFailedPath) || !TextUtils.equals(lastFailedPath, source)) {
                lastFailedPath = source;
                FileUtil.deleteFile(target);
                extractAudio(source, target, callback);
            } else {
                if (callback != null) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure();
                        }
                    });
                }
            }
        }
    }

    /**
     * 添加字幕
     *
     * @param source 文件地址
     * @param target 最终输出文件地址
     */
    public static void addSubtitleTrack(String source, String target) throws IOException {
        // Adds an English text track of six timed lines, in milliseconds, alongside all of the
        // source's existing tracks.
        Movie video = MovieCreator.build(source);

        TextTrackImpl subTitleEng = new TextTrackImpl();
        subTitleEng.getTrackMetaData().setLanguage("eng");

        subTitleEng.getSubs().add(new TextTrackImpl.Line(0, 1000, "Five"));
        subTitleEng.getSubs().add(new TextTrackImpl.Line(1000, 2000, "Four"));
        subTitleEng.getSubs().add(new TextTrackImpl.Line(2000, 3000, "Three"));
        subTitleEng.getSubs().add(new TextTrackImpl.Line(3000, 4000, "Two"));
        subTitleEng.getSubs().add(new TextTrackImpl.Line(4000, 5000, "one"));
        subTitleEng.getSubs().add(new TextTrackImpl.Line(5001, 5002, " "));
        video.addTrack(subTitleEng);
        Container out = new DefaultMp4Builder().build(video);
        FileOutputStream fos = new FileOutputStream(new File(target));
        try {
            out.writeContainer(fos.getChannel());
        } finally {
            fos.close();
        }
    }

    /**
     * 剪切文件
     *
     * @param source 文件地址
     * @param startSample 起始样本序号
     * @param endSample 结束样本序号
     * @param target 最终输出文件地址
     */
    public static void cropMedia(String source, long startSample, long endSample, String target) throws IOException {
        Movie originalMovie = MovieCreator.build(source);
        Track videoTrack = null;
        Track audioTrack = null;
        Iterator<Track> iter = originalMovie.getTracks().iterator();
        while (iter.hasNext()) {
            Track track = iter.next();
            if ("vide".equals(track.getHandler())) {
                videoTrack = track;
            }
        }
        Iterator<Track> iterAudio = originalMovie.getTracks().iterator();
        while (iterAudio.hasNext()) {
            Track track = iterAudio.next();
            if ("soun".equals(track.getHandler())) {
                audioTrack = track;
            }
        }
        Movie newMovie = new Movie();

        // Video is cut by sample index. The audio bounds are the audio sample indices reached at
        // the same points in time, so both tracks cover about the same span.
        newMovie.addTrack(new AppendTrack(new CroppedTrack(videoTrack, startSample, endSample)));
        newMovie.addTrack(new AppendTrack(new CroppedTrack(audioTrack,
                matchingSample(videoTrack, startSample, audioTrack),
                matchingSample(videoTrack, endSample, audioTrack))));

        Container out = new DefaultMp4Builder().build(newMovie);

        FileOutputStream fos = new FileOutputStream(new File(target));
        try {
            out.writeContainer(fos.getChannel());
        } finally {
            fos.close();
        }
    }

    /**
     * Converts a sample index of one track into a sample index of another by time. It sums the
     * first sample durations of from, each divided by that track's timescale, then walks the
     * durations of to until their sum reaches that time. Example: video with timescale 1000 and
     * 40-unit samples at sample 25 gives 1.0 s; audio with timescale 44100 and 1024-unit samples
     * reaches about 0.998 s after 43 samples, so the result is 44.
     */
    private static long matchingSample(Track from, long sample, Track to) {
        long[] fromDurations = from.getSampleDurations();
        double time = 0;
        // A sample index past the end of from stops at its last entry, and the result never
        // exceeds the sample count of to.
        for (int i = 0; i < sample && i < fromDurations.length; i++) {
            time += (double) fromDurations[i] / from.getTrackMetaData().getTimescale();
        }
        long[] toDurations = to.getSampleDurations();
        double toTime = 0;
        int j = 0;
        while (j < toDurations.length && toTime < time) {
            toTime += (double) toDurations[j] / to.getTrackMetaData().getTimescale();
            j++;
        }
        return j;
    }
}
