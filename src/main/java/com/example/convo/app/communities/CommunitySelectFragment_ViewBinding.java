/*
 * Connects the fragment's view fields to views found in an inflated layout, and clears them again
 * on unbind.
 */
package com.example.convo.app.communities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.convo.app.R;

public class CommunitySelectFragment_ViewBinding implements Unbinder {
  private CommunitySelectFragment target;

  public CommunitySelectFragment_ViewBinding(CommunitySelectFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so the layout must contain all four views.
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrolView, "field 'scrollView'", ScrollView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    CommunitySelectFragment target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.scrollView = null;
    target.content = null;
    target.toolbar = null;
  }
}
