/*
 * Looks up RecentPhoneFragment's three views by id and assigns them to its fields. A missing id or
 * a view of the wrong type fails at bind time. unbind nulls the fields exactly once and throws
 * IllegalStateException on a repeat call.
 */
package com.example.convo.app.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.convo.app.R;

public class RecentPhoneFragment_ViewBinding implements Unbinder {
  private RecentPhoneFragment target;

  public RecentPhoneFragment_ViewBinding(RecentPhoneFragment target, View source) {
    this.target = target;

    target.recentPhonenumberListview = Utils.findRequiredViewAsType(source, R.id.recentPhonenumberListview, "field 'recentPhonenumberListview'", ListView.class);
    target.clearRecentNumbers = Utils.findRequiredViewAsType(source, R.id.clearRecentNumbers, "field 'clearRecentNumbers'", TextView.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancelBtn, "field 'cancelBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    RecentPhoneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recentPhonenumberListview = null;
    target.clearRecentNumbers = null;
    target.cancelBtn = null;
  }
}
