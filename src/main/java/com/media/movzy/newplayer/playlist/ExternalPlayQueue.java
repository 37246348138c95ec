package com.media.movzy.newplayer.playlist;

import java.util.List;

/** A queue built by the app from its own lists (playlists, local files, radio streams, saved queue). */
public class ExternalPlayQueue extends PlayQueue {

    public ExternalPlayQueue(int index, List<PlayQueueItem> items) {
        super(index, items);
    }
}
