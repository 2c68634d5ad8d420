/*
 * Shows contacts in a ListView with a search box, a progress bar and a floating button that opens
 * AddNewContact. Views are bound in onCreateView. onViewCreated then builds a
 * ContactListPresenterImpl and hands it the search box; the presenter loads and filters contacts
 * and calls back through ContactListView. Lifecycle calls are forwarded: onResume reloads, while
 * onStop and onDestroyView let the presenter stop listening and unsubscribe. Touches on the list
 * or content area, and loss of search focus, hide the soft keyboard.
 */
package com.example.convo.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Optional;
import com.example.convo.app.R;
import com.example.convo.app.adapter.ContactListAdapter;
import com.example.convo.app.addnewcontact.AddNewContact;
import com.example.convo.app.domain.Contact;
import com.example.convo.app.main.ContactsActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ContactList extends Fragment implements ContactListView, View.OnFocusChangeListener, View.OnTouchListener {

    private static final String TAG = ContactList.class.getSimpleName();
    @BindView(R.id.listView)
    ListView mList;
    @BindView(R.id.searchTxt)
    EditText search;
    @BindView(R.id.progress)
    ProgressBar progressBar;
    @BindView(R.id.content)
    View content;

    private Animation anim;
    private View parentView;
    private FloatingActionButton floatingActionButton;
    private ContactListPresenter presenter;
    private Activity parentActivity;
    /**
     * Empty when the fragment has no arguments bundle; otherwise holds the NO_EDIT flag, which
     * goes to the adapter and keeps setUserVisibleHint from showing the button.
     */
    private Optional<Boolean> noEditOptional;
    private ContactFragment parentFrag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.contact_list_fragment, container, false);
        ButterKnife.bind(this, parentView);
        parentActivity = getActivity();

        floatingActionButton = parentView.findViewById(R.id.fab);
        anim = AnimationUtils.loadAnimation(getActivity(), R.anim.custom);
        content.setOnTouchListener(this);
        floatingActionButton.setOnClickListener(view -> startActivity(new Intent(getActivity(), AddNewContact.class)));
        noEditOptional = Optional.ofNullable(getArguments())
                .map(bundle -> bundle.getBoolean(ContactsActivity.NO_EDIT));
        // Any arguments bundle makes the Optional present, even when NO_EDIT is false, so the
        // button is hidden whenever arguments exist. The flag's value itself only matters in
        // populateContacts and setUserVisibleHint.
        noEditOptional.ifPresent(b -> {
            floatingActionButton.setVisibility(View.GONE);
        });
        mList.setOnTouchListener(this);
        // An insertion is rejected whole if any character in it is not a letter, digit or space.
        // Returning an empty string drops the insertion, and returning null keeps it as typed.
        // Typing "ana" passes; pasting "ana-b" inserts nothing.
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i)) && !Character.isSpaceChar(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        };
        search.setFilters(new InputFilter[]{filter});

        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(TAG, "onViewCreated: ");
        super.onViewCreated(view, savedInstanceState);
        // Built only after views are bound, because the presenter's constructor reads this
        // fragment's activity and initSearchTextListener subscribes to the search box.
        presenter = new ContactListPresenterImpl(this);
        search.setOnFocusChangeListener(this);
        presenter.initSearchTextListener(search);
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
        // presenter stays null until onViewCreated runs. resume re-registers for events, shows
        // progress and reloads contacts.
        if (presenter != null)
            presenter.resume();
    }

    @Override
    public void populateContacts(List<Contact> contactList, boolean spanishRegistered) {
        Log.d(TAG, "populateContacts: ");
        // The list is copied into a new ArrayList before it reaches the adapter. The no-edit flag
        // defaults to false when there were no arguments.
        mList.setAdapter(new ContactListAdapter(parentActivity, parentActivity.getLayoutInflater(), new ArrayList<>(contactList), this, noEditOptional.orElse(false), spanishRegistered));
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        content.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This hint can arrive before onCreateView, while noEditOptional and the button are still
        // null, hence the null checks. In no-edit mode the button stays hidden.
        if (noEditOptional != null && noEditOptional.orElse(false)) {
            return;
        }

        if (floatingActionButton != null && isVisibleToUser) {
            floatingActionButton.setVisibility(View.VISIBLE);
            floatingActionButton.startAnimation(anim);
        } else if (!isVisibleToUser) {
            if (floatingActionButton != null) {
                floatingActionButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view == search) {
            if (!hasFocus) {
                // Hides the keyboard once the search box loses focus. requireNonNull throws if the
                // fragment is no longer attached to an activity.
                InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Returning true consumes touches on the content area. List touches return false, so the
        // list still scrolls and handles item clicks after the keyboard is hidden.
        return view.getId() != mList.getId();
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop: ");
        super.onStop();
        if (presenter != null) {
            // Lets the presenter unregister from the event bus while stopped; onResume registers
            // it again.
            presenter.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes every subscription the presenter holds; a later onViewCreated builds a new
        // presenter.
        presenter.onDestroyView();
    }

    @Override
    public void onDestroy() {
        unBindListeners();
        super.onDestroy();
    }

    /**
     * Detaches the four listeners set in onCreateView and onViewCreated.
     */
    private void unBindListeners() {

        mList.setOnTouchListener(null);
        search.setOnFocusChangeListener(null);
        content.setOnTouchListener(null);
        floatingActionButton.setOnClickListener(null);

    }

    public ContactFragment getParentFrag() {
        return parentFrag;
    }

    public void setParentFrag(ContactFragment parentFrag) {
        this.parentFrag = parentFrag;
    }
}
