/*
 * Shows one request button per permission (camera, audio, storage, contacts, location) plus a
 * confirm button, and hands each tap to a LauncherPresenterImpl built in onCreate. The presenter
 * answers through the LauncherMvp.View callbacks. initPermissionsState and
 * updatePermissionsRequestUI restyle buttons for granted permissions.
 * disableRequestPermissionButton dims the contacts or location button, and
 * showPermanentlyDeniedDialog explains a permanent denial. The presenter is asked to refresh
 * permission state on every resume. One instance is cached in a static field that onDestroyView
 * clears.
 */
package com.example.convo.app.launcher;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.convo.app.R;
import com.example.convo.app.utils.permissions.PermissionUtils;

public class PermissionsRequestFragment extends Fragment implements LauncherMvp.View {
  /**
   * Shared by getInstance. Cleared in onDestroyView, so the next getInstance after the view is
   * torn down builds a fresh fragment.
   */
  private static PermissionsRequestFragment INSTANCE;
  private static final String TAG = PermissionsRequestFragment.class.getSimpleName();

  private LauncherPresenterImpl presenter;

  /**
   * Creates the fragment lazily on the first call and returns that same object until onDestroyView
   * resets INSTANCE.
   */
  public static PermissionsRequestFragment getInstance() {
    if (INSTANCE == null) {
      INSTANCE = new PermissionsRequestFragment();
    }
    return INSTANCE;
  }

