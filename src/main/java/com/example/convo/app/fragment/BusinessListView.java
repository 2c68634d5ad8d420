/*
 * Display operations the business list presenter drives: list contents, group collapse, and
 * progress and content visibility.
 */
package com.example.convo.app.fragment;

import com.example.convo.app.domain.Business;

import java.util.List;

public interface BusinessListView {
    void populateBusinessList(List<Business> list);

    void collapseGroup(int groupPosition);

    void showProgress();

    void hideProgress();

    void showContent();

    void hideContent();
}
