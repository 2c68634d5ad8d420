/*
 * Middle page of the VRS call pager. onAttach picks up up to three interfaces from the host
 * activity, each only if the activity implements it, and the click, long-press and visibility
 * handlers delegate to them. badgeCount lives on the fragment, so it outlasts view recreation, and
 * showBadge draws it only once a view exists. The host calls updateBadgeCount for each chat
 * message and clearBadge to reset it.
 */
package com.example.convo.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.convo.app.BadgeCleaner;
import com.example.convo.app.OnCallActivity;
import com.example.convo.app.R;
import com.example.convo.app.VrsPagerNavigator;

/**
 * Middle page of the VRS pager: leaves the video visible, leads to the chat (left) and the dial
 * pad (right), and counts chat messages that arrive while another page is shown.
 */
public class VrsHomeFragment extends Fragment implements BadgeCleaner {

    private VrsPagerNavigator navigator;
    /**
     * The visibility listener and onCallActivity stay null when the host does not implement them,
     * and each use checks for that.
     */
    private OnVrsHomeFragmentVisibleListener onVrsHomeFragmentVisibleListener;
    private OnCallActivity onCallActivity;
    private TextView badge;
    /**
     * A plain field not saved in instance state, so the count is lost if the fragment itself is
     * recreated.
     */
    private int badgeCount;

    public interface OnVrsHomeFragmentVisibleListener {
        void onVrsHomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_vrs_home, container, false);
        badge = parentView.findViewById(R.id.chat_badge);
        // Shows any count gathered while the view did not exist yet.
        showBadge();
        parentView.findViewById(R.id.chat_indicator).setOnClickListener(view -> navigator.moveToChat());
        parentView.findViewById(R.id.dial_indicator).setOnClickListener(view -> navigator.moveToDialpad());
        parentView.setOnClickListener(view -> {
            if (onCallActivity != null) onCallActivity.toggleVrsHeadAndBottom(false);
        });
        // Returns false when there is no host activity, so the long press is not consumed.
        parentView.setOnLongClickListener(view -> onCallActivity != null && onCallActivity.onLongClick(view));
        return parentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof VrsPagerNavigator) {
            this.navigator = (VrsPagerNavigator) getActivity();
        }
        if (getActivity() instanceof OnVrsHomeFragmentVisibleListener) {
            this.onVrsHomeFragmentVisibleListener = (OnVrsHomeFragmentVisibleListener) getActivity();
        }
        if (getActivity() instanceof OnCallActivity) {
            this.onCallActivity = (OnCallActivity) getActivity();
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Only the change to visible is reported, so the host hears about each arrival on this
        // page, not each departure.
        if (visible && onVrsHomeFragmentVisibleListener != null) {
            onVrsHomeFragmentVisibleListener.onVrsHomeFragment();
        }
    }

    /**
     * Chat that arrived while the activity was stopped is delivered once it is back.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (onCallActivity != null) {
            onCallActivity.bindPendingChat();
        }
    }

    @Override
    public void clearBadge() {
        badgeCount = 0;
        showBadge();
    }

    @Override
    public void updateBadgeCount(OnCallActivity.CurrentFragment currentFragment) {
        // Example: two messages while the dial pad is shown raise the badge to 2, while a message
        // arriving on the chat page is not counted.
        if (currentFragment != OnCallActivity.CurrentFragment.CHAT) {
            badgeCount++;
            showBadge();
        }
    }

    private void showBadge() {
        if (badge != null) {
            badge.setText(String.valueOf(badgeCount));
            // At zero the badge is hidden rather than showing "0".
            badge.setVisibility(badgeCount > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