  @BindView(R.id.btnCameraPermission) Button btnCameraPermission;
  @BindView(R.id.btnAudioPermission) Button btnAudioPermission;
  @BindView(R.id.btnStoragePermission) Button btnStoragePermission;
  @BindView(R.id.btnContactPermission) Button btnContactPermission;
  @BindView(R.id.btnLocationPermission) Button btnLocationPermission;
  @BindView(R.id.btnConfirm) Button btnConfirm;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // onCreate runs after the fragment is attached, so getActivity is non-null when it is handed
    // to the presenter here.
    presenter = new LauncherPresenterImpl(this, getActivity());
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_launcher_permissions_request, container, false);
    // The button fields stay null until this bind runs, so it must come before any
    // setOnClickListener call below.
    ButterKnife.bind(this, view);

    // Add click listeners
    btnCameraPermission.setOnClickListener(v -> onCameraPermissionClicked());
    btnAudioPermission.setOnClickListener(v -> onRecordAudioPermissionClicked());
    btnStoragePermission.setOnClickListener(v -> onWriteStoragePermissionClicked());
    btnContactPermission.setOnClickListener(v -> onContactsPermissionClicked());
    btnLocationPermission.setOnClickListener(v -> onLocationPermissionClicked());
    btnConfirm.setOnClickListener(v -> onDoneButtonClicked());

    return view;
  }

  @Override public void onResume() {
    super.onResume();
    // Runs every time the fragment resumes, so the buttons are restyled from the current grant
    // state rather than only once at creation.
    presenter.updatePermissionsState();
  }

  @Override public void onDestroyView() {
    INSTANCE = null;
    super.onDestroyView();
  }

  /**
   * Only granted entries restyle a button; denied ones are left as they are. requiredGranted is
   * false, so this never enables the confirm button.
   */
  @Override public void initPermissionsState(Bundle permissions) {
    for (String key : permissions.keySet()) {
      // getBoolean returns false for a key that holds no boolean, so such an entry is treated like
      // a denied one.
      boolean isGranted = permissions.getBoolean(key);
      if (isGranted) {
        updatePermissionsRequestUI(key, false);
      }
    }
  }

  //region Units Listeners

  //Request Camera Permission
  private void onCameraPermissionClicked() {
    presenter.requestCameraPermission();
  }

  //Request Audio Permission
  private void onRecordAudioPermissionClicked() {
    presenter.requestRecordAudioPermission();
  }

  //Request Write External Storage Permission
  private void onWriteStoragePermissionClicked() {
    presenter.requestWriteStoragePermission();
  }

  //Request Read Contacts permission
  private void onContactsPermissionClicked() {
    presenter.requestContactsPermission();
  }

  //Request Access Coarse Location permission
  private void onLocationPermissionClicked() {
    presenter.requestLocationPermission();
  }

  //Open next activity if all permissions where accepted
  private void onDoneButtonClicked() {
    // If the access check throws, the catch still starts the next activity, so an error never
    // keeps the user here. When accessAllowed returns false, nothing happens and the user stays on
    // this screen.
    try {
      //If all permissions were granted go next page
      if (PermissionUtils.accessAllowed(getActivity())) {
        presenter.startNextActivity();
      }
    } catch (Exception ex) {
      // Something went wrong, just go to the next screen.
      presenter.startNextActivity();
      Log.d(TAG, "onDoneButtonClicked|" + ex.getMessage());
    }
  }

  //endregion

  @Override public void updatePermissionsRequestUI(String permission, boolean requiredGranted) {
    // Two steps: the permission string is mapped to an index 0–4, then the index picks the button.
    // An unlisted permission leaves -1, so no button changes, but requiredGranted can still enable
    // confirm.
    int permissionId = -1;

    switch (permission) {
      case Manifest.permission.CAMERA:
        permissionId = 0;
        break;
      case Manifest.permission.RECORD_AUDIO:
        permissionId = 1;
        break;
      case Manifest.permission.WRITE_EXTERNAL_STORAGE:
        permissionId = 2;
        break;
      case Manifest.permission.READ_CONTACTS:
        permissionId = 3;
        break;
      case Manifest.permission.ACCESS_COARSE_LOCATION:
        permissionId = 4;
        break;
    }

    switch (permissionId) {
      case 0:
        setButtonAsAccepted(btnCameraPermission);
        break;
      case 1:
        setButtonAsAccepted(btnAudioPermission);
        break;
      case 2:
        setButtonAsAccepted(btnStoragePermission);
        break;
      case 3:
        setButtonAsAccepted(btnContactPermission);
        break;
      case 4:
        setButtonAsAccepted(btnLocationPermission);
        break;
    }

    // Confirm is only ever switched on here, never off again.
    if (requiredGranted) {
      enableConfirmationButton();
    }
  }

  private void enableConfirmationButton() {
    btnConfirm.setEnabled(true);
    btnConfirm.setAlpha(1);
  }

  /**
   * Disables the button so the same permission is not requested twice, then swaps background, text
   * colour and a right-hand check icon. The padding is 100 px left and 25 px right. Any exception,
   * such as getResources failing on a detached fragment, is logged and swallowed, so the button
   * may be left partly styled.
   */
  private void setButtonAsAccepted(Button button) {
    try {
      button.setEnabled(false);
      button.setBackgroundResource(R.drawable.button_pressed);
      button.setTextColor(getResources().getColor(R.color.white));
      button.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_check_white,0);
      button.setPadding(100,0,25,0);
    } catch (Exception ex) {
      Log.d(TAG, "setButtonAsAccepted|" + ex.getMessage());
    }
  }

  /**
   * Only contacts and location are mapped. Any other permission logs a wtf entry and returns with
   * no change. A matched button is disabled and dimmed to 40% opacity.
   */
  @Override public void disableRequestPermissionButton(String permission) {
    View btn = null;

    switch (permission) {
      case Manifest.permission.READ_CONTACTS:
        btn = btnContactPermission;
        break;
      case Manifest.permission.ACCESS_COARSE_LOCATION:
        btn = btnLocationPermission;
        break;
    }

    if (btn == null) {
      //This should never happen!
      Log.wtf(TAG, "This should NEVER happen!");
      return;
    }
    btn.setEnabled(false);
    btn.setAlpha(0.4f);
  }

  @Override public void showPermanentlyDeniedDialog() {
    // Uses the host activity as context. The single OK button only dismisses the dialog.
    new AlertDialog.Builder(getActivity()).setTitle(R.string.permissions_request_perm_denied_title)
        .setMessage(getString(R.string.permissions_request_perm_denied_message))
        .setPositiveButton(R.string.ok, (dialog, which) -> {
          dialog.dismiss();
        })
        .show();
  }
}
