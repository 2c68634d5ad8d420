/*
 * Actions a recent-number screen asks of its presenter: load the list, clear it, and release
 * resources.
 */
package com.example.convo.app.fragment;

public interface RecentPhonePresenter {
    void onFillRecentPhonesList();

    void onClearRecentPhonesList();

    void onDestroyView();
}
