/*
 * Drives the incoming-call screen by passing the user's answer or reject choice on to the call
 * layer. It also turns call events from the default EventBus into view updates. resume registers
 * for events, and destroy unregisters, drops the view and disposes pending reject work. Handlers
 * that run after destroy therefore find a null view and do nothing. The wasAnswered flag, set on
 * answer, decides whether a disconnect is reported to the view.
 */
package com.example.convo.app.main;

import android.util.Log;

import com.annimon.stream.Optional;
import com.example.convo.app.events.CallStateChangedToStateEvent;
import com.example.convo.app.events.UiEvent;
import com.example.convo.app.sip.SipClient;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IncomingCallPresenterImpl implements IncomingCallPresenter {
    private static final String TAG = IncomingCallPresenterImpl.class.getSimpleName();
    private final CompositeDisposable compositeDisposable;
    /**
     * Becomes true when the user answers, which suppresses the disconnected-call callback; destroy
     * resets it to false.
     */
    private boolean wasAnswered;
    private IncomingCallView view;
    private EventBus eventBus;

    public IncomingCallPresenterImpl(IncomingCallView view) {
        compositeDisposable = new CompositeDisposable();
        this.view = view;
        this.eventBus = EventBus.getDefault();
    }

    @Override
    public void resume() {
        Log.i(TAG, "resume: ");
        // The guard keeps repeated resume calls from registering twice, which EventBus would
        // reject.
        if (eventBus != null && !eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    public void stop() {
        Log.i(TAG, "stop: ");
    }

    @Override
    public void destroy() {
        Log.i(TAG, "destroy: ");
        // Every event handler wraps the view in Optional, so events that are still delivered after
        // this point reach no view.
        this.view = null;
        wasAnswered = false;
        releaseEventBus();
        // Once disposed, the CompositeDisposable cannot be reused; any reject subscription added
        // later is disposed immediately.
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

    @Override
    public void answerIncomingCall(IncomingCallView view) {
        // The flag is set before the event is posted, so a later disconnect for this call is not
        // reported as an unanswered disconnect.
        wasAnswered = true;
        eventBus.post(new UiEvent.AnswerIncomingCall());
    }

    @Override
    public void rejectIncomingCall(IncomingCallView view) {
        Log.d(TAG, "rejectIncomingCall() called with: view = [" + view + "]");
        // A success posts IncomingCallRejected, an error is only printed, and completion calls
        // onRejectIncomingCall on the view passed in. The subscription is kept so that destroy can
        // cancel it.
        compositeDisposable.add(SipClient.rejectIncomingCall()
                .subscribe(o -> EventBus.getDefault().post(new UiEvent.IncomingCallRejected())
                        , System.out::print
                        , view::onRejectIncomingCall));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallStateChangedToStateEvent event) {
        Log.d(TAG, "onEventMainThread() called with: event = [" + event + "]");
        // Only a disconnect that happens before the user answered reaches the view; after an
        // answer, disconnects are ignored here.
        if (event.isDisconnected()) {
            if (!wasAnswered()) {
                Optional.ofNullable(view).ifPresent(IncomingCallView::onDisconnectedIncomingCall);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UiEvent.IncomingCallRejected event) {
        Log.d(TAG, "onEventMainThread() called with: event = [" + event + "]");
        // Both rejection and hang-up stop the vibration.
        Optional.ofNullable(view).ifPresent(IncomingCallView::undoVibrate);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UiEvent.OnCall event) {
        Log.d(TAG, "onEventMainThread() called with: call = [" + event + "]");
        Optional.ofNullable(view).ifPresent(IncomingCallView::onAnsweredIncomingCall);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UiEvent.HangedUpCall event) {
        Log.d(TAG, "onEventMainThread() called with: call = [" + event + "]");
        Optional.ofNullable(view).ifPresent(IncomingCallView::undoVibrate);
    }

    private boolean wasAnswered() {
        return wasAnswered;
    }

    private void releaseEventBus() {
        Log.i(TAG, "releaseEventBus: ");
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }
}
