// Stand-in for the com.calsavex ad SDK core (not served): checked SDK error.
package com.calsavex.ads.exceptions;

public class DioSdkException extends Exception {
    public DioSdkException(String message) { super(message); }
}
