/*
 * Keeps a SIP session alive as a foreground service. onCreate injects fields, creates the
 * notification channel and registers with EventBus. onStartCommand shows the foreground
 * notification, then runs initialization, client start, credentials and registration on the
 * background scheduler. The registration result arrives later as a
 * RegistrationChangedToStateEvent, while ringing, missed-call, call-state and client-notifier
 * events are handled as they are posted. Every Rx chain goes into compositeDisposable, which
 * onDestroy disposes after unregistering.
 */
package com.example.convo.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.example.convo.app.ConvoApplication;
import com.example.convo.app.R;
import com.example.convo.app.domain.CallRepository;
import com.example.convo.app.domain.Contact;
import com.example.convo.app.domain.ContactRepository;
import com.example.convo.app.domain.SipCredentialsError;
import com.example.convo.app.domain.User;
import com.example.convo.app.domain.UserRepository;
import com.example.convo.app.events.CallStateChangeManager;
import com.example.convo.app.events.CallStateChangedToStateEvent;
import com.example.convo.app.events.ClientNotifierDataEvent;
import com.example.convo.app.events.RegistrationChangedToStateEvent;
import com.example.convo.app.events.UiEvent;
import com.example.convo.app.main.IncomingCallActivity;
import com.example.convo.app.main.MainActivity;
import com.example.convo.app.sip.CNVSIPClient;
import com.example.convo.app.sip.SipClient;
import com.example.convo.app.utils.ConvoString;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;

import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Named;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps the user registered to SIP while logged in. Started by LoginActivity with the User under
 * the key User.class.getName(), it runs initialize, start, credentials and register, holds a
 * foreground notification, and turns the call events nobody else handles into the incoming-call
 * screen, the ringing notification and missed-call notifications. Its injection creates
 * CallStateChangeManager.
 */
public class SipService extends Service {

    private static final String TAG = SipService.class.getSimpleName();
    /**
     * One channel carries every notification from this service; onCreate creates it on API 26 and
     * up with high importance.
     */
    private static final String CHANNEL_ID = "my_channel_id_03";
    /**
     * Notification id 0 is the incoming-call one that MainActivity cancels.
     */
    private static final int INCOMING_CALL_ID = 0;
    /**
     * Serves both as the foreground notification id and as its content PendingIntent request code.
     */
    private static final int FOREGROUND_ID = 1;
    /**
     * Every missed call reuses this id, so a new one replaces the previous notification.
     * MISSED_CALL_ID + 1 = 3 is the call-back action's request code, which stays clear of
     * ANSWER_ID and DECLINE_ID.
     */
    private static final int MISSED_CALL_ID = 2;
    /**
     * Request codes of the incoming call's Answer and Decline actions, apart from the ones above.
     */
    private static final int ANSWER_ID = 4;
    private static final int DECLINE_ID = 5;

    @Inject
    CallStateChangeManager callStateChangeManager;
    @Inject
    EventBus eventBus;
    @Inject
    ContactRepository contactRepository;
    @Inject
    CallRepository callRepository;
    @Inject
    UserRepository userRepository;
    @Inject
    ConvoApplication convoApplication;
    @Inject
    @Named("backgroundThread")
    Scheduler backgroundThread;
    @Inject
    @Named("IOThread")
    Scheduler ioThread;
    @Inject
    @Named("UIThread")
    Scheduler uiThread;
    @Inject
    SharedPreferences prefs;

