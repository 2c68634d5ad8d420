/*
 * Callbacks the relay-call presenter invokes for incoming call state, DTMF digits, voice changes
 * and chat messages, plus the badge check and update it uses after a chat is sent.
 */
package com.example.convo.app.callmanager;

public interface VrsCallView {
    void onVrsChatMessage(String message);
    void onVrsCallHungUp(String message);
    void onVrsDTMF(char digit);
    void onVrsVoice(boolean enabled);
    void onVrsSession(String message);
    void onVrsRinging(String resourceAddr);
    void onVrsCallAnswered(String message);
    boolean isBadgeUpdated();
    void updateBadge();
}
