/*
 * Binds PermissionsRequestFragment's six buttons (five permission requests and confirm) by layout
 * id, and nulls them again in unbind. ButterKnife.bind in the fragment's onCreateView locates this
 * class by its name and runs the two-argument constructor.
 */
package com.example.convo.app.launcher;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.convo.app.R;

public class PermissionsRequestFragment_ViewBinding implements Unbinder {
  private PermissionsRequestFragment target;

  public PermissionsRequestFragment_ViewBinding(PermissionsRequestFragment target, View source) {
    this.target = target;

    // Each lookup throws at bind time if the id is missing or the view is not a Button. A layout
    // mismatch therefore fails immediately instead of as a later null dereference.
    target.btnCameraPermission = Utils.findRequiredViewAsType(source, R.id.btnCameraPermission, "field 'btnCameraPermission'", Button.class);
    target.btnStoragePermission = Utils.findRequiredViewAsType(source, R.id.btnStoragePermission, "field 'btnStoragePermission'", Button.class);
    target.btnAudioPermission = Utils.findRequiredViewAsType(source, R.id.btnAudioPermission, "field 'btnAudioPermission'", Button.class);
    target.btnContactPermission = Utils.findRequiredViewAsType(source, R.id.btnContactPermission, "field 'btnContactPermission'", Button.class);
    target.btnLocationPermission = Utils.findRequiredViewAsType(source, R.id.btnLocationPermission, "field 'btnLocationPermission'", Button.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
  }

  @Override
  public void unbind() {
    PermissionsRequestFragment target = this.target;
    // Guards against a second unbind: target is nulled just below, so repeating the call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears only the button fields. The fragment itself is not touched otherwise.
    target.btnCameraPermission = null;
    target.btnStoragePermission = null;
    target.btnAudioPermission = null;
    target.btnContactPermission = null;
    target.btnLocationPermission = null;
    target.btnConfirm = null;
  }
}
