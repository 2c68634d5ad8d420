/*
 * Login screen that collects a user name and password, hands them to a LoginPresenter for
 * checking, and reacts to the presenter's callbacks through the LoginView methods it implements.
 * onCreate binds views, injects repositories, registers on the EventBus, creates the presenter and
 * restores the saved user name. onDestroy undoes the presenter, EventBus and receiver steps, so
 * each setup step in onCreate or onLoginSucceed has a matching teardown there. On a successful
 * login it clears notifications, registers a broadcast receiver, starts SipService with the user
 * and identifies that user to Intercom. All Intercom work goes through the application's Intercom
 * stream, and the camera preview starts only once the CAMERA permission is granted.
 */
package com.example.convo.app.login;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andremion.counterfab.CounterFab;
import com.example.convo.app.BuildConfig;
import com.example.convo.app.ConvoApplication;
import com.example.convo.app.R;
import com.example.convo.app.RegisterActivity;
import com.example.convo.app.domain.MembershipRepository;
import com.example.convo.app.domain.User;
import com.example.convo.app.domain.UserRepository;
import com.example.convo.app.events.UiEvent;
import com.example.convo.app.main.MainActivity;
import com.example.convo.app.receiver.ContentSchedulerEventReceiver;
import com.example.convo.app.service.SipService;
import com.example.convo.app.utils.ConvoString;
import com.example.convo.app.utils.GenericObserver;
import com.example.convo.app.utils.permissions.PermissionListener;
import com.example.convo.app.utils.permissions.PermissionUtils;
import com.example.convo.app.utils.permissions.PermissionsRequiredActivity;
import com.example.convo.app.widget.CameraOnePreview;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UnreadConversationCountListener;
import io.intercom.android.sdk.UserAttributes;
import io.intercom.android.sdk.identity.Registration;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Objects;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

/**
 * The activity is also the username field's touch listener, so a tap on the field's right-hand
 * icon can open the end drawer.
 */
public class LoginActivity extends PermissionsRequiredActivity implements LoginView, View.OnTouchListener {

  private static final String TAG = LoginActivity.class.getSimpleName();
  /**
   * Name of the private preferences file used by both saveSharedPreferences and
   * readSharedPreferences, which must agree on the keys stored in it.
   */
  private static final String LOGIN_PREFERENCES = "login_preferences";

  @BindView(R.id.username) EditText username;
  @BindView(R.id.password) EditText password;
  @BindView(R.id.cameraView) CameraOnePreview cameraView;
  @BindView(R.id.login_button) Button loginBtn;
  @BindView(R.id.liveChat) CounterFab liveChat;
  @BindView(R.id.login_progress) ProgressBar loginProgressBar;
  @BindView(R.id.login_button_box) RelativeLayout loginButtonBox;
  @BindView(R.id.forgotPwdBtn) TextView forgotPwd;
  @BindView(R.id.registerBtn) TextView registerUser;
  @BindView(R.id.versionName) TextView versionName;
  @BindView(R.id.drawer_layout) DrawerLayout mDrawerLayout;


  @BindString(R.string.username_error) String usernameError;
  @BindString(R.string.password_error) String passwordError;
  @BindString(R.string.versionNameFormat) String versionNameFormat;

  @Inject MembershipRepository membershipRepository;
  @Inject UserRepository userRepository;
  @Inject ConvoApplication convoApplication;

  /**
   * Set in onCreate and fetched again in hideCurrentFocus. onTouch uses it directly, so it must be
   * set before any touch arrives.
   */
  InputMethodManager imm;

  /**
   * Created in onCreate and set to null in onDestroy. onResume checks for null because an
   * exception caught in onCreate can leave it unset.
   */
  LoginPresenter presenter;
  private NotificationManager notificationManager;
  /**
   * Wraps the username field. setUsername writes its text through this formatter rather than
   * setting the field directly.
   */
  ConvoString.NumberFormatter numberFormatter;

  private ContentSchedulerEventReceiver scheduleEventReceiver;

  /**
   * Collects the membership pull subscription started in onCreate.
   */
  private final CompositeDisposable compositeDisposable = new CompositeDisposable();
  /**
   * A single listener instance is kept so that onResume adds, and onPause removes, the same
   * object; a fresh lambda on each call could never be removed. It copies Intercom's unread count
   * onto the live chat button's badge.
   */
  private final UnreadConversationCountListener unreadConversationCountListener = count -> liveChat.setCount(count);

