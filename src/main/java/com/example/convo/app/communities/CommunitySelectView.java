/*
 * Callbacks a presenter uses to drive the community picker; setItem takes the member's current
 * community first and the row's community second.
 */
package com.example.convo.app.communities;

import android.content.Context;

import com.example.convo.app.domain.Community;
import com.example.convo.app.domain.Membership;

/**
 * Communities Select View
 */
public interface CommunitySelectView {

    Context getContext();

    void hideProgress();

    void showProgress();

    void setItem(Community community,Community item);

    void onMembershipChanged(Membership membership);

    void hideContent();

    void showContent();
}
