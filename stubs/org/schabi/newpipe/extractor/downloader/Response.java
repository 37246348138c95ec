// Stand-in for the NewPipe extractor (not served): the answer Downloader.execute returns.
package org.schabi.newpipe.extractor.downloader;

public class Response {
    private final int responseCode;
    private final String responseBody;
    private final String latestUrl;

    public Response(int responseCode, String responseBody, String latestUrl) {
        this.responseCode = responseCode;
        this.responseBody = responseBody == null ? "" : responseBody;
        this.latestUrl = latestUrl;
    }

    public int responseCode() { return responseCode; }
    public String responseBody() { return responseBody; }
    /** The URL finally answered, after redirects. */
    public String latestUrl() { return latestUrl; }
}
