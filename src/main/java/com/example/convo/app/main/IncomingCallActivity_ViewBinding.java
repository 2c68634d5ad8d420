/*
 * Binds the incoming-call screen's seek bar, two gradient images and caller text to fields of the
 * activity. It also loads two colors and a fallback string from resources. unbind clears only the
 * four view fields and leaves the colors and string set. It can run only once.
 */
package com.example.convo.app.main;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.convo.app.R;

public class IncomingCallActivity_ViewBinding implements Unbinder {
  private IncomingCallActivity target;

  @UiThread
  public IncomingCallActivity_ViewBinding(IncomingCallActivity target) {
    // Searches from the window's decor view, so the content view must already be set when this
    // binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IncomingCallActivity_ViewBinding(IncomingCallActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has another type, so the
    // layout must contain all four views with these types.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.greenGradient = Utils.findRequiredViewAsType(source, R.id.green_gradient, "field 'greenGradient'", ImageView.class);
    target.redGradient = Utils.findRequiredViewAsType(source, R.id.red_gradient, "field 'redGradient'", ImageView.class);
    target.callFrom = Utils.findRequiredViewAsType(source, R.id.call_from, "field 'callFrom'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.green = ContextCompat.getColor(context, R.color.green);
    target.red = ContextCompat.getColor(context, R.color.soft_red);
    target.unknown = res.getString(R.string.unknown);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomingCallActivity target = this.target;
    // target is nulled on the first unbind, so a second call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBar = null;
    target.greenGradient = null;
    target.redGradient = null;
    target.callFrom = null;
  }
}
