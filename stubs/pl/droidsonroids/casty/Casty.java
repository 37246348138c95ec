// Stand-in for Casty/Chromecast (not served): no cast device is ever found, so the connect listener is
// never called and the player loads nothing.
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

    /** No device ever connects, so the listener is never called. */
    public void setOnConnectChangeListener(OnConnectChangeListener listener) {
    }

    public CastyPlayer getPlayer() {
        return player;
    }
}
