package com.example.convo.app.main;

/**
 * Presenter interface for incoming calls.
 */
public interface IncomingCallPresenter extends Presenter {

    /**
     * Called when call is answered
     */
    void answerIncomingCall(IncomingCallView view);

    /**
     * Called when a call is rejected
     */
    void rejectIncomingCall(IncomingCallView view);
}
