// Stand-in for a CyberGarage UPnP device (not served): one media renderer on no network. It takes a media URL and
// keeps the transport state that a TV would report (NO_MEDIA_PRESENT, PLAYING, PAUSED_PLAYBACK, STOPPED).
package org.cybergarage.upnp;

public class Device {
    private final String friendlyName;
    private String uri;
    private String transportState = "NO_MEDIA_PRESENT";

    public Device(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public void setAVTransportURI(String uri) {
        this.uri = uri;
        transportState = "STOPPED";
    }

    public String getAVTransportURI() {
        return uri;
    }

    /** Play needs a URL set first; it returns whether the renderer plays. */
    public boolean play() {
        if (uri == null) return false;
        transportState = "PLAYING";
        return true;
    }

    public boolean pause() {
        if (!"PLAYING".equals(transportState)) return false;
        transportState = "PAUSED_PLAYBACK";
        return true;
    }

    public boolean stop() {
        if (uri == null) return false;
        transportState = "STOPPED";
        return true;
    }

    public String getTransportState() {
        return transportState;
    }

    @Override
    public String toString() {
        return friendlyName;
    }
}
