package com.example.convo.app.events;

/**
 * This interface encapsulates the different states of a call
 */
public interface CallStateChangedStates {
  /**
   *
   * @return true if an outgoing call is ringing
   */
  public boolean isOutgoingCallRinging();

  /**
   *
   * @return true if the call is currently connected
   */
  public boolean isCallConnected();

  /**
   *
   * @return true if the local call is disconnected
   */
  public boolean isLocalCallDisconnected();

  /**
   *
   * @return true if the incoming call is ringing
   */
  public boolean isIncomingCallRinging();

  /**
   *
   * @return true if the call has been disconnected.
   */
  public boolean isCallDisconnected();

  /**
   *
   * @return true the system is connecting
   */
  public boolean isConnecting();

  /**
   *
   * @return true if the system is connected
   */
  public boolean isConnected();

  public boolean isDisconnected();
}
