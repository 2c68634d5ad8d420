/*
 * Handles DTMF tones in a peer-to-peer call. Digits entered locally go out through the SIP client
 * and are echoed to the view. Digits from the peer arrive as sticky InfoArrivedEvent JSON and are
 * shown as well. Resume registers with the default bus, while stop and destroy unregister.
 * Unregistering also clears the sticky event so an old digit is not replayed.
 */
package com.example.convo.app.callmanager;

import android.util.Log;

import com.annimon.stream.Optional;
import com.example.convo.app.domain.InfoArrived;
import com.example.convo.app.domain.InfoData;
import com.example.convo.app.events.InfoArrivedEvent;
import com.example.convo.app.sip.CNVSIPClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class P2PCallPresenterImpl implements P2PCallPresenter {

  private static final String TAG = P2PCallPresenterImpl.class.getSimpleName();

  private P2PCallView view;
  EventBus eventBus;

  public P2PCallPresenterImpl(final P2PCallView view) {
    Log.d(TAG, "P2PCallPresenterImpl: ");
    this.view = view;
    eventBus = EventBus.getDefault();
  }

  /**
   * The view is updated only after the SIP send returns. Any failure, including charAt on an empty
   * digit, is recorded to Crashlytics and leaves the view unchanged.
   */
  @Override public void sendDTMF(String digit) {
    Log.i(TAG, "sendDTMF: ");
    try {
      CNVSIPClient.sendDTMF(digit);
      view.onP2PDTMF(digit.charAt(0));
    } catch(Exception e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(e);
    }
  }

  @Override public void resume() {
    Log.d(TAG, "resume: ");
    registerToEventBus();
  }

  @Override public void pause() {
    Log.d(TAG, "pause: ");
  }

  @Override public void stop() {
    Log.d(TAG, "stop: ");
    unregisterFromEventBus();
  }

  @Override public void registerToEventBus() {
    Log.i(TAG, "registerToEventBus: ");
    if (eventBus != null && !eventBus.isRegistered(this)) {
      eventBus.register(this);
    }
  }

  /**
   * Because the subscription is sticky, registering delivers the latest InfoArrivedEvent already
   * posted. Main-thread delivery lets the view be updated directly. Parse failures thrown as
   * IOException are logged and reported.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onEventMainThread(final InfoArrivedEvent infoArrivedEvent) {
    Log.d(TAG, "onEvent() called with: " + "infoArrivedEvent = [" + infoArrivedEvent + "]");

    try {
      InfoArrived infoArrived = InfoArrived.fromJson(infoArrivedEvent.getMessageString());

      Optional<InfoData> dataOpt = Optional.ofNullable(infoArrived.getData());

      if(infoArrived.isDTMF()) {
        // The peer's digit is shown, not sent back. Missing data yields an empty digit, which
        // shows nothing.
        String digit = dataOpt.map(InfoData::getDigit).orElse("");
        if (!digit.isEmpty()) view.onP2PDTMF(digit.charAt(0));
      }

    } catch(IOException e) {
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(e);
    }
  }

  @Override public void unregisterFromEventBus() {
    Log.i(TAG, "unregisterFromEventBus: ");
    if (eventBus == null || !eventBus.isRegistered(this)) {
      return;
    }

    // A failed removal is only logged, so the unregister below still runs.
    try {
      eventBus.removeStickyEvent(InfoArrivedEvent.class);
    } catch (Exception e) {
      Log.d(TAG, "unregisterFromEventBus|" + e.getMessage());
    }

    eventBus.unregister(this);
  }

  @Override public void destroy() {
    Log.d(TAG, "destroy: ");
    unregisterFromEventBus();
  }
}
