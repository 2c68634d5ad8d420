/*
 * Binds LoginActivity's view and string fields and wires its four click handlers. The constructor
 * looks up each required view under the source view; a missing view, or one of the wrong type,
 * makes it throw. It keeps the clickable views in the view7f fields so that unbind can detach
 * their listeners. unbind clears every view field and listener, and a second call throws
 * IllegalStateException. The string fields are read from the source view's context resources.
 */
package com.example.convo.app.login;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andremion.counterfab.CounterFab;
import com.example.convo.app.R;
import com.example.convo.app.widget.CameraOnePreview;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view7f090237;

  private View view7f090233;

  private View view7f090158;

  private View view7f0902d5;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // When only the activity is given, the search root is its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.cameraView, "field 'cameraView'", CameraOnePreview.class);
    // The view is looked up once and serves both as the field and as the click source, which is
    // why the description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.login_button, "field 'loginBtn' and method 'submit'");
    target.loginBtn = Utils.castView(view, R.id.login_button, "field 'loginBtn'", Button.class);
    view7f090237 = view;
    // The debouncing listener ignores clicks that arrive before the previous click has finished
    // being handled, so a quick double tap runs submit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.liveChat, "field 'liveChat' and method 'liveChat'");
    target.liveChat = Utils.castView(view, R.id.liveChat, "field 'liveChat'", CounterFab.class);
    view7f090233 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.liveChat();
      }
    });
    target.loginProgressBar = Utils.findRequiredViewAsType(source, R.id.login_progress, "field 'loginProgressBar'", ProgressBar.class);
    target.loginButtonBox = Utils.findRequiredViewAsType(source, R.id.login_button_box, "field 'loginButtonBox'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.forgotPwdBtn, "field 'forgotPwd' and method 'navigateToForgotPwd'");
    target.forgotPwd = Utils.castView(view, R.id.forgotPwdBtn, "field 'forgotPwd'", TextView.class);
    view7f090158 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.navigateToForgotPwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.registerBtn, "field 'registerUser' and method 'navigateToRegister'");
    target.registerUser = Utils.castView(view, R.id.registerBtn, "field 'registerUser'", TextView.class);
    view7f0902d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.navigateToRegister();
      }
    });
    target.versionName = Utils.findRequiredViewAsType(source, R.id.versionName, "field 'versionName'", TextView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);

    // Strings are resolved once at bind time, so later configuration changes do not alter them on
    // this instance.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.usernameError = res.getString(R.string.username_error);
    target.passwordError = res.getString(R.string.password_error);
    target.versionNameFormat = res.getString(R.string.versionNameFormat);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // target doubles as the bound flag. Clearing it first makes any second unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.username = null;
    target.password = null;
    target.cameraView = null;
    target.loginBtn = null;
    target.liveChat = null;
    target.loginProgressBar = null;
    target.loginButtonBox = null;
    target.forgotPwd = null;
    target.registerUser = null;
    target.versionName = null;
    target.mDrawerLayout = null;

    // Removing the listeners stops the views from holding references back to the activity.
    view7f090237.setOnClickListener(null);
    view7f090237 = null;
    view7f090233.setOnClickListener(null);
    view7f090233 = null;
    view7f090158.setOnClickListener(null);
    view7f090158 = null;
    view7f0902d5.setOnClickListener(null);
    view7f0902d5 = null;
  }
}
