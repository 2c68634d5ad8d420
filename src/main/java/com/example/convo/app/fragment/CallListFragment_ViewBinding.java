/*
 * Butter Knife binding for CallListFragment: the constructor finds the list and the empty-label
 * views in the inflated layout, assigns them to the fragment's fields and routes the list's item
 * long-clicks to onItemLongClick; unbind reverses all of it.
 */
package com.example.convo.app.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.convo.app.R;

public class CallListFragment_ViewBinding implements Unbinder {
  private CallListFragment target;

  /**
   * Kept only so unbind can detach the long-click listener.
   */
  private View view7f090231;

  public CallListFragment_ViewBinding(final CallListFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.listView, "field 'mList' and method 'onItemLongClick'");
    target.mList = Utils.castView(view, R.id.listView, "field 'mList'", ListView.class);
    view7f090231 = view;
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is forwarded; the fragment's return value tells the list whether the
        // long click was consumed.
        return target.onItemLongClick(p2);
      }
    });
    target.noCalls = Utils.findRequiredViewAsType(source, R.id.no_calls, "field 'noCalls'", TextView.class);
  }

  @Override
  public void unbind() {
    CallListFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.noCalls = null;

    ((AdapterView<?>) view7f090231).setOnItemLongClickListener(null);
    view7f090231 = null;
  }
}
