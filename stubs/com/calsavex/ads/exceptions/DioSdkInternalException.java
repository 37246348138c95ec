// Stand-in for the com.calsavex ad SDK core (not served): internal error while attaching an ad.
package com.calsavex.ads.exceptions;

public class DioSdkInternalException extends Exception {
    public DioSdkInternalException(String message) { super(message); }
}
