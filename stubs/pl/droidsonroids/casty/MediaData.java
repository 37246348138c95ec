// Stand-in for Casty/Chromecast (not served): description of a media item to cast.
package pl.droidsonroids.casty;

import java.util.ArrayList;
import java.util.List;

/**
 * Only url is read by CastyPlayer in this stub, while Casty turns all of these fields into Cast
 * media info.
 */
public class MediaData {
    final String url;
    int streamType, mediaType;
    String contentType, title;
    final List<String> imageUrls = new ArrayList<>();

    private MediaData(String url) {
        this.url = url;
    }

    public static class Builder {
        private final MediaData data;

        public Builder(String url) {
            data = new MediaData(url);
        }

        public Builder setStreamType(int streamType) {
            data.streamType = streamType;
            return this;
        }

        public Builder setContentType(String contentType) {
            data.contentType = contentType;
            return this;
        }

        public Builder setMediaType(int mediaType) {
            data.mediaType = mediaType;
            return this;
        }

        public Builder setTitle(String title) {
            data.title = title;
            return this;
        }

        public Builder addPhotoUrl(String url) {
            data.imageUrls.add(url);
            return this;
        }

        public MediaData build() {
            return data;
        }
    }
}
