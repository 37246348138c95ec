// Stand-in for the NewPipe extractor (not served): container formats of audio and video streams.
package org.schabi.newpipe.extractor;

public enum MediaFormat {
    MPEG_4(0, "mp4", "video/mp4"),
    v3GPP(1, "3gp", "video/3gpp"),
    WEBM(2, "webm", "video/webm"),
    M4A(3, "m4a", "audio/mp4"),
    WEBMA(4, "webm", "audio/webm"),
    MP3(5, "mp3", "audio/mpeg"),
    OPUS(6, "opus", "audio/ogg");

    public final int id;
    public final String suffix;
    public final String mimeType;

    MediaFormat(int id, String suffix, String mimeType) {
        this.id = id;
        this.suffix = suffix;
        this.mimeType = mimeType;
    }

    public static String getSuffixById(int id) {
        for (MediaFormat f : values()) if (f.id == id) return f.suffix;
        return null;
    }

    /** Matches a mime type such as "video/mp4; codecs=..." by its part before ';'. */
    public static MediaFormat getFromMimeType(String mimeType) {
        if (mimeType == null) return null;
        String base = mimeType.split(";")[0].trim();
        for (MediaFormat f : values()) if (f.mimeType.equalsIgnoreCase(base)) return f;
        return null;
    }
}
