/*
 * Turns a media id into a file download. download() fetches stream info off the main thread and
 * passes it on the main thread to handleStreamInfo(), which picks an audio or video stream for the
 * requested type. Before each start it runs removeExisting(), which clears any older local copy in
 * the target folder, then hands the stream to DownloadHelper2 and posts "DOWN_POINT" on RxBus. The
 * audioStreams and videoStreams fields are rebuilt on every handleStreamInfo, hasRecord and
 * downloadAudio call, so they only describe the latest call. getLocalFilePath() builds the same
 * folder and file name as deleteOldFiles() so that both find the same files.
 */
package com.media.movzy.util;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;

import com.media.movzy.base.App;
import com.media.movzy.data.bean.DownloadItem;
import com.media.movzy.data.db.LiteOrmHelper;
import com.media.movzy.newplayer.util.ExtractorHelper;
import com.media.movzy.newplayer.util.ListHelper;
import com.shapps.mintubeapp.bus.RxBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

public class StreamDispatcher {
    /**
     * Volatile so that the unlocked null check in getInstance() sees a fully built instance from
     * another thread.
     */
    private static volatile StreamDispatcher INSTANCE;
    public static final String TAG = "DownStreamUtils";
    /**
     * Both lists are replaced wholesale by each call that fills them and are not kept between
     * downloads.
     */
    private ArrayList<AudioStream> audioStreams;
    private ArrayList<VideoStream> videoStreams;
    /**
     * Holds the single pending stream lookup, so at most one lookup is active at a time.
     */
    private Disposable disposable;

    private StreamDispatcher() {
    }

    /**
     * Double-checked lazy singleton: the second null check inside the lock stops two threads that
     * both passed the first check from each creating an instance. The lock object is the
     * DownloadHelper2 class.
     */
    public static StreamDispatcher getInstance() {
        if (INSTANCE == null) {
            synchronized (DownloadHelper2.class) {
                if (INSTANCE == null) {
                    INSTANCE = new StreamDispatcher();
                }
            }
        }
        return INSTANCE;
    }

    public void download(final String url, final String title, final int type) {
        // Cancels the previous lookup first, so a second tap drops the earlier result instead of
        // starting two downloads.
        if (disposable != null) disposable.dispose();
        // The id is appended to a watch-page URL, and the lookup runs on the io scheduler. Results
        // arrive on the main thread because the handler shows toasts and starts downloads.
        this.disposable = ExtractorHelper.getStreamInfo(0, "https://www.youtube.com/watch?v=" + url, true).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                onStreamInfo((StreamInfo) o);
            }

