package com.media.movzy.newplayer.playlist;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Ordered list of items with the index of the one playing. Kept plain so that it can be put into
 * an Intent and written as JSON.
 */
public abstract class PlayQueue implements Serializable {
    private List<PlayQueueItem> streams;
    private int queueIndex;

    protected PlayQueue(int index, List<PlayQueueItem> startWith) {
        streams = new ArrayList<>();
        if (startWith != null) streams.addAll(startWith);
        setIndex(index);
    }

    public List<PlayQueueItem> getStreams() {
        return streams;
    }

    public int size() {
        return streams.size();
    }

    public boolean isEmpty() {
        return streams.isEmpty();
    }

    public int getIndex() {
        return queueIndex;
    }

    /** Out-of-range values are clamped to the list. */
    public void setIndex(int index) {
        queueIndex = Math.max(0, Math.min(index, streams.size() - 1));
    }

    public PlayQueueItem getItem() {
        return getItem(queueIndex);
    }

    public PlayQueueItem getItem(int index) {
        return index >= 0 && index < streams.size() ? streams.get(index) : null;
    }

    public void append(List<PlayQueueItem> items) {
        streams.addAll(items);
    }

    /** Inserts the items right after the current one. */
    public void insertNext(List<PlayQueueItem> items) {
        streams.addAll(isEmpty() ? 0 : queueIndex + 1, items);
    }

    /** Moves the current item to the front and shuffles the rest behind it. */
    public void shuffle() {
        if (streams.size() < 2) return;
        PlayQueueItem current = streams.remove(queueIndex);
        Collections.shuffle(streams);
        streams.add(0, current);
        queueIndex = 0;
    }
}
