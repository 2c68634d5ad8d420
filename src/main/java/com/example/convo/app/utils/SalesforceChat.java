/*
 * Holds the visitor name and user data for a Salesforce live chat. It combines them with the
 * button and deployment IDs read from SalesforceKeyManager into chat configuration objects.
 * Callers fill this shared state with registerIdentifiedUser or registerUnidentifiedUser, then
 * call getChatUIConfiguration, which rebuilds the configuration from the current state each time.
 * Failures are logged to Logcat and Crashlytics and show up as a null return rather than an
 * exception. As a SessionStateListener it only logs state changes and session endings.
 */
package com.example.convo.app.utils;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.example.convo.app.domain.User;
import com.salesforce.android.chat.core.ChatConfiguration;
import com.salesforce.android.chat.core.SessionStateListener;
import com.salesforce.android.chat.core.model.ChatEndReason;
import com.salesforce.android.chat.core.model.ChatSessionState;
import com.salesforce.android.chat.core.model.ChatUserData;
import com.salesforce.android.chat.ui.ChatUIConfiguration;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SalesforceChat implements SessionStateListener {
    private static final String TAG = SalesforceChat.class.getSimpleName();

    private static final String ORG_ID = "YOUR_SALESFORCE_ORG_ID";
    private static final String LIVE_AGENT_POD = "d.la1-c2-ia2.salesforceliveagent.com";

    /**
     * Starts as "Anonymous", so a configuration built before any register call still carries a
     * visitor name.
     */
    private String visitor = "Anonymous";
    /**
     * Emptied and refilled by each register method and handed to the builder every time a
     * configuration is built.
     */
    private List<ChatUserData> lstChatUserData;

    SalesforceKeyManager keyManager;

    @Inject
    public SalesforceChat(SalesforceKeyManager keyManager) {
        this.lstChatUserData = new ArrayList<>();
        this.keyManager = keyManager;
    }

    private ChatConfiguration getChatConfiguration() {
        try {
            // The IDs come from SharedPreferences through the key manager and stay null until its
            // startup request has stored them. Any exception thrown while building is caught below
            // and becomes a null return.
            return new ChatConfiguration.Builder(ORG_ID, keyManager.getSalesfocerButtonId(), keyManager.getSalesforceDeploymentKey(), LIVE_AGENT_POD)
                    .visitorName(visitor)
                    .chatUserData(lstChatUserData)
                    .build();
        } catch (Exception ex) {
            Log.d(TAG, "getChatConfiguration|" + ex.getMessage());
            Crashlytics.logException(ex);
        }
        return null;
    }

    public ChatUIConfiguration getChatUIConfiguration() {
        try {
            ChatConfiguration chatConfiguration = getChatConfiguration();
            // Null here means the inner build already failed and was logged, so null is returned
            // without a second report.
            if (chatConfiguration != null) {
                // Opens the chat expanded and without a pre-chat form, so only the data gathered
                // by the register methods accompanies the session.
                return new ChatUIConfiguration.Builder()
                        .chatConfiguration(chatConfiguration)
                        .defaultToMinimized(false)
                        .disablePreChatView(true)
                        .build();
            }
        } catch (Exception ex) {
            Log.d(TAG, "getChatUIConfiguration|" + ex.getMessage());
            Crashlytics.logException(ex);
        }
        return null;
    }

    public void registerIdentifiedUser(User user) {
        try {
            // Clearing first keeps repeated registrations from stacking duplicate entries.
            lstChatUserData.clear();
            // A null first or last name becomes the text "null" through concatenation, e.g. "Ann
            // null". A null user throws here, leaving the list empty and the previous visitor name
            // in place.
            visitor = user.getFirstName() + " " + user.getLastName();
            lstChatUserData.add(new ChatUserData("Visitor", visitor, true, new String[0]));
            lstChatUserData.add(new ChatUserData("Email", user.getEmail(), true, new String[0]));
            lstChatUserData.add(new ChatUserData("App Version", "2.12.2-1817", true, new String[0]));
        } catch (Exception ex) {
            Log.d(TAG, "registerIdentifiedUser|" + ex.getMessage());
            Crashlytics.logException(ex);
        }
    }

    public void registerUnidentifiedUser() {
        try {
            lstChatUserData.clear();
            visitor = "Anonymous";
            // Same entries as the identified case minus the email, so the list holds two items
            // instead of three.
            lstChatUserData.add(new ChatUserData("Visitor", visitor, true, new String[0]));
            lstChatUserData.add(new ChatUserData("App Version", "2.12.2-1817", true, new String[0]));
        } catch (Exception ex) {
            Log.d(TAG, "registerUnidentifiedUser|" + ex.getMessage());
            Crashlytics.logException(ex);
        }
    }

    @Override
    public void onSessionStateChange(ChatSessionState chatSessionState) {
        Log.d(TAG, "onSessionStateChange|" + chatSessionState.name());
    }

    @Override
    public void onSessionEnded(ChatEndReason chatEndReason) {
        Log.d("onSessionEnded", chatEndReason.name());
    }
}
