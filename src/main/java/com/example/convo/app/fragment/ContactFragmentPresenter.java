/*
 * Calls ContactFragment makes to load the organization name and release subscriptions.
 */
package com.example.convo.app.fragment;

public interface ContactFragmentPresenter {
    void setTabOrganizationName();

    void onDestroyView();
}
