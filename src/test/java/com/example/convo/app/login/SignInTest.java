/*
 * Tests the sign-in flow against the test server and the shadow SIP client. It covers good and
 * wrong credentials, network loss and return, the recent-numbers drawer, forgot password,
 * registration and log-out. Tests either launch LoginActivity with every permission granted
 * through openSignIn, or use AppTest's signIn. Some then shut the device down and launch again to
 * check what the stored state does on the next start.
 */
package com.example.convo.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import com.example.convo.app.sip.ShadowCNVSIPClient;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTest {

  @Test
  public void goodLoginStoresTheUserStartsSipServiceAndOpensTheMainScreen() throws Exception {
    LoginActivity login = openSignIn();
    type("username", USER);
    type("password", PASSWORD);
    device.view("login_button").performClick();

    // Waits up to 15 s, since the login has to reach the server before the main screen opens.
    assertTrue(device.waitFor(() -> current() instanceof MainActivity, 15000));
    assertNotNull(device.service(SipService.class));
    // The stored user is read back through the repository the login activity holds.
    assertEquals(USER, login.userRepository.fetchFirstFromDao().getUsername());
    // The login activity has to be destroyed and off EventBus; an activity still registered would
    // go on receiving posted events.
    assertTrue(device.waitFor(login::isDestroyed, 3000));
    assertFalse(EventBus.getDefault().isRegistered(login));

    // Started again, with a fresh engine, the app signs the stored user in by itself.
    device.shutDown();
    // Resetting the shadow clears its state, so isRegistered below can only come from a
    // registration made by the relaunched app.
    ShadowCNVSIPClient.reset();
    device.launch(LoginActivity.class, null);
    assertTrue(device.waitFor(() -> current() instanceof MainActivity, 15000));
    assertTrue(device.waitFor(ShadowCNVSIPClient::isRegistered, 10000));
    assertNotNull(device.service(SipService.class));
  }

  @Test
  public void theSignInScreenFollowsTheNetwork() throws Exception {
    LoginActivity login = openSignIn();
    ConnectivityManager connectivity = (ConnectivityManager) device.app.getSystemService(Context.CONNECTIVITY_SERVICE);
    // Keeps the live network info so it can be restored after the offline check.
    NetworkInfo online = connectivity.getActiveNetworkInfo();
    // A null active network, followed by the connectivity broadcast, simulates going offline.
    shadowOf(connectivity).setActiveNetworkInfo(null);
    device.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    device.settle(300);
    assertEquals(string(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    // The login button box is disabled while offline and enabled again once the network returns.
    assertFalse(device.view("login_button_box").isEnabled());

    shadowOf(connectivity).setActiveNetworkInfo(online);
    device.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    device.settle(300);
    assertEquals(string(R.string.connected_to_network), ShadowToast.getTextOfLatestToast());
    assertTrue(device.view("login_button_box").isEnabled());
    // The same LoginActivity instance is still in front; network changes neither restart nor leave
    // the screen.
    assertTrue(current() == login);
  }

  @Test
  public void emptyOrWrongEntryShowsTheAppsErrors() throws Exception {
    LoginActivity login = openSignIn();
    // Both fields are empty, so each field gets its error and the test server is not involved.
    device.view("login_button").performClick();
    device.settle(300);
    // String.valueOf turns a missing error into "null", so the assertion fails cleanly instead of
    // throwing.
    assertEquals(string(R.string.username_error), String.valueOf(login.getUsername().getError()));
    assertEquals(string(R.string.password_error), String.valueOf(login.getPasswordField().getError()));

    type("username", USER);
    type("password", "wrong");
    device.view("login_button").performClick();
    assertTrue(device.waitFor(
        () -> string(R.string.wrong_username_or_password).equals(ShadowToast.getTextOfLatestToast()), 10000));
    assertTrue(device.view("login_button").isShown());
    // A failed login starts no SIP service and stores no user.
    assertTrue(current() == login && device.service(SipService.class) == null);
    assertNull(login.userRepository.fetchFirstFromDao());
  }

  @Test
  public void numbersUsedToSignInAreOfferedAgainAndCanBeCleared() throws Exception {
    // Signing in and then out leaves the used number in the recent list.
    logOut(signIn());
    LoginActivity login = (LoginActivity) current();
    login.getmDrawerLayout().openDrawer(Gravity.END);
    device.settle(300);
    ListView recent = (ListView) device.view("recentPhonenumberListview");
    // getChildCount counts the rows laid out, which is one after a single sign-in.
    assertEquals(1, recent.getChildCount());
    TextView offered = recent.getChildAt(0).findViewById(R.id.tvPhoneNumber);
    assertEquals(USER, offered.getText().toString());

    recent.performItemClick(recent.getChildAt(0), 0, 0);
    device.settle(300);
    // The chosen number is stored as the username field's tag, not checked as its text.
    assertEquals(USER, login.getUsername().getTag());

    login.getmDrawerLayout().openDrawer(Gravity.END);
    device.view("clearRecentNumbers").performClick();
    // Clearing is awaited through the adapter count instead of asserted at once.
    assertTrue(device.waitFor(() -> recent.getAdapter().getCount() == 0, 5000));
  }

  @Test
  public void forgotPasswordSendsTheResetForAKnownEmailOnly() throws Exception {
    openSignIn();
    device.view("forgotPwdBtn").performClick();
    assertTrue(device.waitFor(() -> current() instanceof ForgotPaswordActivity, 5000));

    type("userEmail", "nobody@example.com");
    device.view("send_info_button").performClick();
    // An email the server does not know keeps the user on the form and shows the error text.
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
    // Robolectric's WebView shadow records the last URL loaded, with no page actually fetched.
    assertEquals(string(R.string.register_url), shadowOf(page).getLastLoadedUrl());
  }

  @Test
  public void logOutFromTheSideMenuForgetsTheUserStopsSipAndReturnsToSignIn() throws Exception {
    MainActivity main = signIn();
    // Saving the profile preferences first means the emptiness check below proves that log-out
    // cleared them.
    main.saveUpdateProfileSharedPreferences();
    assertNotNull(device.service(SipService.class));

    logOut(main);

    assertTrue(device.waitFor(() -> device.service(SipService.class) == null, 5000));
    assertNull(((LoginActivity) current()).userRepository.fetchFirstFromDao());
    assertTrue(device.app.getSharedPreferences("login_preferences", Context.MODE_PRIVATE).getAll().isEmpty());
    // Log-out finishes the main screen.
    assertTrue(main.isFinishing());

    // Started again, the app stays on sign-in.
    device.shutDown();
    device.launch(LoginActivity.class, null);
    // A fixed 2 s settle is used because staying on sign-in gives no change to poll for.
    device.settle(2000);
    assertTrue(current() instanceof LoginActivity && device.service(SipService.class) == null);
  }

  private LoginActivity openSignIn() throws Exception {
    device.grantAll();
    return (LoginActivity) device.launch(LoginActivity.class, null);
  }

  private String string(int id) {
    return device.app.getString(id);
  }
}
