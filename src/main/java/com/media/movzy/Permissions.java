/*
 * Holds the app's custom permission name for JPush messages as a string constant.
 */
package com.media.movzy;

public final class Permissions {
    public final static class JPushPermissions {
        public final static String messagePermission = "com.media.movzy.permission.JPUSH_MESSAGE";
    }
}
