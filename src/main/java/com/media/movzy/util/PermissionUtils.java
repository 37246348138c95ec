/*
 * Checks and requests Android runtime permissions for an Activity or a Fragment, either by request
 * code or by an explicit permission array. The single-permission methods treat the request code as
 * an index into ALL_PERMISSIONS. When that permission is missing they either show one shared
 * PermissionDialog first or ask the system directly, and when it is already granted they call
 * PermissionCallback at once. The host must pass its system result to onRequestPermissionsResult.
 * That method calls back on a grant, and on a denial whose rationale flag is false it stores a
 * flag through CacheUtils and opens the app's settings page. A permission check that throws
 * RuntimeException shows a toast and stops without calling back.
 */
package com.media.movzy.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;

import com.media.movzy.R;
import com.media.movzy.ui.dialogs.PermissionDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionUtils
{

    private static final String TAG = "au";
    /**
     * This static field holds at most one pending dialog for every activity and fragment. While it
     * is set, a later call only shows it again, even for another request code, and the dialog
     * still asks for the permission it was built with.
     */
    private static PermissionDialog permissionDialog;


    /**
     * Codes 0 to 9 index ALL_PERMISSIONS. Codes 10, 11 and 12 and code 100 lie outside its length
     * of 10, so the request-by-code methods log a warning and return on them. Code 100 is used
     * only as the request code in requestAllPermissions.
     */
    public static final int REQUEST_CODE_GET_ACCOUNTS = 0;
    public static final int REQUEST_CODE_READ_EXTERNAL_STORAGE = 1;
    public static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 2;
    public static final int REQUEST_CODE_RECORD_AUDIO = 3;
    public static final int REQUEST_CODE_READ_PHONE_STATE = 4;
    public static final int REQUEST_CODE_CAMERA = 5;
    public static final int REQUEST_CODE_FINE_LOCATION = 6;
    public static final int REQUEST_CODE_COARSE_LOCATION = 7;
    public static final int REQUEST_CODE_RECEIVE_SMS = 8;
    public static final int REQUEST_CODE_SEND_SMS = 9;
    public static final int REQUEST_CODE_UNUSED_10 = 10;
    public static final int REQUEST_CODE_UNUSED_11 = 11;
    public static final int REQUEST_CODE_UNUSED_12 = 12;
    public static final int REQUEST_CODE_SETTINGS = 100;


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
     * 跟上面 REQUEST_CODEXXX 顺序要一致
     */
    public static final String[] ALL_PERMISSIONS = {
            PERMISSION_GET_ACCOUNTS,
            PERMISSION_READ_EXTERNAL_STORAGE,
            PERMISSION_WRITE_EXTERNAL_STORAGE,
            PERMISSION_RECORD_AUDIO,
            PERMISSION_READ_PHONE_STATE,
            PERMISSION_CAMERA,
            PERMISSION_ACCESS_FINE_LOCATION,
            PERMISSION_ACCESS_COARSE_LOCATION,
            PERMISSION_RECEIVE_SMS,
            PERMISSION_SEND_SMS};

    /**
     * These groups are meant for the array-based requestPermissions methods, which send the whole
     * array to the system in the given order.
     */
    public static final String[] MISC_PERMISSIONS = {
            PermissionUtils.PERMISSION_WRITE_EXTERNAL_STORAGE,
            PermissionUtils.PERMISSION_ACCESS_COARSE_LOCATION,
            PermissionUtils.PERMISSION_READ_PHONE_STATE};

    public static final String[] STORAGE_PERMISSIONS = {
            PermissionUtils.PERMISSION_READ_EXTERNAL_STORAGE,
            PermissionUtils.PERMISSION_WRITE_EXTERNAL_STORAGE};

    public static final String[] CAMERA_AUDIO_PERMISSIONS = {
            PermissionUtils.PERMISSION_CAMERA,
            PermissionUtils.PERMISSION_RECORD_AUDIO};

    public static final String[] CAMERA_STORAGE_PERMISSIONS = {
            PermissionUtils.PERMISSION_CAMERA,
            PermissionUtils.PERMISSION_WRITE_EXTERNAL_STORAGE};

    public interface PermissionCallback
    {
        /**
         * 权限有效
         */
        void onPermissionGranted(int permissionCode);

    }

    /**
     * The callback runs synchronously and without a null check when the permission is already
     * held, so it must be non-null. When the permission is missing, the grant arrives later
     * through onRequestPermissionsResult.
     */
    public static void requestPermission(final Activity activity, final int requestCode,
                                         final PermissionCallback callback)
    {
        if (activity == null) return;
        // For example, code 10 fails this test because ALL_PERMISSIONS.length is 10.
        if (requestCode < 0 || requestCode >= ALL_PERMISSIONS.length)
        {
            Log.w(TAG, "requestPermission illegal requestCode:" + requestCode);
            return;
        }

        final String permission = ALL_PERMISSIONS[requestCode];
        int permissionCode = PackageManager.PERMISSION_DENIED;
        try
        {
            // PermissionChecker can also return PERMISSION_DENIED_APP_OP. The !=
            // PERMISSION_GRANTED test below treats that as missing too.
            permissionCode = PermissionChecker.checkSelfPermission(activity, permission);
        }
        catch (RuntimeException e)
        {
            Toast.makeText(activity, "please open this permission", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "RuntimeException:" + e.getMessage());
            return;
        }

        if (permissionCode != PackageManager.PERMISSION_GRANTED)
        {
            // The dialog is built only when none is pending. Otherwise a hidden pending dialog is
            // shown again, so two quick calls never stack two dialogs.
            if (null == permissionDialog)
            {
                // 发起权限授权请求
                permissionDialog = new PermissionDialog(activity,
                        LocalizedStrings.getInstance().getString(505),
                        new PermissionDialog.PermissionDialogListener()
                        {
                            @Override
                            public void onConfirm()
                            {
                                // The field is cleared before the system request so that the next
                                // call builds a fresh dialog. Confirm and cancel both go on to the
                                // same system request.
                                permissionDialog = null;
                                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                            }

                            @Override
                            public void onCancel()
                            {
                                permissionDialog = null;
                                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                            }
                        });
                permissionDialog.show();
            }
            else if (!permissionDialog.isShowing())
            {
                permissionDialog.show();
            }

        }
        else
        {
            // 已获得权限
            callback.onPermissionGranted(requestCode);
        }
    }

    /**
     * This behaves like the Activity version, but the request goes through the fragment, so the
     * result arrives in the fragment's onRequestPermissionsResult. fragment.getActivity() must be
     * non-null, which means the fragment must be attached.
     */
    public static void requestPermission(final Fragment fragment, final int requestCode,
                                         final PermissionCallback callback)
    {
        if (fragment == null) return;
        if (requestCode < 0 || requestCode >= ALL_PERMISSIONS.length)
        {
            Log.w(TAG, "requestPermission illegal requestCode:" + requestCode);
            return;
        }

        final String permission = ALL_PERMISSIONS[requestCode];
        int permissionCode = PackageManager.PERMISSION_DENIED;
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) PermissionChecker.checkSelfPermission(fragment.getActivity(), permission);
            permissionCode = PermissionChecker.checkSelfPermission(fragment.getActivity(), permission);

        }
        catch (RuntimeException e)
        {
            Toast.makeText(fragment.getActivity(), "please open this permission", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "RuntimeException:" + e.getMessage());
            return;
        }

        if (permissionCode != PackageManager.PERMISSION_GRANTED)
        {
            if (null == permissionDialog)
            {
                // 发起权限授权请求
                permissionDialog = new PermissionDialog(fragment.getActivity(),
                        LocalizedStrings.getInstance().getString(505),
                        new PermissionDialog.PermissionDialogListener()
                        {
                            @Override
                            public void onConfirm()
                            {
                                permissionDialog = null;
                                // Because the fragment itself requests, the host fragment must
                                // forward its result to onRequestPermissionsResult for the
                                // callback to run.
                                fragment.requestPermissions(new String[]{permission}, requestCode);
                            }

                            @Override
                            public void onCancel()
                            {
                                permissionDialog = null;
                                fragment.requestPermissions(new String[]{permission}, requestCode);
                            }
                        });
                permissionDialog.show();
            }
            else if (!permissionDialog.isShowing())
            {
                permissionDialog.show();
            }

        }
        else
        {
            // 已获得权限
            callback.onPermissionGranted(requestCode);
        }
    }

    /**
     * 直接申请权限，无弹窗
     *
     * @param fragment
     * @param requestCode
     * @param callback
     */
    public static void requestPermissionDirectly(final Fragment fragment, final int requestCode,
                                                 final PermissionCallback callback)
    {
        // Same checks as requestPermission(Fragment, ...), but no dialog appears, the missing
        // permission goes straight to the system, and a null callback is allowed.
        if (fragment == null) return;
        if (requestCode < 0 || requestCode >= ALL_PERMISSIONS.length)
        {
            Log.w(TAG, "requestPermission illegal requestCode:" + requestCode);
            return;
        }

        final String permission = ALL_PERMISSIONS[requestCode];
        int permissionCode = PackageManager.PERMISSION_DENIED;
        try
        {
            permissionCode = PermissionChecker.checkSelfPermission(fragment.getActivity(), permission);
        }
        catch (RuntimeException e)
        {
            Toast.makeText(fragment.getActivity(), "please open this permission", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "RuntimeException:" + e.getMessage());
            return;
        }

        if (permissionCode != PackageManager.PERMISSION_GRANTED)
        {
            fragment.requestPermissions(new String[]{permission}, requestCode);
        }
        else
        {
            // 已获得权限
            if (callback != null) callback.onPermissionGranted(requestCode);
        }
    }

    /**
     * The callback is called on success without a null check, so it must be non-null on that path.
     */
    private static void checkGrantedResults(Activity activity, int requestCode, String[] permissions,
                                            int[] grantResults, PermissionCallback callback)
    {
        if (activity == null) return;

        Map<String, Integer> perms = new HashMap<>();
        final List<String> deniedPermissions = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++)
        {
            // grantResults must be at least as long as permissions, or the loop throws
            // ArrayIndexOutOfBoundsException.
            perms.put(permissions[i], grantResults[i]);
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
            {
                deniedPermissions.add(permissions[i]);
            }
        }

        // Every permission granted reports a stats event and calls back. One or more denials skip
        // the callback and lead to the settings page via showSettingsDialog.
        if (deniedPermissions.size() == 0)
        {
            StatsReporter.reportEvent(2, 1, 1);
            callback.onPermissionGranted(requestCode);
            return;
        }
        // 启动系统应用信息设置界面
        showSettingsDialog(activity, LocalizedStrings.getInstance().getString(375));
    }

    /**
     * When every permission is already held, the callback runs at once. Otherwise the grant is
     * reported later through onRequestPermissionsResult. permissions must be non-null.
     */
    public static void requestPermissions(final Activity activity, final String[] permissions,
                                          final PermissionCallback callback, int requestCode)
    {

        // An empty array counts as success and calls back immediately with requestCode.
        if (permissions.length > 0)
        {
            boolean permissionsGranted = true;
            // 判断是否已经授予所有的权限
            for (int i = 0; i < permissions.length; i++)
            {
                int permissionCode = PackageManager.PERMISSION_DENIED;
                try
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) PermissionChecker.checkSelfPermission(activity, permissions[i]);
                    // A RuntimeException on any element ends the whole call with a toast and no
                    // request, even if earlier elements were checked.
                    permissionCode = PermissionChecker.checkSelfPermission(activity, permissions[i]);
                }
                catch (RuntimeException e)
                {
                    Toast.makeText(activity, "please open this permission", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "RuntimeException:" + e.getMessage());
                    return;
                }

                if (permissionCode != PackageManager.PERMISSION_GRANTED)
                {
                    permissionsGranted = false;
                }
            }

            // If any permission is missing, the full array is requested, including permissions
            // already held. The system reports those as granted in the result.
            if (!permissionsGranted)
            {
                // 发起权限授权请求
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
            else
            {
                // 已获得权限
                callback.onPermissionGranted(requestCode);
            }
        }
        else
        {
            // 申请权限列表为空则默认成功
            callback.onPermissionGranted(requestCode);
        }
    }

    /**
     * This mirrors the Activity version, but requests through the fragment, so its result must be
     * forwarded from the fragment's onRequestPermissionsResult.
     */
    public static void requestPermissions(final Fragment fragment, final String[] permissions,
                                          final PermissionCallback callback, int requestCode)
    {

        if (permissions.length > 0)
        {
            boolean permissionsGranted = true;
            // 判断是否已经授予所有的权限
            for (int i = 0; i < permissions.length; i++)
            {
                int permissionCode = PackageManager.PERMISSION_DENIED;
                try
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        PermissionChecker.checkSelfPermission(fragment.getActivity(), permissions[i]);
                    permissionCode = PermissionChecker.checkSelfPermission(fragment.getActivity(), permissions[i]);
                }
                catch (RuntimeException e)
                {
                    Toast.makeText(fragment.getActivity(), "please open this permission", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "RuntimeException:" + e.getMessage());
                    return;
                }

                if (permissionCode != PackageManager.PERMISSION_GRANTED)
                {
                    permissionsGranted = false;
                }
            }

            if (!permissionsGranted)
            {
                // 发起权限授权请求
                fragment.requestPermissions(permissions, requestCode);
            }
            else
            {
                // 已获得权限
                callback.onPermissionGranted(requestCode);
            }
        }
        else
        {
            // 申请权限列表为空则默认成功
            callback.onPermissionGranted(requestCode);
        }
    }

    /**
     * Permissions never asked for, or denied with "don't ask again", take priority over those
     * whose rationale should be shown. Only one of the two groups is requested per call, both with
     * REQUEST_CODE_SETTINGS.
     */
    private static void requestAllPermissions(Activity activity, PermissionCallback callback)
    {
        List<String> deniedRationalePermissions = getPermissionList(activity, false);
        List<String> askRationalePermissions = getPermissionList(activity, true);
        // getPermissionList returns null when a check threw and has already shown its toast, so
        // nothing more happens.
        if (deniedRationalePermissions == null || askRationalePermissions == null) return;
        // 发起权限授权请求
        if (deniedRationalePermissions.size() > 0)
        {
            // 第一次请求权限
            ActivityCompat.requestPermissions(activity,
                    deniedRationalePermissions.toArray(new String[deniedRationalePermissions.size()]),
                    REQUEST_CODE_SETTINGS);
        }
        else if (askRationalePermissions.size() > 0)
        {
            // 非第一次请求权限
            ActivityCompat.requestPermissions(activity,
                    askRationalePermissions.toArray(new String[askRationalePermissions.size()]),
                    REQUEST_CODE_SETTINGS);
        }
        else
        {
            // 已获得权限
            callback.onPermissionGranted(REQUEST_CODE_SETTINGS);
        }
    }

    /**
     * This opens the system's app-details screen for this package through a package: URI built
     * from the activity's package name.
     */
    private static void openAppSettings(Activity activity, String forceMsg)
    {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Log.d(TAG, "getPackageName(): " + activity.getPackageName());
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public static void onRequestPermissionsResult(final Activity activity, final int requestCode,
                                                  @NonNull final String[] permissions, @NonNull final int[] grantResults,
                                                  final PermissionCallback callback)
    {
        // Example: a user who denies and ticks "don't ask again" leaves the rationale flag false,
        // so checkGrantedResults sees the denial and opens settings. A user who denies plainly
        // leaves the flag true, so the else branch only reports a stats event and does not call
        // back.
        if (activity == null) return;

        // 检查权限之前，先检查shouldShowRequestPermissionRationale属性
        if (permissions != null && permissions.length > 0
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0]))
        {
            // 已经授权或者 授予"不再询问"
            checkGrantedResults(activity, requestCode, permissions, grantResults, callback);
        }
        else
        {
            // 一次仅请求一个权限
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                // This branch calls back only when there is exactly one result and it is granted,
                // so a granted multi-permission result reaching this branch gets no callback.
                StatsReporter.reportEvent(2, 1, 1);
                // 请求成功
                callback.onPermissionGranted(requestCode);
            }
            else
            {
                // 未授权
                StatsReporter.reportEvent(2, 2, 1);
            }
        }
    }

    /**
     * The string with format number 547 is filled with the app name before openAppSettings is
     * called.
     */
    private static void showSettingsDialog(final Activity activity, String msg)
    {
        // putCache maps this Integer to putInt and commits synchronously under the key
        // DOWN_IS_PERMISSION.
        CacheUtils.putCache(activity, "DOWN_IS_PERMISSION", Integer.valueOf(2));
        final String permissionSettinggPageInfo = String.format(
                LocalizedStrings.getInstance().getString(547),
                ViewUtils.getString(R.string.app_name));
        openAppSettings(activity, permissionSettinggPageInfo);
    }

    /**
     * false is returned for a null activity, a code outside ALL_PERMISSIONS and a failed check, so
     * false does not prove the permission is granted.
     */
    public static boolean isPermissionDenied(Activity activity, int requestCode)
    {
        if (activity == null) return false;
        if (requestCode < 0 || requestCode >= ALL_PERMISSIONS.length)
        {
            Log.w(TAG, "requestPermission illegal requestCode:" + requestCode);
            return false;
        }

        final String permission = ALL_PERMISSIONS[requestCode];
        int permissionCode = PackageManager.PERMISSION_DENIED;
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) PermissionChecker.checkSelfPermission(activity, permission);
            permissionCode = PermissionChecker.checkSelfPermission(activity, permission);
        }
        catch (RuntimeException e)
        {
            Toast.makeText(activity, "please open this permission", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "RuntimeException:" + e.getMessage());
            return false;
        }

        if (permissionCode != PackageManager.PERMISSION_GRANTED)
        {
            return true;
        }
        return false;
    }

    /**
     * Only missing permissions are listed. isRationale true keeps those whose rationale should be
     * shown, and false keeps the rest. For example, a permission denied once without "don't ask
     * again" goes only into the true list. The result is null if any check throws.
     */
    public static ArrayList<String> getPermissionList(Activity activity, boolean isRationale)
    {
        ArrayList<String> permissions = new ArrayList<>();
        for (int i = 0; i < ALL_PERMISSIONS.length; i++)
        {
            final String permission = ALL_PERMISSIONS[i];
            int permissionCode = PackageManager.PERMISSION_DENIED;
            try
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    PermissionChecker.checkSelfPermission(activity, ALL_PERMISSIONS[i]);
                permissionCode = PermissionChecker.checkSelfPermission(activity, ALL_PERMISSIONS[i]);
            }
            catch (RuntimeException e)
            {
                Toast.makeText(activity, "please open this permission", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "RuntimeException:" + e.getMessage());
                return null;
            }

            if (permissionCode != PackageManager.PERMISSION_GRANTED)
            {
                // The flag is true after a plain denial. It is false both before the first request
                // and after "don't ask again", so the false list mixes those two cases.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
                {
                    //若为true则表明用户第一次拒绝了权限
                    if (isRationale)
                    {
                        permissions.add(permission);
                    }
                }
                else
                {
                    //否则为第一次请求权限
                    if (!isRationale)
                    {
                        permissions.add(permission);
                    }
                }
            }
        }

        // The list follows the order of ALL_PERMISSIONS.
        return permissions;
    }

    /**
     * 判断是否有某个权限
     *
     * @param context    上下文
     * @param permission 权限
     * @return 是否有该权限
     */
    public static boolean hasPermission(Context context, String permission)
    {
        // An app-op denial, PERMISSION_DENIED_APP_OP, also counts as not held.
        return PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获取某些权限中被禁止的权限
     *
     * @param context     上下文
     * @param permissions 权限数组
     * @return 被禁止的权限集合
     */
    public static List<String> getDeniedPermissions(Context context, String[] permissions)
    {
        // The input order is kept, and a permission listed twice appears twice if denied.
        List<String> deniedList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++)
        {
            if (!hasPermission(context, permissions[i]))
            {
                deniedList.add(permissions[i]);
            }
        }
        return deniedList;
    }

}
