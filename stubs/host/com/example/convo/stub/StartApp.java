// The host's start: Robolectric stands in for the device. It starts the stand-in server and the app's
// launcher (or the activity named by -Dactivity=...), follows the activities the app starts, runs the
// optional -Dsteps ("grant; type username 5555550100; click login_button; wait 3000"), then prints the
// visible texts of the screen and saves target/screenshot.png. Not a test: run it with -Dtest=StartApp.
package com.example.convo.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.example.convo.stub.server.StandInServer;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

  private Activity current;

  @Test
  public void start() throws Exception {
    StandInServer.start();
    Application app = RuntimeEnvironment.getApplication();
    String name = System.getProperty("activity", "com.example.convo.app.launcher.LauncherActivity");
    current = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
        new Intent(Intent.ACTION_MAIN)).setup().get();
    settle(app, 1500);
    for (String step : System.getProperty("steps", "").split(";")) {
      String[] w = step.trim().split(" ", 3);
      if (w[0].equals("grant")) {
        String[] perms = app.getPackageManager()
            .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(perms);
      } else if (w[0].equals("click")) {
        view(w[1]).performClick();
      } else if (w[0].equals("type")) {
        ((TextView) view(w[1])).setText(w[2]);
      }
      settle(app, w[0].equals("wait") ? Long.parseLong(w[1]) : 1500);
    }
    System.out.println("=== " + current.getClass().getName());
    print(current.getWindow().getDecorView());
    View root = current.getWindow().getDecorView().getRootView();
    Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
        Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("screenshot: target/screenshot.png");
  }

  private View view(String id) {
    View v = current.findViewById(current.getResources().getIdentifier(id, "id", current.getPackageName()));
    if (v == null) throw new IllegalArgumentException("no view " + id + " on " + current);
    return v;
  }

  /** Lets the main looper and the app's background work run, following the activities it starts. */
  private void settle(Application app, long millis) throws Exception {
    for (long t = 0; t < millis; t += 100) {
      shadowOf(Looper.getMainLooper()).idle();
      Intent next = shadowOf(app).getNextStartedActivity();
      if (next == null) next = shadowOf(current).getNextStartedActivity();
      if (next != null && next.getComponent() != null) {
        current = Robolectric.buildActivity(
            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("started " + next.getComponent().getShortClassName());
      }
      Thread.sleep(100);
    }
  }

  private static void print(View v) {
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
      System.out.println(((TextView) v).getText());
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
  }
}
