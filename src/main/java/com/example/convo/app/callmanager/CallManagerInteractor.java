/*
 * Contract for placing a call, hanging up, and releasing call-state listening on stop.
 */
package com.example.convo.app.callmanager;

import com.example.convo.app.domain.Call;

public interface CallManagerInteractor {

    void makeCall(Call call, OnMakeCallFinishedListener onFinishedListener);

    void hangUpCall();

    void onStop();

}
