/*
 * Tests incoming calls driven by the shadow SIP client. ringIn makes the shadow report a call and
 * waits for the ringing screen, slideTo answers or declines through the seek bar's listener, and
 * remoteHangUp ends the call from the far side. Notification id 0 is the ringing notification,
 * whose first action answers and second declines. The missed-call notification is found by its
 * title instead. Outcomes are checked through the shadow's call state, the activity in front and
 * the server's call records.
 */
package com.example.convo.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import androidx.viewpager.widget.ViewPager;
import com.example.convo.app.AppTest;
import com.example.convo.app.OnCallActivity;
import com.example.convo.app.R;
import com.example.convo.app.sip.ShadowCNVSIPClient;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

public class IncomingCallTest extends AppTest {

  /**
   * A contact's number, so the ringing screen and notification show a name.
   */
  private static final String CAROL = "5550201001";
  /**
   * Matches no contact, so the caller shows as a formatted number.
   */
  private static final String STRANGER = "5550199123";

  @Test
  public void answeredCallShowsTheCallerAndConnects() throws Exception {
    signIn();
    IncomingCallActivity ringing = ringIn(CAROL);
    assertEquals("Carol Diaz", text("call_from"));

    slideTo(ringing, 100);
    awaitCallScreenConnected();
    // Either state is accepted, since the ringing screen may be finishing but not yet destroyed.
    assertTrue(ringing.isFinishing() || ringing.isDestroyed());
    // Answering removes the ringing notification.
    assertNull(notifications().getNotification(0));

    ShadowCNVSIPClient.remoteHangUp();
    assertTrue(device.waitFor(() -> current() instanceof MainActivity, 10000));
  }

  @Test
  public void declinedCallEnds() throws Exception {
    signIn();
    IncomingCallActivity ringing = ringIn(STRANGER);
    assertEquals("(555) 019-9123", text("call_from"));

    slideTo(ringing, 0);
    assertTrue(device.waitFor(() -> current() instanceof MainActivity, 10000));
    // "NONE" means the declined call left no call in progress on the shadow.
    assertEquals("NONE", ShadowCNVSIPClient.getCallState());
    assertFalse(OnCallActivity.isActive());
  }

  @Test
  public void answerOnTheRingingNotificationConnects() throws Exception {
    signIn();
    ringIn(CAROL);
    Notification ringing = ringingNotification();
    assertEquals("Carol Diaz", shadowOf(ringing).getContentText());

    // actions[0] is the answer action; sending its pending intent answers without the ringing
    // screen.
    ringing.actions[0].actionIntent.send();
    awaitCallScreenConnected();
    assertNull(notifications().getNotification(0));
  }

  @Test
  public void declineOnTheRingingNotificationEndsTheCallAndShowsHistory() throws Exception {
    signIn();
    ringIn(STRANGER);
    Notification ringing = ringingNotification();
    assertEquals("(555) 019-9123", shadowOf(ringing).getContentText());

    // actions[1] declines, which leaves the main screen on page 2, History.
    ringing.actions[1].actionIntent.send();
    assertTrue(device.waitFor(() -> current() instanceof MainActivity
        && ((ViewPager) device.view("pager")).getCurrentItem() == 2, 10000));
    assertTrue(device.waitFor(() -> "NONE".equals(ShadowCNVSIPClient.getCallState()), 5000));
    assertNull(notifications().getNotification(0));
  }

  @Test
  public void missedCallBetweenAnsweredOnesIsMissedAloneAndTheNextIsRecorded() throws Exception {
    signIn();
    // An answered call first: the next one must still count as missed.
    slideTo(ringIn(CAROL), 100);
    awaitCallScreenConnected();
    ShadowCNVSIPClient.remoteHangUp();
    assertTrue(device.waitFor(() -> current() instanceof MainActivity, 10000));

    ringIn(STRANGER);
    // Hanging up while the call still rings, never answered, is what makes it missed.
    ShadowCNVSIPClient.remoteHangUp();
    assertTrue(device.waitFor(() -> current() instanceof MainActivity, 10000));
    Notification missed = missedCallNotification();
    assertEquals("(555) 019-9123", shadowOf(missed).getContentText());

    // Tapping the missed-call notification also opens the History page.
    missed.contentIntent.send();
    assertTrue(device.waitFor(() -> current() instanceof MainActivity
        && ((ViewPager) device.view("pager")).getCurrentItem() == 2, 10000));

    // The call after the missed one is a call of its own, recorded on the server.
    int carolsCalls = serverCallsFrom(CAROL);
    slideTo(ringIn(CAROL), 100);
    awaitCallScreenConnected();
    ShadowCNVSIPClient.remoteHangUp();
    assertTrue(device.waitFor(() -> serverCallsFrom(CAROL) == carolsCalls + 1, 10000));
  }

  private int serverCallsFrom(String number) {
    int count = 0;
    for (JsonNode call : serverCalls()) {
      // Missed records are skipped, so only answered calls are counted.
      if (number.equals(call.get("phoneNumber").asText()) && !call.get("isMissed").asBoolean()) count++;
    }
    return count;
  }

  private IncomingCallActivity ringIn(String number) {
    ShadowCNVSIPClient.ringIn(number);
    // The message names the wait that failed.
    assertTrue("ringing screen", device.waitFor(() -> current() instanceof IncomingCallActivity, 10000));
    return (IncomingCallActivity) current();
  }

  private void awaitCallScreenConnected() {
    // The hidden wheel is taken as the call screen having connected; the shadow's state is checked
    // too.
    assertTrue(device.waitFor(() -> current() instanceof OnCallActivity
        && device.view("wheel").getVisibility() == View.GONE, 10000));
    assertEquals("CONNECTED", ShadowCNVSIPClient.getCallState());
  }

  /** Slides the answer bar and lets go: 100 is the green (answer) end, 0 the red (decline) end. */
  private void slideTo(IncomingCallActivity ringing, int progress) {
    SeekBar bar = ringing.findViewById(R.id.seekBar);
    // The shadow returns the listener the activity set, so the drag is replayed as start,
    // progress, stop. Only the release step decides between answer and decline.
    SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
    listener.onStartTrackingTouch(bar);
    bar.setProgress(progress);
    listener.onStopTrackingTouch(bar);
  }

  private ShadowNotificationManager notifications() {
    return shadowOf((NotificationManager) device.app.getSystemService(Context.NOTIFICATION_SERVICE));
  }

  /** Notification 0, shown while a call rings. */
  private Notification ringingNotification() {
    // Polls for up to 5 s, since the notification is posted after the ringing screen appears.
    assertTrue(device.waitFor(() -> notifications().getNotification(0) != null, 5000));
    return notifications().getNotification(0);
  }

  private Notification missedCallNotification() {
    String title = device.app.getString(R.string.sip_missed_call);
    // A one-element array lets the lambda store a result that the method reads afterwards.
    Notification[] found = new Notification[1];
    device.waitFor(() -> {
      for (Notification n : notifications().getAllNotifications()) {
        // If several notifications carry the title, the last one in the list wins.
        if (title.equals(shadowOf(n).getContentTitle())) found[0] = n;
      }
      return found[0] != null;
    }, 5000);
    assertNotNull("missed-call notification", found[0]);
    return found[0];
  }
}
