/*
 * Drives the Videomail tab of History in a signed-in MainActivity against the two video mails the
 * server holds for the account. openVideomail must run first: it sets main and list, which every
 * helper reads. Rows are read straight from the ListView's child views, so only the rows on screen
 * count. Loading, thumbnails, the seen state and deletions all finish asynchronously, so each
 * check polls with device.waitFor. Server state is read back through AppTest's server call, and
 * call-backs through ShadowCNVSIPClient.getLastDialed.
 */
package com.example.convo.app.videomail;

import static com.example.convo.app.fragment.HistoryTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.viewpager.widget.ViewPager;
import com.example.convo.app.AppTest;
import com.example.convo.app.R;
import com.example.convo.app.VideoMailActivity;
import com.example.convo.app.fragment.HistoryFragment;
import com.example.convo.app.main.MainActivity;
import com.example.convo.app.sip.ShadowCNVSIPClient;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

/** The Videomail tab of History, against the account's two video mails on the server. */
public class VideoMailTest extends AppTest {

  /**
   * Both stay null until openVideomail runs; helpers called before it throw a
   * NullPointerException.
   */
  private MainActivity main;
  private ListView list;

  @Test
  public void listShowsEachVideomailNewestFirstWithItsCaller() throws Exception {
    openVideomail();

    assertEquals(Arrays.asList("Unknown", "Carol Diaz"), callers());
    // The number is shown formatted and is followed by " - " and further text, so only the start
    // is compared.
    assertTrue(text(0, R.id.callerNumber).startsWith("(555) 030-1002 - "));
    assertTrue(text(1, R.id.callerNumber).startsWith("(555) 020-1001 - "));
    // Thumbnails arrive after the rows, so both ImageViews are polled until each has a drawable.
    assertTrue("thumbnails", device.waitFor(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.thumb)).getDrawable() != null
        && ((ImageView) list.getChildAt(1).findViewById(R.id.thumb)).getDrawable() != null, 10000));
  }

  @Test
  public void openingOnePlaysItAndMarksItSeen() throws Exception {
    openVideomail();
    // An unseen video mail shows its border at full alpha; once it has been seen the border drops
    // to 0.5.
    assertEquals(1f, list.getChildAt(0).findViewById(R.id.video_mail_border).getAlpha(), 0);

    list.getChildAt(0).findViewById(R.id.thumb).performClick();
    assertTrue(device.waitFor(() -> device.current() instanceof VideoMailActivity, 5000));
    ShadowVideoView video = shadowOf((VideoView) device.view("videoView"));
    // Row 0 is vm2, so the newest video mail is played from its server URL. The START state shows
    // playback was begun, not just that the path was set.
    assertEquals("https://localhost:8443/videomails/vm2.mp4", video.getVideoPath());
    assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    device.view("closeBtn").performClick();

    assertTrue(device.waitFor(() -> device.current() == main, 5000));
    assertTrue("seen", device.waitFor(() -> list.getChildAt(0).findViewById(R.id.video_mail_border).getAlpha() == 0.5f, 5000));
    // The other row keeping alpha 1 shows only the opened video mail was marked seen.
    assertEquals(1f, list.getChildAt(1).findViewById(R.id.video_mail_border).getAlpha(), 0);
  }

  @Test
  public void removingOneDeletesItOnTheServer() throws Exception {
    openVideomail();

    // The long-click listener is called directly with position and id 1, the "Carol Diaz" row.
    // This works because child index equals position while the list is unscrolled. The dialog's
    // positive button confirms the removal.
    list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

    assertTrue(device.waitFor(() -> callers().equals(Arrays.asList("Unknown")), 5000));
    // Only vm2 left on the server confirms the deleted row was the other video mail and that the
    // delete reached the server.
    assertEquals(Arrays.asList("vm2"), serverVideomails());
  }

  @Test
  public void removeAllClearsThemHereAndOnTheServer() throws Exception {
    openVideomail();

    // "Remove all" is the list's last child, a plain TextView with no callerId, so callers() skips
    // it.
    TextView removeAll = (TextView) list.getChildAt(list.getChildCount() - 1);
    assertEquals("Remove all", removeAll.getText().toString());
    removeAll.performClick();

    assertTrue(device.waitFor(() -> callers().isEmpty(), 5000));
    // no_videomail being shown proves the empty state replaced the list.
    assertTrue(find(main.getSupportFragmentManager(), VideoMailFragment.class).getView().findViewById(R.id.no_videomail).isShown());
    assertEquals(0, serverVideomails().size());
  }

  @Test
  public void tappingOneCallsTheSenderBack() throws Exception {
    openVideomail();

    // Row 1 is the video mail from (555) 020-1001.
    list.performItemClick(list.getChildAt(1), 1, 1);

    // String.valueOf turns a null, before anything is dialled, into "null", so the poll keeps
    // waiting instead of throwing. The expected prefix shows the number was reduced to digits and
    // suffixed with "@" and a host.
    assertTrue(device.waitFor(() -> String.valueOf(ShadowCNVSIPClient.getLastDialed()).startsWith("5550201001@"), 5000));
  }

  /** Signs in, opens History, then its Videomail tab, and waits for the account's video mails. */
  private void openVideomail() throws Exception {
    main = signIn();
    ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
    ((ViewPager) find(main.getSupportFragmentManager(), HistoryFragment.class).getView().findViewById(R.id.pager))
        .setCurrentItem(2);
    list = find(main.getSupportFragmentManager(), VideoMailFragment.class).getView().findViewById(R.id.listView);
    // Waiting for two caller rows, not for any children, keeps the footer from satisfying the
    // check.
    assertTrue(device.waitFor(() -> callers().size() == 2, 10000));
  }

  /** The caller shown on each row on screen, top down. */
  private List<String> callers() {
    List<String> callers = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView caller = list.getChildAt(i).findViewById(R.id.callerId);
      // The null check skips children without a callerId view, such as the "Remove all" footer, so
      // an empty list yields an empty result.
      if (caller != null) callers.add(caller.getText().toString());
    }
    return callers;
  }

  private String text(int row, int id) {
    View view = list.getChildAt(row).findViewById(id);
    // A missing view fails the assertion here rather than as a NullPointerException; a view that
    // is not a TextView throws ClassCastException.
    assertNotNull(view);
    return ((TextView) view).getText().toString();
  }

  private List<String> serverVideomails() throws Exception {
    List<String> ids = new ArrayList<>();
    // Asks the server for every video mail of USER and collects the "id" of each entry under
    // response.videomails, in server order.
    server("GET", "v1/user/videomails/all.json?username=" + USER, null, null).get("response").get("videomails")
        .forEach(vm -> ids.add(vm.get("id").asText()));
    return ids;
  }
}
