/*
 * Shows the communities a member can pick from and marks the current one. onCreateView binds the
 * layout, builds a presenter, injects it through the application's main component and asks it to
 * fetch. The presenter then calls setItem once per community and calls onMembershipChanged after a
 * pick. Rows are CommunitySingleView children of content, and a tap on a row is sent to the
 * presenter's setCommunity.
 */
package com.example.convo.app.communities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.convo.app.ConvoApplication;
import com.example.convo.app.R;
import com.example.convo.app.domain.Community;
import com.example.convo.app.domain.Membership;
import com.example.convo.app.events.UiEvent;
import com.example.convo.app.ui.CommunitySingleView;

import org.greenrobot.eventbus.EventBus;

public class CommunitySelectFragment extends Fragment implements CommunitySelectView {
    private static final String TAG = CommunitySelectFragment.class.getSimpleName();

    @BindView(R.id.progress)
    ProgressBar progress;

    @BindView(R.id.scrolView)
    ScrollView scrollView;

    @BindView(R.id.content)
    LinearLayout content;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    Activity parentActivity;

    CommunitySelectPresenterImpl presenter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        // Defines the xml file for the fragment
        View view = inflater.inflate(R.layout.community_select_activity, container, false);

        ButterKnife.bind(this, view);
        parentActivity = getActivity();

        // A new presenter is made each time the view is created, because onDestroyView disposes
        // the old one's subscriptions. It must be injected before fetchCommunities, which reads
        // its repository, API and schedulers.
        presenter = new CommunitySelectPresenterImpl();
        ConvoApplication convoApplication = (ConvoApplication) parentActivity.getApplication();

        convoApplication.getMainComponent().inject(presenter);

        presenter.fetchCommunities(this);
        toolbar.setNavigationOnClickListener((v) -> {
            parentActivity.onBackPressed();
        });
        return view;
    }

    @Override
    public void setItem(Community currentCommunity, Community community) {
        Log.d(TAG, "setItem: ");
        CommunitySingleView view = new CommunitySingleView(parentActivity);
        view.bind(community);
        // UUIDs are compared with compareTo, so equal values mark the row as current even when
        // they are distinct objects.
        if (currentCommunity.getUUID().compareTo(community.getUUID()) == 0)
            view.setAsCurrent();
        view.setOnClickListener(v -> {
            presenter.setCommunity(this, community);
        });
        // Rows are appended in the order setItem is called, which is the sorted order the
        // presenter emits.
        content.addView(view);
    }

    @Override
    public void onMembershipChanged(Membership membership) {
        Log.d(TAG, "onMembershipChanged: ");
        // Every child of content is cast to CommunitySingleView, so content must hold nothing
        // else. Rows whose community equals the membership's community are marked, and every other
        // row is cleared.
        for (int i = 0; i < content.getChildCount(); i++) {
            CommunitySingleView communitySingleView = (CommunitySingleView) content.getChildAt(i);
            if (communitySingleView.getCommunity().equals(membership.getCommunity()))
                communitySingleView.setAsCurrent();
            else
                communitySingleView.unsetAsCurrent();
        }

        // Posted on the default EventBus, not an injected one, so listeners elsewhere learn of the
        // new membership after the rows are updated.
        EventBus.getDefault().post(new UiEvent.MembershipChanged(membership));
    }

    @Override
    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideContent() {
        scrollView.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        scrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroyView();
    }
}
