/*
 * Pair of callbacks reporting that a session was answered or has finished.
 */
package com.example.convo.app.fragment;

public interface OnVrsSessionListener {
    void onVrsSessionAnswered();
    void onVrsSessionFinished();
}
