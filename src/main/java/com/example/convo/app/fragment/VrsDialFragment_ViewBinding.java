/*
 * Connects a VrsDialFragment to the views of its inflated layout and clears those references again
 * on unbind; a second unbind throws.
 */
package com.example.convo.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.convo.app.R;

public class VrsDialFragment_ViewBinding implements Unbinder {
  private VrsDialFragment target;

  public VrsDialFragment_ViewBinding(VrsDialFragment target, View source) {
    this.target = target;

    // Unlike the other three lookups, this one is optional: when left_indicator is missing, the
    // field is simply null, which is why the fragment checks it before adding a click listener.
    target.leftIndicator = Utils.findOptionalViewAsType(source, R.id.left_indicator, "field 'leftIndicator'", ImageView.class);
    target.numeral = Utils.findRequiredViewAsType(source, R.id.numeral, "field 'numeral'", TextView.class);
    target.asterisc = Utils.findRequiredViewAsType(source, R.id.asterisc, "field 'asterisc'", TextView.class);
    target.vrsContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'vrsContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    VrsDialFragment target = this.target;
    // Reading and clearing target first means unbind can succeed only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftIndicator = null;
    target.numeral = null;
    target.asterisc = null;
    target.vrsContainer = null;
  }
}
