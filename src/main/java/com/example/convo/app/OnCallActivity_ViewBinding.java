/*
 * Wires OnCallActivity's view fields, colors and strings from a layout, then clears the view
 * fields again when unbound. Lookups start from the source view, or the window's decor view when
 * none is given, so the content view must already be set. Every lookup is required: a missing id
 * or an incompatible view class throws during binding, and the quoted field name in each call
 * identifies it in the error. unbind works once; colors and strings keep their values afterwards.
 */
package com.example.convo.app;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.convo.app.ui.StatsView;

public class OnCallActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private OnCallActivity target;

  public OnCallActivity_ViewBinding(OnCallActivity target) {
    // Searches the whole window; calling this before setContentView makes the first required
    // lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  public OnCallActivity_ViewBinding(OnCallActivity target, View source) {
    this.target = target;

    // Each call finds the view by id under source and casts it to the given class, so the layout's
    // element must be that class or a subclass.
    target.vrsActionLayout = Utils.findRequiredViewAsType(source, R.id.vrs_action, "field 'vrsActionLayout'", RelativeLayout.class);
    target.showContactsFromVrsView = Utils.findRequiredViewAsType(source, R.id.showContactsFromVrsView, "field 'showContactsFromVrsView'", ImageView.class);
    target.vrsCallProgress = Utils.findRequiredViewAsType(source, R.id.vrs_call_progress, "field 'vrsCallProgress'", ProgressBar.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phoneNumber, "field 'phoneNumber'", EditText.class);
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.deleteBtn, "field 'deleteBtn'", ImageView.class);
    target.voiceSwitch = Utils.findRequiredViewAsType(source, R.id.voice_switch, "field 'voiceSwitch'", SwitchCompat.class);
    target.frameContainer = Utils.findRequiredViewAsType(source, R.id.head_container, "field 'frameContainer'", RelativeLayout.class);
    target.dialpadContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'dialpadContainer'", RelativeLayout.class);
    target.vrsHead = Utils.findRequiredViewAsType(source, R.id.head, "field 'vrsHead'", LinearLayout.class);
    target.vrsHeadContainer = Utils.findRequiredViewAsType(source, R.id.vrs_head_container, "field 'vrsHeadContainer'", LinearLayout.class);
    target.p2pWho = Utils.findRequiredViewAsType(source, R.id.who, "field 'p2pWho'", TextView.class);
    target.dtmfIcon = Utils.findRequiredViewAsType(source, R.id.dtmfIcon, "field 'dtmfIcon'", ImageView.class);
    target.callState = Utils.findRequiredViewAsType(source, R.id.call_state, "field 'callState'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.vrsCallLayout = Utils.findRequiredViewAsType(source, R.id.vrs_call, "field 'vrsCallLayout'", RelativeLayout.class);
    target.vrsHangupLayout = Utils.findRequiredViewAsType(source, R.id.vrs_hangup, "field 'vrsHangupLayout'", RelativeLayout.class);
    target.vrsCallButton = Utils.findRequiredViewAsType(source, R.id.vrs_call_button, "field 'vrsCallButton'", TextView.class);
    target.p2pAction = Utils.findRequiredViewAsType(source, R.id.p2p_action, "field 'p2pAction'", RelativeLayout.class);
    target.hangUpButton = Utils.findRequiredViewAsType(source, R.id.hang_up_button, "field 'hangUpButton'", TextView.class);
    target.vrsHangupButton = Utils.findRequiredViewAsType(source, R.id.vrs_hangup_button, "field 'vrsHangupButton'", TextView.class);
    target.dtmfTextView = Utils.findRequiredViewAsType(source, R.id.dtmf, "field 'dtmfTextView'", TextView.class);
    target.p2pDtmfTextView = Utils.findRequiredViewAsType(source, R.id.p2p_dtmf, "field 'p2pDtmfTextView'", TextView.class);
    target.mDialer = Utils.findRequiredViewAsType(source, R.id.dialer, "field 'dialer'", LinearLayout.class);
    target.leftIndicator = Utils.findRequiredViewAsType(source, R.id.left_indicator, "field 'leftIndicator'", ImageView.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.vrsPager, "field 'mPager'", ViewPager.class);
    target.callProgressBar = Utils.findRequiredViewAsType(source, R.id.call_progress, "field 'callProgressBar'", ProgressBar.class);
    // Fetched without a type cast, so any View at this id is accepted and the field is treated
    // only as a View.
    target.surfaceContainer = Utils.findRequiredView(source, R.id.surfaceContainer, "field 'surfaceContainer'");
    // Requires the layout to declare this id as the app's own StatsView class; a plain View there
    // throws at bind time.
    target.statsView = Utils.findRequiredViewAsType(source, R.id.statsView, "field 'statsView'", StatsView.class);
    target.numeral = Utils.findRequiredViewAsType(source, R.id.numeral, "field 'numeral'", TextView.class);
    target.asterisc = Utils.findRequiredViewAsType(source, R.id.asterisc, "field 'asterisc'", TextView.class);
    target.wheel = Utils.findRequiredViewAsType(source, R.id.wheel, "field 'wheel'", ImageView.class);
    target.rotateCamera = Utils.findRequiredViewAsType(source, R.id.rotateCamera, "field 'rotateCamera'", ImageView.class);
    target.vrsRotateCamera = Utils.findRequiredViewAsType(source, R.id.vrsRotateCamera, "field 'vrsRotateCamera'", ImageView.class);

    // Colors and strings come from the source view's context; with the one-argument constructor
    // that is the window's context.
    Context context = source.getContext();
    Resources res = context.getResources();
    // ContextCompat.getColor resolves the color against the context theme on newer API levels and
    // falls back on older ones.
    target.whiteColor = ContextCompat.getColor(context, R.color.white);
    // Black and green come from the platform's android.R resources; white comes from the app's own
    // R.
    target.blackColor = ContextCompat.getColor(context, android.R.color.black);
    target.greenColor = ContextCompat.getColor(context, android.R.color.holo_green_light);
    // Strings are read once at bind time, so a later configuration change does not update them
    // until the activity binds again.
    target.callString = res.getString(R.string.call);
    target.hangUpString = res.getString(R.string.hang_up);
  }

  @Override
  public void unbind() {
    OnCallActivity target = this.target;
    // A second unbind on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so the binding holds no activity
    // reference once unbind returns.
    this.target = null;

    // Only view references are nulled; the color ints and the call and hang-up strings set in the
    // constructor remain on the activity.
    target.vrsActionLayout = null;
    target.showContactsFromVrsView = null;
    target.vrsCallProgress = null;
    target.phoneNumber = null;
    target.deleteBtn = null;
    target.voiceSwitch = null;
    target.frameContainer = null;
    target.dialpadContainer = null;
    target.vrsHead = null;
    target.vrsHeadContainer = null;
    target.p2pWho = null;
    target.dtmfIcon = null;
    target.callState = null;
    target.bottomLayout = null;
    target.vrsCallLayout = null;
    target.vrsHangupLayout = null;
    target.vrsCallButton = null;
    target.p2pAction = null;
    target.hangUpButton = null;
    target.vrsHangupButton = null;
    target.dtmfTextView = null;
    target.p2pDtmfTextView = null;
    target.mDialer = null;
    target.leftIndicator = null;
    target.mPager = null;
    target.callProgressBar = null;
    target.surfaceContainer = null;
    target.statsView = null;
    target.numeral = null;
    target.asterisc = null;
    target.wheel = null;
    target.rotateCamera = null;
    target.vrsRotateCamera = null;
  }
}
