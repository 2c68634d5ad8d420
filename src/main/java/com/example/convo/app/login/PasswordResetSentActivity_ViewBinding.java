/*
 * Binds cameraView from the layout and clears it on unbind. Unbinding a second time throws,
 * because the target reference is dropped after the first call.
 */
package com.example.convo.app.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.convo.app.R;
import com.example.convo.app.widget.CameraOnePreview;

public class PasswordResetSentActivity_ViewBinding implements Unbinder {
  private PasswordResetSentActivity target;

  public PasswordResetSentActivity_ViewBinding(PasswordResetSentActivity target) {
    // The window's decor view is the root that cameraView is looked up in.
    this(target, target.getWindow().getDecorView());
  }

  public PasswordResetSentActivity_ViewBinding(PasswordResetSentActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id of the expected type.
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.cameraView, "field 'cameraView'", CameraOnePreview.class);
  }

  @Override
  public void unbind() {
    PasswordResetSentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraView = null;
  }
}
