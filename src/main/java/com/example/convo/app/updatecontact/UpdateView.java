package com.example.convo.app.updatecontact;

import com.example.convo.app.domain.User;

/**
 * Callbacks the presenter uses to drive the contact info screen.
 */
public interface UpdateView {

    void setIndicators(User user);
    void showProgress();
    void hideProgress();
    void showButton();
    void hideButton();
    void enableButton();
    void showMessage(int res);
    void navigateToContactList();
    void onError();

}
