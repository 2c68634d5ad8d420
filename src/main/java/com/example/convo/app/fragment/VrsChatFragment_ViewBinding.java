/*
 * Connects a VrsChatFragment to the views of its inflated layout. The constructor looks up each id
 * in the source view and stores the view, cast to the field's type, in the fragment; unbind later
 * clears those fields.
 */
package com.example.convo.app.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.convo.app.R;

public class VrsChatFragment_ViewBinding implements Unbinder {
  private VrsChatFragment target;

  public VrsChatFragment_ViewBinding(VrsChatFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another type fails here instead of
    // leaving a null field.
    target.chatContentView = Utils.findRequiredViewAsType(source, R.id.chatContentView, "field 'chatContentView'", RelativeLayout.class);
    target.chatIcon = Utils.findRequiredViewAsType(source, R.id.chatIcon, "field 'chatIcon'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.chatScrollView, "field 'scrollView'", ScrollView.class);
    target.messageTxt = Utils.findRequiredViewAsType(source, R.id.messageTxt, "field 'messageTxt'", EditText.class);
    target.rightIndicator = Utils.findRequiredViewAsType(source, R.id.right_indicator, "field 'rightIndicator'", ImageView.class);
  }

  @Override
  public void unbind() {
    VrsChatFragment target = this.target;
    // The target is cleared before the fields, so a second unbind call fails with this exception
    // rather than running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatContentView = null;
    target.chatIcon = null;
    target.scrollView = null;
    target.messageTxt = null;
    target.rightIndicator = null;
  }
}
