package com.example.convo.app.fragment;

import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.convo.app.R;
import com.example.convo.app.ui.PagerSlidingTabStrip;
import com.example.convo.app.videomail.VideoMailFragment;

/**
 * Hosts the all-calls, missed-calls and videomail tabs in a ViewPager.
 */
public class HistoryFragment extends HistoryBaseFragment {
    private View parentView;
    private ViewPager mPager;
    private PagerSlidingTabStrip mTabs;
    private HistoryFragment parentFrag;

    /**
     * called to have this fragment instantiate its user interface view.
     *
     * @param inflater           the LayoutInflater object that can be used to inflate any views in the fragment.
     * @param container          If non-null, this is the parent view that the fragment's UI should be attached to.
     *                           The fragment should not add the view itself, but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here.
     * @return View -view of this  fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // On InflateException, parentView keeps whatever value it held before this call.
        try {
            this.parentView = inflater.inflate(R.layout.history_fragment, container, false);
        } catch (InflateException e) {
            /* inflation failed, parentView keeps its previous value */
        }
        this.setUpViews(this.parentView);
        // getItem reads parentFrag at call time and passes it to each tab fragment.
        this.parentFrag = this;
        return this.parentView;
    }

    /**
     * sets up the view pager and its tabs.
     *
     * @param view the parent view
     */
    private void setUpViews(View view) {
        this.mPager = this.parentView.findViewById(R.id.pager);
        this.mTabs = this.parentView.findViewById(R.id.tabs);
        TabAdapter tabsAdapter = new TabAdapter(getChildFragmentManager());
        this.mPager.setAdapter(tabsAdapter);
        // With three pages, a limit of 3 keeps every tab fragment alive while another tab is
        // shown.
        this.mPager.setOffscreenPageLimit(3);
        this.mTabs.setViewPager(this.mPager);
        this.mTabs.selected(0);
    }


    public class TabAdapter extends FragmentPagerAdapter implements
            PagerSlidingTabStrip.CustomTabProvider {
        /**
         * Titles are index-aligned with the positions in getItem. They are resolved when the
         * adapter is built, so the fragment must be attached.
         */
        private String[] tabName = new String[]{
                HistoryFragment.this.getResources().getString(R.string.all_calls),
                HistoryFragment.this.getResources().getString(R.string.missed_calls),
                "Videomail"
        };

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Positions 0 to 2 match getCount. Any other position yields null.
            switch (position) {
                case 0:
                    CallListFragment tabFragment = new CallListFragment();
                    tabFragment.setParentFrag(HistoryFragment.this.parentFrag);
                    return tabFragment;
                case 1:
                    MissedCallListFragment missedCallListFragment = new MissedCallListFragment();
                    missedCallListFragment.setMissedCallParentFrag(HistoryFragment.this.parentFrag);
                    return missedCallListFragment;
                case 2:
                    VideoMailFragment videoMailFragment = new VideoMailFragment();
                    videoMailFragment.setParentFrag(HistoryFragment.this.parentFrag);
                    return videoMailFragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public View getCustomTabView(int position) {
            // Inflated against mTabs for layout params without attaching, since the tab strip adds
            // the view itself.
            View tabView = LayoutInflater.from(HistoryFragment.this.getActivity()).inflate(R.layout.sub_tab, mTabs, false);
            ((TextView) tabView.findViewById(R.id.tabView)).setText(this.tabName[position]);
            return tabView;
        }
    }
}
