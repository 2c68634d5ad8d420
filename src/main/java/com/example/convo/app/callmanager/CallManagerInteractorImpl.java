/*
 * Forwards call requests to the default EventBus as UiEvent posts, and turns call-state events
 * coming back on the bus into listener callbacks. The constructor registers with the bus, so a new
 * instance starts receiving call-state events at once. After onStop unregisters it and clears the
 * listener, any late event is ignored.
 */
package com.example.convo.app.callmanager;

import com.example.convo.app.domain.Call;
import com.example.convo.app.events.CallStateChangedToStateEvent;
import com.example.convo.app.events.UiEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallManagerInteractorImpl implements CallManagerInteractor{

    OnMakeCallFinishedListener listener;

    public CallManagerInteractorImpl(OnMakeCallFinishedListener listener) {
        EventBus.getDefault().register(this);
        this.listener = listener;
    }

    @Override
    public void makeCall(Call call, OnMakeCallFinishedListener onFinishedListener) {
        EventBus.getDefault().post(new UiEvent.MakeCall(call));
    }

    @Override
    public void hangUpCall() {
        EventBus.getDefault().post(new UiEvent.HangUpCall());
    }

    @Override
    public void onStop() {
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        listener = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallStateChangedToStateEvent event) {
        if (listener == null) {
            return;
        }
        if (event.isCallConnected()) {
            listener.onAnsweredCallConnected();
        } else if (event.isCallDisconnected()) {
            listener.onCallDisconnected();
        } else if (event.isOutgoingCallRinging()) {
            listener.onOutgoingCallRinging();
        } else if (event.isLocalCallDisconnected()){
            //TODO: Handle local call disconnect action
        }
    }
}
