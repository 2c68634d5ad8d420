/*
 * Operations a dialer screen drives: placing and hanging up calls, lifecycle hooks, indicator
 * setup, and microphone permission results.
 */
package com.example.convo.app.callmanager;

public interface CallManagerPresenter {
    void validatePhoneNumber(String phoneNumber);
    void hangUpCall();
    void onStop();
    void onDestroyView();
    void onResume();
    void onPause();
    void checkIndicatorsConfig();

    void handleCallButton(boolean onCall);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
