/*
 * Screen contract the call manager presenter drives: call-state updates, errors and alerts,
 * progress, indicators and voice state, plus the Call and last number used for dialing.
 */
package com.example.convo.app.callmanager;

import com.example.convo.app.domain.Call;
import com.example.convo.app.domain.User;

public interface DialerView {

  String MUTED = "DialerView.MUTED";

  void showAlert(int alertTitle, int alertMessage);

  void showErrorMessage();

  void onOutgoingCallRinging();

  void onAnsweredCallConnected();

  void onDisconnected();

  void vrsPreferenceUpdated();

  void setPhoneNumberError();

  Call getCall();

  void displayLastPhoneNumber(String lastPhoneNumber);

  void hideProgress();

  void showProgress();

  void setIndicators(User user);

  void enableVoice();
  void disableVoice();
}
