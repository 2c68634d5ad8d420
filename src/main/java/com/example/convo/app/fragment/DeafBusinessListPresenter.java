/*
 * Hooks DeafBusinessFragment calls to load data and follow its lifecycle.
 */
package com.example.convo.app.fragment;

public interface DeafBusinessListPresenter {
    void fetchDeafBusiness();
    void resume();
    void pause();
    void stop();
    void onDestroyView();
}
