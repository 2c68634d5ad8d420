package com.example.convo.app.events;

/**
 * This interface encapsulates the different registration states.
 */
public interface RegistrationChangedStates {
  /**
   *
   * @return true if the user is logged out, no matter if it was logged in before.
   */
  public boolean isLoggedOut();

  /**
   *
   * @return true if the login has succeeded.
   */
  public boolean isLoginSucceed();

  /**
   *
   * @return true if the login procedure failed.
   */
  public boolean isLoginFailed();

  /**
   *
   * @return true if the login procedure is in the process of logging out.
   */
  public boolean isLoggingOut();
}
