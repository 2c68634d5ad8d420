/*
 * Peer-to-peer call presenter adding DTMF sending and explicit event bus registration.
 */
package com.example.convo.app.callmanager;

public interface P2PCallPresenter extends Presenter {
    void sendDTMF(String digit);
    void registerToEventBus();
    void unregisterFromEventBus();
}
