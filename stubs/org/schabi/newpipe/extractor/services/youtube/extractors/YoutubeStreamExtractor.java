// Stand-in for the NewPipe extractor (not served): reads a YouTube watch page (fetched from NewPipe.YOUTUBE_HOST
// through the app's Downloader) and lists its streams. The page carries the player response JSON
// ("ytInitialPlayerResponse = {...};", or the page body is that JSON itself) with videoDetails{videoId,title},
// playabilityStatus{status,reason} and streamingData{formats[] (with sound), adaptiveFormats[] (video-only or audio)},
// each format {url,mimeType,qualityLabel|height,averageBitrate|bitrate}. Formats without a plain url are skipped.
package org.schabi.newpipe.extractor.services.youtube.extractors;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.downloader.Response;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.VideoStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YoutubeStreamExtractor {
    /** Tried in order on the watch page; group 1 of the first match that parses is the player response. Set from server config. */
    public static String[] REGEXES = {
            "ytInitialPlayerResponse\\s*=\\s*(\\{.+?\\})\\s*;\\s*(?:var\\s+meta|</script>|\\n)",
            "ytInitialPlayerResponse\\s*=\\s*(\\{.+\\})\\s*;"
    };
    private static final Pattern ID = Pattern.compile("(?:[?&]v=|youtu\\.be/|/embed/|/shorts/)([\\w-]{6,})");

    private final String url;
    private String id;
    private JsonObject player;

    /**
     * Takes a bare URL in this stub, while NewPipe's YoutubeStreamExtractor is built from a
     * StreamingService and a LinkHandler.
     */
    public YoutubeStreamExtractor(String url) {
        this.url = url;
    }

    /** Video id from a watch/short/embed link, or the text itself when it is a bare id. */
    public static String getVideoId(String url) {
        if (url == null) return null;
        Matcher m = ID.matcher(url);
        if (m.find()) return m.group(1);
        return url.matches("[\\w-]{6,}") ? url : null;
    }

    /**
     * Each call fetches the page again in this stub, while NewPipe's Extractor.fetchPage returns
     * at once when the page was already fetched.
     */
    public void fetchPage() throws IOException, ExtractionException {
        id = getVideoId(url);
        if (id == null) throw new ExtractionException("Not a video url: " + url);
        if (NewPipe.getDownloader() == null) throw new ExtractionException("NewPipe.init was not called");
        Response response = NewPipe.getDownloader().get(NewPipe.YOUTUBE_HOST + "/watch?v=" + id);
        String body = response.responseBody();
        if (response.responseCode() != 200) {
            throw new ExtractionException(response.responseCode() + "[onFetchPage==errorcode==]" + response.latestUrl()
                    + "pageContent==" + (body.length() > 300 ? body.substring(0, 300) : body));
        }
        player = parsePlayerResponse(body);
        if (player == null) throw new ExtractionException("No player response in page of " + id);
        JsonObject status = obj(player, "playabilityStatus");
        // An unplayable video gives a plain ExtractionException in this stub, while NewPipe throws
        // ContentNotAvailableException or one of its subclasses.
        if (status != null && !"OK".equals(str(status, "status"))) {
            String reason = str(status, "reason");
            throw new ExtractionException(reason == null ? "Video unavailable" : reason);
        }
    }

    private static JsonObject parsePlayerResponse(String body) {
        String trimmed = body.trim();
        if (trimmed.startsWith("{")) return parse(trimmed);
        for (String regex : REGEXES) {
            Matcher m = Pattern.compile(regex, Pattern.DOTALL).matcher(body);
            if (m.find() && m.groupCount() >= 1) {
                JsonObject o = parse(m.group(1));
                if (o != null) return o;
            }
        }
        return null;
    }

    private static JsonObject parse(String json) {
        try {
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : null;
    }

    private static int num(JsonObject o, String key) {
        try {
            String s = str(o, key);
            return s == null ? 0 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Called before fetchPage, this and the other getters here give null, while NewPipe's
     * extractors throw IllegalStateException for a page not yet fetched.
     */
    public String getId() {
        String v = str(obj(player, "videoDetails"), "videoId");
        return v == null ? id : v;
    }

    public String getName() {
        return str(obj(player, "videoDetails"), "title");
    }

    /** Formats of the given streamingData list whose mime type starts with kind ("video/" or "audio/"). */
    private List<JsonObject> formats(String list, String kind) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject data = obj(player, "streamingData");
        if (data == null || !data.has(list) || !data.get(list).isJsonArray()) return out;
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (!e.isJsonObject()) continue;
            JsonObject f = e.getAsJsonObject();
            String mime = str(f, "mimeType");
            // Formats whose URL must first be deciphered carry no url and are dropped in this
            // stub, while NewPipe's extractor deciphers them.
            if (str(f, "url") != null && mime != null && mime.startsWith(kind)
                    && MediaFormat.getFromMimeType(mime) != null) out.add(f);
        }
        return out;
    }

    private static VideoStream video(JsonObject f, boolean videoOnly) {
        String label = str(f, "qualityLabel");
        if (label == null) label = num(f, "height") > 0 ? num(f, "height") + "p" : "";
        return new VideoStream(str(f, "url"), MediaFormat.getFromMimeType(str(f, "mimeType")), label, videoOnly);
    }

    public List<VideoStream> getVideoStreams() {
        List<VideoStream> out = new ArrayList<>();
        for (JsonObject f : formats("formats", "video/")) out.add(video(f, false));
        return out;
    }

    public List<VideoStream> getVideoOnlyStreams() {
        List<VideoStream> out = new ArrayList<>();
        for (JsonObject f : formats("adaptiveFormats", "video/")) out.add(video(f, true));
        return out;
    }

    public List<AudioStream> getAudioStreams() {
        List<AudioStream> out = new ArrayList<>();
        for (JsonObject f : formats("adaptiveFormats", "audio/")) {
            int bitrate = num(f, "averageBitrate") > 0 ? num(f, "averageBitrate") : num(f, "bitrate");
            out.add(new AudioStream(str(f, "url"), MediaFormat.getFromMimeType(str(f, "mimeType")), bitrate / 1000));
        }
        return out;
    }
}
