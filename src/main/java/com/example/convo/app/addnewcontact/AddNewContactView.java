/*
 * Callbacks the add-contact presenter uses to drive its screen: progress, save button, messages,
 * navigation and the Spanish switch.
 */
package com.example.convo.app.addnewcontact;

import com.example.convo.app.domain.User;

public interface AddNewContactView {

    void showProgress();
    void hideProgress();
    void onError();
    void navigateToContactList();
    void showMessage(int resid);
    void enableButton();
    void disableButton();
    void setIndicators(User user);

}