    /**
     * Holds every Rx chain the service starts, from onStartCommand and the event handlers, so
     * onDestroy can end them together.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        ((ConvoApplication) getApplication()).getMainComponent().inject(this);
        // Injection just above must come first; eventBus and the other fields are null until it
        // runs.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    "Convo Service", NotificationManager.IMPORTANCE_HIGH));
        }
        // From here until onDestroy unregisters, the @Subscribe methods receive events.
        eventBus.register(this);
    }

    /**
     * A null intent (restart after the process died) falls back to the stored user.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent content = new Intent(this, MainActivity.class)
                .putExtra(MainActivity.NotifcationIntentActions.FROM_FOREGROUND_SERVICE, true);
        // startForeground comes before anything else, which a service launched with
        // startForegroundService must do promptly.
        startForeground(FOREGROUND_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.sip_service_running))
                .setContentIntent(pendingIntent(FOREGROUND_ID, content))
                .build());

        User user = intent == null ? null : (User) intent.getSerializableExtra(User.class.getName());
        // Logging stays sticky until registration succeeds or fails, or the chain below errors, so
        // screens opened meanwhile still see it.
        eventBus.postSticky(new UiEvent.Logging());
        // Steps run in order on backgroundThread: initializeClient, then SipClient.start only when
        // CNVSIPClient is not started yet (so a second onStartCommand skips it), then credentials
        // and registerUser. Any failure ends the chain: Logging is removed, LoginError is posted
        // on the UI thread and the service stops.
        compositeDisposable.add((user != null ? Observable.just(user) : userRepository.getCurrent())
                .observeOn(backgroundThread)
                .flatMap(u -> CNVSIPClient.initializeClient(u, this))
                .flatMap(u -> (CNVSIPClient.isStarted() ? Observable.just(true) : SipClient.start())
                        .flatMap(started -> SipClient.credentials(u)))
                .flatMap(b -> SipClient.registerUser())
                .observeOn(uiThread)
                .subscribe(b -> Log.d(TAG, "registering"), e -> {
                    Log.d(TAG, "onStartCommand: " + e.getMessage());
                    eventBus.removeStickyEvent(UiEvent.Logging.class);
                    eventBus.post(new UiEvent.LoginError(e));
                    stopSelf();
                }));
        // START_STICKY makes the system recreate the service after its process is killed, calling
        // onStartCommand with a null intent.
        return START_STICKY;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RegistrationChangedToStateEvent event) {
        // Any final outcome clears Logging. Only a failure posts LoginError, wrapped as a
        // SipCredentialsError, and stops the service.
        if (event.isLoginSucceed() || event.isLoginFailed()) {
            eventBus.removeStickyEvent(UiEvent.Logging.class);
        }
        if (event.isLoginFailed()) {
            eventBus.post(new UiEvent.LoginError(new SipCredentialsError(new Exception("SIP registration rejected"))));
            stopSelf();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UiEvent.IncomingCallRinging event) {
        // Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK, since there
        // is no calling task.
        startActivity(new Intent(this, IncomingCallActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(IncomingCallActivity.PHONE_NUMBER, event.getPhoneNumber())
                .putExtra(IncomingCallActivity.CONTACT, event.getContact()));
    }

    /**
     * While a call rings, notification 0 shows the caller. It and its Answer and Decline actions
     * open MainActivity, which handles them and cancels it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UiEvent.IncomingCallRingingNotification event) {
        String number = event.getCall().getPhoneNumber();
        String caller = ConvoString.Number.format(number);
        // The caller defaults to the formatted number. A non-empty contact found for the number
        // replaces it with the full name, and a lookup SQLException keeps the number.
        try {
            Contact contact = contactRepository.queryForNumber(number);
            if (!Contact.isEmpty(contact)) {
                caller = contact.getFullName();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        Intent show = new Intent(this, MainActivity.class)
                .putExtra(MainActivity.NotifcationIntentActions.INCOMING_CAll, true)
                .putExtra(MainActivity.NotifcationIntentActions.INCOMING_CAll_NUMBER, number);
        Intent answer = new Intent(this, MainActivity.class)
                .putExtra(MainActivity.NotifcationIntentActions.ANSWER_INCOMING_CALL, true);
        Intent decline = new Intent(this, MainActivity.class)
                .putExtra(MainActivity.NotifcationIntentActions.CANCEL_INCOMING_CALL, true);
        // Posting again under INCOMING_CALL_ID replaces any earlier ringing notification.
        notificationManager.notify(INCOMING_CALL_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.incoming_call))
                .setContentText(caller)
                .setContentIntent(pendingIntent(INCOMING_CALL_ID, show))
                .addAction(0, getString(R.string.label_answer), pendingIntent(ANSWER_ID, answer))
                .addAction(0, getString(R.string.label_decline), pendingIntent(DECLINE_ID, decline))
                .build());
    }

    /**
     * Any state after Offering ends the ringing: answered, declined or rung out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallStateChangedToStateEvent event) {
        // Cancelling when nothing is shown has no effect, so every non-ringing state change can
        // safely reach this call.
        if (!event.isIncomingCallRinging()) {
            notificationManager.cancel(INCOMING_CALL_ID);
        }
    }

    /**
     * Missed calls are stored locally only. The notification opens the missed list; its action
     * calls the number back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UiEvent.IncomingCallMissed event) {
        // Saving the recent call and posting the sticky NewCall event run apart from the
        // notification below; a storage error is only printed.
        compositeDisposable.add(userRepository.getCurrent()
                .flatMap(user -> callRepository.addRecentCall(user, event.getCall()))
                .subscribe(count -> eventBus.postSticky(new UiEvent.NewCall()), Throwable::printStackTrace));

        String number = event.getCall().getPhoneNumber();
        Intent checkout = new Intent(this, MainActivity.class)
                .putExtra(MainActivity.NotifcationIntentActions.CHECKOUT_MISS_CALL, true);
        Intent callBack = new Intent(this, MainActivity.class)
                .putExtra(MainActivity.NotifcationIntentActions.CALL_TO_MISS_CALL, true)
                .putExtra(MainActivity.NotifcationIntentActions.CALL_TO_MISS_CALL_NUMBER, number);
        // setAutoCancel removes the notification when its content is tapped.
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.sip_missed_call))
                .setContentText(ConvoString.Number.format(number))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent(MISSED_CALL_ID, checkout))
                .addAction(0, getString(R.string.sip_call_back), pendingIntent(MISSED_CALL_ID + 1, callBack))
                .build();
        notificationManager.notify(MISSED_CALL_ID, notification);
    }

    /**
     * With no threadMode, EventBus calls this on whatever thread posted the event. A failed
     * refresh or a stopped client triggers SipClient.restart.
     */
    @Subscribe
    public void onEvent(ClientNotifierDataEvent event) {
        if (event.isRefreshFailed() || event.isStopped()) {
            compositeDisposable.add(SipClient.restart().subscribe(b -> Log.d(TAG, "restarted"), Throwable::printStackTrace));
        }
    }

    private PendingIntent pendingIntent(int requestCode, Intent intent) {
        // Every target is MainActivity with no action, so PendingIntent tells them apart only by
        // request code. FLAG_UPDATE_CURRENT then refreshes the extras: a second ringing call's
        // number, for example, replaces the first in the show intent. FLAG_IMMUTABLE is required
        // for PendingIntents from API 31 on.
        return PendingIntent.getActivity(this, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onDestroy() {
        // Unregistering first keeps handlers from adding chains to the disposable while it is
        // being disposed.
        eventBus.unregister(this);
        // Clearing Logging here means no screen keeps showing a login in progress after the
        // service is gone.
        eventBus.removeStickyEvent(UiEvent.Logging.class);
        compositeDisposable.dispose();
        // Passing true also removes the foreground notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only runs when started.
        return null;
    }
}
