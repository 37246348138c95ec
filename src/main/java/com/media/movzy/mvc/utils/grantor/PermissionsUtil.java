package com.media.movzy.mvc.utils.grantor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission request with a callback. Held permissions call back at once; otherwise a
 * headless fragment in the FragmentActivity asks the system and reports the answer. Without a
 * FragmentActivity the missing permissions are reported denied. The callers never ask for a tip
 * (showTip false, tipInfo null), so no tip dialog exists.
 */
public class PermissionsUtil {
    private static final String TAG = "grantor_permission";

    public static void requestPermission(Context context, PermissionCallback callback, String[] permissions,
                                         boolean showTip, Object tipInfo) {
        String[] denied = denied(context, permissions, null);
        if (denied.length == 0) {
            callback.permissionGranted(permissions);
        } else if (context instanceof FragmentActivity) {
            RequestFragment fragment = new RequestFragment();
            fragment.callback = callback;
            fragment.permissions = permissions;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(fragment, TAG).commitAllowingStateLoss();
        } else {
            callback.permissionDenied(denied);
        }
    }

    public static void requestPermissions(Context context, PermissionCallback callback, String[] permissions,
                                          boolean showTip, Object tipInfo) {
        requestPermission(context, callback, permissions, showTip, tipInfo);
    }

    /** The permissions not granted: checked now, or taken from grantResults when given. */
    private static String[] denied(Context context, String[] permissions, int[] grantResults) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            int result = grantResults != null ? grantResults[i] : ContextCompat.checkSelfPermission(context, permissions[i]);
            if (result != PackageManager.PERMISSION_GRANTED) list.add(permissions[i]);
        }
        return list.toArray(new String[0]);
    }

    public static class RequestFragment extends Fragment {
        PermissionCallback callback;
        String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment restored after recreation has lost its callback and just goes away.
            if (callback == null) remove();
            else requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
            remove();
            // An interrupted request returns empty arrays and counts as denied.
            String[] denied = grantResults.length == 0 ? permissions : denied(null, perms, grantResults);
            if (denied.length == 0) callback.permissionGranted(perms);
            else callback.permissionDenied(denied);
        }

        private void remove() {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
