/*
 * Shows a searchable, expandable list of businesses. It inflates the layout, binds views with
 * ButterKnife and restricts what the search box accepts. It then creates a
 * BusinessListPresenterImpl that fetches data and listens to the search text and group expansion.
 * The presenter calls back through BusinessListView to fill the list and toggle progress and
 * content. Touches on the content or list, and the search box losing focus, hide the soft
 * keyboard. Lifecycle callbacks are forwarded to the presenter, which exists only after
 * onViewCreated.
 */
package com.example.convo.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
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
import com.example.convo.app.adapter.BusinessListAdapter;
import com.example.convo.app.domain.Business;

import java.util.List;
import java.util.Objects;

public class BusinessFragment extends Fragment implements BusinessListView, View.OnFocusChangeListener, View.OnTouchListener {

    private static final String TAG = BusinessFragment.class.getSimpleName();

    @BindView( R.id.listView )
    protected ExpandableListView mBusinessListView;
    @BindView( R.id.progress )
    protected ProgressBar progressBar;
    @BindView( R.id.content )
    protected View content;
    @BindView( R.id.search )
    protected EditText search;

    protected BusinessListPresenter presenter;
    protected View parentView;
    private Business business;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        parentView = inflater.inflate( R.layout.deaf_business_list_fragment, container, false );
        ButterKnife.bind( this, parentView );
        // Returning "" rejects the whole inserted chunk if any character is not a letter, digit or
        // space; returning null keeps the text as typed. Pasting "cafe 24" is accepted, while
        // "cafe-24" is dropped entirely, not just its dash.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter( CharSequence source,
                                        int start,
                                        int end,
                                        Spanned dest,
                                        int dstart,
                                        int dend ) {
                for ( int i = start; i < end; i++ ) {
                    if ( !Character.isLetterOrDigit( source.charAt( i ) ) && !Character.isSpaceChar( source.charAt( i ) ) ) {
                        return "";
                    }
                }
                return null;
            }
        };
        // Replaces any filters already set on the field, for example a length limit from the
        // layout.
        search.setFilters( new InputFilter[] { filter } );

        return parentView;
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );

        // The same instance serves as presenter and as group expand listener, so it must exist
        // before the listener is set and before fetchBusiness runs.
        BusinessListPresenterImpl businessViewPresenter = new BusinessListPresenterImpl( this );
        presenter = businessViewPresenter;
        mBusinessListView.setOnGroupExpandListener( businessViewPresenter );

        presenter.fetchBusiness();
        content.setOnTouchListener( this );
        mBusinessListView.setOnTouchListener( this );
        // The focus listener is set before clearFocus below. If the box had focus, clearing it
        // runs onFocusChange and hides the keyboard.
        search.setOnFocusChangeListener( this );
        presenter.initSearchTextListener( search );

        search.clearFocus();
    }

    @Override
    public void onResume() {
        Log.d( TAG, "onResume: " );
        super.onResume();
        // presenter is null until onViewCreated has run, hence this check. onStop, onPause and
        // onDestroyView call the presenter without one.
        if ( presenter != null ) {
            presenter.resume();
        }
    }

    @Override
    public void populateBusinessList( List< Business > businessList ) {
        // A null result keeps the current adapter; an empty one clears the list.
        if ( businessList == null ) {
            return;
        }

        Activity activity = getActivity();
        if ( activity != null ) {
            mBusinessListView.setAdapter( new BusinessListAdapter( activity, activity.getLayoutInflater(), businessList ) );
        }
    }

    @Override
    public void showProgress() {
        Log.d( TAG, "showProgress: " );
        progressBar.setVisibility( View.VISIBLE );
    }

    @Override
    public void hideProgress() {
        Log.d( TAG, "hideProgress: " );
        progressBar.setVisibility( View.GONE );
    }

    @Override
    public void showContent() {
        Log.d( TAG, "showContent: " );
        content.setVisibility( View.VISIBLE );
    }

    @Override
    public void hideContent() {
        Log.d( TAG, "hideContent: " );
        content.setVisibility( View.GONE );
    }

    @Override
    public void collapseGroup( int groupPosition ) {
        Log.d( TAG, "collapseGroup: " );
        mBusinessListView.collapseGroup( groupPosition );
    }

    /**
     * Hides the keyboard only when the search box loses focus; gaining focus leaves it alone.
     * requireNonNull throws if the fragment has no activity.
     */
    @Override
    public void onFocusChange( View view, boolean hasFocus ) {
        if ( view == search && !hasFocus ) {
            InputMethodManager imm = ( InputMethodManager ) Objects.requireNonNull( getActivity() ).getSystemService( Context.INPUT_METHOD_SERVICE );
            imm.hideSoftInputFromWindow( search.getWindowToken(), 0 );
        }
    }

    /**
     * Every touch on content or the list hides the keyboard; HIDE_NOT_ALWAYS leaves it open if the
     * user opened it explicitly. Returning false for the list lets it still scroll and expand,
     * while returning true consumes touches on content.
     */
    @Override
    public boolean onTouch( View view, MotionEvent motionEvent ) {
        InputMethodManager imm = ( InputMethodManager ) Objects.requireNonNull( getActivity() ).getSystemService( Context.INPUT_METHOD_SERVICE );
        imm.hideSoftInputFromWindow( view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );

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

    public Business getBusiness() {
        return business;
    }

    public void setBusiness( Business business ) {
        this.business = business;
    }
}
