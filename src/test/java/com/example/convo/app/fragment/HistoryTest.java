/*
 * Tests call history against the test server. Calls are seeded and counted through AppTest's
 * server helper, the app is signed in, and the History page's all-calls and missed lists are read
 * through their adapters. history opens the History page on a chosen inner tab and waits for the
 * account's baseline of three calls, one of them missed. The static find, which DirectoryTest also
 * uses, walks nested fragment managers to reach fragments inside pagers. main must be set, by
 * signIn or by the login flow, before fragment or list is called.
 */
package com.example.convo.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import com.example.convo.app.AppTest;
import com.example.convo.app.OnCallActivity;
import com.example.convo.app.R;
import com.example.convo.app.events.UiEvent;
import com.example.convo.app.login.LoginActivity;
import com.example.convo.app.main.IncomingCallActivity;
import com.example.convo.app.main.MainActivity;
import com.example.convo.app.sip.ShadowCNVSIPClient;
import com.example.convo.app.videomail.VideoMailFragment;
import com.fasterxml.jackson.databind.JsonNode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Call history (all and missed), filled by the background refresh MainActivity asks for on resume. */
public class HistoryTest extends AppTest {

  /**
   * Set by each test's sign-in; fragment and list search its fragment manager, so calling them
   * with a null main throws.
   */
  private MainActivity main;

  @Test
  public void signInFillsHistoryWithCallerNamesFromContactsAndDirectories() throws Exception {
    // Calls the account made elsewhere, from numbers the server sends no caller id for.
    addServerCall("5550201003", "2024-Mar-08 10:00:00");  // contact Erin Fox
    // The seeded start times rise one after another, and the expected list below shows the latest
    // first.
    addServerCall("5550401001", "2024-Mar-09 10:00:00");  // organisation directory: Grace Hill
    addServerCall("5550501001", "2024-Mar-10 10:00:00");  // deaf businesses: Signs Cafe
    main = signIn();
    ListView all = list(CallListFragment.class);

    // Six rows: the three seeded calls plus the account's three existing ones.
    assertTrue(device.waitFor(() -> rows(all).size() == 6, 10000));
    // A formatted number in place of a name marks a call whose number matched no contact or
    // directory entry.
    assertEquals(Arrays.asList("Signs Cafe", "Grace Hill", "Erin Fox", "(555) 030-1001", "Dan Evans", "Carol Diaz"),
        rows(all));
    assertEquals(Arrays.asList("Dan Evans"), rows(list(MissedCallListFragment.class)));
  }

  @Test
  public void removingOneCallDeletesItOnTheServer() throws Exception {
    ListView all = history(CallListFragment.class);

    // Long-clicks position 1, the second row, and then confirms the dialog. Since the server keeps
    // ids 1 and 3 afterwards, the removed row is the call with id 2.
    all.getOnItemLongClickListener().onItemLongClick(all, null, 1, 1);
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

    assertTrue(device.waitFor(() -> rows(all).equals(Arrays.asList("(555) 030-1001", "Carol Diaz")), 5000));
    assertEquals(Arrays.asList("1", "3"), serverCallIds());
  }

  @Test
  public void removeAllClearsEveryCallHereAndOnTheServer() throws Exception {
    ListView all = history(CallListFragment.class);

    // footer returns the last adapter item after checking that its label is the remove-all text.
    footer(all).performClick();

    assertTrue(device.waitFor(() -> rows(all).isEmpty(), 5000));
    // Once the list is empty, the fragment shows its no_calls view.
    assertEquals(View.VISIBLE, fragment(CallListFragment.class).getView().findViewById(R.id.no_calls).getVisibility());
    assertEquals(0, serverCallIds().size());
  }

  @Test
  public void removeAllMissedKeepsTheAnsweredCalls() throws Exception {
    ListView missed = history(MissedCallListFragment.class);
    ListView all = list(CallListFragment.class);

    // Remove-all on the missed list clears only missed calls: the all-calls list drops from 3 rows
    // to 2, and the server keeps ids 1 and 3.
    footer(missed).performClick();

    assertTrue(device.waitFor(() -> rows(missed).isEmpty() && rows(all).size() == 2, 5000));
    assertEquals(Arrays.asList("1", "3"), serverCallIds());
  }

