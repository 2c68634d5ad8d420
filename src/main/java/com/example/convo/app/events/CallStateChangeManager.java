/*
 * Tracks one call at a time as a small state machine driven by EventBus. SIP state changes, SIP
 * info messages and UI requests arrive through the @Subscribe handlers, which change shared fields
 * (call, current, direction, type, incoming number) and post UI events back on the bus. Ringing
 * events set the direction; for an incoming call they also build a Call from contact or global
 * preferences. Later connect and disconnect events stamp times on that Call and feed
 * parse(CallState, Call), which records a recent call, reports a missed call, or just advances the
 * state. Outgoing calls go through triggerCall, which saves the number and raises the keep-alive
 * interval before dialing.
 */
package com.example.convo.app.events;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.example.convo.app.ConvoApplication;
import com.example.convo.app.OnCallActivity;
import com.example.convo.app.VrsPreference;
import com.example.convo.app.domain.Call;
import com.example.convo.app.domain.CallRepository;
import com.example.convo.app.domain.Contact;
import com.example.convo.app.domain.ContactRepository;
import com.example.convo.app.domain.User;
import com.example.convo.app.domain.UserRepository;
import com.example.convo.app.sip.CNVSIPClient;
import com.example.convo.app.sip.SipClient;
import com.example.convo.app.utils.ConvoString;
import com.example.convo.app.utils.GenericObserver;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements Observer<Integer> to receive the result of callRepo.addRecentCall. The onNext,
 * onError and onComplete methods at the end are those callbacks.
 */
@Singleton
public class CallStateChangeManager implements Observer<Integer> {

    private static final String TAG = CallStateChangeManager.class.getSimpleName();
    private final Scheduler uiThread;
    private final Scheduler backgroundThread;

    /**
     * The call being tracked. It is null between calls, created on an incoming ring, or taken from
     * a MakeCall event once the dial succeeds.
     */
    Call call;
    EventBus eventBus;
    CallRepository callRepo;
    UserRepository userRepository;
    String callUri;
    ContactRepository contactRepository;
    ConvoApplication application;
    VrsPreference vrsPreference;

    /**
     * parse(CallState, Call) compares the stored state with the incoming one to choose what to do.
     */
    private enum CallState {
        IDLE,
        CONNECTING,
        CONNECTED,
        TERMINATED
    }

    private enum CallType {
        P2P,
        VRS
    }

    private enum CallDirection {
        INCOMING,
        OUTGOING
    }

    /**
     * Mutable call state written from bus handlers and Rx callbacks; reset by addRecentCall, by an
     * incoming call that ends before it connects, and by onComplete.
     */
    CallState current = CallState.IDLE;
    /**
     * Becomes VRS when an INFO message reports the session answered, and returns to P2P after the
     * recent-call insert finishes or fails.
     */
    CallType callType = CallType.P2P;
    /**
     * Set only by ringing events and by a successful dial, and never cleared, so it keeps the last
     * call's direction until the next one sets it.
     */
    CallDirection callDirection;
    /**
     * Digits of the remote party for an incoming call. Emptied when a call is recorded, missed, or
     * its insert completes.
     */
    String incomingPhoneNumber = "";
    /**
     * Set when answering succeeds. It lets parse tell an answered incoming call that ends from
     * CONNECTING apart from a missed one.
     */
    boolean incomingCallAnswered = false;

    @Inject
    public CallStateChangeManager(EventBus eventBus, CallRepository callRepo, ContactRepository contactRepository,
                                  UserRepository userRepository,
                                  @Named("call_uri") String callUri, ConvoApplication application,
                                  @Named("UIThread") Scheduler uiThread, @Named("backgroundThread") Scheduler backgroundThread,
                                  VrsPreference vrsPreference) {
        this.eventBus = eventBus;
        this.uiThread = uiThread;
        this.backgroundThread = backgroundThread;
        this.eventBus.register(this);
        this.callRepo = callRepo;
        this.userRepository = userRepository;
        this.callUri = callUri;
        this.contactRepository = contactRepository;
        this.application = application;
        this.vrsPreference = vrsPreference;
    }

