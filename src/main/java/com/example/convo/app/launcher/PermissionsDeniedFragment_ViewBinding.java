/*
 * Wires five views from a PermissionsDeniedFragment's inflated layout into the fragment's fields
 * and later clears them. The constructor looks each view up by id and casts it to the field's
 * type. unbind nulls the same five fields and can run only once per binding.
 */
package com.example.convo.app.launcher;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.convo.app.R;
import com.example.convo.app.ui.MultiControlView;

public class PermissionsDeniedFragment_ViewBinding implements Unbinder {
  private PermissionsDeniedFragment target;

  public PermissionsDeniedFragment_ViewBinding(PermissionsDeniedFragment target, View source) {
    this.target = target;

    // Throws if the id is absent from the layout or the view is not the given type. The quoted
    // field name only labels that error message.
    target.btnSetting = Utils.findRequiredViewAsType(source, R.id.btnSetting, "field 'btnSetting'", Button.class);
    target.btnSupport = Utils.findRequiredViewAsType(source, R.id.btnSupport, "field 'btnSupport'", Button.class);
    target.viewOptionCamera = Utils.findRequiredViewAsType(source, R.id.viewOptionCamera, "field 'viewOptionCamera'", MultiControlView.class);
    target.viewOptionStorage = Utils.findRequiredViewAsType(source, R.id.viewOptionStorage, "field 'viewOptionStorage'", MultiControlView.class);
    target.viewOptionMic = Utils.findRequiredViewAsType(source, R.id.viewOptionMic, "field 'viewOptionMic'", MultiControlView.class);
  }

  @Override
  public void unbind() {
    PermissionsDeniedFragment target = this.target;
    // The first call sets target to null, so a second unbind fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSetting = null;
    target.btnSupport = null;
    target.viewOptionCamera = null;
    target.viewOptionStorage = null;
    target.viewOptionMic = null;
  }
}
