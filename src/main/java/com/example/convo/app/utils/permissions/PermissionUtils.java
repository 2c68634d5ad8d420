/*
 * Static helpers for Android runtime permissions and for a few flags kept in the private
 * "const_preferences" store. Generic requests go through requestPermissions, which reports
 * already-granted permissions at once and asks the system for the rest under REQUEST_CODE. The
 * hosting activity must pass the matching onRequestPermissionsResult to
 * handlePermissionRequestResult, which turns the per-permission results into listener calls. The
 * microphone request is separate: it is sent only while a stored flag is unset and reports through
 * no listener. Another stored flag records whether access has been allowed.
 */
package com.example.convo.app.utils.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.convo.app.launcher.LauncherActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /**
     * Every request made here uses this code, and PermissionsRequiredActivity handles only results
     * that carry it.
     */
    public static final int REQUEST_CODE = 4265;
    /**
     * Preference key set when the microphone request is sent; hasRequestedPermission reads it
     * back.
     */
    private static final String HAS_REQUESTED_MIC_PERMISSION = "HAS_REQUESTED_MIC_PERMISSION";

    private static final String IS_ACCESS_ALLOWED = "is_access_allowed";

    /**
     * NEW_TASK with CLEAR_TASK drops every activity in the current task, so back does not return
     * to the caller.
     */
    public static void navigateToLauncher(Activity context) {
        Intent launcher = new Intent(context, LauncherActivity.class);
        launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(launcher);
    }

    /**
     * Permissions that are already granted are reported at once. The rest are requested together
     * once, and their outcomes arrive later through onRequestPermissionsResult. An empty array
     * triggers no callback.
     */
    public static void requestPermissions(Activity context, String[] permissions, PermissionListener permissionListener) {
        List<String> ungranted = new ArrayList<>();
        for (String permission : permissions) {
            if (PermissionUtils.isPermissionGranted(context, permission)) {
                permissionListener.onPermissionGranted(permission);
            } else {
                ungranted.add(permission);
            }
        }
        // Only missing permissions are requested, so an all-granted array never reaches
        // onRequestPermissionsResult.
        if (!ungranted.isEmpty()) {
            ActivityCompat.requestPermissions(context, ungranted.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /**
     * Returns PERMISSION_GRANTED or PERMISSION_DENIED; the boolean helpers below compare against
     * PERMISSION_GRANTED.
     */
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static boolean shouldShowRationale(Activity context, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(context, permission);
    }

    /**
     * True as soon as any permission wants a rationale; an empty array gives false.
     */
    public static boolean shouldShowRationale(Activity context, String[] permissions) {
        for (String permission : permissions) {
            if (PermissionUtils.shouldShowRationale(context, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: after the user picks "don't ask again", no rationale is offered and the check still
     * fails, so this is true. It is also true for a permission never requested, so it is only
     * consulted after a result arrives.
     */
    private static boolean isPermanentlyDenied(Activity context, String permission) {
        return !PermissionUtils.shouldShowRationale(context, permission) && checkPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        return checkPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stops at the first missing permission; an empty array counts as all granted.
     */
    public static boolean arePermissionsGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (checkPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * grantResults is matched to permissions by index, one listener call per permission.
     */
    public static void handlePermissionRequestResult(Activity context, String[] permissions, int[] grantResults, PermissionListener permissionListener) {
        // An empty result array means the request was interrupted before the user answered.
        if (grantResults.length == 0) {
            permissionListener.onPermissionRequestCanceled(permissions);
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                permissionListener.onPermissionGranted(permission);
            } else {
                // Evaluated after the denial, so the rationale flag reflects the user's latest
                // answer.
                permissionListener.onPermissionDenied(permission, isPermanentlyDenied(context, permission));
            }
        }
    }

    /**
     * Checked against the application context rather than the activity.
     */
    public static boolean hasMicPermission(Activity context) {
        return ContextCompat.checkSelfPermission(
                context.getApplicationContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasRequestedPermission(Activity context) {
        return context.getSharedPreferences("const_preferences", Context.MODE_PRIVATE).
                getBoolean(HAS_REQUESTED_MIC_PERMISSION, false);
    }

    /**
     * The flag is written before the request, so later calls do nothing, even if this request is
     * canceled. The result arrives under REQUEST_CODE like any other request.
     */
    public static void requestMicPermission(Activity context) {
        if (!context.getSharedPreferences("const_preferences", Context.MODE_PRIVATE)
                .getBoolean(HAS_REQUESTED_MIC_PERMISSION, false)) {
            context.getSharedPreferences("const_preferences", Context.MODE_PRIVATE)
                    .edit().putBoolean(HAS_REQUESTED_MIC_PERMISSION, true).apply();

            // request the permission
            ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    REQUEST_CODE);
        }
    }

    /**
     * commit writes synchronously and returns whether the write succeeded, not the flag's value.
     */
    public static boolean accessAllowed(Activity context) {
        return context.getSharedPreferences("const_preferences", Context.MODE_PRIVATE)
                .edit().putBoolean(IS_ACCESS_ALLOWED, true).commit();
    }

    /**
     * False until accessAllowed has stored the flag.
     */
    public static boolean isAccessAllowed(Activity context) {
        return context.getSharedPreferences("const_preferences", Context.MODE_PRIVATE)
                .getBoolean(IS_ACCESS_ALLOWED, false);
    }
}
