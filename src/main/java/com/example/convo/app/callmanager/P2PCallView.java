/*
 * View hook that shows one DTMF digit, whether sent locally or received from the peer.
 */
package com.example.convo.app.callmanager;

public interface P2PCallView {
  void onP2PDTMF(char digit);
}
