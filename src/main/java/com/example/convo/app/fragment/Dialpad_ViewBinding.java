/*
 * Looks up the four views Dialpad needs in an inflated layout, stores them in its package-visible
 * fields, and clears them again on unbind. The constructor does every lookup at once, and unbind
 * works only once per binding.
 */
package com.example.convo.app.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.convo.app.R;

public class Dialpad_ViewBinding implements Unbinder {
  private Dialpad target;

  public Dialpad_ViewBinding(Dialpad target, View source) {
    this.target = target;

    // Each lookup is required, so a layout lacking one of these ids, or holding a view of another
    // type, fails when binding rather than later.
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phoneNumber, "field 'phoneNumber'", EditText.class);
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.deleteBtn, "field 'deleteBtn'", ImageButton.class);
    target.btnCall = Utils.findRequiredViewAsType(source, R.id.btnCall, "field 'btnCall'", ImageButton.class);
    target.btnPreference = Utils.findRequiredViewAsType(source, R.id.btnPreference, "field 'btnPreference'", ImageButton.class);
  }

  @Override
  public void unbind() {
    Dialpad target = this.target;
    // Clearing target before the fields makes unbind single-use, so a second call throws instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneNumber = null;
    target.deleteBtn = null;
    target.btnCall = null;
    target.btnPreference = null;
  }
}
