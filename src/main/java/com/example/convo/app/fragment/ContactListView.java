/*
 * Display callbacks the presenter drives: show contacts, toggle progress, reveal content.
 */
package com.example.convo.app.fragment;

import com.example.convo.app.domain.Contact;

import java.util.List;

public interface ContactListView {
    void populateContacts(List<Contact> contactList, boolean spanishRegistered);
    void showProgress();
    void hideProgress();
    void showContent();
}
