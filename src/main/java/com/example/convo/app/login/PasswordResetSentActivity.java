/*
 * Screen shown after a password reset has been sent, laid out edge to edge with a button that acts
 * like Back. It declares the camera as its required permission and starts the camera preview only
 * when the listener reports that permission granted. A cancelled request or a needed rationale
 * leads to a new permission request. A denial that needs app settings sends the user to the
 * launcher. The preview is stopped in onPause.
 */
package com.example.convo.app.login;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.convo.app.R;
import com.example.convo.app.utils.permissions.PermissionListener;
import com.example.convo.app.utils.permissions.PermissionUtils;
import com.example.convo.app.utils.permissions.PermissionsRequiredActivity;
import com.example.convo.app.widget.CameraOnePreview;

public class PasswordResetSentActivity extends PermissionsRequiredActivity {

    @BindView(R.id.cameraView) CameraOnePreview cameraView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_reset_sent);
        //Bind ButterKnife
        ButterKnife.bind(this);

        // These flags let content draw behind the system bars while keeping insets stable.
        final View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);

        // Returns to the previous screen through the normal back handling.
        findViewById(R.id.buttonBackToLogin).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public String[] initRequiredPermissions() {
        return new String[]{Manifest.permission.CAMERA};
    }

    @Override
    public PermissionListener initPermissionListener() {
        return new PermissionListener() {
            @Override
            public void onPermissionRequestCanceled(final String[] permissions) {
                // Asks again for the same permissions, so cancelling repeats the request until it
                // is answered.
                PermissionUtils.requestPermissions(PasswordResetSentActivity.this, permissions, this);
            }

            @Override
            public void onPermissionGranted(final String permission) {
                // Only CAMERA is handled; any other granted permission is ignored.
                switch (permission) {
                    case Manifest.permission.CAMERA:
                        cameraView.start();
                        break;
                }
            }


            @Override
            public void onPermissionDenied(final String permission, final boolean appSettingsNeeded) {
                // A plain denial does nothing; only the case that needs app settings leaves the
                // screen.
                if (appSettingsNeeded == true) {
                    PermissionUtils.navigateToLauncher(PasswordResetSentActivity.this);
                }
            }

            @Override
            public void onPermissionRationaleNeeded(final String permission) {
                // Re-requests just the one permission that needed a rationale.
                PermissionUtils.requestPermissions(PasswordResetSentActivity.this, new String[]{permission}, this);
            }
        };
    }

    @Override
    protected void onPause() {
        // The camera stops before super.onPause runs.
        cameraView.stop();
        super.onPause();
    }
}
