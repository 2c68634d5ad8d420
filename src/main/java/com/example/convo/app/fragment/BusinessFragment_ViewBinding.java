/*
 * Binds the four views of a BusinessFragment with ButterKnife and clears them again on unbind.
 * Each lookup throws if its id is absent from source. content is stored as a plain View, since the
 * fragment uses only its visibility and touch listener. A second unbind throws, because the target
 * is cleared first.
 */
package com.example.convo.app.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.convo.app.R;

public class BusinessFragment_ViewBinding implements Unbinder {
  private BusinessFragment target;

  public BusinessFragment_ViewBinding(BusinessFragment target, View source) {
    this.target = target;

    target.mBusinessListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mBusinessListView'", ExpandableListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.content = Utils.findRequiredView(source, R.id.content, "field 'content'");
  }

  @Override
  public void unbind() {
    BusinessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBusinessListView = null;
    target.progressBar = null;
    target.search = null;
    target.content = null;
  }
}