  @Test
  public void tappingACallCallsTheNumberBack() throws Exception {
    ListView all = history(CallListFragment.class);

    // Position 0 is the most recent call, so its number is the one dialed back.
    all.performItemClick(null, 0, 0);

    assertTrue(device.waitFor(() -> String.valueOf(ShadowCNVSIPClient.getLastDialed()).startsWith("5550301001@"), 5000));
  }

  @Test
  public void tappingAMissedCallCallsTheCallerBack() throws Exception {
    ListView missed = history(MissedCallListFragment.class);
    ListView all = list(CallListFragment.class);

    missed.performItemClick(null, 0, 0);

    assertTrue(device.waitFor(() -> String.valueOf(ShadowCNVSIPClient.getLastDialed()).startsWith("5550201002@"), 5000));
    // The wait requires the call screen and a CONNECTED state before hanging up, so the call ends
    // as answered rather than missed.
    assertTrue(device.waitFor(() -> current() instanceof OnCallActivity && "CONNECTED".equals(ShadowCNVSIPClient.getCallState()), 10000));
    ShadowCNVSIPClient.remoteHangUp();
    // Recorded as a new call, with the row's settings (announce off, where Alice's default is on).
    assertTrue(device.waitFor(() -> serverCallIds().size() == 4, 10000));
    // Reads the fourth entry in the server's list, which this test takes to be the call back.
    JsonNode callBack = serverCalls().get(3);
    assertEquals("5550201002", callBack.get("phoneNumber").asText());
    assertFalse(callBack.get("isMissed").asBoolean());
    assertFalse(callBack.get("vrsAnnounce").asBoolean());
    assertEquals("EN", callBack.get("languagePreference").asText());
    // After the refresh, the all-calls list holds four rows with the call back at the top, while
    // the missed list still has its single row.
    assertTrue(device.waitFor(() -> current() instanceof MainActivity && rows(all).size() == 4, 10000));
    assertEquals("Dan Evans", rows(all).get(0));
    assertEquals(Arrays.asList("Dan Evans"), rows(missed));
  }

  @Test
  public void aCallThatRangOutStaysInMissedAfterTheRefresh() throws Exception {
    ListView missed = history(MissedCallListFragment.class);
    // A number that is in no fixture rings in and is hung up remotely before anyone answers. The
    // missed list therefore grows to two rows.
    ShadowCNVSIPClient.ringIn("5550199123");
    assertTrue(device.waitFor(() -> current() instanceof IncomingCallActivity, 10000));
    ShadowCNVSIPClient.remoteHangUp();
    assertTrue(device.waitFor(() -> current() instanceof MainActivity && rows(missed).size() == 2, 10000));
    List<String> rows = rows(missed);

    // Removing the sticky event means the wait below can only be met by the event from this
    // refresh, not by one left over from sign-in.
    EventBus.getDefault().removeStickyEvent(UiEvent.UpdateServiceDone.class);
    device.app.sendBroadcast(new Intent("com.example.convo.app.FETCH_CONTENT"));
    assertTrue(device.waitFor(() -> EventBus.getDefault().getStickyEvent(UiEvent.UpdateServiceDone.class) != null, 10000));
    // The done event can arrive before the list redraws; settle gives the lists time to update
    // before they are compared.
    device.settle(500);
    // The list is unchanged after the refresh, so the refresh keeps the missed call recorded on
    // the device.
    assertEquals(rows, rows(missed));

    // Logging out drops it.
    logOut(main);
    // history signs in again; only the account's own missed call remains.
    assertEquals(Arrays.asList("Dan Evans"), rows(history(MissedCallListFragment.class)));
  }

