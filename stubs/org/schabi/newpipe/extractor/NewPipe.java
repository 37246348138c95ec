// Stand-in for the NewPipe extractor (not served): library entry point holding the Downloader and the YouTube host.
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.downloader.Downloader;

public class NewPipe {
    /** Every YouTube page the extractor fetches is read from this host; the app's server setting (movzy.server) moves it to the stand-in. */
    public static String YOUTUBE_HOST = System.getProperty("movzy.server", "https://www.youtube.com");
    private static Downloader downloader;

    public static void init(Downloader d) {
        downloader = d;
    }

    public static Downloader getDownloader() {
        return downloader;
    }

    /** Moves a URL on any YouTube web host onto YOUTUBE_HOST; other URLs are returned unchanged. */
    public static String mapUrl(String url) {
        if (url == null) return null;
        return url.replaceFirst("^https?://(www\\.|m\\.)?youtube\\.com(?=/|$)", java.util.regex.Matcher.quoteReplacement(YOUTUBE_HOST));
    }
}
