/*
 * Callbacks the presenter uses to drive the reset screen's progress, errors and success.
 */
package com.example.convo.app.login;

import com.annimon.stream.Optional;

public interface ForgotPwdView {
    void setUsernameError();
    void showProgress();
    void hideProgress();
    void showMessage(Optional<String> message);
    void showMessage(int message);
    void onSuccess();
}
