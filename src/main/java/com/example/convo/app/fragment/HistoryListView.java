/*
 * Callbacks a presenter uses to push a list of calls into a history screen and to ask it to show
 * the per-call action dialog.
 */
package com.example.convo.app.fragment;

import com.example.convo.app.domain.Call;
import com.example.convo.app.domain.Contact;

import java.util.List;

public interface HistoryListView {

    void populateCalls(List<Call> callList);

    void displayCallHandlingDialog(Contact contact, int editOrAdd, int position);
}
