/*
 * Presenter for the add-contact screen: validating and saving a contact, and loading the current
 * user's indicator settings.
 */
package com.example.convo.app.addnewcontact;

import com.example.convo.app.callmanager.Presenter;
import com.example.convo.app.domain.Contact;

public interface AddNewContactPresenter extends Presenter {

    void validateForm(Contact contact);

    void checkIndicatorsConfig();

}
