/* Replacement for the XXPermissions library: permission checks and the app's settings screen. */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public final class XXPermissions {

    public static final int REQUEST_CODE = 1025;

    private static final String MANAGE_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    /** MANAGE_EXTERNAL_STORAGE is all-files access on API 30+, WRITE_EXTERNAL_STORAGE below. */
    public static boolean isGranted(Context context, String... permissions) {
        if (context == null) {
            return false;
        }
        for (String permission : permissions) {
            boolean granted;
            if (!MANAGE_STORAGE.equals(permission)) {
                granted = ContextCompat.checkSelfPermission(context, permission)
                        == PackageManager.PERMISSION_GRANTED;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // The File variant: the no-argument one fails under Robolectric.
                granted = Environment.isExternalStorageManager(
                        Environment.getExternalStorageDirectory());
            } else {
                granted = isGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE");
            }
            if (!granted) {
                return false;
            }
        }
        return true;
    }

    /** Opens this app's settings screen (or its all-files access screen) for a result. */
    public static void startPermissionActivity(Activity activity, String... permissions) {
        activity.startActivityForResult(settingsIntent(activity, permissions), REQUEST_CODE);
    }

    @SuppressWarnings("deprecation")
    public static void startPermissionActivity(Fragment fragment, String... permissions) {
        fragment.startActivityForResult(settingsIntent(fragment.requireContext(), permissions),
                REQUEST_CODE);
    }

    /**
     * Only a lone MANAGE_EXTERNAL_STORAGE on API 30 and up gets its own screen, and any other
     * request opens the app details page, whereas XXPermissions opens a settings page matched to
     * each special permission, such as overlay or install access.
     */
    private static Intent settingsIntent(Context context, String[] permissions) {
        boolean allFiles = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && permissions.length == 1 && MANAGE_STORAGE.equals(permissions[0]);
        return new Intent(allFiles ? Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
                : Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
    }
}
