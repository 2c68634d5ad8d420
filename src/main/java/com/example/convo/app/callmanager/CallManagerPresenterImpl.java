/*
 * Turns dialer input into calls, and call-state changes into view updates. Dialing first saves the
 * number as the current user's last number through the repository. It then hands the view's Call
 * to an interactor, which reports ringing, connected and disconnected back through the listener
 * methods here. EventBus registration and the interactor are torn down in onStop and rebuilt in
 * onResume. Repository subscriptions share one CompositeDisposable, which is disposed in
 * onDestroyView.
 */
package com.example.convo.app.callmanager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.CompoundButton;

import com.example.convo.app.ConvoApplication;
import com.example.convo.app.OnCallActivity;
import com.example.convo.app.R;
import com.example.convo.app.domain.Call;
import com.example.convo.app.domain.User;
import com.example.convo.app.domain.UserRepository;
import com.example.convo.app.events.UiEvent;
import com.example.convo.app.fragment.DialFragment;
import com.example.convo.app.fragment.Dialpad;
import com.example.convo.app.main.MainActivity;
import com.example.convo.app.utils.ConvoString;
import com.example.convo.app.utils.GenericObserver;
import com.example.convo.app.utils.permissions.PermissionUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Objects;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CallManagerPresenterImpl implements CallManagerPresenter, OnMakeCallFinishedListener,
        CompoundButton.OnCheckedChangeListener {

    private  static final String TAG = CallManagerPresenterImpl.class.getSimpleName();
  private static final String ERR_DIALPAD_404 = "Dialpad is null";
  private static final String HAS_REQUESTED_MIC_PERMISSION =
      "HAS_REQUESTED_MIC_PERMISSION";
  @Inject
  EventBus eventBus;
  /**
   * Passed to each GenericObserver in this class and disposed in onDestroyView.
   */
  private final CompositeDisposable compositeDisposable = new CompositeDisposable();
  @Inject
  UserRepository userRepository;
  private DialerView dialerView;
  private CallManagerInteractor callManagerInteractor;

  /**
   * Injection runs only when the view is a DialFragment (through its activity's application) or an
   * OnCallActivity. The register call at the end needs eventBus to be set, so the view must be one
   * of these two types.
   */
  public CallManagerPresenterImpl(final DialerView dialerView) {
    this.dialerView = dialerView;
    this.callManagerInteractor = new CallManagerInteractorImpl(this);
    if (dialerView instanceof DialFragment) {
      ((ConvoApplication) Objects.requireNonNull(((DialFragment) dialerView).getActivity()).getApplication()).getMainComponent().inject(this);
    } else if (dialerView instanceof OnCallActivity) {
      ((ConvoApplication) ((OnCallActivity) dialerView).getApplication()).getMainComponent().inject(this);
    }
    eventBus.register(this);
  }

  @Override
  public void validatePhoneNumber(final String phoneNumber) {
    // The number is written to the current user before dialing. The Call is placed only in
    // onComplete, so if the update stream errors, no call is made.
    userRepository.getCurrent().flatMap(user -> {
              user.setLastNumber(phoneNumber);
              return userRepository.update(user);
            })
            .subscribe(new GenericObserver<Object>(compositeDisposable) {
              @Override
              public void onNext(Object o) {
                Log.d(TAG, "lastNumberAdded: " + phoneNumber);
              }

              @Override
              public void onComplete() {
                // The Call is taken from the view each time, and the number from the argument
                // replaces whatever it held.
                Call call = dialerView.getCall();
                call.setPhoneNumber(phoneNumber);
                callManagerInteractor.makeCall(call, CallManagerPresenterImpl.this);
              }
            });
  }

  @Override
  public void hangUpCall() {
    callManagerInteractor.hangUpCall();
  }

  @Override
  public void onStop() {
    Log.d(TAG, "onStop: ");
    if (callManagerInteractor != null) {
      callManagerInteractor.onStop();
    }

    // eventBus is null when the constructor's view was neither injected type, hence the check.
    if (eventBus != null && eventBus.isRegistered(this)) {
      eventBus.unregister(this);
    }
  }

  @Override
  public void onDestroyView() {

    if (!compositeDisposable.isDisposed()) {
      compositeDisposable.dispose();
    }
  }

  @Override
  public void onResume() {
    Log.d(TAG, "onResume: ");
    // onStop unregisters, so resuming must register again. The guard avoids a double-registration
    // error. onStop also stopped the interactor, so a fresh one listens to call states again.
    if(!eventBus.isRegistered(this)) {
      eventBus.register(this);
    }
    callManagerInteractor.onStop();
    callManagerInteractor = new CallManagerInteractorImpl(this);
  }

  @Override
  public void onPause() {
  }

  @Override
  public void checkIndicatorsConfig() {
    // Each user emission is pushed to the view so it can set its indicators again.
    userRepository.getCurrent().subscribe(new GenericObserver<User>(compositeDisposable) {
      @Override
      public void onNext(User user) {
        dialerView.setIndicators(user);
      }
    });
  }

  /**
   * Interactor callbacks, passed straight to the view; the interactor delivers them on the main
   * thread.
   */
  @Override
  public void onAnsweredCallConnected() {
    dialerView.onAnsweredCallConnected();
  }

  @Override
  public void onCallDisconnected() {
    dialerView.onDisconnected();
  }

  @Override
  public void onOutgoingCallRinging() {
    dialerView.onOutgoingCallRinging();
  }

  @Override
  public void onError() {
    dialerView.setPhoneNumberError();
  }

  /**
   * Dispatches on the button's tag, compared case-insensitively with string resources. A null tag
   * is read as an empty string, so equalsIgnoreCase never gets null. Any exception here is only
   * logged, so the caller never sees a failed toggle.
   */
  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    try {
      final Context context = button.getContext();
      final String tag = (button.getTag() != null) ? button.getTag().toString() : "";
      if (context.getString(R.string.vrs_announce_announce_vrs)
              .equalsIgnoreCase(tag)) {
        this.dialerView.vrsPreferenceUpdated();
      } else if (context.getString(R.string.indicator_voice)
              .equalsIgnoreCase(tag)) {
        if(!isChecked) {
          //always allow disabling the voice.
          this.dialerView.vrsPreferenceUpdated();
        } else {
          // Turning voice on needs the microphone. Without it, RECORD_AUDIO is requested with
          // PermissionUtils.REQUEST_CODE, and the outcome arrives in onRequestPermissionsResult.
          if(PermissionUtils.hasMicPermission(Objects.requireNonNull(((DialFragment)dialerView).getActivity()))) {
            this.dialerView.vrsPreferenceUpdated();
          } else {
            button.setChecked(false); //In case we don't get the permission.
            ((DialFragment) dialerView).requestPermissions(
                new String[]{android.Manifest.permission.RECORD_AUDIO},
                PermissionUtils.REQUEST_CODE);
          }
        }
      } else if (context.getString(R.string.indicator_vrs_espanol)
              .equalsIgnoreCase(tag)) {
        this.dialerView.vrsPreferenceUpdated();
      }
    } catch(Exception e) {
      Log.d(TAG, "onCheckedChanged|" + e.getMessage());
    }
  }

  /**
   * No thread mode is given, so EventBus delivers on the posting thread. Enabled turns voice on in
   * the view; otherwise it is turned off.
   */
  @SuppressWarnings("unused")
  @Subscribe
  public void onEvent(final UiEvent.VrsVoice vrsVoice) {
    Log.d(TAG, "onEvent: ");
    if(vrsVoice.isEnabled()) {
      this.dialerView.enableVoice();
    } else {
      this.dialerView.disableVoice();
    }
  }

  @Override
  public void handleCallButton(boolean isCurrentlyOnCall) {
    if (!isCurrentlyOnCall) {
      Dialpad dialpad = ((DialFragment) dialerView).getDialpad();

      // A missing dialpad is logged here, and requireNonNull below then throws
      // NullPointerException.
      if (dialpad == null) {
        Log.e(TAG, ERR_DIALPAD_404);
      }
      final String enteredPhoneNumber =
          Objects.requireNonNull(dialpad)
              .getPhoneNumber().getText().toString();

      if (enteredPhoneNumber.isEmpty()) {
        displayLastPhoneNumber();
        return;
      }
      final MainActivity activity = (MainActivity) ((DialFragment) dialerView).getActivity();
      // When PermissionUtils reports neither microphone permission nor an earlier request, a flag
      // is saved in the const_preferences store and RECORD_AUDIO is requested with code 0; no call
      // is placed on this press. Otherwise the view is marked on-call and dialing starts.
      if (!PermissionUtils.hasMicPermission(Objects.requireNonNull(activity)) &&
          !PermissionUtils.hasRequestedPermission(activity)) {
        activity.getSharedPreferences("const_preferences",
            Context.MODE_PRIVATE).edit().putBoolean(
            CallManagerPresenterImpl.HAS_REQUESTED_MIC_PERMISSION, true).apply();
        ((DialFragment) dialerView).requestPermissions(
            new String[]{android.Manifest.permission.RECORD_AUDIO},
            0);
      } else {
        ((DialFragment) dialerView).setOnCall(true);
        validatePhoneNumber(ConvoString.Number.cleanUSAPhoneNumber(
            (String) dialpad.getPhoneNumber().getTag()));
      }
    } else {
      ((DialFragment) dialerView).setOnCall(false);
      hangUpCall();
    }
  }

  /**
   * Fills the dialpad with the stored last number, the value validatePhoneNumber saves before each
   * dial.
   */
  public void displayLastPhoneNumber() {
    userRepository.getCurrent().subscribe(new GenericObserver<User>(compositeDisposable) {
              @Override
              public void onNext(User user) {
                dialerView.displayLastPhoneNumber(user.getLastNumber());
              }
            });
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String[] permissions, int[] grantResults) {
    // Only results carrying PermissionUtils.REQUEST_CODE are read. permissions and grantResults
    // are walked by the same index, and only RECORD_AUDIO is acted on. If granted, voice is
    // enabled; if denied, the denied alert appears only when shouldShowRationale returns false.
    if (requestCode == PermissionUtils.REQUEST_CODE) {
      for (int i = 0; i < permissions.length; i++) {
        String permission = permissions[i];
        int grantResult = grantResults[i];
        switch (permission) {
          case android.Manifest.permission.RECORD_AUDIO:
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
              dialerView.enableVoice();
            } else {
              if (!PermissionUtils.shouldShowRationale(
                      ((DialFragment)
                              dialerView).getActivity(), permission)) {
                dialerView.showAlert(
                        R.string.permissions_request_perm_denied_title,
                        R.string.permissions_request_perm_denied_message);

              }
            }
        }
      }
    }
  }
}
