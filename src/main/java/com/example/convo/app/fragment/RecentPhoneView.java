/*
 * Callback through which the view receives the current list of recent phone numbers.
 */
package com.example.convo.app.fragment;

import com.example.convo.app.domain.RecentPhonenumber;

import java.util.List;

public interface RecentPhoneView {
    void updateRecentPhoneNumbers(List<RecentPhonenumber> recentPhoneNumberList);
}
