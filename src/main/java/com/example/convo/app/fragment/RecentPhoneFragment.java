/*
 * Shows recently used phone numbers in LoginActivity's end-side drawer and lets the user pick one
 * or clear them all. onCreateView binds the views, creates a RecentPhonePresenterImpl and wires
 * the listeners. The presenter queries the repository and calls updateRecentPhoneNumbers, which
 * swaps the adapter's list. Picking a row copies its number into the login username field, empties
 * the password field and closes the drawer.
 */
package com.example.convo.app.fragment;

import android.app.Fragment;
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

import com.example.convo.app.R;
import com.example.convo.app.RecentPhoneListAdapter;
import com.example.convo.app.domain.RecentPhonenumber;
import com.example.convo.app.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class RecentPhoneFragment extends Fragment implements RecentPhoneView, View.OnClickListener{

    private static final String TAG = RecentPhoneFragment.class.getSimpleName();

    @BindView(R.id.recentPhonenumberListview) ListView recentPhonenumberListview;
    @BindView(R.id.clearRecentNumbers) TextView clearRecentNumbers;
    @BindView(R.id.cancelBtn) TextView cancelBtn;

    private RecentPhoneListAdapter recentPhoneListAdapter;
    private LoginActivity parentActivity;
    private List<RecentPhonenumber> mList = new ArrayList<>();
    private RecentPhonePresenterImpl presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
        final Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        View rootView = inflater.inflate(R.layout.recent_phone_fragment, container, false);
        ButterKnife.bind(this, rootView);

        // The cast fails with ClassCastException under any activity other than LoginActivity. The
        // row handler depends on that activity's username field, password field and drawer
        // accessors.
        parentActivity = (LoginActivity) getActivity();
        presenter = new RecentPhonePresenterImpl(this);

        setUpView();

        return rootView;
    }

    private void setUpView() {
        clearRecentNumbers.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        // The adapter must exist before the next line starts the query, because results are passed
        // to it through updateRecentPhoneNumbers.
        recentPhoneListAdapter = new RecentPhoneListAdapter(parentActivity, parentActivity.getLayoutInflater(), mList);

        presenter.onFillRecentPhonesList();
        recentPhonenumberListview.setAdapter(recentPhoneListAdapter);

        recentPhonenumberListview.setOnItemClickListener((parent, view, position, id) -> {
            // Reads the chosen number through the adapter by position, so it always matches the
            // list the adapter currently shows.
            parentActivity.getUsername().setText(((RecentPhonenumber) recentPhoneListAdapter.getItem(position)).getRecent_phonenumber());
            parentActivity.getPasswordField().setText("");
            parentActivity.getmDrawerLayout().closeDrawer(Gravity.END);
        });
    }

    @Override
    public void onClick(View view) {
        // The clear and cancel buttons both close the drawer; only clear also asks the presenter
        // to empty the list.
        if (view.getId() == R.id.clearRecentNumbers) {
            presenter.onClearRecentPhonesList();
        }
        parentActivity.getmDrawerLayout().closeDrawer(Gravity.END);
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Lets the presenter dispose its subscriptions while the view is torn down.
        presenter.onDestroyView();
    }

    @Override
    public void updateRecentPhoneNumbers(final List<RecentPhonenumber> recentPhoneNumberList) {
        // Keeps the field in step with the adapter, which is what the list actually renders.
        this.mList = recentPhoneNumberList;
        recentPhoneListAdapter.setList(recentPhoneNumberList);
    }
}