    /**
     * Handles one SIP event in a fixed order. The ringing checks come first and set the direction
     * and caller data, so the state checks at the end already see the right direction and, for an
     * incoming ring, a freshly built call. The if-blocks are independent, so one event may match
     * several of them.
     */
    private void parse(CallStateChangedToStateEvent event) {
        //set call answered
        if (event.isCallConnected()) {
            // Sticky, so a subscriber that registers after the connect still receives it.
            eventBus.postSticky(new UiEvent.AnsweredCallConnected());
        }
        if (event.isIncomingCallRinging()) {
            setAsIncoming();
            incomingPhoneNumber = StringUtils.removePattern(CNVSIPClient.getRemotePartyURI(), "@.+$");
            // Removes every double quote. A null display name stays null, which notifyIncomingCall
            // checks before using it.
            String callerId = StringUtils.removePattern(CNVSIPClient.getRemoteDisplayName(), "\"");
            incomingPhoneNumber = ConvoString.Number.cleanUSAPhoneNumber(incomingPhoneNumber);
            notifyIncomingCall(incomingPhoneNumber, callerId);
        }
        if (event.isOutgoingCallRinging()) {
            eventBus.postSticky(new UiEvent.OutgoingCallRinging());
            setAsOutgoing();
        }
        // Runs on every event while the direction is incoming, so the number saved at the end is
        // the one the SIP client reports at that moment.
        if (isIncoming()) {
            incomingPhoneNumber = StringUtils.removePattern(CNVSIPClient.getRemotePartyURI(), "@.+$");
            incomingPhoneNumber = ConvoString.Number.cleanUSAPhoneNumber(incomingPhoneNumber);
        }
        // State events do nothing until a Call exists. An outgoing call only gets one after the
        // dial succeeds in triggerCall.
        if (call != null) {
            // Only the first of disconnected, connected and connecting that holds is handled.
            if (event.isDisconnected()) {
                call.setEndedAt(new Date(System.currentTimeMillis()));
                parse(CallState.TERMINATED, call);
            } else if (event.isConnected()) {
                call.setStartedAt(Calendar.getInstance().getTime());
                parse(CallState.CONNECTED, call);
            } else if (event.isConnecting()) {
                // Connecting also stamps the start time. A later connected event overwrites it.
                call.setStartedAt(Calendar.getInstance().getTime());
                parse(CallState.CONNECTING, call);
                eventBus.post(new UiEvent.IncomingCallRingingNotification(call));
            }
        }
    }

    /**
     * Tags the call with one of four type strings built from direction and callType; a null
     * direction sets none. It then applies the transition: IDLE or CONNECTED to TERMINATED records
     * a recent call. CONNECTING to TERMINATED records an outgoing call, while for an incoming call
     * it either posts a missed call or clears the answered flag, then resets. Any other pair only
     * stores the new state.
     */
    private void parse(CallState state, Call call) {
        Log.i(TAG, "previous state: " + current.name());
        Log.i(TAG, "new state: " + state.name());
        if (isIncomingP2P()) {
            call.setType("P2P_INCOMING");
        } else if (isOutgoingP2P()) {
            call.setType("P2P_OUTGOING");
        } else if (isIncomingVRS()) {
            call.setType("VRS_INCOMING");
        } else if (isOutgoingVRS()) {
            call.setType("VRS_OUTGOING");
        }
        if (isIncoming()) {
            Log.i(TAG, "parse: isIncoming");
            call.setPhoneNumber(incomingPhoneNumber);
        }
        // && binds tighter than ||, so this reads (IDLE→TERMINATED) or (CONNECTED→TERMINATED). For
        // example, an outgoing call that goes CONNECTING, CONNECTED and then disconnects arrives
        // here with current CONNECTED.
        if (current.equals(CallState.IDLE) && state.equals(CallState.TERMINATED) || (current.equals(CallState.CONNECTED) && state.equals(CallState.TERMINATED))) {
            Log.i(TAG, "parse: was terminated");
            addRecentCall(call);
        } else if (current.equals(CallState.CONNECTING) && state.equals(CallState.TERMINATED)) {
            Log.i(TAG, "parse: was a not connected call");
            if (isOutgoingP2P() || isOutgoingVRS()) {
                Log.i(TAG, "parse: was a not connected outgoing call");
                addRecentCall(call);
            } else {
                if (!incomingCallAnswered) {
                    Log.i(TAG, "parse: was a not connected incoming call. Trying to send a notification");
                    // Seconds since the epoch as the id: 90500 ms becomes "90".
                    call.setId(String.valueOf(System.currentTimeMillis() / 1000));
                    call.setMissed(true);
                    call.setFixed(true);
                    eventBus.post(new UiEvent.IncomingCallMissed(call));
                } else {
                    // An incoming call that was answered but never connected. The flag is cleared
                    // here because addRecentCall, the other place that clears it, is not reached
                    // on this path.
                    incomingCallAnswered = false;
                }
                // The next incoming call gets a Call of its own.
                incomingPhoneNumber = "";
                current = CallState.IDLE;
                this.call = null;
            }
        } else {
            // Covers the forward moves and repeated states. TERMINATED never arrives here, because
            // current is never TERMINATED and the other three starting states are handled above.
            this.current = state;
        }
    }

