/*
 * Shows the deaf-business list for the user's community, with a search box and a header showing
 * the community name. onViewCreated creates a CommunityListPresenterImpl, which also acts as the
 * list's group-expand listener and the search box's text watcher. onResume rebinds those
 * listeners, asks the presenter for the community name, registers it for events, and fetches
 * members when the search box is blank. onStop stops the presenter and unbinds the listeners. A
 * NO_EDIT argument hides the change arrow and blocks switching community.
 */
package com.example.convo.app.communities;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.annimon.stream.Optional;
import com.example.convo.app.R;
import com.example.convo.app.domain.DeafBusiness;
import com.example.convo.app.fragment.DeafBusinessFragment;
import com.example.convo.app.main.ContactsActivity;
import com.example.convo.app.main.FragmentEditable;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CommunityFragment extends DeafBusinessFragment implements CommunityListView {

    @BindString(R.string.community)
    String community;

    @BindView(R.id.progress)
    protected ProgressBar progressBar;

    @BindView(R.id.community_name)
    TextView communityName;
    @BindView(R.id.change_community_arrow)
    ImageView changeCommunityArrow;

    private static final String TAG = CommunityFragment.class.getSimpleName();

    private FragmentEditable parentActivity;
    /**
     * Empty when the fragment has no arguments. Otherwise it holds the NO_EDIT flag, which is
     * false when the key is absent.
     */
    private Optional<Boolean> noEditOptional;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView() called with: inflater = [" + inflater + "], container = [" + container + "], savedInstanceState = [" + savedInstanceState + "]");
        // parentView and search come from DeafBusinessFragment and must be set here before the
        // filter and listeners use them.
        parentView = inflater.inflate(R.layout.community_list_fragment, container, false);
        ButterKnife.bind(this, parentView);
        parentActivity = (FragmentEditable) getActivity();
        noEditOptional = Optional.ofNullable(getArguments()).map(bundle -> bundle.getBoolean(ContactsActivity.NO_EDIT));

        // The arrow is hidden whenever any arguments were supplied, whatever value the flag holds.
        noEditOptional.ifPresent(b->changeCommunityArrow.setVisibility(View.GONE));

        InputFilter filter;
        // If any inserted character is not a letter, digit or space, the whole insertion is
        // dropped by returning "". Returning null keeps the input as typed. For example, pasting
        // "ab-c" inserts nothing, while "ab c" is kept.
        filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i)) && !Character.isSpaceChar(source.charAt(i)) ) {
                        return "";
                    }
                }
                return null;
            }
        };
        search.setFilters(new InputFilter[] { filter });
        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(TAG, "onViewCreated() called with: view = [" + view + "], savedInstanceState = [" + savedInstanceState + "]");
        // Setup Presenter
        presenter = new CommunityListPresenterImpl(this);
        bindListeners();
        search.clearFocus();
    }

    private void bindListeners() {
        // Bind to View
        this.mBusinessListView.setOnGroupExpandListener((CommunityListPresenterImpl)this.presenter);
        this.mBusinessListView.setOnTouchListener(this);
        this.search.setOnFocusChangeListener(this);
        // Removing the watcher before adding it keeps it attached only once when onResume binds
        // again after onViewCreated.
        this.search.removeTextChangedListener((TextWatcher)this.presenter);
        this.search.addTextChangedListener((TextWatcher)this.presenter);
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume() called with: ");
        super.onResume();
        bindListeners();
        // Set Community Name
        ((CommunityListPresenterImpl)presenter).getCommunity(this);
        presenter.resume();
        // When a search query is present, the list is not refetched, so the filtered results stay
        // on screen.
        if (StringUtils.isBlank(search.getText())) {
            presenter.fetchDeafBusiness();
        }
    }


    // called from CommunityListPresenter.getCommunity()
    @Override
    public void setCommunityName(String name) {
        Log.d(TAG, "setCommunityName() called with: name = [" + name + "]");
        // A leading space is added, so "Austin" is shown as " Austin".
        communityName.setText(String.format(" %s", name));
    }

    @Override
    public void populateDeafBusinessList(List<DeafBusiness> deafBusinesses) {
        Log.d(TAG, "populateDeafBusinessList: ");
        super.populateDeafBusinessList(deafBusinesses);
    }


    @Override
    public void onPause() {
        Log.d(TAG, "onPause() called with: ");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop() called with: ");
        super.onStop();
        // Stopping the presenter unregisters it from EventBus, so location and membership events
        // are not handled while the fragment is stopped.
        presenter.stop();
        unBindListeners();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroyView();
    }


    @OnClick({R.id.community_name, R.id.change_community_arrow, R.id.community_label})
    public void onCommunityClick(View view) {
        // Switching is blocked only when NO_EDIT is true. With no arguments, or with the flag
        // false, the selector fragment is opened and added to the back stack.
        if (!noEditOptional.orElse(false)) {
            parentActivity.changeFragment(new CommunitySelectFragment(), true, "changeCommunity");
        }
    }


    private void unBindListeners() {
        this.search.setOnTouchListener(null);
        this.mBusinessListView.setOnTouchListener(null);
        this.mBusinessListView.setOnGroupExpandListener(null);
        this.search.setOnFocusChangeListener(null);
        this.search.removeTextChangedListener((TextWatcher)this.presenter);
    }

}
