/*
 * Presenter contract for looking up the community name shown above the list, either from the
 * stored membership or from given coordinates.
 */
package com.example.convo.app.communities;

import com.example.convo.app.callmanager.Presenter;

public interface CommunityListPresenter extends Presenter {
    void getCommunity(CommunityListView view);
    void getCommunity(CommunityListView view, double latitude, double longitude);
}
