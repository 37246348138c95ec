// Stand-in for the com.calsavex ad SDK core (not served): severity of a logged error.
package com.calsavex.ads.exceptions;

public enum ErrorLevel { ErrorLevelError, ErrorLevelTrackingError, ErrorLevelWarning }
