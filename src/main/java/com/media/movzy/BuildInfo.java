/*
 * Compile-time build constants: a release build with debug and test off, version 1.0.4 (code 104),
 * and empty flavor and suffix strings.
 */
package com.media.movzy;

public final class BuildInfo {
    public final static boolean isDebug = false;
    public final static boolean isTest = false;
    public final static String flavor = "";
    public final static int versionCode = 104;
    public final static String versionName = "1.0.4";
    public final static String buildType = "release";
    public final static String buildSuffix = "";
}
