/*
 * Lists the required permissions with their current state and offers two ways out: the app's
 * system settings and the Intercom support messenger. Layout, rows and click handlers are set up
 * in onCreateView. onResume rereads the grants every time the fragment comes to the front, and
 * hands back to PermissionsRequestFragment once everything required is granted.
 */
package com.example.convo.app.launcher;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.convo.app.ConvoApplication;
import com.example.convo.app.R;
import com.example.convo.app.ui.MultiControlView;
import com.example.convo.app.utils.GenericObserver;
import com.example.convo.app.utils.SalesforceChat;
import com.example.convo.app.utils.permissions.PermissionUtils;

import io.intercom.android.sdk.Intercom;

import javax.inject.Inject;

/**
 * Shown by LauncherActivity when a required permission is permanently denied. One row per
 * required permission shows whether it is granted; the user can open the app's settings or the
 * support chat.
 */
public class PermissionsDeniedFragment extends Fragment {

    @BindView(R.id.btnSetting) Button btnSetting;
    @BindView(R.id.btnSupport) Button btnSupport;
    /**
     * Rows for camera, storage and mic. onResume pairs them with CAMERA, WRITE_EXTERNAL_STORAGE
     * and RECORD_AUDIO.
     */
    @BindView(R.id.viewOptionCamera) MultiControlView viewOptionCamera;
    @BindView(R.id.viewOptionStorage) MultiControlView viewOptionStorage;
    @BindView(R.id.viewOptionMic) MultiControlView viewOptionMic;

    // DaggerMainComponent.inject(PermissionsDeniedFragment) sets nothing, so this stays null;
    // support goes through Intercom like the rest of the app.
    @Inject SalesforceChat salesforceChat;

    @Override public void onCreate(Bundle savedInstanceState) {
        // Injection happens in onCreate, before any view exists; the fragment is attached by now,
        // so getActivity() is available.
        super.onCreate(savedInstanceState);
        ((ConvoApplication) getActivity().getApplication()).getMainComponent().inject(this);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_launcher_permissions_denied, container, false);
        // ButterKnife fills the @BindView fields from this view; they are unset until here, so
        // initOption must come after this call.
        ButterKnife.bind(this, view);

        initOption(viewOptionCamera, R.string.launcher_permission_camera);
        initOption(viewOptionStorage, R.string.launcher_permission_storage);
        initOption(viewOptionMic, R.string.launcher_permission_mic);

        // Opens this app's details page in system settings, addressed by a package URI built from
        // the app's own package name.
        btnSetting.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getActivity().getPackageName(), null))));
        // Each click subscribes to the application's Intercom instance and opens the messenger for
        // every Intercom it emits.
        btnSupport.setOnClickListener(v -> ((ConvoApplication) getActivity().getApplication()).getIntercomInstance()
                .subscribe(new GenericObserver<Intercom>() {
                    @Override
                    public void onNext(Intercom intercom) {
                        intercom.displayMessenger();
                    }
                }));
        return view;
    }

    /**
     * Rechecks on every resume, so grants made in the settings screen show at once. With all
     * required permissions granted the request screen comes back to confirm.
     */
    @Override public void onResume() {
        super.onResume();
        if (PermissionUtils.arePermissionsGranted(getActivity(), LauncherActivity.REQUIRED_PERMISSIONS)) {
            ((LauncherActivity) getActivity()).showFragment(PermissionsRequestFragment.getInstance());
            // Returning skips the row updates for a fragment that is being replaced.
            return;
        }
        // Each row must stay paired with its permission; showState reads the grant once and sets
        // both the switch and the text from it.
        showState(viewOptionCamera, Manifest.permission.CAMERA);
        showState(viewOptionStorage, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        showState(viewOptionMic, Manifest.permission.RECORD_AUDIO);
    }

    private void initOption(MultiControlView option, int title) {
        option.getTitleView().setText(title);
        // The switch only shows the state; it is changed in the settings screen.
        option.setControlStyle(MultiControlView.ControlStyle.TOGGLE);
        option.getSwitchView().setEnabled(false);
    }

    private void showState(MultiControlView option, String permission) {
        boolean granted = PermissionUtils.isPermissionGranted(getActivity(), permission);
        option.getSwitchView().setChecked(granted);
        // The description is made visible only here, after its text has been set from the grant.
        option.getDescriptionView().setText(granted ? R.string.launcher_permission_allowed : R.string.launcher_permission_denied);
        option.getDescriptionView().setVisibility(View.VISIBLE);
    }
}
