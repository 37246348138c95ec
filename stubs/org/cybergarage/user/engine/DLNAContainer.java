// Stand-in for the CyberGarage DLNA stack (not served): the list of found renderers, which stays empty.
package org.cybergarage.user.engine;

public class DLNAContainer {
    private static final DLNAContainer INSTANCE = new DLNAContainer();

    public static DLNAContainer getInstance() {
        return INSTANCE;
    }

    /** Forgets the found devices; none are ever found. */
    public void clear() {
    }
}
