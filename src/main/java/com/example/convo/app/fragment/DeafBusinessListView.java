/*
 * Callbacks a deaf business list screen offers its presenter: progress and content visibility,
 * list data, and group collapsing.
 */
package com.example.convo.app.fragment;

import com.example.convo.app.domain.DeafBusiness;

import java.util.List;

public interface DeafBusinessListView {
    void showContent();

    void hideProgress();

    void hideContent();

    void showProgress();

    void populateDeafBusinessList(List<DeafBusiness> businesses);

    void collapseGroup(int previousGroup);
}
