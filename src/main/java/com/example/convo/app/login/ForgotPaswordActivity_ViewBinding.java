/*
 * Fills ForgotPaswordActivity's seven view fields and six string fields. The one-argument
 * constructor uses the window's decor view as the search root, so it only works after
 * setContentView. Views are found by id and type-checked, and strings are read from the resources
 * of the root view's context. unbind clears only the views; the strings stay set.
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

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.convo.app.R;
import com.example.convo.app.widget.CameraOnePreview;

public class ForgotPaswordActivity_ViewBinding implements Unbinder {
  private ForgotPaswordActivity target;

  public ForgotPaswordActivity_ViewBinding(ForgotPaswordActivity target) {
    // The decor view is the window's top view, so every id in the content layout can be found
    // beneath it.
    this(target, target.getWindow().getDecorView());
  }

  public ForgotPaswordActivity_ViewBinding(ForgotPaswordActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has a different type, so a layout mismatch fails
    // during onCreate.
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.cameraView, "field 'cameraView'", CameraOnePreview.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancelBtn, "field 'cancelBtn'", TextView.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.errorMessage, "field 'errorText'", TextView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.userEmail, "field 'username'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.send_info_button = Utils.findRequiredViewAsType(source, R.id.send_info_button, "field 'send_info_button'", Button.class);
    target.loginButtonBox = Utils.findRequiredViewAsType(source, R.id.login_button_box, "field 'loginButtonBox'", RelativeLayout.class);

    // The strings come from the root view's context, which for the decor view is the activity's
    // context.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.helpInfoString = res.getString(R.string.help_info);
    target.helpInfoMail = res.getString(R.string.help_info_mail);
    target.helpInfoMailSubject = res.getString(R.string.help_info_mail_subject);
    target.helpInfoMailBody = res.getString(R.string.help_info_mail_body);
    target.helpInfoMailAction = res.getString(R.string.help_info_mail_action);
    target.tryAgainMessage = res.getString(R.string.try_again_later);
  }

  @Override
  public void unbind() {
    ForgotPaswordActivity target = this.target;
    // A second unbind fails here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the views are released; the string fields keep their values.
    target.cameraView = null;
    target.cancelBtn = null;
    target.errorText = null;
    target.username = null;
    target.progressBar = null;
    target.send_info_button = null;
    target.loginButtonBox = null;
  }
}
