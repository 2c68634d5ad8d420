/*
 * Tests the Community tab inside Contacts: the community shown, its members under category
 * headers, choosing another community, and moving to the nearest one after a location fix. open
 * runs first in every test and sets the shared fields main and tab; name, names and members all
 * read from tab. Choosing a community goes through CommunitySelectFragment, whose rows choices
 * reads. LocatedDevice enables the network location provider before the application starts.
 */
package com.example.convo.app.communities;

import static com.example.convo.app.fragment.HistoryTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.example.convo.app.AppTest;
import com.example.convo.app.ConvoApplication;
import com.example.convo.app.R;
import com.example.convo.app.domain.DeafBusiness;
import com.example.convo.app.fragment.ContactFragment;
import com.example.convo.app.launcher.LauncherActivity;
import com.example.convo.app.main.MainActivity;
import com.example.convo.app.ui.CommunitySingleView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** The Contacts screen's Community tab: the account's community (Austin), its members, and choosing another. */
public class CommunityTest extends AppTest {

  /**
   * Both fields are set by open. Any helper called before open fails on a null tab.
   */
  private MainActivity main;
  private CommunityFragment tab;

  @Test
  public void showsTheDetectedCommunityWithItsMembersUnderTheirCategories() throws Exception {
    open();

    // The displayed name carries a leading space. open trims it only for its own readiness check.
    assertEquals(" Austin", name());
    // Both members have a visible category header, so each row reads as "Category: name".
    assertEquals(Arrays.asList("Clubs: Austin Deaf Club", "Sports: Texas School Sports"), members());
  }

  @Test
  public void choosingAnotherCommunityShowsItsMembers() throws Exception {
    open();

    // Clicking the community name opens the selection list.
    tab.getView().findViewById(R.id.community_name).performClick();
    device.settle(300);
    LinearLayout rows = find(main.getSupportFragmentManager(), CommunitySelectFragment.class).getView().findViewById(R.id.content);
    // The two communities load from the server, so the test waits for exactly two rows.
    assertTrue(device.waitFor(() -> rows.getChildCount() == 2, 5000));
    // choices marks the current community with " *", so the first row, Austin, is the current one.
    assertEquals(Arrays.asList("Austin *", "Rochester"), choices(rows));
    rows.getChildAt(1).performClick();
    // Clicking the second row moves the mark to it.
    assertTrue(device.waitFor(() -> choices(rows).equals(Arrays.asList("Austin", "Rochester *")), 5000));
    // Going back shows the tab again, now with the chosen community and its own members.
    device.back();

    assertTrue(device.waitFor(() -> name().equals(" Rochester")
        && members().equals(Arrays.asList("Clubs: Rochester ASL Meetup", "Sports: Flower City Bowling")), 5000));
  }

  @Test
  public void aFailedCommunityListEndsTheProgress() throws Exception {
    open();
    // The failure is set after open, so the tab itself has already loaded and only the selection
    // list request fails.
    server.fail("GET /v1/user/community/list.json");

    tab.getView().findViewById(R.id.community_name).performClick();
    device.settle(300);
    View select = find(main.getSupportFragmentManager(), CommunitySelectFragment.class).getView();
    // Even when the request fails, the progress view must be hidden, and no rows are added.
    assertTrue(device.waitFor(() -> select.findViewById(R.id.progress).getVisibility() == View.GONE, 5000));
    assertEquals(0, ((LinearLayout) select.findViewById(R.id.content)).getChildCount());
  }

  @Test
  @Config(application = LocatedDevice.class)
  public void aLocationFixShowsTheNearestCommunity() throws Exception {
    // Location is granted on the launcher's screen, after the app has started.
    LauncherActivity launcher = (LauncherActivity) device.launch(LauncherActivity.class, null);
    // The location permission is expected to be granted from the launcher before the Contacts tab
    // opens.
    grantOnLauncher(launcher, "btnLocationPermission");
    assertTrue(device.app.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    open();
    // Before any location fix arrives, the tab shows the account's community.
    assertEquals(" Austin", name());

    Location rochester = new Location(LocationManager.NETWORK_PROVIDER);
    rochester.setLatitude(43.16);
    rochester.setLongitude(-77.61);
    // Simulating a fix near the second community's coordinates is what changes the tab's community
    // and its member list.
    shadowOf((LocationManager) device.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(rochester);

    // Compares names, the group objects' own names, rather than the formatted rows that members
    // builds.
    assertTrue(device.waitFor(() -> name().equals(" Rochester") && names().equals(
        Arrays.asList("Rochester ASL Meetup", "Flower City Bowling")), 5000));
  }

  /** A device with network location on. */
  public static class LocatedDevice extends ConvoApplication {
    @Override
    public void onCreate() {
      // Enabled before super.onCreate, so the provider is already on when the application starts
      // up.
      shadowOf((LocationManager) getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
      super.onCreate();
    }
  }

  /** Signs in, opens Contacts, then its Community tab, and waits for the members. */
  private void open() throws Exception {
    main = signIn();
    ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
    device.settle(300);
    ((ViewPager) find(main.getSupportFragmentManager(), ContactFragment.class).getView().findViewById(R.id.innerPager))
        .setCurrentItem(3);
    device.settle(300);
    tab = find(main.getSupportFragmentManager(), CommunityFragment.class);
    // Ready once two members are listed and the trimmed name is not blank.
    assertTrue(device.waitFor(() -> names().size() == 2 && !name().trim().isEmpty(), 10000));
  }

  private String name() {
    return ((TextView) tab.getView().findViewById(R.id.community_name)).getText().toString();
  }

  /** The member names the list holds, top down. */
  private List<String> names() {
    List<String> names = new ArrayList<>();
    // The adapter can be null before the data loads. The loop checks for this and returns an empty
    // list, so names can be polled in waitFor.
    ExpandableListAdapter adapter = ((ExpandableListView) tab.getView().findViewById(R.id.listView)).getExpandableListAdapter();
    for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
      names.add(((DeafBusiness) adapter.getGroup(g)).getName());
    }
    return names;
  }

  /** Each member row as "Category: name" under a category header, or "name" without one. */
  private List<String> members() {
    ExpandableListView list = tab.getView().findViewById(R.id.listView);
    List<String> rows = new ArrayList<>();
    for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
      // Each group row is built fresh with a null convertView. Unlike names, this method assumes
      // the adapter is already set.
      View row = list.getExpandableListAdapter().getGroupView(g, false, null, list);
      String name = ((TextView) row.findViewById(R.id.name)).getText().toString();
      // A visible header gives, for example, "Clubs: " plus the name. A hidden header gives the
      // name alone.
      rows.add(row.findViewById(R.id.header).getVisibility() == View.VISIBLE
          ? ((TextView) row.findViewById(R.id.headerText)).getText() + ": " + name : name);
    }
    return rows;
  }

  /** Each community row's name, with " *" where it is marked current. */
  private static List<String> choices(LinearLayout rows) {
    List<String> choices = new ArrayList<>();
    for (int i = 0; i < rows.getChildCount(); i++) {
      // Every child of the content layout must be a CommunitySingleView, or the cast fails. For
      // example, a checked Austin row and an unchecked Rochester row give ["Austin *",
      // "Rochester"].
      CommunitySingleView row = (CommunitySingleView) rows.getChildAt(i);
      choices.add(((TextView) row.findViewById(R.id.name)).getText()
          + (row.findViewById(R.id.check).getVisibility() == View.VISIBLE ? " *" : ""));
    }
    return choices;
  }
}
