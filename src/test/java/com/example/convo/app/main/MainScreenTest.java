/*
 * Tests the main screen after signIn: the tab strip and pager, the dial pad and its options sheet,
 * the side menu's switches and pages, and the unread badges driven by Intercom. Views are reached
 * by resource-name strings, through device.view or the in helper, which turns a name into an id at
 * run time. Setting changes are checked on the test server by logging in again through
 * serverAccount. Calls the app asks to place are caught on EventBus by the Calls subscriber.
 */
package com.example.convo.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;
import com.example.convo.app.AppTest;
import com.example.convo.app.InfoActivity;
import com.example.convo.app.R;
import com.example.convo.app.domain.Call;
import com.example.convo.app.events.UiEvent;
import com.example.convo.app.sip.ShadowCNVSIPClient;
import com.fasterxml.jackson.databind.JsonNode;
import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UnreadConversationCountListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainScreenTest extends AppTest {

  // ---------------------------------------------------------------- tabs and badge

  @Test
  public void tabClickShowsItsPageAndMarksItSelected() throws Exception {
    signIn();
    ViewPager pager = (ViewPager) device.view("pager");
    // Page 0, the dial pad page, is what shows after sign-in.
    assertEquals(0, pager.getCurrentItem());
    assertTrue(tab(0).isSelected());

    tab(2).performClick();
    device.settle(300);
    assertEquals(2, pager.getCurrentItem());
    assertTrue(tab(2).isSelected());
    assertFalse(tab(0).isSelected());

    tab(1).performClick();
    device.settle(300);
    assertEquals(1, pager.getCurrentItem());
    assertTrue(tab(1).isSelected());
    assertFalse(tab(2).isSelected());
  }

  /** Cancelling a ringing call from its notification shows History, with its tab marked, from any tab. */
  @Test
  public void cancelledIncomingCallNotificationShowsHistoryTab() throws Exception {
    MainActivity main = signIn();
    tab(2).performClick();
    device.settle(300);

    // Delivers the notification's intent straight to onNewIntent, as a running activity receives
    // it.
    main.onNewIntent(new Intent(main, MainActivity.class)
        .putExtra(MainActivity.NotifcationIntentActions.CANCEL_INCOMING_CALL, true));
    device.settle(300);

    assertEquals(2, ((ViewPager) device.view("pager")).getCurrentItem());
    assertTrue(tab(2).isSelected());
    assertFalse(tab(1).isSelected());
  }

  @Test
  public void unreadSupportConversationsShowBadges() throws Exception {
    signIn();
    View menu = sideMenu();
    // With nothing unread, the toolbar badge is invisible.
    assertEquals(View.INVISIBLE, device.view("badgeCount").getVisibility());

    // Fakes Intercom's callback reporting two unread conversations.
    intercomReportsUnread(2);
    assertEquals(View.VISIBLE, device.view("badgeCount").getVisibility());
    TextView chatBadge = (TextView) in(in(menu, "viewLiveChat"), "tv_badge");
    assertEquals(View.VISIBLE, chatBadge.getVisibility());
    assertEquals("2", chatBadge.getText().toString());

    intercomReportsUnread(0);
    assertEquals(View.INVISIBLE, device.view("badgeCount").getVisibility());
    // At zero, the toolbar badge becomes INVISIBLE while the menu row's badge becomes GONE.
    assertEquals(View.GONE, chatBadge.getVisibility());
  }

  // ---------------------------------------------------------------- dial pad

  @Test
  public void dialPadFormatsDigitsDeletesAndPlacesTheCall() throws Exception {
    signIn();
    press("five", "five", "five", "zero");
    // Four digits read "(555) 0": the area code goes in brackets once a fourth digit starts the
    // next group.
    assertEquals("(555) 0", text("phoneNumber"));
    press("one", "two", "three", "four", "five", "nine");
    // Ten digits fill the pattern as "(555) 012-3459".
    assertEquals("(555) 012-3459", text("phoneNumber"));
    device.view("deleteBtn").performClick();
    // Delete removes the last digit and the formatting follows, giving 5550123456 after "six" is
    // pressed.
    assertEquals("(555) 012-345", text("phoneNumber"));
    press("six");

    device.view("btnCall").performClick();

    assertTrue(device.waitFor(() -> ShadowCNVSIPClient.getLastDialed() != null, 5000));
    // The message argument shows the dialed string if the prefix check fails.
    assertTrue(ShadowCNVSIPClient.getLastDialed(), ShadowCNVSIPClient.getLastDialed().startsWith("5550123456@"));
  }

  /** A pasted number keeps its * and + keys, and is dialed as pasted. */
  @Test
  public void pastedNumberIsDialedWithItsKeys() throws Exception {
    signIn();
    ((ClipboardManager) device.app.getSystemService(Context.CLIPBOARD_SERVICE))
        .setPrimaryClip(ClipData.newPlainText("text", "*67 (555) 020-1003"));
    // A long click offers a paste dialog; its positive button pastes the clipboard.
    device.view("phoneNumber").performLongClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    device.settle(100);
    // The pasted text loses its spaces and brackets but keeps * and its digits, and it is shown
    // without the bracket formatting.
    assertEquals("*675550201003", text("phoneNumber"));

    device.view("btnCall").performClick();
    assertTrue(device.waitFor(() -> ShadowCNVSIPClient.getLastDialed() != null, 5000));
    assertTrue(ShadowCNVSIPClient.getLastDialed(), ShadowCNVSIPClient.getLastDialed().startsWith("*675550201003@"));
  }

  /** With nothing typed, the call button places no call and brings back the last number dialed. */
  @Test
  public void callWithEmptyNumberRecallsLastNumber() throws Exception {
    MainActivity main = signIn();
    AtomicBoolean saved = new AtomicBoolean();
    // The flag is set when the subscription emits, and the wait ensures the number is stored
    // before the call button is pressed.
    main.userRepository.setLastNumber("5550201002").subscribe(n -> saved.set(true));
    assertTrue(device.waitFor(saved::get, 3000));

    device.view("btnCall").performClick();
    // This wait's result is not asserted; the equality below reports a failure.
    device.waitFor(() -> text("phoneNumber").length() > 0, 3000);

    assertEquals("(555) 020-1002", text("phoneNumber"));
    device.settle(500);
    // Even after another 500 ms, nothing has been dialed.
    assertNull(ShadowCNVSIPClient.getLastDialed());
  }

  @Test
  public void optionsSheetChangesWhatTheCallCarries() throws Exception {
    MainActivity main = signIn();
    Calls calls = new Calls();
    EventBus.getDefault().register(calls);
    // The options sheet belongs to the page 0 fragment, so its switches are found from that
    // fragment's view.
    View sheet = dialFragment(main).getView();
    // Alice's defaults: announce on, voice off, English.
    assertTrue(switchOf(sheet, "viewAnnounce").isChecked());

    press("five", "five", "five", "zero", "two", "zero", "one", "zero", "zero", "three");
    device.view("btnPreference").performClick();
    // Each click flips a switch from the account default: announce turns off, voice and Spanish
    // turn on.
    switchOf(sheet, "viewAnnounce").performClick();
    switchOf(sheet, "viewVoice").performClick();
    switchOf(sheet, "viewVRSEspanol").performClick();
    device.view("btnCall").performClick();

    assertTrue(device.waitFor(() -> !calls.made.isEmpty(), 5000));
    // The first MakeCall event carries the options chosen on the sheet.
    Call call = calls.made.get(0);
    assertEquals("5550201003", call.getPhoneNumber());
    assertFalse(call.isVrsAnnounce());
    assertTrue(call.isVcoPreference());
    assertEquals("ES", call.getLanguage());
    // The interpreter is asked for voice carry-over once the session opens.
    assertTrue(device.waitFor(() -> ShadowCNVSIPClient.getSentInfos().stream()
        .anyMatch(info -> info.contains("\"voice\"") && info.contains("true")), 8000));
  }

  // ---------------------------------------------------------------- side menu

  @Test
  public void sideMenuSettingsAreSavedOnTheServer() throws Exception {
    signIn();
    View menu = sideMenu();
    // The VRS Español row shows the user's Spanish number.
    TextView spanishNumber = (TextView) in(in(menu, "viewVRSEspanol"), "tv_description");
    // The row's description shows the account's Spanish number, formatted.
    assertEquals(View.VISIBLE, spanishNumber.getVisibility());
    assertEquals("(555) 010-1002", spanishNumber.getText().toString());

    switchOf(menu, "viewAnnounce").performClick();
    // Each switch change is checked by logging in again and reading the account the server
    // returns.
    assertTrue(device.waitFor(() -> !serverAccount().path("vrsAnnounce").asBoolean(), 5000));
    switchOf(menu, "viewVoice").performClick();
    assertTrue(device.waitFor(() -> serverAccount().path("vcoPreference").asBoolean(), 5000));
    switchOf(menu, "viewVRSEspanol").performClick();
    assertTrue(device.waitFor(() -> "ES".equals(serverAccount().path("defaultLanguagePreference").asText()), 5000));

    // The toolbar shows the new defaults.
    device.settle(300);
    View indicator = device.view("viewVrsIndicator");
    // The toolbar indicator follows the new defaults: announce hidden, voice and Spanish shown.
    assertEquals(View.GONE, in(indicator, "img_announce").getVisibility());
    assertEquals(View.VISIBLE, in(indicator, "img_voice").getVisibility());
    assertEquals(View.VISIBLE, in(indicator, "img_vrs_espanol").getVisibility());
  }

  @Test
  public void sideMenuPageOpensInInfoActivity() throws Exception {
    signIn();
    in(sideMenu(), "viewTerms").performClick();

    assertTrue(device.waitFor(() -> current() instanceof InfoActivity, 5000));
    Toolbar toolbar = (Toolbar) device.view("toolbar");
    assertEquals(current().getString(R.string.terms_conditions), toolbar.getTitle().toString());
    WebView web = (WebView) device.view("webView");
    // Side menu pages load from the test server's pages path.
    assertEquals("https://localhost:8443/pages/terms_and_conditions.html", shadowOf(web).getLastLoadedUrl());
  }

  @Test
  public void whatsNewBadgeClearsAfterOpeningIt() throws Exception {
    signIn();
    TextView badge = (TextView) in(in(sideMenu(), "viewWhatsNew"), "tv_badge");
    assertEquals(View.VISIBLE, badge.getVisibility());

    in(sideMenu(), "viewWhatsNew").performClick();
    assertTrue(device.waitFor(() -> current() instanceof InfoActivity, 5000));
    assertEquals("https://localhost:8443/pages/whats_new.html",
        shadowOf((WebView) device.view("webView")).getLastLoadedUrl());
    // Opening the page makes the server clear its show_whats_new flag.
    assertTrue(device.waitFor(() -> !serverAccount().path("whats_new").get(0).path("show_whats_new").asBoolean(), 5000));

    device.back();
    assertTrue(device.waitFor(() -> current() instanceof MainActivity, 5000));
    device.settle(300);
    // The same badge view found before is checked again, so the menu updates its existing row
    // rather than replacing it.
    assertEquals(View.GONE, badge.getVisibility());
  }

  // ---------------------------------------------------------------- helpers

  /** Collects the calls the app asks to place. */
  public static class Calls {
    /**
     * Each MakeCall event is appended here in the order it arrives.
     */
    final List<Call> made = new ArrayList<>();

    @Subscribe
    public void on(UiEvent.MakeCall event) {
      made.add(event.getCall());
    }
  }

  private View tab(int i) {
    // The tab strip's first child holds the tab views, and index i matches pager page i.
    return ((ViewGroup) ((ViewGroup) device.view("tabs")).getChildAt(0)).getChildAt(i);
  }

  private void press(String... keys) {
    // Keys are named by their view id names, such as "five".
    for (String key : keys) device.view(key).performClick();
  }

  private View sideMenu() {
    // The side menu's views are read and clicked through its fragment, without opening the drawer.
    return ((MainActivity) current()).getSupportFragmentManager().findFragmentById(R.id.asideMenuFragment).getView();
  }

  private static androidx.fragment.app.Fragment dialFragment(MainActivity main) {
    // FragmentPagerAdapter tags each page fragment "android:switcher:" + pager id + ":" +
    // position; position 0 is the dial page.
    return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
  }

  private View in(View root, String id) {
    // getIdentifier returns 0 for an unknown name, findViewById then returns null, and the check
    // below turns that into an error that names the view.
    View v = root.findViewById(device.app.getResources().getIdentifier(id, "id", device.app.getPackageName()));
    if (v == null) throw new IllegalArgumentException("no view " + id);
    return v;
  }

  private CompoundButton switchOf(View root, String controlId) {
    // Each menu or sheet row holds its switch under the sw_switch id.
    return (CompoundButton) in(in(root, controlId), "sw_switch");
  }

  /** Intercom tells its listeners how many support conversations are unread. */
  @SuppressWarnings("unchecked")
  private void intercomReportsUnread(int count) throws Exception {
    // Reads Intercom's private listeners field by reflection, so the test can fake a count update.
    Field listeners = Intercom.class.getDeclaredField("listeners");
    listeners.setAccessible(true);
    for (UnreadConversationCountListener l :
        new ArrayList<>((List<UnreadConversationCountListener>) listeners.get(Intercom.client()))) {
      l.onCountUpdate(count);
    }
    // Gives the UI time to apply the new count before the badges are checked.
    device.settle(100);
  }

  /** The account as the server gives it at the next login. */
  private JsonNode serverAccount() {
    // Each call logs in afresh, so it reflects whatever the server holds at that moment.
    return server("POST", "v1/user/login.json", "username=" + USER + "&password=" + PASSWORD, null).get("response");
  }

}
