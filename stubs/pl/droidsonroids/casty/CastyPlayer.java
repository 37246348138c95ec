// Stand-in for Casty/Chromecast (not served): the stand-in device's player; it plays what is loaded while connected.
package pl.droidsonroids.casty;

public class CastyPlayer {
    boolean connected;
    private MediaData media;
    private boolean playing;

    /** Returns false when no device is connected. */
    public boolean loadMediaAndPlay(MediaData mediaData) {
        if (!connected || mediaData == null) return false;
        media = mediaData;
        playing = true;
        return true;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** The URL now on the device, or null. */
    public String getMediaUrl() {
        return media == null ? null : media.url;
    }
}
