/*
 * Tests the first-run permission screen. The confirm button turns on only after the camera, audio
 * and storage permissions are granted, and then leads to sign-in. A camera permission that is
 * permanently denied replaces the screen with the denied fragment, which offers a settings button
 * and leaves the activity open.
 */
package com.example.convo.app.launcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;
import com.example.convo.app.AppTest;
import com.example.convo.app.R;
import com.example.convo.app.login.LoginActivity;
import com.example.convo.app.utils.permissions.PermissionUtils;
import org.junit.Test;

public class LauncherActivityTest extends AppTest {

  @Test
  public void confirmStartsSignInOnceRequiredPermissionsAreGranted() throws Exception {
    LauncherActivity launcher = (LauncherActivity) device.launch(LauncherActivity.class, null);
    String[] buttons = {"btnCameraPermission", "btnAudioPermission", "btnStoragePermission"};
    // The button is checked before each grant, so it must stay off until all three are granted.
    for (int i = 0; i < buttons.length; i++) {
      assertFalse(device.view("btnConfirm").isEnabled());
      grantOnLauncher(launcher, buttons[i]);
    }
    assertTrue(device.view("btnConfirm").isEnabled());
    device.view("btnConfirm").performClick();

    assertTrue(device.waitFor(() -> device.current() instanceof LoginActivity, 5000));
  }

  @Test
  public void permanentlyDeniedCameraShowsDeniedScreen() {
    LauncherActivity launcher = (LauncherActivity) device.launch(LauncherActivity.class, null);
    device.view("btnCameraPermission").performClick();
    // Calls the result callback directly with a denial for the app's request code, as the system
    // would after the prompt.
    launcher.onRequestPermissionsResult(PermissionUtils.REQUEST_CODE,
        new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
    device.settle(300);

    assertTrue(launcher.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)
        instanceof PermissionsDeniedFragment);
    assertTrue(device.view("btnSetting").isShown());
    // The launcher stays open so the settings button can be used.
    assertFalse(launcher.isFinishing());
  }
}
