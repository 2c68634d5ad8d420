/*
 * Drives the signed-in app through outgoing calls from end to end. Each test taps digits on the
 * dial pad, waits for the call screen, then reads the state ShadowCNVSIPClient keeps back to check
 * what was dialed, sent and hung up. The helpers are meant to be used in order: signIn, then dial,
 * then awaitConnected before any in-call control is touched. An interpreter (VRS) call is told
 * apart from a point-to-point call in two ways: vrsPager becomes visible, and the server history
 * later records VRS_OUTGOING rather than P2P_OUTGOING.
 */
package com.example.convo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.example.convo.app.domain.Call;
import com.example.convo.app.domain.User;
import com.example.convo.app.events.UiEvent;
import com.example.convo.app.fragment.VrsDialFragment;
import com.example.convo.app.fragment.VrsHomeFragment;
import com.example.convo.app.main.ContactsActivity;
import com.example.convo.app.main.MainActivity;
import com.example.convo.app.sip.ShadowCNVSIPClient;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPowerManager;

public class CallTest extends AppTest {

  /**
   * The number dialed in every call test. The screens show it in formatted form, as "(555)
   * 020-1003".
   */
  private static final String ERIN = "5550201003";
  /**
   * A second number requested while a call is already up. The test expects it never to show up in
   * the server history.
   */
  private static final String STRANGER = "5550199123";
  /**
   * Indexed by digit value, so dial maps the character '3' to KEYS[3] = "three", which is the id
   * name of that dial-pad key.
   */
  private static final String[] KEYS = {"zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine"};

  @Test
  public void vrsCallFromTheDialPadRingsConnectsHangsUpAndIsRecorded() throws Exception {
    signIn();
    OnCallActivity call = dial(ERIN);
    // Right after dialing, before awaitConnected, the screen shows the connecting state with its
    // progress spinner.
    assertEquals(device.app.getString(R.string.call_state_connecting), text("call_state"));
    assertEquals(View.VISIBLE, device.view("call_progress").getVisibility());

    awaitConnected(call);
    // The SIP client received the number with the host and port appended, not the bare digits.
    assertEquals(ERIN + "@localhost:5066", ShadowCNVSIPClient.getLastDialed());
    assertEquals(device.app.getString(R.string.hang_up_call), text("hang_up_button"));
    // This test does not call answerOutgoingAs, and the call is expected to become an interpreter
    // session, shown by vrsPager.
    assertTrue("interpreter session", device.waitFor(() -> device.view("vrsPager").getVisibility() == View.VISIBLE, 5000));

    device.view("hang_up_button").performClick();
    // Hanging up must take the app back to MainActivity and reset the SIP call state to NONE.
    assertTrue(device.waitFor(() -> current() instanceof MainActivity, 10000));
    assertEquals("NONE", ShadowCNVSIPClient.getCallState());
    // History is written after the hang-up, so the server is re-read until the entry appears or 10
    // seconds pass.
    assertTrue(device.waitFor(() -> serverHistoryHas(ERIN, "VRS_OUTGOING"), 10000));
  }

  @Test
  public void pointToPointCallHungUpFromTheDialScreenIsRecorded() throws Exception {
    // Answering as this device type makes the call point-to-point: no interpreter pager appears,
    // and history records P2P_OUTGOING.
    ShadowCNVSIPClient.answerOutgoingAs("Convo Video Phone");
    MainActivity main = signIn();
    OnCallActivity call = dial(ERIN);
    awaitConnected(call);
    // The pause gives the pager a chance to appear, so the GONE check that follows means
    // something.
    device.settle(500); // no interpreter session comes
    assertEquals(View.GONE, device.view("vrsPager").getVisibility());
    assertEquals("(555) 020-1003", text("who"));

    // The dial pad's call button is a hang-up button while its call is on.
    main.findViewById(R.id.btnCall).performClick();
    assertTrue(device.waitFor(() -> current() instanceof MainActivity, 10000));
    assertEquals("NONE", ShadowCNVSIPClient.getCallState());
    assertTrue(device.waitFor(() -> serverHistoryHas(ERIN, "P2P_OUTGOING"), 10000));
  }

  @Test
  public void callRejectedByTheRemoteClosesTheCallScreen() throws Exception {
    signIn();
    dial(ERIN);
    // The remote hangs up before awaitConnected, so the call is refused while it is still being
    // set up.
    ShadowCNVSIPClient.remoteHangUp();
    assertTrue(device.waitFor(() -> current() instanceof MainActivity, 10000));
    assertEquals("NONE", ShadowCNVSIPClient.getCallState());
    // A call that never connected is still recorded, under the point-to-point type.
    assertTrue(device.waitFor(() -> serverHistoryHas(ERIN, "P2P_OUTGOING"), 10000));
  }

