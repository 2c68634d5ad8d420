/*
 * Hosts a ViewPager of contact tabs whose set depends on the current user's organization name.
 * onCreateView injects and inflates the layout, and onViewCreated creates the presenter. Every
 * onResume finds the pager and tab strip, then asks the presenter for the name. The presenter
 * answers through setOrganizationName, which builds a new TabAdapter and binds the tabs. A
 * non-blank name gives four tabs, with a business tab titled by that name second; otherwise three.
 * TabAdapter creates each page by reflection, giving ContactList a parent reference and passing a
 * no-edit flag under ContactsActivity.
 */
package com.example.convo.app.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.convo.app.ConvoApplication;
import com.example.convo.app.R;
import com.example.convo.app.communities.CommunityFragment;
import com.example.convo.app.main.ContactsActivity;
import com.example.convo.app.ui.PagerSlidingTabStrip;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * This Fragment is the parent fragment of {@code ContactList}, {@code BusinessFragment},
 * {@code DeafBusinessFragment} and {@code CommunityFragment}
 */
public class ContactFragment extends Fragment {

    private static final String TAG = ContactFragment.class.getSimpleName();
    private ContactFragmentPresenter presenter;
    /**
     * Handed by the adapter to each ContactList page it creates.
     */
    private ContactFragment parentFrag;
    private View parentView;
    private ViewPager mPager;
    private PagerSlidingTabStrip mTabs;
    private FragmentActivity activity;
    private boolean m_iAmVisible;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ConvoApplication) getActivity().getApplication()).getMainComponent().inject(this);

        parentView = inflater.inflate(R.layout.contact_fragment, container, false);
        activity = getActivity();
        parentFrag = this;
        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new ContactFragmentPresenterImpl(this);
    }

    /**
     * Set up the contact tabs on onResume.
     * To setup the pager views
     */
    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
        // Skips setup when not attached, since the presenter's callback reaches
        // getChildFragmentManager and getResources, which need an attached fragment.
        if (isAdded()) {
            setUpViews(parentView);
        }
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart: ");
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop: ");
        super.onStop();
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause: ");
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroyView();
    }

    private void setUpViews(View parentView) {
        {
            mPager = parentView.findViewById(R.id.innerPager);
            // With a limit of 2 and at most four tabs, standing on the second or third tab keeps
            // every page alive.
            mPager.setOffscreenPageLimit(2); // load the left/right page when I am on home page (Remove the blank screen when user swipe from one page to other)

            // Bind the tabs to the ViewPager
            mTabs = parentView.findViewById(R.id.tabs);
        }
        // The pager and tab strip must be found first, because the presenter's callback,
        // setOrganizationName, uses both.
        presenter.setTabOrganizationName();
    }

    public void setOrganizationName(String organizationName) {
        // The child fragment manager is used since the pages are nested in this fragment; a fresh
        // adapter replaces the old one on every resume.
        TabAdapter tabAdapter = new TabAdapter(getChildFragmentManager(), organizationName);
        mPager.setAdapter(tabAdapter);
        mTabs.setViewPager(mPager);
        mTabs.selected(0);
    }

    /**
     * Record whether the fragment is visible to the user
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        m_iAmVisible = isVisibleToUser;
    }

    /**
     * <p>
     * tab adapter, handle tab positioning and ordering
     * return fragment given position
     */
    public class TabAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.CustomTabProvider {

        private final String organizationName;
        private final String[] tabName;

        /**
         * Tab adapter constructor
         * set tab names and tab titles, based on the organization name (if there exists one)
         *
         * @param fm               fragment manager
         * @param organizationName the name of the organization (if it exists, may be null)
         */
        public TabAdapter(FragmentManager fm, String organizationName) {
            super(fm);
            this.organizationName = organizationName;
            Log.d(TAG, "TabAdapter: " + this.organizationName);
            // isBlank treats null, empty and whitespace-only names alike, so a name of "   " gives
            // the three-tab layout.
            if (!StringUtils.isBlank(this.organizationName)) {
                tabName = new String[4];

                tabName[0] = getResources().getString(R.string.personal_contacts);
                tabName[1] = this.organizationName;
                tabName[2] = getResources().getString(R.string.ecosystem);
                tabName[3] = getResources().getString(R.string.community);
            } else {
                tabName = new String[3];

                tabName[0] = getResources().getString(R.string.personal_contacts);
                tabName[1] = getResources().getString(R.string.ecosystem);
                tabName[2] = getResources().getString(R.string.community);
            }
        }

        /**
         * Return fragment given position
         *
         * @param pos tab position
         * @return fragment instance
         */
        @Override
        public Fragment getItem(int pos) {
            // Flag passed to the tab fragments when hosted by ContactsActivity
            Bundle bundle = new Bundle();
            // Put in every page's bundle, but attached only when the activity is ContactsActivity.
            bundle.putBoolean(ContactsActivity.NO_EDIT, true);

            // returns the fragment given the position
            Class<? extends Fragment> fragmentClass;
            // Positions follow the layout: with four tabs 0 ContactList, 1 BusinessFragment, 2
            // DeafBusinessFragment, 3 CommunityFragment; with three, 0 ContactList, 1
            // DeafBusinessFragment, 2 CommunityFragment. tabName.length tells which layout is
            // active; any other position returns null.
            switch (pos) {
                case 0:
                    fragmentClass = ContactList.class;
                    break;
                case 1:
                    fragmentClass = tabName.length == 4 ?
                            BusinessFragment.class :
                            DeafBusinessFragment.class;
                    break;
                case 2:
                    fragmentClass = tabName.length == 4 ?
                            DeafBusinessFragment.class :
                            CommunityFragment.class;
                    break;
                case 3:
                    fragmentClass = CommunityFragment.class;
                    break;
                default:
                    return null;
            }

            return getCustomFragment(fragmentClass, bundle);
        }

        @SuppressWarnings({"ConstantConditions", "unchecked"})
        private <T extends Fragment> T getCustomFragment(Class<T> fragmentClass, Bundle bundle) {
            try {
                Fragment fragment;
                if (fragmentClass == null) {
                    return null;
                }

                // newInstance needs a public no-argument constructor; its reflective failures are
                // reported to Crashlytics and give null.
                fragment = fragmentClass.newInstance();
                if (fragment instanceof ContactList) {
                    ((ContactList) fragment).setParentFrag(parentFrag);
                }
                if (getActivity() instanceof ContactsActivity) {
                    fragment.setArguments(bundle);
                }
                return (T) fragment;
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            // Reached only after one of the caught reflection failures.
            Log.e(ContactFragment.TAG, "Fragment instantiation error! This should not happen");
            return null;
        }

        @Override
        public int getCount() {
            // The count comes from tabName, so getItem, the titles and the pager agree on three or
            // four pages.
            return tabName.length;
        }

        @Override
        public View getCustomTabView(int tab) {
            // The strip is passed only for layout parameters; attachToRoot is false, so the view
            // comes back unattached.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.sub_tab, mTabs, false);
            TextView textView = view.findViewById(R.id.tabView);
            // tab must be below getCount(); a larger index fails on the array.
            textView.setText(tabName[tab]);

            return view;
        }
    }
}
