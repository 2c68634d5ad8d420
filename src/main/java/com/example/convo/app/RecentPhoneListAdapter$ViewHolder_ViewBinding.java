/*
 * Binds a recent-phone-number row holder's TextView from its row view and clears it on unbind. The
 * lookup is required and typed, so a row layout without this TextView id throws during binding.
 */
package com.example.convo.app;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RecentPhoneListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecentPhoneListAdapter.ViewHolder target;

  public RecentPhoneListAdapter$ViewHolder_ViewBinding(RecentPhoneListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tvPhoneNumber, "field 'tvPhoneNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    RecentPhoneListAdapter.ViewHolder target = this.target;
    // unbind may run only once; target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhoneNumber = null;
  }
}
