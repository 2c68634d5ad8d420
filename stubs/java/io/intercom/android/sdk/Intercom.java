// Stand-in for the Intercom Android SDK (io.intercom.android:intercom-sdk): keeps the registered
// user and listeners locally, has no conversations (unread count 0) and contacts no server.
package io.intercom.android.sdk;

import android.app.Application;

import io.intercom.android.sdk.identity.Registration;

import java.util.ArrayList;
import java.util.List;

public class Intercom {

    public enum Visibility {VISIBLE, GONE}

    private static Intercom client;

    private final List<UnreadConversationCountListener> listeners = new ArrayList<>();
    private Registration registration;
    private boolean unidentified;
    private String userHash;
    private UserAttributes userAttributes;
    private Visibility inAppMessageVisibility = Visibility.VISIBLE;

    private Intercom() {
    }

    /**
     * Ignores all three arguments, which the Intercom SDK needs to start; a repeat call keeps the
     * first client.
     */
    public static synchronized void initialize(Application application, String apiKey, String appId) {
        if (client == null) {
            client = new Intercom();
        }
    }

    public static synchronized Intercom client() {
        if (client == null) {
            throw new IllegalStateException("Please call Intercom.initialize() before requesting the client.");
        }
        return client;
    }

    public void registerUnidentifiedUser() {
        registration = null;
        unidentified = true;
    }

    public void registerIdentifiedUser(Registration registration) {
        this.registration = registration;
        unidentified = false;
    }

    public void setUserHash(String userHash) {
        this.userHash = userHash;
    }

    public void updateUser(UserAttributes userAttributes) {
        this.userAttributes = userAttributes;
    }

    public void setInAppMessageVisibility(Visibility visibility) {
        inAppMessageVisibility = visibility;
    }

    /**
     * There is no messenger to show.
     */
    public void displayMessenger() {
    }

    public void handlePushMessage() {
    }

    public void logout() {
        registration = null;
        unidentified = false;
        userHash = null;
        userAttributes = null;
    }

    public int getUnreadConversationCount() {
        return 0;
    }

    /**
     * Listeners are only stored and never called; the Intercom SDK calls them when the unread
     * count changes.
     */
    public void addUnreadConversationCountListener(UnreadConversationCountListener listener) {
        listeners.add(listener);
    }

    public void removeUnreadConversationCountListener(UnreadConversationCountListener listener) {
        listeners.remove(listener);
    }
}
