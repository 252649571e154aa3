/* Replacement for the XXPermissions library (not served by any registry here): checks
 * permissions and opens this app's system settings screen so the user can grant them. */
package com.hjq.permissions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/** Permission checks and the settings screen to grant them. */
public final class XXPermissions {

    /** Request code of the settings screen opened by {@code startPermissionActivity}. */
    public static final int REQUEST_CODE = 1025;

    private static final String MANAGE_EXTERNAL_STORAGE =
            "android.permission.MANAGE_EXTERNAL_STORAGE";
    private static final String WRITE_EXTERNAL_STORAGE =
            "android.permission.WRITE_EXTERNAL_STORAGE";

    private XXPermissions() {
    }

    /**
     * True when every permission is granted. MANAGE_EXTERNAL_STORAGE means all-files access on
     * API 30+ and WRITE_EXTERNAL_STORAGE below. A null context is never granted.
     */
    public static boolean isGranted(Context context, String... permissions) {
        if (context == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isGranted(Context context, String permission) {
        if (MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return isExternalStorageManager();
            }
            permission = WRITE_EXTERNAL_STORAGE;
        }
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** All-files access; the no-arg call fails where no external dir is listed (Robolectric). */
    private static boolean isExternalStorageManager() {
        try {
            return Environment.isExternalStorageManager();
        } catch (RuntimeException e) {
            try {
                return Environment.isExternalStorageManager(
                        Environment.getExternalStorageDirectory());
            } catch (RuntimeException again) {
                return false;
            }
        }
    }

    /** Opens this app's settings screen (or its all-files access screen) for a result. */
    public static void startPermissionActivity(Activity activity, String... permissions) {
        Intent intent = settingsIntent(activity.getPackageName(), permissions);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            activity.startActivityForResult(detailsIntent(activity.getPackageName()), REQUEST_CODE);
        }
    }

    /** Same as the Activity variant, with the result delivered to the fragment. */
    @SuppressWarnings("deprecation")
    public static void startPermissionActivity(Fragment fragment, String... permissions) {
        String packageName = fragment.requireContext().getPackageName();
        Intent intent = settingsIntent(packageName, permissions);
        try {
            fragment.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            fragment.startActivityForResult(detailsIntent(packageName), REQUEST_CODE);
        }
    }

    private static Intent settingsIntent(String packageName, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && permissions != null
                && permissions.length == 1 && MANAGE_EXTERNAL_STORAGE.equals(permissions[0])) {
            return new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + packageName));
        }
        return detailsIntent(packageName);
    }

    private static Intent detailsIntent(String packageName) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + packageName));
    }
}
