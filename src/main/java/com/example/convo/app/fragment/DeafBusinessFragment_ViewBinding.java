/*
 * Finds the fragment's list, progress bar, search box and content view by id and assigns them.
 * Utils throws if a required view is missing or, for the typed three, is of another class. unbind
 * nulls the four fields again.
 */
package com.example.convo.app.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.convo.app.R;

public class DeafBusinessFragment_ViewBinding implements Unbinder {
  private DeafBusinessFragment target;

  public DeafBusinessFragment_ViewBinding(DeafBusinessFragment target, View source) {
    this.target = target;

    target.mBusinessListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mBusinessListView'", ExpandableListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.content = Utils.findRequiredView(source, R.id.content, "field 'content'");
  }

  @Override
  public void unbind() {
    DeafBusinessFragment target = this.target;
    // target is nulled before the fields, so a second unbind throws IllegalStateException instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBusinessListView = null;
    target.progressBar = null;
    target.search = null;
    target.content = null;
  }
}
