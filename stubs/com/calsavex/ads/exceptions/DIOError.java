// Stand-in for the com.calsavex ad SDK core (not served): error handed to failure callbacks.
package com.calsavex.ads.exceptions;

public class DIOError {
    private final String message;

    public DIOError(String message) { this.message = message; }

    public String getMessage() { return message; }
}
