/*
 * Wires an AsideMenuFragment to its inflated layout with ButterKnife. The constructor looks up
 * each view by id, stores it in the fragment's fields, and attaches click listeners that forward
 * to the fragment's handler methods. Every view that gets a listener is also kept in a private
 * field here, so unbind can later detach that listener. The constructor runs once, after the
 * layout exists, and unbind runs once, when the views go away; a second unbind throws.
 */
package com.example.convo.app.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.convo.app.R;
import com.example.convo.app.ui.MultiControlView;

/**
 * Holds the fragment only between construction and unbind; a null target marks the binding as
 * cleared.
 */
public class AsideMenuFragment_ViewBinding implements Unbinder {
  private AsideMenuFragment target;

  /**
   * These are the views that received a click listener. They are kept so unbind can remove each
   * listener, including on views the fragment has no field for, such as terms and visit.
   */
  private View vrsEspanolClickable;
  private View liveChatClickable;
  private View supportCenterClickable;
  private View whatsNewClickable;
  private View logoutClickable;
  private View userClickable;
  private View phoneNumberClickable;
  private View termsClickable;
  private View visitClickable;
  private View navigateProfileClickable;
  private View callUsClickable;

  /**
   * If any id is missing from source, the find calls throw IllegalStateException. The quoted
   * description names the field or method that needed the id, so a layout change that drops one
   * fails here rather than later. The same local view is reused for each lookup that both fills a
   * field and takes a listener.
   */
  public AsideMenuFragment_ViewBinding(final AsideMenuFragment target, View source) {
    this.target = target;

    View view;
    target.viewAnnounce = Utils.findRequiredViewAsType(source, R.id.viewAnnounce, "field 'viewAnnounce'", MultiControlView.class);
    target.viewVoice = Utils.findRequiredViewAsType(source, R.id.viewVoice, "field 'viewVoice'", MultiControlView.class);
    // Found once as a plain View and then cast for the field, so the same instance is both stored
    // and given the listener.
    view = Utils.findRequiredView(source, R.id.viewVRSEspanol, "field 'viewVRSEspanol' and method 'registerSpanishNumber'");
    target.viewVRSEspanol = Utils.castView(view, R.id.viewVRSEspanol, "field 'viewVRSEspanol'", MultiControlView.class);
    vrsEspanolClickable = view;
    // ButterKnife's debouncing listener drops a rapid repeat click, so a double tap does not run
    // registerSpanishNumber twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerSpanishNumber(p0);
      }
    });
    target.viewFlash = Utils.findRequiredViewAsType(source, R.id.viewFlash, "field 'viewFlash'", MultiControlView.class);
    view = Utils.findRequiredView(source, R.id.viewLiveChat, "field 'viewLiveChat' and method 'help'");
    target.viewLiveChat = Utils.castView(view, R.id.viewLiveChat, "field 'viewLiveChat'", MultiControlView.class);
    liveChatClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.help(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewSupportCenter, "field 'viewSupportCenter' and method 'supportCenter'");
    target.viewSupportCenter = Utils.castView(view, R.id.viewSupportCenter, "field 'viewSupportCenter'", MultiControlView.class);
    supportCenterClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.supportCenter(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewWhatsNew, "field 'viewWhatsNew' and method 'whatsNew'");
    target.viewWhatsNew = Utils.castView(view, R.id.viewWhatsNew, "field 'viewWhatsNew'", MultiControlView.class);
    whatsNewClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.whatsNew(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewLogout, "field 'viewLogout' and method 'logoutBtnClick'");
    target.viewLogout = Utils.castView(view, R.id.viewLogout, "field 'viewLogout'", MultiControlView.class);
    logoutClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logoutBtnClick(p0);
      }
    });
    // The user name, the phone number and the imgNavigateProfile image all forward to editProfile,
    // so any of the three opens the same handler.
    view = Utils.findRequiredView(source, R.id.tvUser, "field 'tvUser' and method 'editProfile'");
    target.tvUser = Utils.castView(view, R.id.tvUser, "field 'tvUser'", TextView.class);
    userClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editProfile(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPhoneNumber, "field 'tvPhoneNumber' and method 'editProfile'");
    target.tvPhoneNumber = Utils.castView(view, R.id.tvPhoneNumber, "field 'tvPhoneNumber'", TextView.class);
    phoneNumberClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editProfile(p0);
      }
    });
    target.versionNumber = Utils.findRequiredViewAsType(source, R.id.versionNumber, "field 'versionNumber'", TextView.class);
    // The terms, visit, profile image and call-us views are needed only for their clicks, so they
    // get a listener but no fragment field.
    view = Utils.findRequiredView(source, R.id.viewTerms, "method 'termsConditions'");
    termsClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.termsConditions(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewVisit, "method 'aboutConvo'");
    visitClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutConvo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgNavigateProfile, "method 'editProfile'");
    navigateProfileClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editProfile(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewCallUs, "method 'call'");
    callUsClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.call(p0);
      }
    });
  }

  /**
   * Clears the target first, so a second call finds null and throws instead of touching views
   * again. It then nulls every fragment field the constructor set.
   */
  @Override
  public void unbind() {
    AsideMenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewAnnounce = null;
    target.viewVoice = null;
    target.viewVRSEspanol = null;
    target.viewFlash = null;
    target.viewLiveChat = null;
    target.viewSupportCenter = null;
    target.viewWhatsNew = null;
    target.viewLogout = null;
    target.tvUser = null;
    target.tvPhoneNumber = null;
    target.versionNumber = null;

    // Each listener is removed before its reference is dropped, so these views no longer hold the
    // anonymous listeners, which reference the fragment.
    vrsEspanolClickable.setOnClickListener(null);
    vrsEspanolClickable = null;
    liveChatClickable.setOnClickListener(null);
    liveChatClickable = null;
    supportCenterClickable.setOnClickListener(null);
    supportCenterClickable = null;
    whatsNewClickable.setOnClickListener(null);
    whatsNewClickable = null;
    logoutClickable.setOnClickListener(null);
    logoutClickable = null;
    userClickable.setOnClickListener(null);
    userClickable = null;
    phoneNumberClickable.setOnClickListener(null);
    phoneNumberClickable = null;
    termsClickable.setOnClickListener(null);
    termsClickable = null;
    visitClickable.setOnClickListener(null);
    visitClickable = null;
    navigateProfileClickable.setOnClickListener(null);
    navigateProfileClickable = null;
    callUsClickable.setOnClickListener(null);
    callUsClickable = null;
  }
}
