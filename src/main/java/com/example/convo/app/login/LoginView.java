/*
 * Screen operations the login presenter drives: progress and button state, field errors, messages
 * by resource id or text, field filling, and navigation after login.
 */
package com.example.convo.app.login;

import com.example.convo.app.domain.User;

public interface LoginView {
    void showProgress();

    void showMessage(int message);

    void showMessage(String message);

    void hideProgress();

    void hideCurrentFocus();

    void setUsernameError();

    void setPasswordError();

    void navigateToHome();

    void setUsername(String username);

    void setPassword(String password);

    void enableLoginButton();

    void disableLoginButton();

    void onLoginSucceed(User user);
}
