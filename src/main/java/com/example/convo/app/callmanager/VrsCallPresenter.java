/*
 * Contract for VRS calls: binding a view, placing and hanging up, DTMF, chat, voice toggling and
 * event bus registration.
 */
package com.example.convo.app.callmanager;

/**
 * VrsCallPresenter
 * Interface for VRS Presenter
 */
public interface VrsCallPresenter extends Presenter {
  void bind(VrsCallView view);
  void sendDTMF(String digit);

  void registerToEventBus();

  void unregisterFromEventBus();

  void sendChat(String messageString);

  void hangupVrsCall();

  void enableVoice(boolean shouldEnableVoice);

  void makeVrsCall(String videoExtension);
}
