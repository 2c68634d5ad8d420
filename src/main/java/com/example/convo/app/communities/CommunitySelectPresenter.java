/*
 * Loads the community list, switches the member's community, and releases pending work when the
 * view goes away.
 */
package com.example.convo.app.communities;

import com.example.convo.app.domain.Community;

public interface CommunitySelectPresenter {

    void fetchCommunities(CommunitySelectView view);

    void setCommunity(CommunitySelectView view, final Community community);

    void onDestroyView();
}
