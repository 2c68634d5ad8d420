/*
 * Drives a relay call over SIP and relays incoming call events to the bound VrsCallView. Dial,
 * hang-up and voice toggles go out as JSON INFO bodies through CNVSIPClient, keypad digits go out
 * as DTMF, and chat goes out as a SIP MESSAGE. Incoming INFO and MESSAGE events arrive on the main
 * thread through the default EventBus, but only between registerToEventBus, which resume calls,
 * and unregisterFromEventBus. Send failures are printed and recorded to Crashlytics, not thrown.
 * destroy disposes pending chat subscriptions and then unregisters, and bind can swap the view
 * that later callbacks reach.
 */
package com.example.convo.app.callmanager;

import android.util.Log;

import com.annimon.stream.Optional;
import com.example.convo.app.domain.InfoArrived;
import com.example.convo.app.domain.InfoData;
import com.example.convo.app.events.InfoArrivedEvent;
import com.example.convo.app.events.MessageArrivedEvent;
import com.example.convo.app.sip.CNVSIPClient;
import com.example.convo.app.sip.SipClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class VrsCallPresenterImpl implements VrsCallPresenter {
    private static final String TAG = VrsCallPresenterImpl.class.getSimpleName();
    /**
     * Holds the chat-send subscriptions so destroy can dispose them together. Once it is disposed,
     * any later add disposes the new subscription at once.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private EventBus eventBus;
    private VrsCallView view;

    public VrsCallPresenterImpl(VrsCallView view) {
        Log.d(TAG, "VrsCallPresenterImpl: ");
        this.view = view;
        eventBus = EventBus.getDefault();
    }

    @Override
    public void makeVrsCall(String phoneNumber) {
        Log.i(TAG, "makeVrsCall|"+phoneNumber);
        // For "5551234" the body becomes {"action":"call","data":{"dialed_number":"5551234"}}.
        try {
            // the number is quoted and escaped as a JSON string
            CNVSIPClient.sendINFO(String.format("{" +
                    "\"action\":\"call\"," +
                    "\"data\":{\"dialed_number\":%s}" +
                    "}", JSONObject.quote(phoneNumber)));
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void sendDTMF(String dtmf) {
        Log.i(TAG, "sendDTMF: ");
        try {
            CNVSIPClient.sendDTMF(dtmf);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void hangupVrsCall() {
        Log.i(TAG, "hangupVrsCall: ");
        try {
            // Nothing is formatted here, so the body is exactly {"action":"hangup"}.
            CNVSIPClient.sendINFO(String.format("{" +
                    "\"action\":\"hangup\"" +
                    "}"));
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void enableVoice(boolean voice){
        Log.d(TAG, "enableVoice() called with: voice = [" + voice + "]");
        try {
            // The boolean is written as a bare JSON literal. For example, true gives
            // {"action":"voice","data":{"enable": true}}.
            CNVSIPClient.sendINFO(String.format("{" +
                    "\"action\":\"voice\"," +
                    "\"data\":{\"enable\": %s}" +
                    "}", voice));
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void sendChat(String pText) {
        Log.i(TAG, "sendChat|A|"+pText);
        try {
            // After a successful send, the badge is updated only if the view says it has not been
            // updated yet. Errors from the send are logged but not recorded to Crashlytics.
            compositeDisposable.add(SipClient.sendMESSAGE(pText).subscribe(b ->
            {
                Log.i(TAG, "sendChat|B|"+b);
                if (!view.isBadgeUpdated()) {
                    view.updateBadge();
                }
            }, e->Log.d(TAG, "sendChat|Error|"+e.getMessage())));
        }
        catch (Exception e) {
            Log.i(TAG, "sendChat|Exception|"+e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void resume() {
        Log.i(TAG, "resume: ");
        registerToEventBus();
    }

    @Override
    public void bind(VrsCallView view) {
        Log.i(TAG, "bind: ");
        this.view = view;
    }

    @Override
    public void pause() {
        Log.i(TAG, "pause: ");
    }

    @Override
    public void unregisterFromEventBus() {
        Log.i(TAG, "unregisterFromEventBus: ");
        // removeAllStickyEvents clears sticky events for every subscriber on the default bus, not
        // just this one. Its failure is only logged, so the unregister below still runs.
        if (eventBus != null && eventBus.isRegistered(this)) {
            try {
                eventBus.removeAllStickyEvents();
            }
            catch (Exception e) {
                Log.d(TAG, "unregisterFromEventBus|"+e.getMessage());
            }
            eventBus.unregister(this);
        }
    }

    @Override
    public void registerToEventBus() {
        Log.i(TAG, "registerToEventBus: ");
        // The guard makes repeated resume calls harmless, because EventBus rejects registering the
        // same subscriber twice.
        if (eventBus != null && !eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    public void stop() {
        Log.d(TAG, "stop: ");
    }

    @Override
    public void destroy() {
        Log.d(TAG, "destroy: ");
        // Pending chat callbacks are cancelled before event delivery stops, so none of them
        // reaches the view afterwards.
        if(!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
        unregisterFromEventBus();
    }

    private void onSession(String message) {
        Log.i(TAG, "onSession: ");
        view.onVrsSession(message);
    }

    private void onRinging(String message) {
        Log.i(TAG, "onRinging: ");
        view.onVrsRinging(message);
    }

    private  void onAnswered(String message) {
        Log.i(TAG, "onAnswered: ");
        view.onVrsCallAnswered(message);
    }

    private void onHangup(String message) {
        Log.i(TAG, "onHangup: ");
        view.onVrsCallHungUp(message);
    }

    private void onDTMF(String message) {
        Log.i(TAG, "onDTMF: ");
        // Only the first character is passed on. An empty message passes nothing on.
        if (!message.isEmpty()) view.onVrsDTMF(message.charAt(0));
    }
    // could be true or false
    private void onVoice(Boolean enabled) {
        Log.i(TAG, "onVoice: ");
        view.onVrsVoice(enabled);
    }

    /**
     * Because the subscription is sticky, registering immediately redelivers the last posted
     * message. A chat that arrived while the presenter was paused still reaches the view, unless
     * an unregister has cleared the sticky events.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageArrivedEvent messageArrivedEvent) {
        Log.i(TAG, "MessageArrivedEvent|Start|"+messageArrivedEvent.getMessage());
        view.onVrsChatMessage(messageArrivedEvent.getMessage());
        Log.i(TAG, "MessageArrivedEvent|End|"+messageArrivedEvent.getMessage());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InfoArrivedEvent infoArrivedEvent) {
        Log.d(TAG, "onEvent() called with: infoArrivedEvent = [" + infoArrivedEvent + "]");
        try {
            // Each flag is tested on its own, so one INFO can trigger several callbacks, in this
            // order: answered, ringing, voice, DTMF, hang-up, session. Only an IOException from
            // parsing is caught; other exceptions escape this handler.
            InfoArrived info = InfoArrived.fromJson(infoArrivedEvent.getMessageString());
            // The data block may be null. In that case the calls below fall back to "" for text
            // and false for voice.
            Optional<InfoData> data = Optional.ofNullable(info.getData());
            if (info.isAnswered())
                onAnswered(data.map(InfoData::getPhoneNumber).orElse(""));
            if (info.isRinging())
                onRinging(data.map(InfoData::getPhoneNumber).orElse(""));
            if (info.isVoice()) // could be true or false
                onVoice(data.map(InfoData::isVoiceEnabled).orElse(false));
            if (info.isDTMF())
                onDTMF(data.map(InfoData::getDigit).orElse(""));
            if (info.isHangup())
                onHangup(data.map(InfoData::getPhoneNumber).orElse(""));
            if (info.isSessionAnswered())
                onSession(data.map(InfoData::getPhoneNumber).orElse(""));
        } catch (IOException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
