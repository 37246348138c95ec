/*
 * Granted gets the requested list; denied gets the refused permissions.
 */
package com.media.movzy.mvc.utils.grantor;

/** Result of PermissionsUtil.requestPermission. */
public interface PermissionCallback {
    void permissionGranted(String[] permissions);

    void permissionDenied(String[] permissions);
}
