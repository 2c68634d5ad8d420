/*
 * Shows the missed-call list and routes the user's taps to a MissedCallListPresenterImpl.
 * onCreateView inflates and binds the layout, then creates the presenter, which starts the
 * missed-call query and registers on the event bus. It then builds the adapter and a "remove all"
 * footer. Each list the presenter receives comes back through populateCalls. A long press saves
 * the scroll position and asks the presenter to look up the contact, which answers through
 * displayCallHandlingDialog. A tap places a call once the mic permission question is settled.
 */
package com.example.convo.app.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.example.convo.app.ConvoApplication;
import com.example.convo.app.R;
import com.example.convo.app.adapter.MissedCallListAdapter;
import com.example.convo.app.addnewcontact.AddNewContact;
import com.example.convo.app.domain.Call;
import com.example.convo.app.domain.Contact;
import com.example.convo.app.updatecontact.ContactInfo;
import com.example.convo.app.utils.permissions.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class MissedCallListFragment extends HistoryBaseFragment implements HistoryListView {

  private static final String TAG = MissedCallListFragment.class.getSimpleName();

  @BindView(R.id.listView) ListView mList;
  @BindView(R.id.no_calls) TextView noCalls;
  private View parentView;
  private Activity parentActivity;
  private MissedCallListAdapter missedCallListAdapter;
  private MissedCallListPresenterImpl presenter;
  private TextView removeAll;
  private HistoryFragment missedCallParentFrag;
  /**
   * Holds the latest list from populateCalls; the dialog's add-contact branch reads the phone
   * number from it by position.
   */
  private List<Call> missedCallList = new ArrayList<>();

  /**
   * listIndex and top hold the first visible row and its pixel offset. Both are captured on long
   * press and reapplied in populateCalls, so the list keeps its place after an edit or removal
   * refreshes it. Both start at 0, the top of the list.
   */
  private int listIndex = 0;
  private int top = 0;

  public void setMissedCallParentFrag(HistoryFragment missedCallParentFrag) {
    this.missedCallParentFrag = missedCallParentFrag;
  }

  @Override public View onCreateView(
      LayoutInflater layoutInflater, final ViewGroup container,
      Bundle savedInstanceState) {
    parentView = layoutInflater.inflate(R.layout.history_list_fragment, container, false);
    ButterKnife.bind(this, parentView);

    parentActivity = getActivity();
    presenter = new MissedCallListPresenterImpl(this);

    ((ConvoApplication) getActivity().getApplication()).getMainComponent().inject(this);

    missedCallListAdapter = new MissedCallListAdapter(parentActivity, parentActivity.getLayoutInflater(), missedCallList);
    mList.setAdapter(missedCallListAdapter);

    // Remove all Missed calls option
    removeAll = new TextView(getActivity().getBaseContext());
    removeAll.setText(R.string.remove_all);
    removeAll.setTextColor(getContext().getResources().getColor(R.color.link));
    removeAll.setGravity(Gravity.CENTER);
    // Padding is in pixels (left, top, right, bottom); setTextSize with a bare number uses scaled
    // pixels.
    removeAll.setPadding(20, 20, 20, 40);
    removeAll.setTextSize(15);
    // The footer only calls presenter.removeAll. The emptied list comes back later through the
    // event bus and populateCalls, not from this handler.
    removeAll.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        presenter.removeAll();
      }
    });

    return parentView;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Lets the presenter dispose its Rx subscriptions while the view is torn down.
    presenter.onDestroyView();
  }

  @Override public void onDestroy() {
    // presenter.onDestroy unregisters the presenter from the event bus, so bus events no longer
    // trigger list refreshes; the listeners are cleared after that.
    presenter.onDestroy();
    unBindListeners();
    super.onDestroy();
  }

  @Override public void populateCalls(List<Call> callList) {
    Log.i(TAG, "populateCalls: ");
    missedCallList = callList;
    missedCallListAdapter.setList(callList);
    // Restores the position saved by the last long press. Before any long press this is row 0 at
    // offset 0.
    mList.setSelectionFromTop(listIndex, top);

    // An empty list shows the no-calls label and drops the footer. Removing a footer that is not
    // attached leaves the list unchanged.
    if (callList.size() < 1) {
      noCalls.setVisibility(View.VISIBLE);
      mList.removeFooterView(removeAll);
    } else {
      noCalls.setVisibility(View.GONE);
      // Make sure to not add multiple footer
      if (mList.getFooterViewsCount() <= 0) {
        mList.addFooterView(removeAll);
      }
    }
  }

  @OnItemLongClick(R.id.listView) boolean onItemLongClick(int position) {

    Log.d(TAG, "onItemLongClick: ");
    // Saves the first visible row and the top offset of the first child view, or 0 when the list
    // shows no children, for populateCalls to restore.
    listIndex = mList.getFirstVisiblePosition();
    View v = mList.getChildAt(0);
    top = v == null ? 0 : v.getTop();

    // The item comes from the list's adapter at the clicked position, and the same position is
    // handed on so the dialog can find the item again.
    Call recentCall = (Call) mList.getAdapter().getItem(position);
    presenter.handleCallEdit(recentCall, position);

    // Returning true consumes the long press, so no plain item click follows it.
    return true;
  }

  @Override
  public void displayCallHandlingDialog(final Contact contact, final int action, final int position) {
    // The second button's label is the action string id itself, and the same id selects the screen
    // to open. For example, with R.string.add_new_contact the button shows that text, and tapping
    // it starts AddNewContact with the call's number under "phone_number".
    new AlertDialog.Builder(parentActivity)
        .setMessage(R.string.recent_call)
        .setPositiveButton(R.string.remove, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            // Removal goes through the presenter, which re-queries missed calls and pushes the
            // shorter list back through populateCalls.
            presenter.destroyItem((Call) mList.getAdapter().getItem(position));
          }
        })
        .setNegativeButton(action, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            Intent i;
            if (action == R.string.add_new_contact) {
              i = new Intent(getActivity(), AddNewContact.class);
              i.putExtra("phone_number", missedCallList.get(position).getPhoneNumber());
              startActivity(i);
            } else if (action == R.string.edit_contact) {
              i = new Intent(getActivity(), ContactInfo.class);
              i.putExtra("contact_data", contact);
              startActivity(i);
            }
          }
        }).show();
  }

  @OnItemClick(R.id.listView) void onItemClick(int position) {
    // Mic permission is requested only when it is missing and has never been requested before. In
    // every other case, including an earlier request that was refused, the tap goes straight to
    // presenter.makeCall.
    if (!PermissionUtils.hasMicPermission(getActivity()) && !PermissionUtils.hasRequestedPermission(getActivity())) {
      PermissionUtils.requestMicPermission(getActivity());
    } else {
      presenter.makeCall((Call) mList.getAdapter().getItem(position));
    }
  }

  /**
   * Clears the item listeners that the binding installed and the footer's click listener, so these
   * views no longer call into the fragment or the presenter.
   */
  private void unBindListeners() {
    mList.setOnItemLongClickListener(null);
    mList.setOnItemClickListener(null);
    removeAll.setOnClickListener(null);
  }
}
