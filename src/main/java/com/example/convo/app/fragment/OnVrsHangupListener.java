/*
 * Callback with no arguments, invoked to report a hang-up.
 */
package com.example.convo.app.fragment;

public interface OnVrsHangupListener {
    void onHangup();
}
