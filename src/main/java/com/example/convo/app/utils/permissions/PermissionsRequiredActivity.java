/*
 * Base activity that asks for a subclass-defined set of permissions on every resume and routes the
 * results to a subclass-supplied listener. onCreate reads the listener and the required and
 * desired arrays from the init hooks once. onResume requests the required set only when writing to
 * external storage is already granted or the activity is an IncomingCallActivity; otherwise it
 * restarts at the launcher. Desired permissions are requested only when a subclass calls
 * requestDesiredPermissions.
 */
package com.example.convo.app.utils.permissions;

import android.Manifest;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.example.convo.app.main.IncomingCallActivity;

public abstract class PermissionsRequiredActivity extends FragmentActivity {
    private PermissionListener permissionListener;

    private String[] requiredPermissions;
    private String[] desiredPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.permissionListener = initPermissionListener();
        this.requiredPermissions = initRequiredPermissions();
        this.desiredPermissions = initDesiredPermissions();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, so each return to the activity re-requests any required
        // permission still missing.
        if (PermissionUtils.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || this instanceof IncomingCallActivity) {
            requestRequiredPermission();
        } else {
            PermissionUtils.navigateToLauncher(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the listener, which a subclass may have built around this activity.
        permissionListener = null;
        super.onDestroy();
    }

    public void requestRequiredPermission() {
        PermissionUtils.requestPermissions(this, requiredPermissions, permissionListener);
    }

    public void requestDesiredPermissions() {
        PermissionUtils.requestPermissions(this, desiredPermissions, permissionListener);
    }

    public String[] getRequiredPermissions() {
        return requiredPermissions;
    }

    public void setRequiredPermissions(String[] requiredPermissions) {
        this.requiredPermissions = requiredPermissions;
    }

    public String[] getDesiredPermissions() {
        return desiredPermissions;
    }

    public void setDesiredPermissions(String[] desiredPermissions) {
        this.desiredPermissions = desiredPermissions;
    }

    @Override
    public void onRequestPermissionsResult(int resultCode, String[] permissions, int[] grantResults) {
        if (PermissionUtils.REQUEST_CODE == resultCode) {
            PermissionUtils.handlePermissionRequestResult(this, permissions, grantResults, permissionListener);
        } else {
            super.onRequestPermissionsResult(resultCode, permissions, grantResults);
        }
    }

    /**
     * Default is no desired permissions, so requestDesiredPermissions does nothing unless a
     * subclass overrides this.
     */
    public String[] initDesiredPermissions() {
        return new String[]{};
    }

    public abstract String[] initRequiredPermissions();

    public abstract PermissionListener initPermissionListener();
}
