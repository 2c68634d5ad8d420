/*
 * Callbacks reporting an outgoing call's progress: error, ringing, connected, disconnected.
 */
package com.example.convo.app.callmanager;

public interface OnMakeCallFinishedListener {

    void onError();

    void onOutgoingCallRinging();

    void onAnsweredCallConnected();

    void onCallDisconnected();

}
