/*
 * Connects each field of a DeafListAdapter.GroupViewHolder to its view inside an inflated row, and
 * later clears those fields. The constructor looks up all eight views by id in the source view and
 * checks each one's type. unbind sets the fields back to null and may run only once per binding.
 */
package com.example.convo.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.convo.app.R;

public class DeafListAdapter$GroupViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept until unbind runs; a null value here means the bindings have already been cleared.
   */
  private DeafListAdapter.GroupViewHolder target;

  public DeafListAdapter$GroupViewHolder_ViewBinding(DeafListAdapter.GroupViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type; the quoted text
    // names the field in that error.
    target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", RelativeLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", LinearLayout.class);
    target.headerText = Utils.findRequiredViewAsType(source, R.id.headerText, "field 'headerText'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.expand = Utils.findRequiredViewAsType(source, R.id.expand, "field 'expand'", ImageView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DeafListAdapter.GroupViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.body = null;
    target.header = null;
    target.headerText = null;
    target.name = null;
    target.type = null;
    target.description = null;
    target.expand = null;
    target.info = null;
  }
}
