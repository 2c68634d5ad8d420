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
import butterknife.OnItemLongClick;

import com.example.convo.app.ConvoApplication;
import com.example.convo.app.R;
import com.example.convo.app.adapter.HistoryListAdapter;
import com.example.convo.app.addnewcontact.AddNewContact;
import com.example.convo.app.domain.Call;
import com.example.convo.app.domain.Contact;
import com.example.convo.app.updatecontact.ContactInfo;
import com.example.convo.app.utils.permissions.PermissionUtils;
import com.jakewharton.rxbinding3.widget.RxAdapterView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * Fragment used to display {@code Call} list
 */
public class CallListFragment extends HistoryBaseFragment implements HistoryListView {
    private static final String TAG = CallListFragment.class.getSimpleName();

    @BindView(R.id.listView)
    ListView mList;
    @BindView(R.id.no_calls)
    TextView noCalls;

    private HistoryFragment parentFrag;
    private HistoryListAdapter historyListAdapter;
    /**
     * Scroll position saved on a long press and restored by populateCalls. Both start at 0, the
     * top of the list.
     */
    private int listIndex = 0, top = 0;
    private Activity parentActivity;
    /**
     * Holds the same list given to the adapter, so dialog positions index both alike.
     */
    private List<Call> callList = new ArrayList<>();
    private HistoryListPresenter presenter;
    private TextView removeAll;

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Called to have the fragment instantiate its user interface
     * <p>
     * Return the View for the fragment's UI
     *
     * @param inflater           The LayoutInflater object that can be used to inflate any views in the fragment
     * @param container          if it is not null, this is the parent view that the fragment's UI should be attached to.
     *                           The fragment should not add the view itself, but this can be used to generate the LayoutParams of the view
     * @param savedInstanceState if non-null, this fragment is being re-constructed from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.history_list_fragment, container, false);
        ButterKnife.bind(this, parentView);
        this.parentActivity = getActivity();
        this.presenter = new HistoryListPresenterImpl(this);
        ((ConvoApplication) Objects.requireNonNull(getActivity()).getApplication())
                .getMainComponent().inject(this);
        historyListAdapter = new HistoryListAdapter(
                parentActivity,
                parentActivity.getLayoutInflater(),
                callList);
        mList.setAdapter(historyListAdapter);
        // The footer is built in code. populateCalls attaches it only while there are calls.
        removeAll = new TextView(getActivity().getBaseContext());
        removeAll.setText(R.string.remove_all);
        removeAll.setTextColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.link));
        removeAll.setGravity(Gravity.CENTER);
        // Pixels: 20 on the left, top and right, 40 at the bottom.
        removeAll.setPadding(20, 20, 20, 40);
        // setTextSize(float) takes scaled pixels (sp).
        removeAll.setTextSize(15);
        removeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.removeAll();
            }
        });
        // throttleFirst keeps the first click and drops others within 150 ms, so a double tap
        // places one call.
        compositeDisposable.add(RxAdapterView.itemClicks(mList)
                .throttleFirst(150L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pos -> {
                    Log.d(TAG, "onCreateView: RxAdapterView");
                    // Calls if the mic permission is granted or has already been requested. The
                    // request is shown only otherwise.
                    if (PermissionUtils.hasMicPermission(getActivity()) ||
                            PermissionUtils.hasRequestedPermission(getActivity())) {
                        presenter.makeCall((Call) mList.getAdapter().getItem(pos));
                    } else {
                        PermissionUtils.requestMicPermission(getActivity());
                    }
                }));
        return parentView;
    }

    /**
     * Called immediately after {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)} has returned,
     * but before any saved state has been restored in to the view.
     *
     * @param view               The View returned by {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(TAG, "onViewCreated: ");
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Return the current parent fragment, {@code HistoryFragment}
     *
     * @return historyFragment
     */
    public HistoryFragment getParentFrag() {
        Log.d(TAG, "getParentFrag: ");
        return parentFrag;
    }

    /**
     * Set the parent fragment for this
     *
     * @param parentFrag - Sets a parent fragment of this {@code HistoryFragment}
     */
    public void setParentFrag(HistoryFragment parentFrag) {
        Log.d(TAG, "setParentFrag: ");
        this.parentFrag = parentFrag;
    }

    /**
     * onResume basic stuff
     */
    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
    }

    /**
     * Called when the view previously created by
     * {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
     * has been detached from the fragment. The next time the fragment needs to be displayed,
     * a new view will be created.
     * <p>
     * Dispose subscriptions so that they are not leaked
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the item-click subscription with the view, keeping the container for the next view,
        // then lets the presenter release its own.
        compositeDisposable.clear();
        presenter.onDestroyView();
    }

    /**
     * Called when the fragment is no longer in use. This is called
     * after {@link #onStop()} and before {@link #onDetach()}.
     * <p>
     * Release the activity reference and listeners
     */
    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        // Drops the activity reference once the fragment is destroyed.
        this.parentActivity = null;
        presenter.onDestroy();
        unBindListeners();
        super.onDestroy();
    }

    /**
     * Accepts a list of calls, and repopulates the {@code Call} list (in the view), toggling the empty label and footer
     *
     * @param calls - List<Call> recentCallHistory
     */
    @Override
    public void populateCalls(List<Call> calls) {
        Log.i(TAG, "populateCalls: ");
        // Kept in step with the adapter so position-based lookups in the dialog match.
        this.callList = calls;
        historyListAdapter.setList(calls);
        // Restores the scroll saved by onItemLongClick, or the top (0, 0) if nothing was saved.
        mList.setSelectionFromTop(listIndex, top);
        // With no calls, the empty label shows and the footer is removed. Removing a footer that
        // is not attached has no effect.
        if (calls.size() < 1) {
            noCalls.setVisibility(View.VISIBLE);
            mList.removeFooterView(removeAll);
        } else {
            noCalls.setVisibility(View.GONE);
            // The count check stops the footer being added again on each repopulate.
            if (mList.getFooterViewsCount() <= 0)
                mList.addFooterView(removeAll);
        }
    }

    @SuppressWarnings("unused")
    @OnItemLongClick(R.id.listView)
    boolean onItemLongClick(int pos) {
        Log.d(TAG, "onItemLongClick: ");
        listIndex = mList.getFirstVisiblePosition();
        View v = mList.getChildAt(0);
        // top is the first visible row's pixel offset. For example, it is -35 when that row is
        // scrolled 35 px above the list's top.
        top = (v == null) ? 0 : (v.getTop());
        Call call = (Call) mList.getAdapter().getItem(pos);
        presenter.handleCallEdit(call, pos);
        return true;
    }

    /**
     * The item that was long-clicked, prompt user to remove the call or add or edit the contact
     *
     * @param contact - contact that was long-pressed
     * @param alertId - string resource of the negative button, selects the action
     * @param pos     - position of the long-pressed call
     */
    @Override
    public void displayCallHandlingDialog(Contact contact, final int alertId, final int pos) {

        // alertId is both the negative button's label and the switch key that picks its action.
        new AlertDialog.Builder(parentActivity)
                .setMessage(R.string.recent_call)
                .setPositiveButton(R.string.remove, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The item is read at press time, so it is whatever sits at pos then.
                        presenter.destroyItem((Call) mList.getAdapter().getItem(pos));
                    }
                })
                .setNegativeButton(alertId, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        switch (alertId) {
                            case R.string.add_new_contact:
                                Intent addContact = new Intent(getActivity(), AddNewContact.class);
                                addContact.putExtra("phone_number",
                                        callList.get(pos).getPhoneNumber());
                                startActivity(addContact);
                                break;
                            case R.string.edit_contact:
                                Intent contactInfo = new Intent(getActivity(), ContactInfo.class);
                                contactInfo.putExtra("contact_data", contact);
                                startActivity(contactInfo);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * Clears the footer's listener so it no longer reaches the presenter after destroy.
     */
    private void unBindListeners() {
        removeAll.setOnClickListener(null);
    }
}
