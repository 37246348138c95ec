package com.media.movzy.newplayer.playlist;

import java.io.Serializable;

/**
 * One entry of a play queue. id is the YouTube id (or a local/radio id), url is what gets played:
 * a watch URL that the extractor resolves, a direct media URL or a local file path.
 */
public class PlayQueueItem implements Serializable {
    private String id;
    private String title;
    private String url;
    private String uploader;

    public PlayQueueItem(String id, String title, String url, String uploader) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.uploader = uploader;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getUploader() {
        return uploader;
    }
}