  @Test
  public void callRequestedDuringACallIsRefusedAndTheCallGoesOn() throws Exception {
    signIn();
    OnCallActivity call = dial(ERIN);
    awaitConnected(call);

    // The request is posted on the default EventBus, the way another screen would ask for a call.
    EventBus.getDefault().post(new UiEvent.MakeCall(Call.newInstance(STRANGER)));
    // The engine refuses it; the number is offered to the interpreter instead.
    assertTrue(device.waitFor(() -> "(555) 019-9123".equals(text("phoneNumber")), 5000));
    // The last dialed number is still ERIN and the state is still CONNECTED, so no second call was
    // placed.
    assertEquals(ERIN + "@localhost:5066", ShadowCNVSIPClient.getLastDialed());
    assertEquals("CONNECTED", ShadowCNVSIPClient.getCallState());

    device.view("hang_up_button").performClick();
    assertTrue(device.waitFor(() -> current() instanceof MainActivity, 10000));
    assertTrue(device.waitFor(() -> serverHistoryHas(ERIN, "VRS_OUTGOING"), 10000));
    // ERIN's entry has already been seen, so a single fresh read is enough to show the refused
    // number was never recorded.
    assertFalse(serverHistoryHas(STRANGER, "VRS_OUTGOING"));
  }

  @Test
  public void callScreenControls() throws Exception {
    ShadowCNVSIPClient.answerOutgoingAs("Convo Video Phone");
    signIn();
    OnCallActivity call = dial(ERIN);
    awaitConnected(call);
    // The latest wake lock is captured while the call screen is open, so it can be checked after
    // the screen has closed.
    PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
    AudioManager audio = (AudioManager) device.app.getSystemService(Context.AUDIO_SERVICE);
    // A connected call is expected to turn the speaker on and switch audio to in-call mode.
    assertTrue("speaker", audio.isSpeakerphoneOn());
    assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());

    // DTMF from the call screen's own dial pad.
    device.view("dtmfIcon").performClick();
    device.settle(500);
    View dialer = device.view("dialer");
    // The "five" key sends "5" and the numeral key sends "#", in that order.
    dialer.findViewById(R.id.five).performClick();
    dialer.findViewById(R.id.numeral).performClick();
    assertEquals(List.of("5", "#"), ShadowCNVSIPClient.getSentDtmf());
    // The peer's digit is not sent back.
    ShadowCNVSIPClient.sendInfo("{\"event\":\"dtmf\",\"data\":{\"digit\":\"7\"}}");
    // The pause lets the incoming INFO be handled before the sent list is checked again.
    device.settle(300);
    assertEquals(List.of("5", "#"), ShadowCNVSIPClient.getSentDtmf());

    // Switch camera: the front camera opens.
    int before = ShadowCamera.getLastOpenedCameraId();
    device.view("rotateCamera").performClick();
    device.settle(300);
    // 1 - before flips the camera id: if camera 0 was open, camera 1 must open next, and the
    // reverse.
    assertEquals(1 - before, ShadowCamera.getLastOpenedCameraId());

