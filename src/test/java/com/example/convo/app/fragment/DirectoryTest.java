/*
 * Drives the Contacts screen's two directory tabs in a signed-in app. open moves the outer pager
 * to Contacts and the inner pager to the chosen tab, finds that tab's fragment by type, and keeps
 * its expandable list in the list field. The groups, children and child helpers then read rows
 * from that list's adapter, building each view off-screen, so the assertions check adapter
 * contents and not what happens to be laid out. Every helper reads the field that open sets, so
 * open must run first. Searches are checked by polling with waitFor rather than asserted right
 * after the text is set.
 */
package com.example.convo.app.fragment;

import static com.example.convo.app.fragment.HistoryTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.example.convo.app.AppTest;
import com.example.convo.app.R;
import com.example.convo.app.main.MainActivity;
import com.example.convo.app.sip.ShadowCNVSIPClient;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** The Contacts screen's organisation directory ("Acme Relay Corp") and deaf businesses ("Ecosystem") tabs. */
public class DirectoryTest extends AppTest {

  /**
   * Set by open and read by every helper; it stays null until open runs, so calling groups or
   * children first would throw.
   */
  private ExpandableListView list;

  @Test
  public void organisationDirectoryListsItsPeopleAndCallsTheirNumbers() throws Exception {
    open(BusinessFragment.class, 1);
    assertEquals(Arrays.asList("Front Desk Reception", "Grace Hill HR Manager", "Ivan Jones IT Support"),
        groups(R.id.name, R.id.lastName, R.id.description));

    list.expandGroup(1);
    assertEquals(Arrays.asList("Mobile (555) 040-1101", "Work (555) 040-1001"), children(1));
    // Child 0 is the Mobile row, so its digits are the ones expected to be dialed below.
    child(1, 0).performClick();

    // waitFor polls for up to 5000 ms. String.valueOf turns a not-yet-dialed null into "null", so
    // startsWith returns false instead of throwing. Only the part before the @ is compared.
    assertTrue(device.waitFor(() -> String.valueOf(ShadowCNVSIPClient.getLastDialed()).startsWith("5550401101@"), 5000));
  }

  @Test
  public void organisationSearchMatchesNamesAnywhereAndTitlesFromTheStart() throws Exception {
    Fragment tab = open(BusinessFragment.class, 1);

    // The expected results hold the matching rule: a match inside a last name is accepted, and
    // "it" leaves only the row whose title begins with it.
    search(tab, "hill");
    assertTrue(device.waitFor(() -> groups(R.id.name).equals(Arrays.asList("Grace")), 3000));
    search(tab, "it");
    assertTrue(device.waitFor(() -> groups(R.id.name).equals(Arrays.asList("Ivan")), 3000));
    search(tab, "zzz");
    assertTrue(device.waitFor(() -> groups(R.id.name).isEmpty(), 3000));
    // An empty query must bring back all three groups, the same count that open waits for.
    search(tab, "");
    assertTrue(device.waitFor(() -> groups(R.id.name).size() == 3, 3000));
  }

  @Test
  public void deafBusinessesShowAddressAndWebsiteAndCallTheirNumber() throws Exception {
    open(DeafBusinessFragment.class, 2);
    assertEquals(Arrays.asList("Hands Pizza Restaurant", "Signs Cafe Coffee Shop", "Visual Auto Repair Auto Repair"),
        groups(R.id.name, R.id.type));

    list.expandGroup(1);
    assertEquals(Arrays.asList("Phone (555) 050-1001", "Website https://signscafe.example.com",
        "Address 12 Main St, Austin, TX 78701"), children(1));
    // getUrls returns the URL spans in the text, so this checks that the website value is a live
    // link and not plain text.
    TextView website = child(1, 1).findViewById(R.id.value);
    assertEquals("https://signscafe.example.com", website.getUrls()[0].getURL());
    child(1, 2).performClick();
    // Robolectric records started activities instead of running them; getNextStartedActivity
    // returns the one the address click fired.
    Intent map = shadowOf(device.app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, map.getAction());
    // Only the end of the data is checked: a q= query holding the address. Uri.encode puts the
    // expected text in the same encoded form, with spaces and commas escaped.
    assertTrue(map.getDataString().endsWith("q=" + android.net.Uri.encode("12 Main St, Austin, TX 78701")));
    child(1, 0).performClick();

    assertTrue(device.waitFor(() -> String.valueOf(ShadowCNVSIPClient.getLastDialed()).startsWith("5550501001@"), 5000));
  }

