/*
 * Binds VideoMailActivity's close button and video view to views found by id. Construct it to fill
 * the fields and call unbind to null them. The one-argument constructor searches the window's
 * decor view. Utils.findRequiredViewAsType throws if an id is missing or has the wrong type.
 */
package com.example.convo.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VideoMailActivity_ViewBinding implements Unbinder {
  private VideoMailActivity target;

  public VideoMailActivity_ViewBinding(VideoMailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoMailActivity_ViewBinding(VideoMailActivity target, View source) {
    this.target = target;

    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.closeBtn, "field 'closeBtn'", ImageView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
  }

  @Override
  public void unbind() {
    VideoMailActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeBtn = null;
    target.videoView = null;
  }
}
