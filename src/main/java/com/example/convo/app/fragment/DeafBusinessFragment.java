/*
 * Shows businesses in an ExpandableListView with a search box and a progress bar, driven by a
 * DeafBusinessListPresenterImpl created in onViewCreated. That presenter is also cast to a
 * group-expand listener and a TextWatcher, so it reacts to expanded groups and receives every
 * search edit. It answers through DeafBusinessListView: it fills the list, toggles progress and
 * content, and collapses groups. The fragment forwards resume, pause, stop and view destruction to
 * it, and hides the soft keyboard on touches or when search loses focus.
 */
package com.example.convo.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.convo.app.R;
import com.example.convo.app.adapter.DeafListAdapter;
import com.example.convo.app.domain.DeafBusiness;

import java.util.Collections;
import java.util.List;

public class DeafBusinessFragment extends Fragment implements DeafBusinessListView, View.OnFocusChangeListener, View.OnTouchListener {

    private static final String TAG = DeafBusinessFragment.class.getSimpleName();
    @BindView(R.id.listView)
    protected
    ExpandableListView mBusinessListView;
    @BindView(R.id.progress)
    protected
    ProgressBar progressBar;
    @BindView(R.id.search)
    protected
    EditText search;

    protected View parentView;
    protected DeafBusinessListPresenter presenter;

    @BindView(R.id.content)
    protected
    View content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.deaf_business_list_fragment, container, false);
        ButterKnife.bind(this, parentView);

        // Same rule as the contact search: an insertion holding any character other than a letter,
        // digit or space is dropped whole.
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
        super.onViewCreated(view, savedInstanceState);
        presenter = new DeafBusinessListPresenterImpl(this);
        // These casts throw ClassCastException unless the presenter implementation is also an
        // OnGroupExpandListener and a TextWatcher.
        mBusinessListView.setOnGroupExpandListener((DeafBusinessListPresenterImpl)presenter);
        presenter.fetchDeafBusiness();
        content.setOnTouchListener(this);
        mBusinessListView.setOnTouchListener(this);
        search.setOnFocusChangeListener(this);
        search.addTextChangedListener((TextWatcher) presenter);
        // The focus listener is attached first, so if the search box had focus, clearing it runs
        // onFocusChange and hides the keyboard.
        search.clearFocus();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
        if (presenter != null)
            presenter.resume();
    }

    @Override
    public void populateDeafBusinessList(List<DeafBusiness> deafBusinessList) {
        // A null result leaves the current adapter in place; an empty one empties the list.
        if (deafBusinessList == null) {
            return;
        }
        // Sorts the caller's list in place by DeafBusiness's natural order before handing it to
        // the adapter. With no activity attached, the sorted data is not shown.
        Collections.sort(deafBusinessList);
        Activity activity = getActivity();

        if (activity != null) {
            mBusinessListView.setAdapter(new DeafListAdapter(activity,
                    activity.getLayoutInflater(), deafBusinessList));
        }
    }

    @Override
    public void showProgress() {
        Log.d(TAG, "showProgress: ");
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        Log.d(TAG, "hideProgress: ");
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        Log.d(TAG, "showContent: ");
        content.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideContent() {
        Log.d(TAG, "hideContent: ");
        content.setVisibility(View.GONE);
    }

    @Override
    public void collapseGroup(int groupPosition) {
        Log.d(TAG, "collapseGroup: ");
        // groupPosition indexes the groups of the adapter currently set.
        mBusinessListView.collapseGroup(groupPosition);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view == search) {
            if (!hasFocus) {
                // Closes the keyboard as soon as the search box loses focus.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Touches on the content area are consumed. List touches return false, so expanding and
        // scrolling still work after the keyboard is hidden.
        return view.getId() != mBusinessListView.getId();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.stop();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroyView();
    }
}
