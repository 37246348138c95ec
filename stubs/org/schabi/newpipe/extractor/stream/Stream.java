// Stand-in for the NewPipe extractor (not served): common part of one playable stream.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;

import java.io.Serializable;

public abstract class Stream implements Serializable {
    public String url;
    public MediaFormat mediaFormat;
    /** Id of the format (MediaFormat.id); callers may overwrite it. */
    public int format;

    protected Stream(String url, MediaFormat mediaFormat) {
        this.url = url;
        this.mediaFormat = mediaFormat;
        this.format = mediaFormat == null ? -1 : mediaFormat.id;
    }
}