            public void onStreamInfo(@NonNull StreamInfo info) throws Exception {
                handleStreamInfo(info, title, type);
            }
        }, new Consumer() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                onError((Throwable) o);
            }

            public void onError(@NonNull Throwable throwable) throws Exception {
                LogUtil.logDebug("dlj=", throwable.getMessage());
                // Appending "" means a throwable with a null message shows the text "null" instead
                // of throwing.
                ToastUtils.showToast(ViewUtils.getAppContext(), throwable.getMessage() + "");
            }
        });
    }

    /**
     * Type codes as handled below: 0 is MP3 audio, falling back to an MP4 video started as type 4
     * when there is no audio. 1 is M4A audio, 2 is video, and 3 or 4 is MPEG-4 video. Other values
     * do nothing. If the picked stream is null, the method ends with no toast.
     */
    public void handleStreamInfo(StreamInfo streamInfo, String title, int type) {
        // When there is not exactly one muxed video stream (including null), a sorted list is
        // built from the muxed and video-only streams. A single stream is copied as is.
        if (streamInfo.getVideoStreams() == null || streamInfo.getVideoStreams().size() != 1) {
            this.videoStreams = new ArrayList<>(ListHelper.getSortedStreamVideosList(App.getInstance().getApplicationContext(), streamInfo.getVideoStreams(), streamInfo.getVideoOnlyStreams(), false));
        } else {
            this.videoStreams = new ArrayList<>(streamInfo.getVideoStreams());
        }
        this.audioStreams = new ArrayList<>();
        if (streamInfo.getAudioStreams() != null) {
            this.audioStreams.addAll(streamInfo.getAudioStreams());
        }
        if (this.videoStreams != null) {
            for (int i = 0; i < this.videoStreams.size(); i++) {
                // Video-only entries are dropped, and i-- re-checks the slot the next element
                // shifted into. For example, [A(only), B(only), C] removes A, re-checks index 0
                // and removes B, leaving [C].
                if (this.videoStreams.get(i).isVideoOnly) {
                    this.videoStreams.remove(i);
                    i--;
                }
            }
        }

        // The source code passed to DownloadHelper2 is 1 unless the info reports fromType 2.
        int streamSource = 1;
        if (streamInfo.fromType == 2) {
            streamSource = streamInfo.fromType;
        }
        AudioStream audioStream;
        VideoStream videoStream;
        if (type == 0) {
            if (this.audioStreams == null || this.audioStreams.size() <= 0) {
                // With no audio streams, an MP3 request falls back to a video download with type 4
                // when any muxed video stream exists.
                if (this.videoStreams != null && this.videoStreams.size() > 0) {
                    videoStream = ListHelper.getVideoStream(streamInfo);
                    if (videoStream != null) {
                        videoStream.mediaFormat = MediaFormat.MPEG_4;
                        if (!removeExisting(ViewUtils.getAppContext(), false, null, videoStream, title, streamInfo.id)) {
                            // The fallback passes a fresh ListHelper.getVideoStream result rather
                            // than the videoStream whose format was just set to MPEG_4.
                            DownloadHelper2.getInstance(ViewUtils.getAppContext()).startVideoDownload(ViewUtils.getAppContext(), title + "", streamInfo.id, ListHelper.getVideoStream(streamInfo), 4, streamSource);
                            RxBus.getInstance().post("DOWN_POINT");
                        }

                        return;
                    }
                }

                // Reached when there is no audio and no usable video. The event is reported and
                // the user is shown a localized message.
                StatsReporter.report(streamInfo.id, title, "MP3", "1", "-----sortedStreamAudioList==null", 4);
                ToastUtils.showToast(ViewUtils.getAppContext(), LocalizedStrings.getInstance().getString(39));
                return;
            }
            audioStream = ListHelper.getAudioStream(streamInfo);
            if (audioStream != null) {
                // Format 5 together with MP3 marks the stream for MP3 output. The M4A branch uses
                // format 3.
                audioStream.format = 5;
                audioStream.mediaFormat = MediaFormat.MP3;
                // removeExisting() returns false in every path, so this branch always starts the
                // download after any old copy is deleted.
                if (!removeExisting(ViewUtils.getAppContext(), true, audioStream, null, title, streamInfo.id)) {
                    DownloadHelper2.getInstance(ViewUtils.getAppContext()).downloadAudio(ViewUtils.getAppContext(), title + "", streamInfo.id, audioStream, streamSource);
                    RxBus.getInstance().post("DOWN_POINT");
                }

                return;
            }

        }
        if (type == 1) {
            if (this.audioStreams == null || this.audioStreams.size() <= 0) {
                ToastUtils.showToast(ViewUtils.getAppContext(), LocalizedStrings.getInstance().getString(39));
                StatsReporter.report(streamInfo.id, title, "M4A", "1", "-----sortedStreamAudioList==null", 4);
                return;
            }
            audioStream = ListHelper.getAudioStream(streamInfo);
            if (audioStream != null) {
                audioStream.format = 3;
                audioStream.mediaFormat = MediaFormat.M4A;
                if (!removeExisting(ViewUtils.getAppContext(), true, audioStream, null, title, streamInfo.id)) {
                    DownloadHelper2.getInstance(ViewUtils.getAppContext()).downloadAudio(ViewUtils.getAppContext(), title + "", streamInfo.id, audioStream, streamSource);
                    RxBus.getInstance().post("DOWN_POINT");
                }

                return;
            }
        }
        if (type == 2) {
            if (this.videoStreams != null && this.videoStreams.size() > 0) {
                // The stream is looked up twice, once to build the file path and once to start the
                // download. Unlike the other video branches, this one keeps whatever mediaFormat
                // the stream already has.
                if (!removeExisting(ViewUtils.getAppContext(), false, null, ListHelper.getVideoStream(streamInfo), title, streamInfo.id)) {
                    DownloadHelper2.getInstance(ViewUtils.getAppContext()).startVideoDownload(ViewUtils.getAppContext(), title + "", streamInfo.id, ListHelper.getVideoStream(streamInfo), type, streamSource);
                    RxBus.getInstance().post("DOWN_POINT");
                }

                return;
            }

            ToastUtils.showToast(ViewUtils.getAppContext(), LocalizedStrings.getInstance().getString(39));
            return;
        }
        if (type == 3 || type == 4) {
            // The size > 1 and size > 0 paths do the same work. In the first path a null stream
            // ends the method with no message, while in the second an empty list shows the toast.
            if (this.videoStreams != null && this.videoStreams.size() > 1) {
                videoStream = ListHelper.getVideoStream(streamInfo);
                if (videoStream != null) {
                    videoStream.mediaFormat = MediaFormat.MPEG_4;
                    if (!removeExisting(ViewUtils.getAppContext(), false, null, videoStream, title, streamInfo.id)) {
                        DownloadHelper2.getInstance(ViewUtils.getAppContext()).startVideoDownload(ViewUtils.getAppContext(), title + "", streamInfo.id, videoStream, type, streamSource);
                        RxBus.getInstance().post("DOWN_POINT");
                    }

                    return;
                }
            } else {
                if (this.videoStreams != null && this.videoStreams.size() > 0) {
                    videoStream = ListHelper.getVideoStream(streamInfo);
                    if (videoStream != null) {
                        videoStream.mediaFormat = MediaFormat.MPEG_4;
                        if (!removeExisting(ViewUtils.getAppContext(), false, null, videoStream, title, streamInfo.id)) {
                            DownloadHelper2.getInstance(ViewUtils.getAppContext()).startVideoDownload(ViewUtils.getAppContext(), title + "", streamInfo.id, ListHelper.getVideoStream(streamInfo), type, streamSource);
                            RxBus.getInstance().post("DOWN_POINT");
                        }

                        return;
                    }
                    return;
                }

                ToastUtils.showToast(ViewUtils.getAppContext(), LocalizedStrings.getInstance().getString(39));
                StatsReporter.report(streamInfo.id, title, "MP4", "1", "-----sortedStreamAudioList==null", 4);
            }
        }

    }

    /**
     * The result depends only on whether any stored DownloadItem has a YouTube id equal to url.
     * The list work before the query just replaces the audioStreams field with one format-3 entry.
     */
    public boolean hasRecord(String url, String title, String type) {
        this.audioStreams = new ArrayList<>();
        List<AudioStream> audioStreams0 = new ArrayList<>();
        // The url is wrapped as a single MP3 stream with format 3, so the filter loop below keeps
        // it.
        AudioStream audioStream0 = new AudioStream(url, MediaFormat.MP3, 0);
        audioStream0.format = 3;
        audioStreams0.add(audioStream0);
        this.audioStreams.addAll(audioStreams0);
        for (int i = 0; i < this.audioStreams.size(); i++) {
            if (this.audioStreams.get(i).format != 3) {
                this.audioStreams.remove(i);
                i--;
            }
        }
        // Loads every DownloadItem row and scans them linearly. Items with a null id are skipped.
        List<DownloadItem> items = LiteOrmHelper.getInstance().query(DownloadItem.class);
        for (int j = 0; j < items.size(); j++) {
            if (items.get(j).getYoutubeId() != null && items.get(j).getYoutubeId().equals(url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Downloads a direct audio URL through downloadPodcast. The id only chooses the target folder
     * label and does not locate the stream.
     */
    public void downloadAudio(String url, String title, String uploaderName, String id) {
        this.audioStreams = new ArrayList<>();
        List<AudioStream> audioStreams0 = new ArrayList<>();
        AudioStream audioStream0 = new AudioStream(url, MediaFormat.MP3, 0);
        audioStream0.format = 3;
        audioStreams0.add(audioStream0);
        this.audioStreams.addAll(audioStreams0);
        for (int i = 0; i < this.audioStreams.size(); i++) {
            if (this.audioStreams.get(i).format != 3) {
                this.audioStreams.remove(i);
                i--;
            }
        }
        // This check always passes, because the list holds the one stream built above.
        if (this.audioStreams != null && this.audioStreams.size() > 0) {
            AudioStream firstStream = this.audioStreams.get(0);
            firstStream.format = 3;
            if (!removeExisting(ViewUtils.getAppContext(), true, firstStream, null, title, id)) {
                DownloadHelper2.getInstance(ViewUtils.getAppContext()).downloadPodcast(ViewUtils.getAppContext(), title + "", uploaderName, firstStream.url, firstStream);
                RxBus.getInstance().post("DOWN_POINT");
            }

            return;
        }

        ToastUtils.showToast(ViewUtils.getAppContext(), LocalizedStrings.getInstance().getString(39));
    }

    /**
     * Cancels a pending lookup so its callbacks do not run, for example once the caller is gone.
     */
    public void dispose() {
        if (this.disposable != null) {
            this.disposable.dispose();
        }

    }

    /**
     * Takes the file suffix from the stream's mediaFormat. It returns false when the stream for
     * the chosen kind is null, so the caller still starts the download.
     */
    private boolean removeExisting(Context context, boolean isAudio, AudioStream audioStream, VideoStream videoStream, String audioTitle, String youtubeId) {
        if (isAudio) {
            if (audioStream != null) {
                return this.deleteOldFiles(context, audioTitle + "", youtubeId, MediaFormat.getSuffixById(audioStream.mediaFormat.id), true);
            }
        } else if (videoStream != null) {
            return this.deleteOldFiles(context, audioTitle + "", youtubeId, MediaFormat.getSuffixById(videoStream.mediaFormat.id), false);
        }
        return false;
    }

    // Deletes any earlier copy of the download; always returns false.
    private boolean deleteOldFiles(Context context, String audioTitle, String youtubeId, String suffix, boolean isAudio) {
        String name = audioTitle + "." + suffix;
        // Strips \ / : * ? " $ < > | # % from both the file name and the folder title. For
        // example, title "A/B?" with suffix "mp3" gives the file "AB.mp3" in folder
        // "/AB_MP3_<label>/".
        String test = "[\\\\/:\\*\\?\\\"\\$<>\\|\\#\\%]";
        Pattern p = Pattern.compile(test);
        Matcher m = p.matcher(name);
        name = m.replaceAll("");
        m = p.matcher(audioTitle);
        audioTitle = m.replaceAll("");
        // With a null suffix the folder label falls back to "MP4", but the file name still ends in
        // ".null" from string concatenation.
        String title = "MP4";
        if (suffix != null) {
            title = suffix.toUpperCase();
        }
        String otherPath;
        // An id of null or "0" selects localized string 607 for the folder suffix, and any other
        // id selects string 461.
        if (youtubeId == null || youtubeId.equals("0")) {
            otherPath = "/" + audioTitle + "_" + title + "_" + LocalizedStrings.getInstance().getString(607) + "/";
        } else {
            otherPath = "/" + audioTitle + "_" + title + "_" + LocalizedStrings.getInstance().getString(461) + "/";
        }
        File s = Environment.getExternalStoragePublicDirectory(FileNameHelper.getDownloadMusicPath(context) + otherPath);

        File file = new File(s, name);
        File tmpFile = new File(s, name + FileNameHelper.getTempDirName());
        File oppoDwFile = new File(s, name + FileNameHelper.getTempDirName() + ".oppodownload");
        file.exists();
        tmpFile.exists();
        // Deletion runs when any of three variants exists: the final file, the temp-suffixed file,
        // or the temp file with an extra download suffix. Only the first two are passed to
        // delete().
        if (file.exists() || tmpFile.exists() || oppoDwFile.exists()) {
            file.delete();
            tmpFile.delete();
        }
        return false;
    }

    /**
     * Rebuilds exactly the path used by deleteOldFiles(), so any change to the naming must be made
     * in both methods.
     */
    public String getLocalFilePath(Context context, String audioTitle, String youtubeId, String suffix) {
        String name = audioTitle + "." + suffix;
        String test = "[\\\\/:\\*\\?\\\"\\$<>\\|\\#\\%]";
        Pattern p = Pattern.compile(test);
        Matcher m = p.matcher(name);
        name = m.replaceAll("");
        m = p.matcher(audioTitle);
        audioTitle = m.replaceAll("");
        String title = "MP4";
        if (suffix != null) {
            title = suffix.toUpperCase();
        }
        String otherPath;
        if (youtubeId == null || youtubeId.equals("0")) {
            otherPath = "/" + audioTitle + "_" + title + "_" + LocalizedStrings.getInstance().getString(607) + "/";
        } else {
            otherPath = "/" + audioTitle + "_" + title + "_" + LocalizedStrings.getInstance().getString(461) + "/";
        }
        File s = Environment.getExternalStoragePublicDirectory(FileNameHelper.getDownloadMusicPath(context) + otherPath);

        File file = new File(s, name);
        File tmpFile = new File(s, name + FileNameHelper.getTempDirName());
        File oppoDwFile = new File(s, name + FileNameHelper.getTempDirName() + ".oppodownload");
        file.exists();
        tmpFile.exists();
        // Returns the final file's path even when only a temp variant exists, so the returned path
        // may not exist yet. It returns null when no variant exists.
        if (file.exists() || tmpFile.exists() || oppoDwFile.exists()) {
            return file.getAbsolutePath();
        }
        return null;
    }
}
