// Stand-in for the com.calsavex ad SDK core (not served): an ad has no view to give.
package com.calsavex.ads.exceptions;

public class AdViewException extends Exception {
    public AdViewException(String message) { super(message); }
}
