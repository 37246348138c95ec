package com.media.movzy.util.core.entity;

/**
 * One downloadable stream of a video: its label for the chooser, file base name and extension,
 * the video's id and the stream URL.
 */
public class DownloadEntry {
    public String title;
    public String baseName;
    public String extension;
    public String youtubeId;
    public String url;

    public String getTitle() {
        return title;
    }
}
