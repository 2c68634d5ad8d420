/*
 * Connects StatsView's annotated fields to the views inside it. The constructor finds each id
 * under source and stores the cast view straight into the target's package-visible fields. unbind
 * nulls those fields again and works only once. ButterKnife.bind(this) in StatsView reaches this
 * class through its StatsView_ViewBinding name, passing the view as both target and source.
 */
package com.example.convo.app.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.convo.app.R;

public class StatsView_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private StatsView target;

  public StatsView_ViewBinding(StatsView target) {
    // The view is searched within itself, because StatsView binds after inflating its layout into
    // itself.
    this(target, target);
  }

  public StatsView_ViewBinding(StatsView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent under source or its view is not the given
    // class, and the quoted field name goes into that message; the lookups run in order, so one
    // failure stops all the ones after it.
    target.statsViewLinearLayout = Utils.findRequiredViewAsType(source, R.id.stats_view_linear_layout, "field 'statsViewLinearLayout'", LinearLayout.class);
    target.frameRateReceiver = Utils.findRequiredViewAsType(source, R.id.frameRateReceiver, "field 'frameRateReceiver'", TextView.class);
    target.frameWidthReceiver = Utils.findRequiredViewAsType(source, R.id.frameWidthReceiver, "field 'frameWidthReceiver'", TextView.class);
    target.frameHeightReceiver = Utils.findRequiredViewAsType(source, R.id.frameHeightReceiver, "field 'frameHeightReceiver'", TextView.class);
    target.bandwidthReceiver = Utils.findRequiredViewAsType(source, R.id.bandwidthReceiver, "field 'bandwidthReceiver'", TextView.class);
    target.totalPacketLossReceiver = Utils.findRequiredViewAsType(source, R.id.totalPacketLossReceiver, "field 'totalPacketLossReceiver'", TextView.class);
    target.periodicPacketLossPercentReceiver = Utils.findRequiredViewAsType(source, R.id.periodicPacketLossPercentReceiver, "field 'periodicPacketLossPercentReceiver'", TextView.class);
    target.jitterReceiver = Utils.findRequiredViewAsType(source, R.id.jitterReceiver, "field 'jitterReceiver'", TextView.class);
    target.resolutionReceiver = Utils.findRequiredViewAsType(source, R.id.resolutionReceiver, "field 'resolutionReceiver'", TextView.class);
    target.codecTypeReceiver = Utils.findRequiredViewAsType(source, R.id.codecTypeReceiver, "field 'codecTypeReceiver'", TextView.class);
    target.frameRateTransmitter = Utils.findRequiredViewAsType(source, R.id.frameRateTransmitter, "field 'frameRateTransmitter'", TextView.class);
    target.frameWidthTransmitter = Utils.findRequiredViewAsType(source, R.id.frameWidthTransmitter, "field 'frameWidthTransmitter'", TextView.class);
    target.frameHeightTransmitter = Utils.findRequiredViewAsType(source, R.id.frameHeightTransmitter, "field 'frameHeightTransmitter'", TextView.class);
    target.bandwidthTransmitter = Utils.findRequiredViewAsType(source, R.id.bandwidthTransmitter, "field 'bandwidthTransmitter'", TextView.class);
    target.totalPacketLossTransmitter = Utils.findRequiredViewAsType(source, R.id.totalPacketLossTransmitter, "field 'totalPacketLossTransmitter'", TextView.class);
    target.periodicPacketLossPercentTransmitter = Utils.findRequiredViewAsType(source, R.id.periodicPacketLossPercentTransmitter, "field 'periodicPacketLossPercentTransmitter'", TextView.class);
    target.jitterTransmitter = Utils.findRequiredViewAsType(source, R.id.jitterTransmitter, "field 'jitterTransmitter'", TextView.class);
    target.resolutionTransmitter = Utils.findRequiredViewAsType(source, R.id.resolutionTransmitter, "field 'resolutionTransmitter'", TextView.class);
    target.codecTypeTransmitter = Utils.findRequiredViewAsType(source, R.id.codecTypeTransmitter, "field 'codecTypeTransmitter'", TextView.class);
  }

  @Override
  public void unbind() {
    StatsView target = this.target;
    // A second call throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer holds the view.
    this.target = null;

    // After this the bound fields are null, so StatsView methods that use them, such as
    // setOrientation and the event handler, would throw if called.
    target.statsViewLinearLayout = null;
    target.frameRateReceiver = null;
    target.frameWidthReceiver = null;
    target.frameHeightReceiver = null;
    target.bandwidthReceiver = null;
    target.totalPacketLossReceiver = null;
    target.periodicPacketLossPercentReceiver = null;
    target.jitterReceiver = null;
    target.resolutionReceiver = null;
    target.codecTypeReceiver = null;
    target.frameRateTransmitter = null;
    target.frameWidthTransmitter = null;
    target.frameHeightTransmitter = null;
    target.bandwidthTransmitter = null;
    target.totalPacketLossTransmitter = null;
    target.periodicPacketLossPercentTransmitter = null;
    target.jitterTransmitter = null;
    target.resolutionTransmitter = null;
    target.codecTypeTransmitter = null;
  }
}
