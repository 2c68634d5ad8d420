/*
 * Lets a user enter an email to request a password reset, with a camera preview behind the form.
 * Tapping send wraps the email in a User with an empty password and passes it to
 * ForgotPwdPresenterImpl. The presenter answers through ForgotPwdView to toggle the progress bar,
 * show error text, or on success open PasswordResetSentActivity and close. The camera is declared
 * as required through PermissionsRequiredActivity; the preview starts only when the listener hears
 * it was granted, and it stops in onPause. A permanent denial sends the user back to the launcher.
 */
package com.example.convo.app.login;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Optional;
import com.example.convo.app.R;
import com.example.convo.app.domain.User;
import com.example.convo.app.utils.permissions.PermissionListener;
import com.example.convo.app.utils.permissions.PermissionUtils;
import com.example.convo.app.utils.permissions.PermissionsRequiredActivity;
import com.example.convo.app.widget.CameraOnePreview;

public class ForgotPaswordActivity extends PermissionsRequiredActivity implements ForgotPwdView, View.OnClickListener {

    private final static String TAG = ForgotPaswordActivity.class.getSimpleName();

    @BindString(R.string.help_info) String helpInfoString;
    @BindString(R.string.help_info_mail) String helpInfoMail;
    @BindString(R.string.help_info_mail_subject) String helpInfoMailSubject;
    @BindString(R.string.help_info_mail_body) String helpInfoMailBody;
    @BindString(R.string.help_info_mail_action) String helpInfoMailAction;
    /**
     * Fallback text for showMessage(Optional) when the presenter has no specific error message.
     */
    @BindString(R.string.try_again_later) String tryAgainMessage;

    @BindView(R.id.cameraView) CameraOnePreview cameraView;
    @BindView(R.id.login_button_box) RelativeLayout loginButtonBox;
    @BindView(R.id.cancelBtn) TextView cancelBtn;
    @BindView(R.id.errorMessage)TextView errorText;
    @BindView(R.id.userEmail) EditText username;
    @BindView(R.id.progress) ProgressBar progressBar;
    @BindView(R.id.send_info_button) Button send_info_button;
    private ForgotPwdPresenter presenter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG,"onCreate: ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pasword);
        // Must follow setContentView, because the binding searches the window's decor view for the
        // bound ids.
        ButterKnife.bind(this);
        // The stable and fullscreen layout flags let the content draw behind the system bars.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        cancelBtn.setOnClickListener(this);
        send_info_button.setOnClickListener(this);
        // Created after binding, since the presenter's callbacks touch the bound views.
        presenter = new ForgotPwdPresenterImpl(this);


        //Listener for email editText view
        username.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty: "  " trims to length 0 and dims the box
                // to 0.6. Only the alpha changes; the button stays clickable, and the presenter
                // does its own empty check.
                if (s.toString().trim().length() > 0) {
                    loginButtonBox.setAlpha(1.0f);
                }
                else{
                    loginButtonBox.setAlpha(0.6f);
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
    }

    @Override protected void onPause() {
        // Stops the preview before the superclass pause. Restarting happens only through
        // onPermissionGranted, not in an onResume here.
        cameraView.stop();
        super.onPause();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter dispose its request subscriptions, so a late response does not reach
        // a destroyed activity.
        presenter.onDestroy();
    }

    @Override public void onClick(View view) {
        Log.d(TAG,"onClick: ");
        // One listener serves both the cancel and send views, so it dispatches on the clicked
        // view's id.
        if (view.getId() == R.id.cancelBtn) {
            onBackPressed();
        }
        else if (view.getId() == R.id.send_info_button) {
            // Hides any earlier error before a new attempt. showMessage makes it visible again if
            // this attempt fails.
            errorText.setVisibility(View.INVISIBLE);
            // The password is left empty because the reset request uses only the username, which
            // the presenter strips of whitespace.
            User forgotPassword = new User(username.getText().toString(),"");
            presenter.sendForm(forgotPassword);
        }
    }

    @Override
    public void setUsernameError() {
        showMessage(R.string.email_error);
    }

    @Override
    public void showProgress() {
        send_info_button.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        send_info_button.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(Optional<String> message) {
        errorText.setVisibility(View.VISIBLE);
        // An empty Optional shows the bound try_again_later text.
        errorText.setText(message.orElse(tryAgainMessage));
    }

    @Override
    public void showMessage(int messageId) {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(messageId);
    }

    @Override
    public void onSuccess() {
        startActivity(new Intent(this, PasswordResetSentActivity.class));
        // finish removes this screen, so going back from the confirmation screen does not return
        // to the form.
        finish();
    }

    @Override
    public String[] initRequiredPermissions() {
        return new String[] { Manifest.permission.CAMERA };
    }

    @Override
    public PermissionListener initPermissionListener() {
        return new PermissionListener() {
            @Override
            public void onPermissionGranted(String permission) {
                // Only a camera grant has an effect, which is to start the preview; other
                // permissions are ignored.
                switch (permission) {
                    case Manifest.permission.CAMERA:
                        cameraView.start();
                        break;
                }
            }

            @Override
            public void onPermissionDenied(String permission, boolean isPermanentlyDenied) {
                // A temporary denial does nothing here. Only a permanent one leaves for the
                // launcher.
                if (isPermanentlyDenied) {
                    PermissionUtils.navigateToLauncher(ForgotPaswordActivity.this);
                }
            }

            @Override
            public void onPermissionRationaleNeeded(String permission) {
                // Requests just that one permission again and reuses this same listener for the
                // result.
                PermissionUtils.requestPermissions(ForgotPaswordActivity.this, new String[] { permission }, this);
            }

            @Override
            public void onPermissionRequestCanceled(String[] permissions) {
                // A cancelled request is repeated at once with the same permissions and listener.
                PermissionUtils.requestPermissions(ForgotPaswordActivity.this, permissions, this);
            }
        };
    }
}
