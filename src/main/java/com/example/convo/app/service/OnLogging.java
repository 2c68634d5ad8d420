/*
 * Declares two no-argument callbacks, onLogging and onLoggingCompleted, for implementers to
 * receive.
 */
package com.example.convo.app.service;

public interface OnLogging {
    void onLogging();

    void onLoggingCompleted();
}