    // The call screen's wake lock, held since it opened, goes with it.
    ShadowCNVSIPClient.remoteHangUp();
    assertTrue(device.waitFor(() -> current() instanceof MainActivity, 10000));
    // The wake lock must be released once the call screen has gone.
    assertFalse(wakeLock.isHeld());
  }

  @Test
  public void vrsSessionPages() throws Exception {
    signIn();
    OnCallActivity call = dial(ERIN);
    awaitConnected(call);
    assertTrue(device.waitFor(() -> device.view("vrsPager").getVisibility() == View.VISIBLE, 5000));
    // The pause lets the pager's fragments be created before fragment() looks them up.
    device.settle(700);

    // Stats: a long press on the home page shows the engine's figures.
    VrsHomeFragment home = fragment(call, VrsHomeFragment.class);
    // A long press toggles the stats view on. The second long press below toggles it off again.
    home.getView().performLongClick();
    assertEquals(View.VISIBLE, device.view("statsView").getVisibility());
    // The frame width comes from the engine's figures. It is waited for because the stats fill in
    // after the view is shown.
    assertTrue(device.waitFor(() -> "640".equals(text("frameWidthReceiver")), 5000));
    home.getView().performLongClick();

    // Chat with the interpreter, both ways; a message that comes while on home shows a badge.
    device.view("chat_indicator").performClick();
    device.settle(300);
    device.view("chatIcon").performClick();
    EditText message = (EditText) device.view("messageTxt");
    message.setText("Please announce VRS");
    // IME_ACTION_DONE sends the typed message, just as the keyboard's Done key would.
    message.onEditorAction(EditorInfo.IME_ACTION_DONE);
    assertTrue(device.waitFor(() -> ShadowCNVSIPClient.getSentMessages().contains("Please announce VRS"), 3000));
    device.settle(300);
    // Going back to the home page before the interpreter writes is what makes the unread badge
    // count to 1.
    device.view("right_indicator").performClick();
    device.settle(300);
    ShadowCNVSIPClient.sendMessage("Hello, I am your interpreter");
    assertTrue(device.waitFor(() -> "1".equals(text("chat_badge")), 5000));
    assertTrue(texts(device.view("chatContentView")).contains("Hello, I am your interpreter"));

    // Voice on.
    ((CompoundButton) device.view("voice_switch")).setChecked(true);
    // The INFO must match this exact JSON string, spacing included.
    assertTrue(device.waitFor(() -> ShadowCNVSIPClient.getSentInfos().contains("{\"action\":\"voice\",\"data\":{\"enable\": true}}"), 3000));

    // Dial the hearing party through the interpreter (the number called is offered), send it tones,
    // then hang that leg up.
    device.view("dial_indicator").performClick();
    device.settle(300);
    // The dial page is already filled with the number the call was placed to.
    assertEquals("(555) 020-1003", text("phoneNumber"));
    device.view("vrs_call_button").performClick();
    assertTrue(device.waitFor(() -> ShadowCNVSIPClient.getSentInfos()
        .contains("{\"action\":\"call\",\"data\":{\"dialed_number\":\"5550201003\"}}"), 3000));
    // vrs_hangup becomes visible only once the interpreter's leg has been answered.
    assertTrue("answered", device.waitFor(() -> device.view("vrs_hangup").getVisibility() == View.VISIBLE, 5000));
    fragment(call, VrsDialFragment.class).getView().findViewById(R.id.seven).performClick();
    assertEquals(List.of("7"), ShadowCNVSIPClient.getSentDtmf());
    device.view("vrs_hangup_button").performClick();
    // Hanging up that leg brings the call button back, while the main call goes on.
    assertTrue(device.waitFor(() -> device.view("vrs_call").getVisibility() == View.VISIBLE, 5000));
  }

  @Test
  public void contactPickedDuringAVrsCallFillsTheNumberToDial() throws Exception {
    signIn();
    OnCallActivity call = dial(ERIN);
    awaitConnected(call);
    assertTrue(device.waitFor(() -> device.view("vrsPager").getVisibility() == View.VISIBLE, 5000));

    // Opening contacts from the interpreter view puts the call screen in the background. Video is
    // expected to be muted until the screen returns.
    device.view("showContactsFromVrsView").performClick();
    assertTrue(device.waitFor(() -> current() instanceof ContactsActivity, 5000));
    assertTrue("camera off in the background", device.waitFor(ShadowCNVSIPClient::isVideoMuted, 5000));
    ListView list = current().findViewById(R.id.listView);
    // The contact list fills from the server, so the test waits for a non-empty adapter before
    // scanning it.
    assertTrue(device.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000));
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      // getView with a null convertView builds a fresh row for each position, and texts then reads
      // that row.
      View row = list.getAdapter().getView(i, null, list);
      if (texts(row).contains("Carol Diaz")) row.performClick();
    }
    assertTrue(device.waitFor(() -> current() instanceof OnCallActivity, 5000));
    // The picked contact's number fills the interpreter dial field, while the main call stays
    // connected with its video back on.
    assertEquals("(555) 020-1001", text("phoneNumber"));
    assertFalse("camera on again", ShadowCNVSIPClient.isVideoMuted());
    assertEquals("CONNECTED", ShadowCNVSIPClient.getCallState());
  }

  // ------------------------------------------------------------------ helpers

  /** Types the number on the dial pad and presses call; returns the call screen. */
  private OnCallActivity dial(String number) {
    // Every character must be a digit from '0' to '9'. Any other character indexes outside KEYS;
    // for example '+' - '0' = -5 throws ArrayIndexOutOfBoundsException.
    for (char digit : number.toCharArray()) device.view(KEYS[digit - '0']).performClick();
    device.view("btnCall").performClick();
    // The test fails unless the call screen is in front within 10 seconds. The cast below relies
    // on this check.
    assertTrue("call screen", device.waitFor(() -> current() instanceof OnCallActivity, 10000));
    return (OnCallActivity) current();
  }

  private void awaitConnected(OnCallActivity call) {
    // Both conditions must hold together: the "wheel" spinner is gone, and the SIP state reads
    // CONNECTED.
    assertTrue("connected", device.waitFor(() -> device.view("wheel").getVisibility() == View.GONE
        && "CONNECTED".equals(ShadowCNVSIPClient.getCallState()), 10000));
  }

  /**
   * Looks only at the top-level fragments of the call screen's support manager, not at child
   * managers, and returns the first fragment of the given type. If none is found it throws an
   * AssertionError naming the type, so the test fails.
   */
  private static <T extends Fragment> T fragment(OnCallActivity call, Class<T> type) {
    for (Fragment f : call.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f)) return type.cast(f);
    }
    throw new AssertionError("no " + type.getSimpleName());
  }

  /**
   * Collects texts depth first, a parent before its children. It includes views that are hidden,
   * unlike the shownTexts helper in the contacts tests.
   */
  private static List<String> texts(View view) {
    List<String> texts = new ArrayList<>();
    if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
    }
    return texts;
  }

  /** Reads the account's history back from the server through the app's REST client. */
  private boolean serverHistoryHas(String number, String type) {
    List<Call> calls = new ArrayList<>();
    ((ConvoApplication) device.app).restApi.getRecentCalls(new User(USER, PASSWORD)).subscribe(calls::addAll, e -> { });
    device.waitFor(() -> !calls.isEmpty(), 5000);
    for (Call c : calls) {
      if (number.equals(c.getPhoneNumber()) && type.equals(c.getType())) return true;
    }
    return false;
  }
}