    /**
     * Looks up a contact for the caller's number and fills the tracked call's VRS announce, VCO
     * and language settings from it. When Contact.isEmpty holds, it uses the global preferences
     * and the caller id instead. It then posts IncomingCallRinging with the contact or just the
     * number. Failures in the lookup or the fill-in are logged and reported, and the ringing event
     * is still posted.
     */
    private void notifyIncomingCall(String phoneNumber, String callerId) {
        Contact contact = null;
        try {
            contact = contactRepository.queryForNumber(phoneNumber);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            // A call already in the field is reused. For a new one, getTargetPhoneNumber returns
            // the incoming number, because parse has already set the direction.
            if (call == null)
                call = Call.newInstance(getTargetPhoneNumber());
            if (Contact.isEmpty(contact)) {
                call.setVrsAnnounce(vrsPreference.isGlobalVrsAnnounce());
                call.setVcoPreference(vrsPreference.isGlobalVcoPreference());
                call.setLanguage(vrsPreference.getGlobalLanguagePreference());
                if(callerId != null) {
                    call.setCallerId(callerId);
                }
            } else {
                call.setVrsAnnounce(contact.isVrsAnnounce());
                call.setVcoPreference(contact.isVcoPreference());
                call.setLanguage(contact.getLanguage_preference());
            }
        } catch (Exception e) {
            Log.d(TAG, "notifyIncomingCall|" + e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        UiEvent.IncomingCallRinging incomingCallRinging;
        if (Contact.isEmpty(contact)) {
            incomingCallRinging = new UiEvent.IncomingCallRinging(phoneNumber);
        } else {
            incomingCallRinging = new UiEvent.IncomingCallRinging(contact);
        }
        eventBus.post(incomingCallRinging);
    }

    /**
     * Reads the stored user's last number and cleans it, but returns it only when the direction is
     * not incoming; otherwise it returns incomingPhoneNumber. A database error or a missing user
     * leaves the number at its starting empty value before cleanup.
     */
    private String getTargetPhoneNumber() {
        String number = "";
        try {
            User user = userRepository.fetchFirstFromDao();
            if (user != null)
                number = user.getLastNumber();
            number = ConvoString.Number.cleanUSAPhoneNumber(number);
        } catch (SQLException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        if (isIncoming()) {
            return incomingPhoneNumber;
        } else {
            return number;
        }
    }

    /**
     * Posts HangedUpCall, then saves the call for the current user asynchronously with this object
     * as Observer. Tracking state is reset at once, without waiting for the save. The lambda
     * captures the parameter, not the field, so clearing this.call below does not affect the save.
     */
    private void addRecentCall(Call call) {
        Log.d(TAG, "addRecentCall|VrsAnnounce:" + call.isVrsAnnounce() +
                "|VcoPreference:" + call.isVcoPreference() +
                "|Language:" + call.getLanguage());
        eventBus.post(new UiEvent.HangedUpCall());
        userRepository.getCurrent()
                .flatMap(user -> callRepo.addRecentCall(user, call))
                .subscribe(this);

        incomingPhoneNumber = "";
        current = CallState.IDLE;
        this.call = null;
        incomingCallAnswered = false;
    }

    @Subscribe
    public void onEvent(CallStateChangedToStateEvent event) {
        Log.d(TAG, "onEvent: CallStateChangedToStateEvent: " + event.toString());
        parse(event);
    }

    @Subscribe
    public void onEvent(InfoArrivedEvent event) {
        // Only an answered-session message changes anything. VRS then holds until the recent-call
        // insert completes or fails.
        if (event.getMessage().isSessionAnswered()) {
            callType = CallType.VRS;
        }
    }

    ///////////////////////////////////////
    //     USER ACTION                ////
    ///////////////////////////////////////

    @Subscribe
    public void onEvent(UiEvent.HangUpCall event) {
        // On success, posts HangedUpCall; errors are only printed to standard output.
        SipClient.hangupCall().subscribe(object -> eventBus.post(new UiEvent.HangedUpCall()), System.out::print,
                () -> {
                    //nothing to do on completion
                });
    }

    @Subscribe
    public void onEvent(UiEvent.RejectIncomingCall event) {
        // Posts to EventBus.getDefault(), not the injected bus. Both are the same only if the
        // injected bus is the default one.
        SipClient.rejectIncomingCall().subscribe(object ->
                        EventBus.getDefault().post(new UiEvent.IncomingCallRejected()),
                System.out::print,
                () -> {
                }
        );
    }

    @Subscribe
    public void onEvent(UiEvent.MakeCall event) {
        // The event's call replaces the tracked call, and the direction becomes outgoing, once the
        // engine has taken it (triggerCall), so a refused request leaves an active call's record as
        // it was. A non-null call must carry a language; only "ES", in any case, selects Spanish.
        Call call = event.getCall();
        boolean spanish = false;
        if (call != null) {
            String language = call.getLanguage();
            spanish = language.equalsIgnoreCase("ES");
        }
        triggerCall(event, spanish);
    }

    @Subscribe
    public void onEvent(UiEvent.AnswerIncomingCall event) {
        // The answer is sent only after the keep-alive update emits. Its onNext sets
        // incomingCallAnswered, which parse reads when a CONNECTING incoming call terminates, and
        // posts OnCall with the incoming number.
        SipClient.updateKeepAliveInterval("300").subscribe(b -> {
            Log.d(TAG, "onNext: updateKeepAliveInterval 300");
            SipClient.answerIncomingCall().subscribe(new GenericObserver() {
                @Override
                public void onNext(Object o) {
                    incomingCallAnswered = true;
                    eventBus.post(new UiEvent.OnCall(incomingPhoneNumber));
                }
            });
        }, Throwable::printStackTrace);
    }

    @Subscribe
    public void onEvent(UiEvent.OnCall onCall) {
        // Copies the tracked call's settings into the current-call preferences. Skipped when no
        // call is tracked.
        if(call != null && vrsPreference != null) {
            vrsPreference.setCurrentVrsAnnounce(call.isVrsAnnounce());
            vrsPreference.setCurrentVcoPreference(call.isVcoPreference());
            vrsPreference.setCurrentLanguagePreference(call.getLanguage());
            Log.d(TAG, "onEvent|onCall|VrsAnnounce:" + call.isVrsAnnounce() +
                    "|VcoPreference:" + call.isVcoPreference() +
                    "|Language:" + call.getLanguage());
        }
        // Either way, OnCallActivity is started from the application context, which requires
        // FLAG_ACTIVITY_NEW_TASK. onNext adds the contact, while onError sends only the number and
        // the call.
        contactRepository.queryForPhoneNumber(onCall.getPhoneNumber())
                .subscribe(new GenericObserver<Contact>() {
                    @Override
                    public void onNext(Contact contact) {
                        Intent intent = new Intent( application, OnCallActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("CONTACT", contact);
                        bundle.putSerializable("PHONE_NUMBER", onCall.getPhoneNumber());
                        // The call field is read when the callback runs, so the activity gets
                        // whatever the field holds at that moment.
                        bundle.putSerializable("call_data", call);
                        intent.putExtras(bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        application.startActivity(intent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Intent intent = new Intent(application, OnCallActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("PHONE_NUMBER", onCall.getPhoneNumber());
                        bundle.putSerializable("call_data", call);
                        intent.putExtras(bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        application.startActivity(intent);
                        // The no-contact message is compared with exact text built from this
                        // number, so the lookup's wording must match. Null errors and null
                        // messages are also dropped without being passed on.
                        if (e != null && e.getMessage() != null && !e.getMessage().equalsIgnoreCase("No contact found for number: " + onCall.getPhoneNumber()))
                            super.onError(e);
                    }
                });
    }

    public void onCallSucceed(String phoneNumber) {
        eventBus.post(new UiEvent.OnCall(phoneNumber));
    }

    /**
     * Saves the dialed number independently; that save's result does not decide whether the dial
     * goes ahead. After the keep-alive update emits, the chain maps the current user to its SIP
     * registrar and passes it to event.getPhoneNumber to build the dial string, then calls
     * makeCall. Only on success does it adopt the event's call and the outgoing direction, and it
     * posts OnCall with the plain number. Any failure in that chain posts VrsCall with the number
     * instead.
     */
    private void triggerCall(UiEvent.MakeCall event, boolean spanish) {
        userRepository.setLastNumber(event.getPhoneNumber()).subscribe(integer ->
                        Log.d(TAG, "setLastNumber onNext: "),
                e -> {
                    Log.d(TAG, "setLastNumber onError: ");
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }, () ->
                        Log.d(TAG, "setLastNumber onComplete: "));
        SipClient.updateKeepAliveInterval("300")
                .subscribe(b -> {
                            Log.d(TAG, "onNext: updateKeepAliveInterval 300");
                            userRepository.getCurrent()
                                    .map(User::getSipRegistrar)
                                    .map(event::getPhoneNumber)
                                    .flatMap(phoneNumber -> makeCall(phoneNumber, spanish))
                                    .doOnNext(placed -> {
                                        call = event.getCall();
                                        setAsOutgoing();
                                    })
                                    .map(number -> event.getPhoneNumber())
                                    .subscribe(this::onCallSucceed,
                                            throwable -> EventBus.getDefault().post(new UiEvent.VrsCall(event.getPhoneNumber())),
                                            () -> {
                                            }
                                    );
                        }, e -> {
                            Log.d(TAG, "onError: updateKeepAliveInterval");
                            e.printStackTrace();
                        }
                );
    }

    /**
     * Wraps the SIP dial in a cold Observable that runs on subscribe, on the subscribing thread.
     * It emits the number and completes, or logs, reports and signals the thrown exception as an
     * error.
     */
    private Observable<String> makeCall(String phoneNumber, boolean spanish) {
        return Observable.create(emitter -> {
            try {
                CNVSIPClient.makeCall(phoneNumber, spanish);
                emitter.onNext(phoneNumber);
                emitter.onComplete();
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                emitter.onError(e);
            }
        });
    }

    /**
     * A null direction, before any ringing event, counts as neither incoming nor outgoing, here and
     * in the type checks below.
     */
    public boolean isIncoming() {
        return CallDirection.INCOMING.equals(callDirection);
    }

    private void setAsIncoming() {
        this.callDirection = CallDirection.INCOMING;
    }

    private void setAsOutgoing() {
        this.callDirection = CallDirection.OUTGOING;
    }

    /**
     * Each type check logs at debug level, and parse(CallState, Call) calls several of them per
     * state change.
     */
    private boolean isIncomingP2P() {
        Log.d(TAG, "isIncomingP2P: ");
        return CallDirection.INCOMING.equals(callDirection) && callType.equals(CallType.P2P);
    }

    private boolean isOutgoingP2P() {
        Log.d(TAG, "isOutgoingP2P: ");
        return CallDirection.OUTGOING.equals(callDirection) && callType.equals(CallType.P2P);
    }

    private boolean isIncomingVRS() {
        Log.d(TAG, "isIncomingVRS: ");
        return CallDirection.INCOMING.equals(callDirection) && callType.equals(CallType.VRS);
    }

    private boolean isOutgoingVRS() {
        Log.d(TAG, "isOutgoingVRS: ");
        return CallDirection.OUTGOING.equals(callDirection) && callType.equals(CallType.VRS);
    }

    ///////////////////////////////////////
    //      OBSERVER METHODS          ////
    //        add Recent Call         ////
    ///////////////////////////////////////

    @Override
    public void onSubscribe(Disposable d) {
    }

    /**
     * Receives the Integer emitted by callRepo.addRecentCall. Any value above zero posts a sticky
     * NewCall; zero or less posts nothing.
     */
    @Override
    public void onNext(Integer count) {
        Log.d(TAG, "onNext: " + count);
        if (count > 0) {
            eventBus.postSticky(new UiEvent.NewCall());
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.d(TAG, "onError: " + e.getMessage());
        e.printStackTrace();
        FirebaseCrashlytics.getInstance().recordException(e);
        // addRecentCall has already cleared the other fields, so only the type is restored here.
        callType = CallType.P2P;
    }

    /**
     * Finishing the recent-call insert resets the state and sets callType back to P2P for the next
     * call; a failed insert sets callType back too.
     */
    @Override
    public void onComplete() {
        // Runs when the insert finishes, so these writes apply to whatever call is being tracked
        // at that moment.
        incomingPhoneNumber = "";
        current = CallState.IDLE;
        callType = CallType.P2P;
    }
}
