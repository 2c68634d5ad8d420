/*
 * Single failure callback; the login presenter implements it itself.
 */
package com.example.convo.app.login;

public interface OnLoginFinishedListener {

    void onFailed();
}