  @Test
  public void deafBusinessSearchMatchesNamesAndDescriptions() throws Exception {
    Fragment tab = open(DeafBusinessFragment.class, 2);

    search(tab, "pizza");
    assertTrue(device.waitFor(() -> groups(R.id.name).equals(Arrays.asList("Hands Pizza")), 3000));
    // "tires" appears in no group's name or type, so a hit on the repair shop shows that
    // descriptions are searched too.
    search(tab, "tires");
    assertTrue(device.waitFor(() -> groups(R.id.name).equals(Arrays.asList("Visual Auto Repair")), 3000));
    search(tab, "zzz");
    assertTrue(device.waitFor(() -> groups(R.id.name).isEmpty(), 3000));
  }

  /** Signs in and opens the Contacts screen's tab, waiting for the list the refresh fills. */
  private <T extends Fragment> T open(Class<T> type, int tab) throws Exception {
    MainActivity main = signIn();
    ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
    // Outer page 1 is the Contacts screen. The settle gives the pager time to add its fragments,
    // because find below returns null for a ContactFragment that has not been added yet.
    device.settle(300);
    ((ViewPager) find(main.getSupportFragmentManager(), ContactFragment.class).getView().findViewById(R.id.innerPager))
        .setCurrentItem(tab);
    device.settle(300);
    T fragment = find(main.getSupportFragmentManager(), type);
    list = fragment.getView().findViewById(R.id.listView);
    // Waits up to 10 s for the refresh to set an adapter holding three groups, which is the count
    // both directory fixtures have.
    assertTrue(device.waitFor(() -> list.getExpandableListAdapter() != null
        && list.getExpandableListAdapter().getGroupCount() == 3, 10000));
    return fragment;
  }

  private void search(Fragment tab, String text) {
    ((EditText) tab.getView().findViewById(R.id.search)).setText(text);
  }

  /** Each group row's texts from the given views, joined by spaces. */
  private List<String> groups(int... ids) {
    List<String> rows = new ArrayList<>();
    ExpandableListAdapter adapter = list.getExpandableListAdapter();
    for (int g = 0; g < adapter.getGroupCount(); g++) {
      // Passing null as convertView makes the adapter inflate a new row on each call, so a row can
      // be read whether or not it is on screen.
      View row = adapter.getGroupView(g, false, null, list);
      StringBuilder text = new StringBuilder();
      // The texts are joined by single spaces with none in front; for example, the ids name,
      // lastName and description give the first name, last name and description as one string.
      for (int id : ids) text.append(text.length() == 0 ? "" : " ").append(((TextView) row.findViewById(id)).getText());
      rows.add(text.toString());
    }
    return rows;
  }

  /** The label and value of each row under the group. */
  private List<String> children(int group) {
    List<String> rows = new ArrayList<>();
    // The child count is read from the current adapter on each pass, so it reflects any refresh.
    for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(group); c++) {
      View row = child(group, c);
      // Each child reads as "type value", for example "Mobile (555) 040-1101".
      rows.add(((TextView) row.findViewById(R.id.type)).getText() + " " + ((TextView) row.findViewById(R.id.value)).getText());
    }
    return rows;
  }

  private View child(int group, int child) {
    // Like groups, this builds a detached view; performClick on it still runs the listeners the
    // adapter attached.
    return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
  }
}
