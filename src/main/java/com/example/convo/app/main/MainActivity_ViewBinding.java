/*
 * Looks up the main screen's pager, toolbar, camera preview, badge counter, indicator view and
 * drawer layout, and stores them in the activity's fields. Every lookup is required, so the layout
 * must contain all six ids with matching view types or construction throws. unbind nulls the same
 * six fields and works only once; a second call throws.
 */
package com.example.convo.app.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.convo.app.R;
import com.example.convo.app.ui.VrsIndicatorView;
import com.example.convo.app.widget.CameraOnePreview;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window decor view as the search root, so setContentView must have run before this
    // binding is built.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.cameraView, "field 'cameraView'", CameraOnePreview.class);
    target.badgeCount = Utils.findRequiredViewAsType(source, R.id.badgeCount, "field 'badgeCount'", TextView.class);
    // The cast target is the app's own VrsIndicatorView, so a plain View with this id in the
    // layout would make the lookup throw.
    target.viewVrsIndicator = Utils.findRequiredViewAsType(source, R.id.viewVrsIndicator, "field 'viewVrsIndicator'", VrsIndicatorView.class);
    target.mLeftDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mLeftDrawerLayout'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be collected after unbinding, so the activity must not
    // use them afterwards.
    target.mPager = null;
    target.mToolbar = null;
    target.cameraView = null;
    target.badgeCount = null;
    target.viewVrsIndicator = null;
    target.mLeftDrawerLayout = null;
  }
}
