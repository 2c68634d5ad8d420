/*
 * Fills the six view fields of a VideoMailListAdapter row holder from a row view, looking each up
 * by id; a lookup fails if the view is missing or has the wrong type. unbind sets the same fields
 * back to null once. Because target is cleared first, a second call finds it null and throws
 * IllegalStateException.
 */
package com.example.convo.app.videomail;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.convo.app.R;
import com.example.convo.app.ui.VrsIndicatorView;

public class VideoMailListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VideoMailListAdapter.ViewHolder target;

  @UiThread
  public VideoMailListAdapter$ViewHolder_ViewBinding(VideoMailListAdapter.ViewHolder target,
      View source) {
    // Kept only so unbind can clear the holder's fields; null means the binding has already been
    // released.
    this.target = target;

    target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
    target.callerId = Utils.findRequiredViewAsType(source, R.id.callerId, "field 'callerId'", TextView.class);
    target.callerNumber = Utils.findRequiredViewAsType(source, R.id.callerNumber, "field 'callerNumber'", TextView.class);
    target.video_mail_border = Utils.findRequiredViewAsType(source, R.id.video_mail_border, "field 'video_mail_border'", RelativeLayout.class);
    target.imgCall = Utils.findRequiredViewAsType(source, R.id.img_call, "field 'imgCall'", ImageView.class);
    target.viewVrsIndicator = Utils.findRequiredViewAsType(source, R.id.viewVrsIndicator, "field 'viewVrsIndicator'", VrsIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoMailListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumb = null;
    target.callerId = null;
    target.callerNumber = null;
    target.video_mail_border = null;
    target.imgCall = null;
    target.viewVrsIndicator = null;
  }
}
