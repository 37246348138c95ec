// Stand-in for Casty/Chromecast (not served): one stand-in cast device, which the app connects to as soon as it
// listens for connections (as if the user picked it in the cast dialog); its player takes what the app loads.
package pl.droidsonroids.casty;

import android.app.Activity;

public class Casty {
    private final CastyPlayer player = new CastyPlayer();

    public interface OnConnectChangeListener {
        void onConnected();

        void onDisconnected();
    }

    public static Casty create(Activity activity) {
        return new Casty();
    }

    public Casty withMiniController() {
        return this;
    }

    public void setOnConnectChangeListener(OnConnectChangeListener listener) {
        player.connected = true;
        if (listener != null) listener.onConnected();
    }

    public CastyPlayer getPlayer() {
        return player;
    }
}
