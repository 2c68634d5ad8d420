/*
 * The contract the login screen uses to validate credentials, reload the user and follow its
 * lifecycle.
 */
package com.example.convo.app.login;

import com.example.convo.app.domain.User;

public interface LoginPresenter {
  void onStop();
  void onDestroy();
  void onResume();
  void validateCredentials(User user);
  void reloadUser();
}
