/*
 * Fills the four view fields of a BusinessListAdapter.GroupViewHolder from a row view and clears
 * them again. The constructor looks up each child of source by id. Utils.findRequiredViewAsType
 * throws if a view is missing or is not the expected type. unbind nulls the fields and may be
 * called only once.
 */
package com.example.convo.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.convo.app.R;

public class BusinessListAdapter$GroupViewHolder_ViewBinding implements Unbinder {
  private BusinessListAdapter.GroupViewHolder target;

  public BusinessListAdapter$GroupViewHolder_ViewBinding(BusinessListAdapter.GroupViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.lastName, "field 'lastName'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.expand = Utils.findRequiredViewAsType(source, R.id.expand, "field 'expand'", ImageView.class);
  }

  @Override
  public void unbind() {
    BusinessListAdapter.GroupViewHolder target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.lastName = null;
    target.description = null;
    target.expand = null;
  }
}
