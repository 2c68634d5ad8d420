/*
 * Runs one full content sync per broadcast. onReceive injects its fields and posts a Started
 * progress event. It then chains the stored user into four repository syncs on the background
 * scheduler and switches back to the main thread to report the outcome through done, which runs at
 * most once, on error or on completion.
 */
package com.example.convo.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.example.convo.app.ConvoApplication;
import com.example.convo.app.domain.BusinessRepository;
import com.example.convo.app.domain.CallRepository;
import com.example.convo.app.domain.ContactRepository;
import com.example.convo.app.domain.DeafBusinessRepository;
import com.example.convo.app.domain.RestApi;
import com.example.convo.app.domain.UserRepository;
import com.example.convo.app.events.UiEvent;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.inject.Inject;
import javax.inject.Named;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives "com.example.convo.app.FETCH_CONTENT" and syncs the current user's contacts, recent
 * calls, directory and deaf businesses from the server. Each sync runs even if another fails; at
 * the end UpdateServiceDone is posted sticky so the lists reload, RecentCallsUpdated so the call
 * lists do, and UpdateServiceProgress reports "Completed" or "Error".
 */
public class ContentSchedulerEventReceiver extends BroadcastReceiver {

    private static final String TAG = ContentSchedulerEventReceiver.class.getSimpleName();

    @Inject
    RestApi restApi;
    @Inject
    DeafBusinessRepository deafBusinessRepository;
    @Inject
    BusinessRepository businessRepository;
    @Inject
    ContactRepository contactRepository;
    @Inject
    CallRepository callRepository;
    @Inject
    UserRepository userRepository;
    @Inject
    @Named("backgroundThread")
    Scheduler backgroundThread;

    @Override
    public void onReceive(Context context, Intent intent) {
        ((ConvoApplication) context.getApplicationContext()).getMainComponent().inject(this);
        // Fields are injected just above on every broadcast, and Started is posted before any sync
        // begins.
        EventBus.getDefault().post(new UiEvent.UpdateServiceProgress("Started"));
        // concatArrayDelayError subscribes to the syncs one after another in the order shown. If
        // some fail, it still runs the rest and only then signals the error: a failed contact
        // sync, for example, still lets calls, businesses and deaf businesses sync before
        // done("Error"). If getCurrent completes without a user, nothing syncs and
        // done("Completed") still runs.
        userRepository.getCurrent()
                .observeOn(backgroundThread)
                .flatMap(user -> Observable.concatArrayDelayError(
                        contactRepository.synchronize(user),
                        callRepository.synchronize(user, false),
                        businessRepository.synchronize(user),
                        deafBusinessRepository.synchronize(user)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                }, e -> {
                    Log.d(TAG, "onReceive: " + e.getMessage());
                    done("Error");
                }, () -> done("Completed"));
    }

    /**
     * Runs on the main thread because of the last observeOn. Posting UpdateServiceDone as sticky
     * keeps it available to subscribers that register later.
     */
    private void done(String status) {
        EventBus.getDefault().postSticky(new UiEvent.UpdateServiceDone());
        EventBus.getDefault().post(new UiEvent.RecentCallsUpdated());
        EventBus.getDefault().post(new UiEvent.UpdateServiceProgress(status));
    }
}
