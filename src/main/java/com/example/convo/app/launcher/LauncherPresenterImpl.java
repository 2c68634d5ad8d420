/*
 * Drives the launcher's permission step. The constructor registers this presenter as the
 * activity's PermissionListener, so every request made through request reports back to
 * onPermissionGranted or onPermissionDenied, which push changes to the View.
 * updatePermissionsState rebuilds the whole snapshot from the system each time, so calling it
 * again never leaves stale state. startNextActivity leaves the launcher for login.
 */
package com.example.convo.app.launcher;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.example.convo.app.ConvoApplication;
import com.example.convo.app.login.LoginActivity;
import com.example.convo.app.utils.permissions.PermissionListener;
import com.example.convo.app.utils.permissions.PermissionUtils;

import java.util.Arrays;

/**
 * Requests the permissions one at a time for PermissionsRequestFragment and reports their state.
 * The answers come back through LauncherActivity, which must be the activity passed in.
 */
public class LauncherPresenterImpl implements PermissionListener {

    /**
     * Asked for but not needed to continue.
     */
    private static final String[] OPTIONAL_PERMISSIONS = {Manifest.permission.READ_CONTACTS,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private final LauncherMvp.View view;
    private final FragmentActivity activity;

    /**
     * Registering here puts the listener in place before any request method can run. An activity
     * that is not a LauncherActivity fails at this cast with ClassCastException.
     */
    public LauncherPresenterImpl(LauncherMvp.View view, FragmentActivity activity) {
        this.view = view;
        this.activity = activity;
        ((LauncherActivity) activity).setPermissionListener(this);
    }

    /**
     * Shows every granted permission as accepted, and enables Confirm once the required ones are
     * granted.
     */
    public void updatePermissionsState() {
        // Keys are permission strings and values their current grant state, e.g. CAMERA → true,
        // READ_CONTACTS → false. A permission in both lists would just be written twice with the
        // same value.
        Bundle permissions = new Bundle();
        for (String permission : LauncherActivity.REQUIRED_PERMISSIONS) {
            permissions.putBoolean(permission, PermissionUtils.isPermissionGranted(activity, permission));
        }
        for (String permission : OPTIONAL_PERMISSIONS) {
            permissions.putBoolean(permission, PermissionUtils.isPermissionGranted(activity, permission));
        }
        view.initPermissionsState(permissions);

        if (PermissionUtils.arePermissionsGranted(activity, LauncherActivity.REQUIRED_PERMISSIONS)) {
            // CAMERA is only the permission named in this call. Passing requiredGranted true is
            // what enables Confirm when every required permission was already granted before any
            // request.
            view.updatePermissionsRequestUI(Manifest.permission.CAMERA, true);
        }
    }

    public void requestCameraPermission() {
        request(Manifest.permission.CAMERA);
    }

    public void requestRecordAudioPermission() {
        request(Manifest.permission.RECORD_AUDIO);
    }

    public void requestWriteStoragePermission() {
        request(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void requestContactsPermission() {
        request(Manifest.permission.READ_CONTACTS);
    }

    public void requestLocationPermission() {
        request(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void request(String permission) {
        // Each request asks for a single permission under the shared PermissionUtils.REQUEST_CODE.
        // The listener callbacks therefore tell results apart by permission string, not by request
        // code.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, PermissionUtils.REQUEST_CODE);
    }

    /**
     * LoginActivity signs the stored user in and starts SipService.
     */
    public void startNextActivity() {
        // finish() takes the launcher off the back stack, so Back from LoginActivity does not
        // return to the permission screen.
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }

    @Override
    public void onPermissionGranted(String permission) {
        // Granting location also registers the application's location service right away.
        if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            ((ConvoApplication) activity.getApplication()).addLocationService();
        }
        // Rechecks all required permissions on each grant, e.g. granting the last missing one
        // turns Confirm on in this same update.
        view.updatePermissionsRequestUI(permission,
                PermissionUtils.arePermissionsGranted(activity, LauncherActivity.REQUIRED_PERMISSIONS));
    }

    /**
     * A plain denial can be asked again. A permanent one of a required permission leads to the
     * denied screen; of an optional one, it disables its button.
     */
    @Override
    public void onPermissionDenied(String permission, boolean permanentlyDenied) {
        // A denial that can still be asked again leaves the UI unchanged, so the same button can
        // be tapped once more.
        if (!permanentlyDenied) {
            return;
        }
        if (Arrays.asList(LauncherActivity.REQUIRED_PERMISSIONS).contains(permission)) {
            ((LauncherActivity) activity).showFragment(new PermissionsDeniedFragment());
        } else {
            view.disableRequestPermissionButton(permission);
            view.showPermanentlyDeniedDialog();
        }
    }

    @Override
    public void onPermissionRationaleNeeded(String permission) {
    }

    @Override
    public void onPermissionRequestCanceled(String[] permissions) {
    }
}
