/*
 * Checks SipService on a simulated device: registration and the foreground notification after
 * sign-in, a refused registration, a call ended by lost connectivity, and a restart from the boot
 * broadcast. Each test acts through the UI, EventBus or a system broadcast and then polls with
 * device.waitFor, because ShadowCNVSIPClient answers on its own worker thread. Results are read
 * from that shadow's static state and from Robolectric's service and toast shadows. For the
 * refusal, the server's private account data is edited by reflection.
 */
package com.example.convo.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.example.convo.app.AppTest;
import com.example.convo.app.OnCallActivity;
import com.example.convo.app.R;
import com.example.convo.app.domain.Call;
import com.example.convo.app.events.UiEvent;
import com.example.convo.app.login.LoginActivity;
import com.example.convo.app.main.MainActivity;
import com.example.convo.app.sip.ShadowCNVSIPClient;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.lang.reflect.Field;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class SipServiceTest extends AppTest {

  @Test
  public void signInRegistersToSipAndKeepsAForegroundNotification() throws Exception {
    signIn();

    assertTrue(ShadowCNVSIPClient.isRegistered());
    // The last foreground notification carrying the sip_service_running text shows the service was
    // put in the foreground, not merely started.
    Notification notification = shadowOf(device.service(SipService.class)).getLastForegroundNotification();
    assertNotNull(notification);
    assertEquals(device.app.getString(R.string.sip_service_running), shadowOf(notification).getContentText());
  }

  @Test
  public void registrationRefusedForAStaleSipTokenKeepsTheSignInScreen() throws Exception {
    // All of the shadow's natives are static synchronized, so holding its class lock blocks
    // credentials() and registerUser() until the token is replaced. The registration check in
    // answerRegistration then sees the replaced token.
    device.grantAll();
    device.launch(LoginActivity.class, null);
    type("username", USER);
    type("password", PASSWORD);
    // The engine is held while the server revokes the token it has just issued.
    synchronized (ShadowCNVSIPClient.class) {
      device.view("login_button").performClick();
      assertTrue(device.waitFor(() -> device.service(SipService.class) != null, 15000));
      setServerSipToken(USER, "sip-token-revoked");
    }

    // The toast is polled because the refusal reaches the app on the shadow's worker thread as
    // registration state (3,5). The 500 ms settle lets any pending navigation run before the
    // activity is checked.
    String refused = device.app.getString(R.string.invalid_credentials);
    assertTrue(device.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()), 10000));
    device.settle(500);
    assertTrue(current() instanceof LoginActivity);
    assertTrue(device.view("login_button").isEnabled());
    assertFalse(ShadowCNVSIPClient.isRegistered());
  }

  @Test
  public void losingTheNetworkDuringACallEndsIt() throws Exception {
    signIn();
    // Posting MakeCall on the default EventBus is the only way the call is started here. The
    // shadow reports Connected about CONNECT_DELAY_MS (1000 ms) after makeCall, well inside the 10
    // s wait.
    EventBus.getDefault().post(new UiEvent.MakeCall(Call.newInstance("5550201003")));
    assertTrue(device.waitFor(() -> current() instanceof OnCallActivity
        && "CONNECTED".equals(ShadowCNVSIPClient.getCallState()), 10000));

    // A change that leaves the device connected keeps the call.
    device.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    // With the active network still connected, the call state staying CONNECTED shows that a
    // connectivity broadcast alone does not end a call.
    device.settle(500);
    assertEquals("CONNECTED", ShadowCNVSIPClient.getCallState());

    ConnectivityManager connectivity = (ConnectivityManager) device.app.getSystemService(Context.CONNECTIVITY_SERVICE);
    // The arguments are detailed state, type, subtype 0, isAvailable true and state. Only the
    // DISCONNECTED states mark the device as offline.
    shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    device.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

    assertTrue(device.waitFor(() -> current() instanceof MainActivity, 10000));
    // "NONE" means the app hung up or rejected the call through the engine, which clears the
    // shadow's call before the disconnect callback runs.
    assertEquals("NONE", ShadowCNVSIPClient.getCallState());
  }

  @Test
  public void schedulerReceiverRestartsTheServiceForTheStoredUser() throws Exception {
    signIn();
    device.app.stopService(new Intent(device.app, SipService.class));
    assertTrue(device.waitFor(() -> device.service(SipService.class) == null, 5000));
    // reset clears registered, the credentials and the initialized flag. The later isRegistered
    // can then only pass if the restarted service configures, starts and signs in the engine again
    // from its own stored data.
    ShadowCNVSIPClient.reset(); // a fresh engine, as after a reboot

    device.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));

    assertTrue(device.waitFor(ShadowCNVSIPClient::isRegistered, 10000));
    assertNotNull(shadowOf(device.service(SipService.class)).getLastForegroundNotification());
  }

  /** The stand-in server keeps its accounts private: this changes one account's SIP token in place. */
  private void setServerSipToken(String username, String token) throws Exception {
    // A missing "accounts" field makes get return null and fails the loop with a
    // NullPointerException. An account without authPhoneNumber fails the same way, and an unknown
    // username changes nothing.
    Field data = server.getClass().getDeclaredField("data");
    data.setAccessible(true);
    // The lock only keeps out code that also synchronizes on the server object.
    synchronized (server) {
      for (JsonNode account : ((ObjectNode) data.get(server)).get("accounts")) {
        if (account.get("authPhoneNumber").asText().equals(username)) ((ObjectNode) account).put("sipToken", token);
      }
    }
  }
}
