/*
 * Lifecycle and search-box hooks the contact fragment calls on its presenter.
 */
package com.example.convo.app.fragment;

import android.widget.EditText;

public interface ContactListPresenter {
    void resume();
    void onDestroyView();
    void initSearchTextListener(EditText search);
    void onStop();
}
