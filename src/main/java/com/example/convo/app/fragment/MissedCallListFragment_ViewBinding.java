/*
 * Binds MissedCallListFragment's list and no-calls label by id from the root view. It wires the
 * list's tap and long-press listeners to the fragment's onItemClick and onItemLongClick, passing
 * on only the position. unbind reverses this exactly once: it nulls the fields, removes both
 * listeners, and throws IllegalStateException if called again.
 */
package com.example.convo.app.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.convo.app.R;

public class MissedCallListFragment_ViewBinding implements Unbinder {
  private MissedCallListFragment target;

  /**
   * Keeps its own reference to the list view, so unbind can still clear the listeners after the
   * fragment's field has been set to null.
   */
  private View view7f090231;

  public MissedCallListFragment_ViewBinding(final MissedCallListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when R.id.listView is absent from the layout; the description string
    // names the field and the two methods that depend on it, for that error.
    view = Utils.findRequiredView(source, R.id.listView, "field 'mList', method 'onItemClick', and method 'onItemLongClick'");
    target.mList = Utils.castView(view, R.id.listView, "field 'mList'", ListView.class);
    view7f090231 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(position);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The fragment's result is passed back to the list; true marks the long press as handled.
        return target.onItemLongClick(position);
      }
    });
    // Fails at bind time if R.id.no_calls is missing or is not a TextView.
    target.noCalls = Utils.findRequiredViewAsType(source, R.id.no_calls, "field 'noCalls'", TextView.class);
  }

  @Override
  public void unbind() {
    MissedCallListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.noCalls = null;

    ((AdapterView<?>) view7f090231).setOnItemClickListener(null);
    ((AdapterView<?>) view7f090231).setOnItemLongClickListener(null);
    view7f090231 = null;
  }
}
