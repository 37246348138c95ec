/*
 * Maps request codes 0–9 to single runtime permissions in ALL_PERMISSIONS and calls the callback
 * at once if the permission is already granted. Otherwise it shows one explanation
 * PermissionDialog shared by the whole process, and either of its buttons starts the system
 * permission request with the same code. The caller must forward the system result to
 * onRequestPermissionsResult. That method invokes the callback on a grant and reports outcomes
 * through StatsReporter. When no rationale is to be shown for the first permission, it routes to
 * handleDeniedPermissions, which calls back if nothing was denied and otherwise opens the app
 * settings page.
 */
package com.media.movzy.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;

import com.media.movzy.R;
import com.media.movzy.ui.dialogs.PermissionDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionHelper {

    /**
     * Invoked only on a grant, with the request code that was asked for.
     */
    public interface PermissionCallback {
        public void onPermissionGranted(int requestCode);
    }

    private static final String TAG = "at";

    /**
     * Codes 0–9 are indexes into ALL_PERMISSIONS and must keep its order. 10, 11, 12 and 100 are
     * not less than its length of 10, so requestPermission logs and rejects them.
     */
    public static final int CODE_GET_ACCOUNTS = 0;
    public static final int CODE_READ_EXTERNAL_STORAGE = 1;
    public static final int CODE_WRITE_EXTERNAL_STORAGE = 2;
    public static final int CODE_RECORD_AUDIO = 3;
    public static final int CODE_READ_PHONE_STATE = 4;
    public static final int CODE_CAMERA = 5;
    public static final int CODE_ACCESS_FINE_LOCATION = 6;
    public static final int CODE_ACCESS_COARSE_LOCATION = 7;
    public static final int CODE_RECEIVE_SMS = 8;
    public static final int CODE_SEND_SMS = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_REQUEST_ALL = 100;

    public static final String PERMISSION_GET_ACCOUNTS = Manifest.permission.GET_ACCOUNTS;
    public static final String PERMISSION_READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String PERMISSION_RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    public static final String PERMISSION_READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    public static final String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    public static final String PERMISSION_ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String PERMISSION_ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    public static final String PERMISSION_RECEIVE_SMS = Manifest.permission.RECEIVE_SMS;
    public static final String PERMISSION_SEND_SMS = Manifest.permission.SEND_SMS;

    /**
     * The order matches the codes. Example: code 5 selects CAMERA, and code 2 selects
     * WRITE_EXTERNAL_STORAGE.
     */
    public static final String[] ALL_PERMISSIONS = {PERMISSION_GET_ACCOUNTS,
            PERMISSION_READ_EXTERNAL_STORAGE,
            PERMISSION_WRITE_EXTERNAL_STORAGE,
            PERMISSION_RECORD_AUDIO,
            PERMISSION_READ_PHONE_STATE,
            PERMISSION_CAMERA,
            PERMISSION_ACCESS_FINE_LOCATION,
            PERMISSION_ACCESS_COARSE_LOCATION,
            PERMISSION_RECEIVE_SMS,
            PERMISSION_SEND_SMS,
    };

    public static final String[] PHONE_STORAGE_LOCATION_PERMISSIONS = { PERMISSION_WRITE_EXTERNAL_STORAGE,
            PERMISSION_ACCESS_COARSE_LOCATION, PERMISSION_READ_PHONE_STATE};

    public static final String[] STORAGE_PERMISSIONS = {PERMISSION_READ_EXTERNAL_STORAGE, PERMISSION_WRITE_EXTERNAL_STORAGE};
    public static final String[] CAMERA_AUDIO_PERMISSIONS = {PERMISSION_CAMERA, PERMISSION_RECORD_AUDIO};
    public static final String[] CAMERA_STORAGE_PERMISSIONS = {PERMISSION_CAMERA, PERMISSION_WRITE_EXTERNAL_STORAGE};

    /**
     * A single static dialog serves every activity and fragment. The owner is held weakly so the
     * dialog field does not keep a dead activity alive.
     */
    private static PermissionDialog settingsDialog;
    private static WeakReference<Activity> settingsDialogOwner;

    /**
     * Forgets a dialog whose owner was collected, is finishing, or is destroyed, so the next
     * request builds a new dialog for the live activity. isDestroyed is checked only on API 17 and
     * later, where it exists. The forgotten dialog is not dismissed.
     */
    private static void clearStaleDialog() {
        Activity owner = settingsDialogOwner != null ? settingsDialogOwner.get() : null;
        if (settingsDialog != null && (owner == null || owner.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && owner.isDestroyed()))) {
            settingsDialog = null;
        }
    }

    /**
     * A null activity or an out-of-range code returns without a callback. On the denied path the
     * callback is not called here; the grant arrives later through onRequestPermissionsResult. The
     * callback must be non-null when the permission is already granted.
     */
    public static void requestPermission(final Activity activity, final int requestCode, PermissionCallback callback) {
        if (activity == null) {
            return;
        }

        if (!(requestCode >= 0 && requestCode < ALL_PERMISSIONS.length)) {
            Log.w(TAG, "requestPermission illegal requestCode:" + requestCode);
            return;
        }

        final String threadPermission = ALL_PERMISSIONS[requestCode];
        int result;
        // A RuntimeException from the check shows a toast and ends the request without a callback.
        try {
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
                PermissionChecker.checkSelfPermission(activity, threadPermission);
            result = PermissionChecker.checkSelfPermission(activity, threadPermission);
        } catch (RuntimeException e){
            Toast.makeText(activity, "please open this permission", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "RuntimeException:" +  e.getMessage());
            return;
        }

        // While a dialog is live and showing, a second request does nothing. A live but hidden
        // dialog is shown again, still bound to its original permission and code.
        if (result != PackageManager.PERMISSION_GRANTED) {
            clearStaleDialog();
            if (settingsDialog == null) {
                settingsDialogOwner = new WeakReference<>(activity);
                settingsDialog = new PermissionDialog(activity, LocalizedStrings.getInstance().getString(469), new PermissionDialog.PermissionDialogListener() {
                    @Override
                    public void onConfirm() {
                        // The field is cleared first so the next request builds a fresh dialog.
                        // Both buttons request the permission, and the result arrives in the
                        // activity's onRequestPermissionsResult with this code.
                        settingsDialog = null;
                        ActivityCompat.requestPermissions(activity, new String[]{threadPermission}, requestCode);
                    }

                    @Override
                    public void onCancel() {
                        settingsDialog = null;
                        ActivityCompat.requestPermissions(activity, new String[]{threadPermission}, requestCode);
                    }
                });
                settingsDialog.show();
            } else if (!settingsDialog.isShowing()){
                settingsDialog.show();
            }

            return;
        }

        callback.onPermissionGranted(requestCode);
    }

    /**
     * Follows the Activity version, but the check and the dialog use the hosting activity and the
     * request goes through the fragment, so the fragment receives the result.
     */
    public static void requestPermission(final Fragment fragment, final int requestCode, PermissionCallback callback) {
        if (fragment == null) {
            return;
        }

        if (!(requestCode >= 0 && requestCode < ALL_PERMISSIONS.length)) {
            Log.w(TAG, "requestPermission illegal requestCode:" + requestCode);
            return;
        }

        final String threadPermission = ALL_PERMISSIONS[requestCode];
        int result;
        try {
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
                PermissionChecker.checkSelfPermission(fragment.getActivity(), threadPermission);
            result = PermissionChecker.checkSelfPermission(fragment.getActivity(), threadPermission);
        } catch (RuntimeException e){
            // The toast appears only while the fragment is attached to an activity that is not
            // finishing.
            if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                Toast.makeText(fragment.getActivity(), "please open this permission", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "RuntimeException:" + e.getMessage());
            }
            return;
        }

        if (result != PackageManager.PERMISSION_GRANTED) {
            clearStaleDialog();
            if (settingsDialog == null) {
                settingsDialogOwner = new WeakReference<>(fragment.getActivity());
                settingsDialog = new PermissionDialog(fragment.getActivity(), LocalizedStrings.getInstance().getString(469), new PermissionDialog.PermissionDialogListener() {
                    @Override
                    public void onConfirm() {
                        settingsDialog = null;
                        // The fragment may have been detached by the time the user taps, and
                        // requesting from a detached fragment is avoided.
                        if (fragment.isAdded()) {
                            fragment.requestPermissions(new String[]{threadPermission}, requestCode);
                        }
                    }

                    @Override
                    public void onCancel() {
                        settingsDialog = null;

                        if (fragment.isAdded()) {
                            fragment.requestPermissions(new String[]{threadPermission}, requestCode);
                        }
                    }
                });
                settingsDialog.show();
            } else if (!settingsDialog.isShowing()){
                settingsDialog.show();
            }

            return;
        }

        callback.onPermissionGranted(requestCode);
    }

    /**
     * Expects parallel arrays of the same length. Example: permissions [CAMERA] with grantResults
     * [DENIED] puts CAMERA in denyPerms, so the settings page opens and the callback is not
     * called.
     */
    private static void handleDeniedPermissions(Activity activity, int requestCode,
                                                final String[] permissions, final int[] grantResults, PermissionCallback callback) {
        if (activity == null) {
            return;
        }

        Map<String, Integer> perms = new HashMap<>();
        List<String> denyPerms = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            perms.put(permissions[i], grantResults[i]);
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denyPerms.add( permissions[i]);
            }
        }

        if (denyPerms.size() == 0) {
            StatsReporter.reportPermissionResult(1, 1, 1);
            callback.onPermissionGranted(requestCode);
        } else {
            showSettingsDialog(activity, LocalizedStrings.getInstance().getString(375));
        }
    }

    private static void openAppSettings(Activity activity, String message) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Log.d(TAG, "getPackageName(): " + activity.getPackageName());
        // Builds the URI "package:" plus this app's package name, which the system details screen
        // needs to show the right app.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * After a denial, shouldShowRequestPermissionRationale returns false when the user chose not
     * to be asked again, and it also returns false when the permission is granted. Both cases go
     * to handleDeniedPermissions, which re-checks every result.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode,
                                                  @NonNull String[] permissions, @NonNull int[] grantResults, PermissionCallback callback) {
        if (activity == null) {
            return;
        }

        if (permissions != null && permissions.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
            handleDeniedPermissions(activity, requestCode, permissions, grantResults, callback);
        } else {
            // Only a single granted result counts here. An empty result, such as a cancelled
            // request, is reported as (1, 2, 1) with no callback.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                StatsReporter.reportPermissionResult(1, 1, 1);
                callback.onPermissionGranted(requestCode);
            } else {
                StatsReporter.reportPermissionResult(1, 2, 1);
            }
        }
    }

    private static void showSettingsDialog(Activity activity, String message) {
        // The cache flag is written before leaving for settings. The settings page then opens
        // directly, with no dialog shown.
        CacheUtils.putCache(activity, "DOWN_IS_PERMISSION", 1);
        openAppSettings(activity, String.format(LocalizedStrings.getInstance().getString(608), ViewUtils.getString(R.string.app_name)));
    }
}
