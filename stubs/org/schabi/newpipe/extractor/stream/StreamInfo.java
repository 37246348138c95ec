// Stand-in for the NewPipe extractor (not served): one video and its streams.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeStreamExtractor;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StreamInfo implements Serializable {
    public String id;
    public String name;
    /** Where the streams came from; 2 marks a link handed in from outside the extractor. */
    public int fromType;
    private List<VideoStream> videoStreams = new ArrayList<>();
    private List<AudioStream> audioStreams = new ArrayList<>();
    private List<VideoStream> videoOnlyStreams = new ArrayList<>();

    public static StreamInfo getInfo(String url) throws IOException, ExtractionException {
        // Only the YouTube extractor is tried in this stub, while NewPipe's
        // StreamInfo.getInfo(url) first picks the service from the URL.
        YoutubeStreamExtractor extractor = new YoutubeStreamExtractor(url);
        extractor.fetchPage();
        StreamInfo info = new StreamInfo();
        info.id = extractor.getId();
        info.name = extractor.getName();
        info.videoStreams = extractor.getVideoStreams();
        info.videoOnlyStreams = extractor.getVideoOnlyStreams();
        info.audioStreams = extractor.getAudioStreams();
        if (info.videoStreams.isEmpty() && info.videoOnlyStreams.isEmpty() && info.audioStreams.isEmpty()) {
            throw new ExtractionException("Could not get any stream for " + url);
        }
        return info;
    }

    public List<VideoStream> getVideoStreams() { return videoStreams; }
    public void setVideoStreams(List<VideoStream> videoStreams) { this.videoStreams = videoStreams; }
    public List<AudioStream> getAudioStreams() { return audioStreams; }
    public List<VideoStream> getVideoOnlyStreams() { return videoOnlyStreams; }
}