  @Test
  public void emptyHistoryAndVideomailSayThereIsNothing() throws Exception {
    // Signs in through the login form as a second account whose lists are expected to be empty,
    // instead of using signIn.
    device.grantAll();
    device.launch(LoginActivity.class, null);
    type("username", "5550102001");
    type("password", "convo456");
    device.view("login_button").performClick();
    assertTrue(device.waitFor(() -> device.current() instanceof MainActivity, 15000));
    main = (MainActivity) device.current();
    ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
    // Waiting for the refresh to finish ensures the empty text below describes a loaded, empty
    // history rather than one that has not loaded yet.
    assertTrue(device.waitFor(() -> EventBus.getDefault().getStickyEvent(UiEvent.UpdateServiceDone.class) != null, 10000));
    device.settle(500);

    TextView noCalls = fragment(CallListFragment.class).getView().findViewById(R.id.no_calls);
    assertTrue(noCalls.isShown());
    assertEquals("Could not find any recent calls", noCalls.getText().toString());
    ((ViewPager) fragment(HistoryFragment.class).getView().findViewById(R.id.pager)).setCurrentItem(2);
    device.settle(500);
    // Page 2 of the History page's own pager is videomail; pages 0 and 1 are the two call lists.
    TextView noVideomail = fragment(VideoMailFragment.class).getView().findViewById(R.id.no_videomail);
    assertTrue(noVideomail.isShown());
    assertTrue(noVideomail.getText().toString().startsWith("No video mail"));
  }

  /** Signs in, opens the History tab on the given list and waits for the account's calls, one of them missed. */
  private ListView history(Class<? extends Fragment> tab) throws Exception {
    // Outer page 2 is History, and its inner pager shows page 0 for all calls and page 1 for
    // missed calls.
    main = signIn();
    ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
    ((ViewPager) fragment(HistoryFragment.class).getView().findViewById(R.id.pager))
        .setCurrentItem(tab == CallListFragment.class ? 0 : 1);
    ListView all = list(CallListFragment.class);
    ListView missed = list(MissedCallListFragment.class);
    // Both lists are awaited whichever tab was asked for, because the tests also read the other
    // list.
    assertTrue(device.waitFor(() -> rows(all).size() == 3 && rows(missed).size() == 1, 10000));
    return list(tab);
  }

  private ListView list(Class<? extends Fragment> tab) {
    return fragment(tab).getView().findViewById(R.id.listView);
  }

  private <T extends Fragment> T fragment(Class<T> type) {
    return find(main.getSupportFragmentManager(), type);
  }

  /** The screen's fragment of the given type, however deep in pagers. */
  public static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
    // Depth-first: each fragment is tested before its children, the first match in getFragments
    // order wins, and null comes back when nothing matches.
    for (Fragment f : fm.getFragments()) {
      if (type.isInstance(f)) return type.cast(f);
      // Only added fragments are searched below, since their child managers are the ones that hold
      // views.
      T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
      if (child != null) return child;
    }
    return null;
  }

  /** The caller name of each row, top down. */
  private static List<String> rows(ListView list) {
    List<String> names = new ArrayList<>();
    // Footer rows are subtracted, so the remove-all line is never read as a call.
    for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
      names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.callerName)).getText().toString());
    }
    return names;
  }

  /** The "Remove all" line under the list. */
  private static View footer(ListView list) {
    // ListView's wrapping adapter places footers after the data rows, so the last position is the
    // footer.
    View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
    // Fails at once if the last item is not the remove-all line.
    assertEquals("Remove all", ((TextView) footer).getText().toString());
    return footer;
  }

  private void addServerCall(String number, String startedAt) throws Exception {
    // Posts an answered outgoing call with an empty callerId and equal start and end times. Spaces
    // in the time become + to suit the form-encoded body.
    server("POST", "v1/user/recent_calls/create.json", "username=" + USER + "&callType=VRS_OUTGOING&isMissed=false"
        + "&phoneNumber=" + number + "&startedAt=" + startedAt.replace(" ", "+") + "&endedAt=" + startedAt.replace(" ", "+")
        + "&callerId=&languagePreference=EN&vrsAnnounce=false&vcoPreference=false", null);
  }

  /** The ids of the account's recent calls the server now holds. */
  private List<String> serverCallIds() {
    List<String> ids = new ArrayList<>();
    // Collects each record's recentCallIndex as text, in the order the server lists them.
    serverCalls().forEach(call -> ids.add(call.get("recentCallIndex").asText()));
    return ids;
  }
}
