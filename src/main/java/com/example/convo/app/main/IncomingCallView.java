/*
 * Screen-side callbacks for starting and stopping vibration and for reacting to an answered,
 * rejected or disconnected incoming call.
 */
package com.example.convo.app.main;

public interface IncomingCallView {
    void doVibrate();

    void undoVibrate();

    void onAnsweredIncomingCall();

    void onRejectIncomingCall();

    void onDisconnectedIncomingCall();
}
