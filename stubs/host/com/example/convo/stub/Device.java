// The host's device: under Robolectric nothing starts the activities and services the app asks for,
// so this does it, as the device would, while it lets the main looper and the app's threads run.
package com.example.convo.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCamera;

public class Device {

  public final Application app = RuntimeEnvironment.getApplication();
  private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
  private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
  private Activity current;

  /** A device with a back and a front camera, and the manifest's content providers installed. */
  public Device() {
    ShadowCamera.clearCameraInfo();
    for (int id = 0; id <= 1; id++) {
      Camera.CameraInfo info = new Camera.CameraInfo();
      info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
      info.orientation = id == 0 ? 90 : 270;
      ShadowCamera.addCameraInfo(id, info);
    }
    try {
      for (ProviderInfo provider : app.getPackageManager()
          .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
        Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class),
            provider.authority);
      }
    } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Starts the activity on top of the current one, which is stopped (or destroyed when finishing). */
  public Activity launch(Class<? extends Activity> activity, Intent intent) {
    if (!stack.isEmpty()) {
      // The old activity is paused and stopped before the new one is set up. On Android it is
      // stopped only after the new one has resumed.
      ActivityController<? extends Activity> top = stack.get(stack.size() - 1).pause();
      if (top.get().isFinishing()) stack.remove(stack.size() - 1).stop().destroy(); else top.stop();
    }
    stack.add(Robolectric.buildActivity(activity, intent).setup());
    current = stack.get(stack.size() - 1).get();
    return current;
  }

  public Activity current() {
    return current;
  }

  /** Destroys every activity and service, as when the process ends. */
  public void shutDown() {
    while (!stack.isEmpty()) stack.remove(stack.size() - 1).pause().stop().destroy();
    for (ServiceController<? extends Service> service : services.values()) service.destroy();
    services.clear();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Presses back on the current activity. */
  public void back() {
    current.onBackPressed();
    settle(300);
  }

  public Service service(Class<? extends Service> service) {
    ServiceController<? extends Service> controller = services.get(service.getName());
    return controller == null ? null : controller.get();
  }

  public void grantAll() throws Exception {
    shadowOf(app).grantPermissions(app.getPackageManager()
        .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
  }

  public View view(String id) {
    View v = current.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
    if (v == null) throw new IllegalArgumentException("no view " + id + " on " + current);
    return v;
  }

  /** Runs the app for the given time. */
  public void settle(long millis) {
    long end = System.currentTimeMillis() + millis;
    do step(); while (System.currentTimeMillis() < end);
  }

  /** Runs the app until the condition holds; false if it does not within the given time. */
  public boolean waitFor(BooleanSupplier condition, long millis) {
    long end = System.currentTimeMillis() + millis;
    while (System.currentTimeMillis() < end) {
      step();
      if (condition.getAsBoolean()) return true;
    }
    return false;
  }

  private void step() {
    shadowOf(Looper.getMainLooper()).idle();
    // A finished activity is destroyed and the one below it comes back.
    while (!stack.isEmpty() && stack.get(stack.size() - 1).get().isFinishing()) {
      stack.remove(stack.size() - 1).pause().stop().destroy();
      // Here the finishing activity is destroyed first and the one below is restarted after it.
      // Android resumes the one below before it stops and destroys the finishing one.
      current = stack.isEmpty() ? null : stack.get(stack.size() - 1).restart().resume().get();
    }
    try {
      Intent next = shadowOf(app).getNextStartedActivity();
      if (next == null && current != null) next = shadowOf(current).getNextStartedActivity();
      // Each step launches at most one activity, and only one with an explicit component; its
      // flags are ignored. Android also resolves implicit intents and honours flags such as
      // FLAG_ACTIVITY_CLEAR_TOP.
      if (next != null && next.getComponent() != null) {
        launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        System.out.println("started " + next.getComponent().getShortClassName());
      }
      Intent started = shadowOf(app).getNextStartedService();
      if (started != null && started.getComponent() != null) {
        String name = started.getComponent().getClassName();
        if (!services.containsKey(name)) {
          services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), started).create());
        }
        // The start id is always 1, whereas Android gives each start of a service a new,
        // increasing id.
        services.get(name).withIntent(started).startCommand(0, 1);
      }
      Intent stopped = shadowOf(app).getNextStoppedService();
      if (stopped != null && stopped.getComponent() != null && services.containsKey(stopped.getComponent().getClassName())) {
        services.remove(stopped.getComponent().getClassName()).destroy();
      }
      Thread.sleep(50);
    } catch (ReflectiveOperationException | InterruptedException e) {
      throw new IllegalStateException(e);
    }
    // The device's clock moves on with real time, so delayed messages come due.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
  }
}
