/*
 * Wraps native CNVSIPClient commands in RxJava Observables so callers can chain setup,
 * registration and call control. Each Observable runs its native call only when subscribed, and
 * runs it again on every new subscription. On success it emits true and then completes. Most
 * failures are printed, recorded in Crashlytics and delivered through onError, some wrapped in
 * domain errors such as SipStartError or SipRegisterError. Some chains run their work on a new
 * thread and deliver results on the Android main thread; the others run on whichever thread
 * subscribes.
 */
package com.example.convo.app.sip;

import android.content.Context;

import com.example.convo.app.defs.RvV2oipCfgGroupType;
import com.example.convo.app.domain.SipRegisterError;
import com.example.convo.app.domain.SipSetCredentialsError;
import com.example.convo.app.domain.SipStartError;
import com.example.convo.app.domain.User;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SipClient {
    /**
     * Raw Observable type. Trampoline keeps the work on the subscribing thread. Errors pass
     * through unwrapped, including the RuntimeException thrown for a blank registrar.
     */
    public static Observable initialize(String registrar, Context context) {
        return Observable.<Boolean>create(subscriber -> {
            try {
                CNVSIPClient.initializeClient(registrar, context);
                subscriber.onNext(true);
                subscriber.onComplete();
            } catch (Exception e) {
                subscriber.onError(e);
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }).subscribeOn(Schedulers.trampoline());
    }

    /**
     * No scheduler is set, so the native start call blocks the subscribing thread. Failures arrive
     * wrapped in SipStartError.
     */
    public static Observable<Boolean> start() {
        return Observable.<Boolean>create(subscriber -> {
            try {
                CNVSIPClient.start();
                subscriber.onNext(true);
                subscriber.onComplete();
            } catch (Exception e) {
                subscriber.onError(new SipStartError(e));
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });
    }

    /**
     * Runs on a new thread, and its result is delivered later on the main thread, so a caller must
     * not expect it to finish synchronously.
     */
    public static Observable<Boolean> restart() {
        return Observable.<Boolean>create(subscriber -> {
            try {
                CNVSIPClient.restart();
                subscriber.onNext(true);
                subscriber.onComplete();
            } catch (Exception e) {
                e.printStackTrace();
                subscriber.onError(new SipStartError(e));
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Raw Observable with no scheduler set. Native failures are passed on unwrapped.
     */
    public static Observable setAudioFiles(String ringFileName, String holdFileName) {
        return Observable.create(subscriber -> {
            try {
                CNVSIPClient.setAudioFiles(ringFileName, holdFileName);
                subscriber.onNext(true);
                subscriber.onComplete();
            } catch (Exception e) {
                e.printStackTrace();
                subscriber.onError(e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });
    }

    /**
     * Runs on the subscribing thread. Failures are passed on unwrapped rather than as a domain
     * error.
     */
    public static Observable unregisterUser() {
        return Observable.create(subscriber -> {
            try {
                CNVSIPClient.unregisterUser();
                subscriber.onNext(true);
                subscriber.onComplete();
            } catch (Exception e) {
                e.printStackTrace();
                subscriber.onError(e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });
    }

    /**
     * Single-argument form that always passes true for the first flag.
     */
    public static Observable<Boolean> updatePersistentRegisterTimeout(String timeout) {
        return updatePersistentRegisterTimeout(timeout, true);
    }

    /**
     * A native failure here is only printed and reported. The stream still emits true and
     * completes, so the result carries no failure signal.
     */
    public static Observable<Boolean> updatePersistentRegisterTimeout(String timeout, boolean first) {
        return Observable.<Boolean>create(subscriber -> {
            try {
                CNVSIPClient.updatePersistentRegisterTimeout(timeout, first);
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            subscriber.onNext(true);
            subscriber.onComplete();
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Boolean> updateKeepAliveInterval(String timeout) {
        return Observable.<Boolean>create(subscriber -> {
            try {
                CNVSIPClient.updateKeepAliveInterval(timeout);
                subscriber.onNext(true);
                subscriber.onComplete();
            } catch (Exception e) {
                e.printStackTrace();
                subscriber.onError(e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sets the muteVideoFrameFile key in the video config group under Identity-SIP_1. It does not
     * change CNVSIPClient.MUTE_FILE.
     */
    public static Observable<Boolean> updateMuteFile(String file) {
        return Observable.<Boolean>create(subscriber -> {
            try {
                CNVSIPClient.setConfigParam(RvV2oipCfgGroupType.RvV2oipCfgGroupTypeVideo.value(), "Identity-SIP_1", "muteVideoFrameFile", file);
                subscriber.onNext(true);
                subscriber.onComplete();
            } catch (Exception e) {
                e.printStackTrace();
                subscriber.onError(e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Subscribers see at most one terminal event. The emitter drops the onComplete that follows
     * onError.
     */
    public static Observable hangupCall() {
        return Observable.create(subscriber -> {
            try {
                CNVSIPClient.hangupCall();
                subscriber.onNext(true);
                subscriber.onComplete();
            } catch (Exception e) {
                e.printStackTrace();
                subscriber.onError(e);
                subscriber.onComplete();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs on the subscribing thread. On failure, the onComplete after onError is dropped by the
     * emitter.
     */
    public static Observable answerIncomingCall() {
        return Observable.create(subscriber -> {
            try {
                CNVSIPClient.answerIncomingCall();
                subscriber.onNext(true);
                subscriber.onComplete();
            } catch (Exception e) {
                e.printStackTrace();
                subscriber.onError(e);
                subscriber.onComplete();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });
    }

    public static Observable rejectIncomingCall() {
        return Observable.create(subscriber -> {
            try {
                CNVSIPClient.rejectIncomingCall();
                subscriber.onNext(true);
                subscriber.onComplete();
            } catch (Exception e) {
                subscriber.onError(e);
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            // This runs on both paths. After a successful onComplete, or after onError, the
            // emitter drops it.
            subscriber.onComplete();
        });
    }

    /**
     * No scheduler is set, so the native mute call runs on the subscribing thread.
     */
    public static Observable<Boolean> muteStream(int streamType, boolean mute) {
        return Observable.create(subscriber -> {
            try {
                CNVSIPClient.muteStream(streamType, mute);
                subscriber.onNext(true);
                subscriber.onComplete();
            } catch (Exception e) {
                e.printStackTrace();
                subscriber.onError(e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });
    }

    /**
     * Passes the user's SIP token as the password.
     */
    public static Observable<Boolean> credentials(User user) {
        return credentials(user.getUsername(), user.getSipToken());
    }

    public static Observable<Boolean> credentials(String username, String password) {
        return Observable.create(subscriber -> {
            try {
                CNVSIPClient.credentials(username, password);
                subscriber.onNext(true);
                subscriber.onComplete();
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                // Any native exception, whatever its cause, is reported as SipSetCredentialsError
                // with the message invalid credentials.
                subscriber.onError(new SipSetCredentialsError("invalid credentials", e));
            }
        });
    }

    /**
     * Runs on the subscribing thread. Failures are wrapped in SipRegisterError.
     */
    public static Observable<Boolean> registerUser() {
        return Observable.create(subscriber -> {
            try {
                CNVSIPClient.registerUser();
                subscriber.onNext(true);
                subscriber.onComplete();
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                subscriber.onError(new SipRegisterError(e));
            }
        });
    }

    /**
     * Runs on a new thread and delivers on the main thread. Failures are wrapped in SipStartError,
     * the same type used by start and restart.
     */
    public static Observable<Boolean> sendMESSAGE(String text) {
        return Observable.<Boolean>create(subscriber -> {
            try {
                CNVSIPClient.sendMESSAGE(text);
                subscriber.onNext(true);
                subscriber.onComplete();
            } catch (Exception e) {
                e.printStackTrace();
                subscriber.onError(new SipStartError(e));
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
