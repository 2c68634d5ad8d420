/*
 * Connects VideoMailFragment's annotated fields and its long-press handler to views in the
 * fragment's layout. The constructor looks up the list, the empty-text view and the refresh layout
 * by id; any lookup fails if the view is missing or has the wrong type. Long presses are forwarded
 * to onItemLongClick with the position alone. unbind undoes this once, clearing the fields and the
 * listener; a second call throws IllegalStateException.
 */
package com.example.convo.app.videomail;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.convo.app.R;

public class VideoMailFragment_ViewBinding implements Unbinder {
  private VideoMailFragment target;

  private View listView;

  @UiThread
  public VideoMailFragment_ViewBinding(VideoMailFragment target, View source) {
    this.target = target;

    View view;
    target.mList = Utils.castView(view = Utils.findRequiredView(source, R.id.listView, "field 'mList' and method 'onItemLongClick'"), R.id.listView, "field 'mList'", ListView.class);
    // The list view is kept so unbind can detach its long-press listener.
    listView = view;
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
        return target.onItemLongClick(position);
      }
    });
    target.no_videomail = Utils.findRequiredViewAsType(source, R.id.no_videomail, "field 'no_videomail'", TextView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoMailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.no_videomail = null;
    target.swipeRefresh = null;

    ((AdapterView<?>) listView).setOnItemLongClickListener(null);
    listView = null;
  }
}
