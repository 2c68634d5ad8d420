package com.example.convo.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import com.example.convo.app.AppTest;
import com.example.convo.app.R;
import com.example.convo.app.RegisterActivity;
import com.example.convo.app.main.MainActivity;
import com.example.convo.app.service.SipService;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTest {

  @Test
  public void goodLoginStoresTheUserStartsSipServiceAndOpensTheMainScreen() throws Exception {
    LoginActivity login = openSignIn();
    type("username", USER);
    type("password", PASSWORD);
    device.view("login_button").performClick();

    assertTrue(device.waitFor(() -> current() instanceof MainActivity, 15000));
    assertNotNull(device.service(SipService.class));
    assertEquals(USER, login.userRepository.fetchFirstFromDao().getUsername());
  }

  @Test
  public void emptyOrWrongEntryShowsTheAppsErrors() throws Exception {
    LoginActivity login = openSignIn();
    device.view("login_button").performClick();
    device.settle(300);
    assertEquals(string(R.string.username_error), String.valueOf(login.getUsername().getError()));
    assertEquals(string(R.string.password_error), String.valueOf(login.getPasswordField().getError()));

    type("username", USER);
    type("password", "wrong");
    device.view("login_button").performClick();
    assertTrue(device.waitFor(
        () -> string(R.string.wrong_username_or_password).equals(ShadowToast.getTextOfLatestToast()), 10000));
    assertTrue(device.view("login_button").isShown());
    assertTrue(current() == login && device.service(SipService.class) == null);
    assertNull(login.userRepository.fetchFirstFromDao());
  }

  @Test
  public void numbersUsedToSignInAreOfferedAgainAndCanBeCleared() throws Exception {
    signIn();
    LoginActivity login = openSignIn();
    login.getmDrawerLayout().openDrawer(Gravity.END);
    device.settle(300);
    ListView recent = (ListView) device.view("recentPhonenumberListview");
    assertEquals(1, recent.getChildCount());
    TextView offered = recent.getChildAt(0).findViewById(R.id.tvPhoneNumber);
    assertEquals(USER, offered.getText().toString());

    recent.performItemClick(recent.getChildAt(0), 0, 0);
    device.settle(300);
    assertEquals(USER, login.getUsername().getTag());

    login.getmDrawerLayout().openDrawer(Gravity.END);
    device.view("clearRecentNumbers").performClick();
    assertTrue(device.waitFor(() -> recent.getAdapter().getCount() == 0, 5000));
  }

  @Test
  public void forgotPasswordSendsTheResetForAKnownEmailOnly() throws Exception {
    openSignIn();
    device.view("forgotPwdBtn").performClick();
    assertTrue(device.waitFor(() -> current() instanceof ForgotPaswordActivity, 5000));

    type("userEmail", "nobody@example.com");
    device.view("send_info_button").performClick();
    assertTrue(device.waitFor(() -> text("errorMessage").equals(string(R.string.email_is_not_registered)), 10000));
    assertTrue(device.view("errorMessage").isShown());

    type("userEmail", "alice@example.com");
    device.view("send_info_button").performClick();
    assertTrue(device.waitFor(() -> current() instanceof PasswordResetSentActivity, 10000));
  }

  @Test
  public void registerShowsTheSignUpPageUnderItsToolbar() throws Exception {
    openSignIn();
    device.view("registerBtn").performClick();
    assertTrue(device.waitFor(() -> current() instanceof RegisterActivity, 5000));

    Toolbar toolbar = (Toolbar) device.view("toolbar");
    assertTrue(toolbar.isShown());
    assertEquals(string(R.string.register_title), String.valueOf(toolbar.getTitle()));
    WebView page = (WebView) device.view("webView");
    assertTrue(page.isShown());
    assertEquals(string(R.string.register_url), shadowOf(page).getLastLoadedUrl());
  }

  @Test
  public void logOutFromTheSideMenuForgetsTheUserStopsSipAndReturnsToSignIn() throws Exception {
    MainActivity main = signIn();
    main.saveUpdateProfileSharedPreferences();
    assertNotNull(device.service(SipService.class));

    device.view("viewLogout").performClick();
    AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(confirm.isShowing());
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

    assertTrue(device.waitFor(() -> current() instanceof LoginActivity, 10000));
    assertTrue(device.waitFor(() -> device.service(SipService.class) == null, 5000));
    assertNull(((LoginActivity) current()).userRepository.fetchFirstFromDao());
    assertTrue(device.app.getSharedPreferences("login_preferences", Context.MODE_PRIVATE).getAll().isEmpty());
    assertTrue(main.isFinishing());
  }

  private LoginActivity openSignIn() throws Exception {
    device.grantAll();
    return (LoginActivity) device.launch(LoginActivity.class, null);
  }

  private String string(int id) {
    return device.app.getString(id);
  }
}
