/*
 * Actions a business list screen forwards to its presenter: loading, wiring the search input, and
 * lifecycle events.
 */
package com.example.convo.app.fragment;

import android.widget.EditText;

public interface BusinessListPresenter {
    void fetchBusiness();

    void initSearchTextListener( EditText search );

    void resume();

    void pause();

    void stop();

    void onDestroyView();
}