  /**
   * Registers a high-importance channel under a fixed id and returns that id for use when building
   * notifications.
   */
  private String createNotificationChannel(NotificationManager notificationManager){
    String channelId = "my_channel_id_03";
    String channelName = "Convo Service";
    NotificationChannel channel = new NotificationChannel(channelId,
            channelName, NotificationManager.IMPORTANCE_HIGH);
    notificationManager.createNotificationChannel(channel);
    return channelId;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    Log.d(TAG, "onCreate: ");
    super.onCreate(savedInstanceState);
    // Any failure during setup is logged and sent to Crashlytics instead of crashing the screen.
    // Later steps are then skipped, and fields such as presenter can stay null.
    try {
      setContentView(R.layout.activity_login);
      // Binding must happen before injection and before any use of the view or string fields
      // below.
      ButterKnife.bind(this);
      ((ConvoApplication) getApplication()).getMainComponent().inject(this);

      // Lets the layout extend under a transparent status bar.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
      }
      // When the launching intent sets isCallIntent to true, a toast with the sign-in/sign-up
      // string is shown on arrival.
      if (getIntent().getBooleanExtra("isCallIntent",false)){
        showMessage(getString(R.string.signin_signup));
      }

      imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

      // Must stay paired with the unregister in onDestroy.
      EventBus.getDefault().register(this);

      presenter = new LoginPresenterImpl(this);

      numberFormatter = ConvoString.NumberFormatter.format(username);

      // Swipes cannot open the drawer while it is locked closed, but onTouch can still open it
      // programmatically.
      mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

      versionName.setText(String.format(versionNameFormat, BuildConfig.VERSION_NAME));

      // Starts a membership pull. Its results are ignored here, and errors are only logged.
      compositeDisposable.add(membershipRepository.pullMembers()
              .subscribe(membershipEntities -> {

              }, throwable -> Log.d(TAG, "LoginPresenterImpl: " + throwable)
              ));
      // Fills the fields with the stored phone number and password, or leaves them empty when
      // those keys are absent.
      readSharedPreferences();
      username.setOnTouchListener(this);

      ((ConvoApplication) getApplication()).getIntercomInstance().subscribe(new GenericObserver<Intercom>() {
        @Override
        public void onNext(Intercom intercom) {
          // Before login, Intercom is given an anonymous user and its in-app messages are hidden.
          intercom.registerUnidentifiedUser();
          intercom.setInAppMessageVisibility(Intercom.Visibility.GONE);
        }

        @Override
        public void onError(Throwable e) {
          super.onError(e);
          Timber.e(e);
          FirebaseCrashlytics.getInstance().recordException(e);
        }
      });
    } catch (Exception e) {
      Log.d(TAG, e.getMessage());
      FirebaseCrashlytics.getInstance().recordException(e);
    }
  }

  /**
   * Because this is a sticky subscription, the most recent Logging event is delivered as soon as
   * the activity registers. The spinner therefore shows even if login started before this instance
   * existed.
   */
  @Subscribe(sticky = true)
  public void onEvent(UiEvent.Logging logging) {
    showProgress();
    hideCurrentFocus();
  }

  @Override
  public void showProgress() {
    loginProgressBar.setVisibility(View.VISIBLE);
    loginBtn.setVisibility(View.GONE);
  }

  @Override
  public void hideProgress() {
    loginProgressBar.setVisibility(View.GONE);
    loginBtn.setVisibility(View.VISIBLE);
  }

  @Override
  public void setUsernameError() {
    username.setError(usernameError);
  }

  @Override
  public void setPasswordError() {
    password.setError(passwordError);
  }

  @Override
  public void navigateToHome() {
    // CLEAR_TOP removes any activities above an existing MainActivity, and finish removes this
    // screen, so Back does not return to login.
    Intent intent = new Intent(this, MainActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    finish();
  }

  @Override
  public void setPassword(String passwordText) {
    password.setText("");
    password.setText(passwordText);
  }

  @Override
  public void disableLoginButton() {
    // Disabling acts on the container box, and half opacity is its visual cue. enableLoginButton
    // restores both the enabled state and the opacity.
    loginButtonBox.setEnabled(false);
    loginButtonBox.setAlpha(0.5F);
  }

  @Override
  public void enableLoginButton() {
    loginButtonBox.setEnabled(true);
    loginButtonBox.setAlpha(1F);
  }

  @Override
  public void hideCurrentFocus() {
    try {
      // With no focused view there is no window token to hide the keyboard from, so the method
      // returns early.
      if (getCurrentFocus() == null) return;
      imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    } catch (Exception e) {
      Log.d(TAG, e.getMessage());
    }
  }

  @Override
  public void showMessage(@StringRes int messageId) {
    Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onLoginSucceed(User user) {
    try {
      Log.d(TAG, "onLoginSucceed() called with: user = [" + user + "]");
      // Throws if onCreate failed before fetching the manager. The catch below then reports the
      // error and shows the generic error toast.
      Objects.requireNonNull(notificationManager).cancelAll();
      // Each call creates a new receiver for FETCH_CONTENT and stores it in the field that
      // onDestroy unregisters.
      registerReceiver();
      Intent intent = new Intent(this, SipService.class);
      // The User is stored under its class name as the extra key, so the service has to read it
      // back with that same key.
      intent.putExtra(User.class.getName(), user);
      // From Android O, a service started while the app may be in the background must be started
      // as a foreground service.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        startForegroundService(intent);
      } else {
        startService(intent);
      }

      ((ConvoApplication) getApplication()).getIntercomInstance().subscribe(new GenericObserver<Intercom>() {
        @Override
        public void onNext(Intercom intercom) {
          // The hash is set before registering the identified user so that it applies to that
          // registration.
          intercom.setUserHash(user.getIntercomToken());
          intercom.registerIdentifiedUser(new Registration().withEmail(user.getEmail()));
          // For example, first name Ann and last name Lee give the name "Ann Lee". Platform joins
          // the device manufacturer and model with ", ".
          UserAttributes userAttributes = new UserAttributes.Builder()
                  .withName(user.getFirstName() + " " + user.getLastName())
                  .withCustomAttribute("App Version", "CMA " + BuildConfig.VERSION_NAME)
                  .withCustomAttribute("Platform", Build.MANUFACTURER + ", " + Build.MODEL)
                  .build();
          intercom.updateUser(userAttributes);
        }

        @Override
        public void onError(Throwable e) {
          super.onError(e);
          Timber.e(e);
          FirebaseCrashlytics.getInstance().recordException(e);
        }
      });
    } catch (Exception e) {
      Log.d(TAG, "onLoginSucceed|" + e.getMessage());
      FirebaseCrashlytics.getInstance().recordException(e);
      Toast.makeText(this, R.string.error_occurred, Toast.LENGTH_SHORT).show();
    }
  }

  public void registerReceiver() {
    try {
      scheduleEventReceiver = new ContentSchedulerEventReceiver();
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.example.convo.app.FETCH_CONTENT");
      registerReceiver(scheduleEventReceiver, filter);
    } catch (Exception e) {
      Log.d(TAG, e.getMessage());
      FirebaseCrashlytics.getInstance().recordException(e);
    }
  }

  @OnClick(R.id.forgotPwdBtn)
  public void navigateToForgotPwd() {
    startActivity(new Intent(this, ForgotPaswordActivity.class));
  }

  @OnClick(R.id.registerBtn)
  public void navigateToRegister() {
    startActivity(new Intent(this, RegisterActivity.class));
  }

  @Override
  public void showMessage(String message) {
    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
  }

  @OnClick(R.id.login_button)
  void submit() {
    try {
      Log.d(TAG, "submit: ");
      // The user name comes from the field's tag, not its visible text. A tag that is not a String
      // makes the cast throw, and that exception is only logged.
      User user = new User((String) username.getTag(), password.getText().toString());
      // The user is marked as logged in before validation, so the presenter receives it already
      // flagged.
      user.setLogged(true);
      presenter.validateCredentials(user);
    } catch (Exception e) {
      Log.d(TAG, e.getMessage());
    }
  }

  @OnClick(R.id.liveChat)
  void liveChat() {
    ((ConvoApplication) getApplication()).getIntercomInstance().subscribe(new GenericObserver<Intercom>() {
      @Override
      public void onNext(Intercom intercom) {
        // Opens the Intercom messenger once the Intercom instance is available.
        intercom.displayMessenger();
      }

      @Override
      public void onError(Throwable e) {
        super.onError(e);
        Timber.e(e);
        FirebaseCrashlytics.getInstance().recordException(e);
      }
    });
  }

  @Override
  protected void onResume() {
    Log.d(TAG, "onResume() called with: ");
    super.onResume();
    // Reloading the user comes after the presenter's own onResume.
    if (presenter != null) {
      presenter.onResume();
      presenter.reloadUser();
    }

    ((ConvoApplication) getApplication()).getIntercomInstance().subscribe(new GenericObserver<Intercom>() {
      @Override
      public void onNext(Intercom intercom) {
        // Only the listener instance held in the field is added, so that onPause can remove it
        // again.
        intercom.addUnreadConversationCountListener(unreadConversationCountListener);
      }

      @Override
      public void onError(Throwable e) {
        super.onError(e);
        Timber.e(e);
        FirebaseCrashlytics.getInstance().recordException(e);
      }
    });
  }

  @Override
  protected void onPause() {
    Log.d(TAG, "onPause() called with: ");
    // The preview is stopped before super.onPause. In the code shown, it only starts again through
    // the CAMERA permission grant callback.
    cameraView.stop();
    super.onPause();

    ((ConvoApplication) getApplication()).getIntercomInstance().subscribe(new GenericObserver<Intercom>() {
      @Override
      public void onNext(Intercom intercom) {
        intercom.removeUnreadConversationCountListener(unreadConversationCountListener);
      }

      @Override
      public void onError(Throwable e) {
        super.onError(e);
        Timber.e(e);
        FirebaseCrashlytics.getInstance().recordException(e);
      }
    });
  }

  @Override
  protected void onStop() {
    Log.d(TAG, "onStop() called with: ");
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    Log.d(TAG, "onDestroy: ");
    // The presenter is stopped and released before the EventBus unregister. The receiver is
    // unregistered only if onLoginSucceed registered one, because unregistering a receiver that
    // was never registered throws IllegalArgumentException.
    presenter.onStop();
    presenter = null;
    EventBus.getDefault().unregister(this);
    if (scheduleEventReceiver != null) unregisterReceiver(scheduleEventReceiver);
    super.onDestroy();
  }

  private void unBindListeners() {
    forgotPwd.setOnClickListener(null);
    registerUser.setOnClickListener(null);
    loginBtn.setOnClickListener(null);
  }

  @Override public boolean onTouch(View view, MotionEvent event) {
    try {
      Log.d(TAG, "onTouch() called with: v = [" + view + "], event = [" + event + "]");
      // Index 2 of getCompoundDrawables is the right-hand drawable. A touch counts as hitting it
      // when x is within the drawable's width of the field's right edge: for a width of 600 and an
      // icon width of 48, that means x >= 552. When there is no right drawable, the lookup throws,
      // the trace is printed and the touch is reported as not handled.
      if (event.getX() >= (username.getWidth() - username.getCompoundDrawables()[2].getBounds().width())) {
        // A touch on the right-hand drawable opens the end drawer
        imm.hideSoftInputFromWindow(username.getWindowToken(), 0);

        // Only ACTION_DOWN opens the drawer. Every event in the icon area still returns true, so
        // the field never handles touches there itself.
        if(event.getAction() == MotionEvent.ACTION_DOWN && !mDrawerLayout.isDrawerOpen(Gravity.END))
          mDrawerLayout.openDrawer(Gravity.END);
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public DrawerLayout getmDrawerLayout() {
    return mDrawerLayout;
  }

  public EditText getUsername() {
    return username;
  }

  @Override
  public void setUsername(String usernameText) {
    try {
      // A null value leaves the field unchanged. Otherwise the field is cleared, and the text is
      // written through the number formatter.
      if (usernameText != null) {
        username.setText("");
        numberFormatter.setText(usernameText);
      }
    } catch (Exception e) {
      Log.d(TAG, e.getMessage());
    }
  }

  public EditText getPasswordField() {
    return password;
  }

  /**
   * Method for saving My preferences data
   */
  public void saveSharedPreferences() {
    // Saves the visible username text and deletes any stored password. commit writes synchronously
    // on the calling thread.
    SharedPreferences.Editor editor = getSharedPreferences(LOGIN_PREFERENCES, Context.MODE_PRIVATE).edit();
    editor.putString("phonenumber", username.getText().toString());
    editor.remove("password");
    editor.commit();
  }

  /**
   * Method for reading My preferences
   */
  public void readSharedPreferences() {
    SharedPreferences preferences = getSharedPreferences(LOGIN_PREFERENCES, Context.MODE_PRIVATE);
    if (preferences != null) {
      username.setText(preferences.getString("phonenumber", ""));
      password.setText(preferences.getString("password", ""));
    }
  }

  private int getNotificationIcon() {
    boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    return useWhiteIcon ? R.mipmap.service_off : R.mipmap.service_off_red;
  }

  @Override
  public String[] initRequiredPermissions() {
    return new String[]{Manifest.permission.CAMERA};
  }

  @Override
  public PermissionListener initPermissionListener() {
    return new PermissionListener() {

      @Override
      public void onPermissionGranted(String permission) {
        // Only the CAMERA grant has an action: it starts the preview. Any other permission is
        // ignored.
        switch (permission) {
          case Manifest.permission.CAMERA:
            cameraView.start();
            break;
        }
      }

      @Override
      public void onPermissionDenied(String permission, boolean neverAskAgain) {
        // Only a permanent denial sends the user to the launcher. A plain denial does nothing
        // here.
        if (neverAskAgain) {
          PermissionUtils.navigateToLauncher(LoginActivity.this);
        }
      }

      @Override
      public void onPermissionRationaleNeeded(String permission) {
        // Both a needed rationale and a cancelled request ask again straight away with this same
        // listener, so the prompt repeats until the user grants or permanently denies.
        PermissionUtils.requestPermissions(LoginActivity.this, new String[]{permission}, this);
      }

      @Override
      public void onPermissionRequestCanceled(String[] permissions) {
        PermissionUtils.requestPermissions(LoginActivity.this, permissions, this);
      }
    };
  }
}
