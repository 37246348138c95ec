// Stand-in for Casty/Chromecast (not served): with no device connected nothing can be loaded.
package pl.droidsonroids.casty;

public class CastyPlayer {
    /** Returns false: there is no cast session to play on. */
    public boolean loadMediaAndPlay(MediaData mediaData) {
        return false;
    }
}
