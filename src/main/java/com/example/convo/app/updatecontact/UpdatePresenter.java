/*
 * The operations ContactInfo asks of its presenter: validating a form, lifecycle hooks, checking
 * indicators and deleting a contact.
 */
package com.example.convo.app.updatecontact;

import com.example.convo.app.domain.Contact;

public interface UpdatePresenter {
    void validateForm(Contact contact);

    void onResume();

    void onDestroy();

    void checkIndicatorsConfig();

    void deleteContact(Contact contact);
}
