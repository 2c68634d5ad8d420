/*
 * Tests the personal contacts list on the Contacts tab: ordering, search, adding, editing and
 * deleting contacts, and calling one. Each change is checked both on screen and in the contacts
 * the server holds. openContacts signs in and switches tabs. list finds the personal list through
 * the fragment tags the pagers assign, and row, names and in read views by resource name. The list
 * is looked up afresh on every call because the tab rebuilds its pages when it comes back.
 */
package com.example.convo.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.example.convo.app.AppTest;
import com.example.convo.app.R;
import com.example.convo.app.addnewcontact.AddNewContact;
import com.example.convo.app.main.MainActivity;
import com.example.convo.app.sip.ShadowCNVSIPClient;
import com.example.convo.app.updatecontact.ContactInfo;
import com.fasterxml.jackson.databind.JsonNode;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ContactsTest extends AppTest {

  @Test
  public void contactsAreListedByLastNameAndSearchFiltersThem() throws Exception {
    openContacts();
    // Three contacts are listed, ordered by last name.
    assertEquals(List.of("Carol Diaz", "Dan Evans", "Erin Fox"), names());
    View carol = row(0);
    assertEquals("(555) 020-1001", ((TextView) in(carol, "contactNumber")).getText().toString());
    assertEquals("Mobile", ((TextView) in(carol, "contactTag")).getText().toString());

    // Search is case-insensitive: "EVA" matches a last name.
    type("searchTxt", "EVA");
    assertTrue(device.waitFor(() -> names().equals(List.of("Dan Evans")), 3000));
    // A tag matches from its start.
    type("searchTxt", "hom");
    assertTrue(device.waitFor(() -> names().equals(List.of("Erin Fox")), 3000));
    // Clearing the search brings all three contacts back.
    type("searchTxt", "");
    assertTrue(device.waitFor(() -> names().size() == 3, 3000));
  }

  @Test
  public void addedContactIsSavedAndListed() throws Exception {
    openContacts();
    device.view("fab").performClick();
    assertTrue(device.waitFor(() -> current() instanceof AddNewContact, 3000));
    type("firstName", "Gina");
    type("lastName", "Hale");
    // The number is typed formatted, and the server is expected to store only its digits.
    type("home", "(555) 020-9999");
    device.view("btnWork").performClick();
    device.view("btnSave").performClick();

    // A successful save closes the form and returns to MainActivity.
    assertTrue(device.waitFor(() -> current() instanceof MainActivity, 5000));
    JsonNode saved = serverContact("first_name", "Gina");
    assertEquals("Hale", saved.path("last_name").asText());
    assertEquals("5550209999", saved.path("phone_number").asText());
    assertEquals("Work", saved.path("tags").asText());
    assertTrue(device.waitFor(() -> names().contains("Gina Hale"), 5000));
  }

  @Test
  public void contactWithoutNameOrNumberOrRefusedByTheServerIsNotSaved() throws Exception {
    openContacts();
    device.view("fab").performClick();
    assertTrue(device.waitFor(() -> current() instanceof AddNewContact, 3000));

    // A number without a first name gives the missing-name error, and Save stays enabled.
    type("home", "5550209999");
    device.view("btnSave").performClick();
    assertTrue(device.waitFor(() -> shownTexts().contains(current().getString(R.string.no_username_error)), 3000));
    assertTrue(device.view("btnSave").isEnabled());

    // A name without a number gives the missing-number error instead.
    type("firstName", "Gina");
    type("home", "");
    device.view("btnSave").performClick();
    assertTrue(device.waitFor(() -> shownTexts().contains(current().getString(R.string.no_phone_numbers_error)), 3000));

    // A save the server fails says so, and can be tried again.
    server.fail("POST /v1/contacts");
    type("home", "5550209999");
    device.view("btnSave").performClick();
    assertTrue(device.waitFor(() -> shownTexts().contains(current().getString(R.string.error_occurred)), 5000));
    assertTrue(device.view("btnSave").isEnabled());

    assertTrue(current() instanceof AddNewContact);
    // The server still holds its original three contacts, so none of the three attempts was saved.
    assertEquals(3, serverContacts().size());
  }

  @Test
  public void editedContactIsSavedAndListRefreshed() throws Exception {
    openContacts();
    // The info control on the second row opens ContactInfo for that contact.
    in(row(1), "contactInfo").performClick();
    assertTrue(device.waitFor(() -> current() instanceof ContactInfo, 3000));
    assertEquals("Dan", text("info_firstName"));

    device.view("done").performClick();
    type("firstName", "Daniel");
    device.view("save").performClick();

    assertTrue(device.waitFor(() -> current() instanceof MainActivity, 5000));
    assertEquals("Evans", serverContact("first_name", "Daniel").path("last_name").asText());
    assertTrue(device.waitFor(() -> names().contains("Daniel Evans"), 5000));
  }

  @Test
  public void deletedContactLeavesServerAndList() throws Exception {
    openContacts();
    in(row(2), "contactInfo").performClick();
    assertTrue(device.waitFor(() -> current() instanceof ContactInfo, 3000));

    device.view("done").performClick();
    // Delete asks for confirmation, and the positive button confirms it.
    shadowOf(current()).clickMenuItem(R.id.action_delete);
    AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

    assertTrue(device.waitFor(() -> current() instanceof MainActivity, 5000));
    // The server now holds two contacts, and the list drops the third row.
    assertEquals(2, serverContacts().size());
    assertTrue(device.waitFor(() -> names().equals(List.of("Carol Diaz", "Dan Evans")), 5000));
  }

  @Test
  public void tappingContactCallsIt() throws Exception {
    openContacts();
    row(0).performClick();

    assertTrue(device.waitFor(() -> ShadowCNVSIPClient.getLastDialed() != null, 5000));
    // The SIP address starts with the tapped contact's digits followed by "@".
    assertTrue(ShadowCNVSIPClient.getLastDialed().startsWith("5550201001@"));
  }

  // ---------------------------------------------------------------- helpers

  /** Signs in, opens the Contacts tab and waits for the personal contacts from the server. */
  private void openContacts() throws Exception {
    signIn();
    // Child 0 of "tabs" holds the tab views, and tab 1 is Contacts.
    ViewGroup tabs = (ViewGroup) ((ViewGroup) device.view("tabs")).getChildAt(0);
    tabs.getChildAt(1).performClick();
    // Waits until all three contacts from the server are listed.
    assertTrue(device.waitFor(() -> names().size() == 3, 5000));
  }

  /** The personal contacts list shown now (the Contacts tab rebuilds its pages when it comes back). */
  private ListView list() {
    // Tags follow the pattern "android:switcher:" + pager id + ":" + position: position 1 in the
    // outer pager, then page 0 in the inner one.
    Fragment contacts = ((MainActivity) current()).getSupportFragmentManager()
        .findFragmentByTag("android:switcher:" + R.id.pager + ":1");
    Fragment personal = contacts == null ? null : contacts.getChildFragmentManager()
        .findFragmentByTag("android:switcher:" + R.id.innerPager + ":0");
    // Returns null if either fragment or its view does not exist yet.
    return personal == null || personal.getView() == null ? null : (ListView) in(personal.getView(), "listView");
  }

  /** The row the list shows at this position. */
  private View row(int position) {
    ListView list = list();
    // Builds a fresh row with a null convertView. It assumes list() is not null.
    return list.getAdapter().getView(position, null, list);
  }

  private List<String> names() {
    List<String> names = new ArrayList<>();
    // Returns an empty list unless MainActivity is in front with a filled adapter, so it can be
    // polled while another screen shows.
    ListView list = current() instanceof MainActivity ? list() : null;
    ListAdapter adapter = list == null ? null : list.getAdapter();
    for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
      names.add(((TextView) in(row(i), "contactName")).getText().toString());
    }
    return names;
  }

  private View in(View root, String id) {
    // The id is resolved by name at run time. An unknown name resolves to 0, findViewById then
    // finds nothing, and an exception names the id.
    View v = root.findViewById(device.app.getResources().getIdentifier(id, "id", device.app.getPackageName()));
    if (v == null) throw new IllegalArgumentException("no view " + id);
    return v;
  }

  /** Every text on the current screen, snackbars included. */
  private List<String> shownTexts() {
    // Starts from the window's decor view, so views outside the content area, such as snackbars,
    // are included.
    return shownTexts(current().getWindow().getDecorView());
  }

  private static List<String> shownTexts(View view) {
    List<String> texts = new ArrayList<>();
    // isShown is false if the view or any of its ancestors is hidden, so only texts actually on
    // screen are kept.
    if (view instanceof TextView && view.isShown()) texts.add(((TextView) view).getText().toString());
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
    }
    return texts;
  }

  private JsonNode serverContact(String key, String value) {
    // Returns the first matching contact. Unlike DataLayerTest, it fails at once when no contact
    // matches instead of returning null.
    for (JsonNode c : serverContacts()) if (c.path(key).asText().equals(value)) return c;
    throw new AssertionError("no contact on the server with " + key + " " + value);
  }

  /** Alice's contacts as the server holds them. */
  private JsonNode serverContacts() {
    // The signed-in account's cookie is fixed here rather than read from the stored user.
    return server("GET", "v1/contacts", null, "cookie-alice-7f3a");
  }

}
