/*
 * Contract for submitting the reset form and releasing pending work on destroy.
 */
package com.example.convo.app.login;

import com.example.convo.app.domain.User;

public interface ForgotPwdPresenter {
    void sendForm(User user);
    void onDestroy();
}
