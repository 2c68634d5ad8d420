// The host's start: Robolectric stands in for the device. It starts the stand-in server and the app's
// launcher (or the activity named by -Dactivity=...), follows the activities and services the app starts,
// runs the optional -Dsteps ("grant" first grants before the launch; "grant; type username 5550101001; click login_button; wait 3000"), then
// prints the visible texts of the screen and saves target/screenshot.png. Not a test: run it with
// -Dtest=StartApp.
package com.example.convo.stub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.example.convo.stub.server.StandInServer;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

  @Test
  public void start() throws Exception {
    StandInServer.start();
    Device device = new Device();
    String steps = System.getProperty("steps", "");
    if (steps.startsWith("grant")) device.grantAll();
    String name = System.getProperty("activity", "com.example.convo.app.launcher.LauncherActivity");
    // The launch intent carries only ACTION_MAIN. On Android, a home screen also adds the
    // CATEGORY_LAUNCHER category and the new-task flag.
    device.launch(Class.forName(name).asSubclass(Activity.class), new Intent(Intent.ACTION_MAIN));
    device.settle(1500);
    for (String step : steps.split(";")) {
      String[] words = step.trim().split(" ", 3);
      if (words[0].equals("grant")) {
        device.grantAll();
      } else if (words[0].equals("click")) {
        device.view(words[1]).performClick();
      } else if (words[0].equals("type")) {
        ((TextView) device.view(words[1])).setText(words[2]);
      }
      device.settle(words[0].equals("wait") ? Long.parseLong(words[1]) : 1500);
    }
    Activity current = device.current();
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
