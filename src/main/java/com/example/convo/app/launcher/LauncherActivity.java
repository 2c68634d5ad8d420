/*
 * Entry activity. onCreate either goes straight to LoginActivity, when access was confirmed and
 * every required permission is still granted, or shows the permission request fragment. Permission
 * results come back through onRequestPermissionsResult and are passed to a listener that the
 * presenter registers. The listener is dropped in onDestroy.
 */
package com.example.convo.app.launcher;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.convo.app.ConvoApplication;
import com.example.convo.app.R;
import com.example.convo.app.domain.UserRepository;
import com.example.convo.app.login.LoginActivity;
import com.example.convo.app.utils.permissions.PermissionListener;
import com.example.convo.app.utils.permissions.PermissionUtils;

import javax.inject.Inject;

/**
 * App entry. Shows the permission request screen, or the denied screen once a required permission
 * is permanently denied, and moves on to LoginActivity. It is not a PermissionsRequiredActivity,
 * whose storage check would send it back to itself.
 */
public class LauncherActivity extends FragmentActivity {

    /**
     * The app cannot work without these; PermissionsDeniedFragment shows one row for each.
     */
    static final String[] REQUIRED_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Set by the injection in onCreate, so it is null before onCreate runs.
     */
    @Inject UserRepository repository;

    private PermissionListener permissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ConvoApplication) getApplication()).getMainComponent().inject(this);

        // Once the user has confirmed the permissions, later launches go straight on while the
        // required grants still hold.
        if (PermissionUtils.isAccessAllowed(this)
                && PermissionUtils.arePermissionsGranted(this, REQUIRED_PERMISSIONS)) {
            // finish removes this screen, so Back from login does not return here.
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_launcher);
        // After a recreation the fragment manager restores the shown fragment itself.
        if (savedInstanceState == null) {
            showFragment(PermissionsRequestFragment.getInstance());
        }
    }

    void showFragment(Fragment fragment) {
        // replace keeps one fragment in the container, and with no back stack entry, Back leaves
        // the activity instead of the fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, fragment)
                .commit();
    }

    /**
     * Set by LauncherPresenterImpl, which requests the permissions through this activity.
     */
    void setPermissionListener(PermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are ignored, and results that arrive while no listener is registered
        // are dropped.
        if (requestCode == PermissionUtils.REQUEST_CODE && permissionListener != null) {
            PermissionUtils.handlePermissionRequestResult(this, permissions, grantResults, permissionListener);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared so the presenter's listener is not held past the activity's life.
        permissionListener = null;
        super.onDestroy();
    }
}
