/*
 * Adds a way to show the community's name to the business list view contract.
 */
package com.example.convo.app.communities;

import com.example.convo.app.fragment.DeafBusinessListView;

public interface CommunityListView extends DeafBusinessListView {
    void setCommunityName(String name);
}
