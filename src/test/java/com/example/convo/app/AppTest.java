package com.example.convo.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.TextView;
import com.example.convo.app.launcher.LauncherActivity;
import com.example.convo.app.login.LoginActivity;
import com.example.convo.app.main.MainActivity;
import com.example.convo.app.sip.ShadowCNVSIPClient;
import com.example.convo.app.utils.permissions.PermissionUtils;
import com.example.convo.stub.Device;
import com.example.convo.stub.server.StandInServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Runs the app on the host device against the stand-in server and SIP engine, fresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

  protected static final String USER = "5550101001";
  protected static final String PASSWORD = "convo123";

  protected StandInServer server;
  protected Device device;

  @Before
  public void startHost() {
    server = StandInServer.start();
    server.reset();
    ShadowCNVSIPClient.reset();
    device = new Device();
  }

  /** The app posts on the process-wide default bus: each test starts with an empty one. */
  @After
  public void clearBus() throws Exception {
    device.shutDown();
    Field instance = EventBus.class.getDeclaredField("defaultInstance");
    instance.setAccessible(true);
    instance.set(null, null);
    ShadowCNVSIPClient.reset();
  }

  protected MainComponent component() {
    return ((ConvoApplication) device.app).getMainComponent();
  }

  /** Signs in from the sign-in screen, with every permission granted, and waits for the main screen. */
  protected MainActivity signIn() throws Exception {
    device.grantAll();
    device.launch(LoginActivity.class, null);
    type("username", USER);
    type("password", PASSWORD);
    device.view("login_button").performClick();
    assertTrue("main screen", device.waitFor(() -> device.current() instanceof MainActivity, 15000));
    device.settle(1000);
    return (MainActivity) device.current();
  }

  /** Taps a permission button on the launcher's screen and grants what it asks for. */
  protected void grantOnLauncher(LauncherActivity launcher, String button) {
    device.view(button).performClick();
    String permission = shadowOf(launcher).getLastRequestedPermission().requestedPermissions[0];
    shadowOf(device.app).grantPermissions(permission);
    launcher.onRequestPermissionsResult(PermissionUtils.REQUEST_CODE,
        new String[] {permission}, new int[] {PackageManager.PERMISSION_GRANTED});
    device.settle(100);
  }

  /** Logs out from the side menu, confirmed, and waits for the sign-in screen. */
  protected void logOut(MainActivity main) {
    main.findViewById(R.id.viewLogout).performClick();
    AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(confirm.isShowing());
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    assertTrue(device.waitFor(() -> current() instanceof LoginActivity, 10000));
  }

  protected void type(String id, String text) {
    ((TextView) device.view(id)).setText(text);
  }

  protected String text(String id) {
    return ((TextView) device.view(id)).getText().toString();
  }

  protected Activity current() {
    return device.current();
  }

  /** The account's recent calls as the server now holds them, oldest first. */
  protected JsonNode serverCalls() {
    return server("GET", "v1/user/recent_calls/all.json?username=" + USER, null, null).get("response").get("recentCalls");
  }

  /** Asks the stand-in server as any client would; the host trusts its certificate. */
  protected JsonNode server(String method, String path, String form, String cookie) {
    try {
      HttpURLConnection c = (HttpURLConnection) new URL(device.app.getString(R.string.api_host) + path).openConnection();
      c.setRequestMethod(method);
      if (cookie != null) c.setRequestProperty("Convo-Cookie", cookie);
      if (form != null) {
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
          out.write(form.getBytes(StandardCharsets.UTF_8));
        }
      }
      try (InputStream in = c.getInputStream()) {
        return new ObjectMapper().readTree(in);
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
