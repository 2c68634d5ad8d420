/*
 * Turns a broadcast into a SipService start. onReceive injects the UserRepository, takes the
 * current user from it and starts the service in the foreground with that user attached; a lookup
 * error is only logged.
 */
package com.example.convo.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.example.convo.app.ConvoApplication;
import com.example.convo.app.domain.User;
import com.example.convo.app.domain.UserRepository;
import com.example.convo.app.service.SipService;

import javax.inject.Inject;

/**
 * Starts SipService again for the stored user, which registers it to SIP once more. Without a
 * stored user (logged out) nothing is started.
 */
public class SipServiceSchedulerReceiver extends BroadcastReceiver {

    private static final String TAG = SipServiceSchedulerReceiver.class.getSimpleName();

    @Inject
    UserRepository userRepository;

    @Override
    public void onReceive(Context context, Intent intent) {
        Context appContext = context.getApplicationContext();
        ((ConvoApplication) appContext).getMainComponent().inject(this);
        userRepository.getCurrent().subscribe(user -> {
            Intent service = new Intent(appContext, SipService.class);
            // User.class.getName() is the key SipService.onStartCommand reads; without it the
            // service falls back to the stored user.
            service.putExtra(User.class.getName(), user);
            // startForegroundService obliges the service to call startForeground promptly, which
            // SipService does first thing in onStartCommand.
            ContextCompat.startForegroundService(appContext, service);
        }, e -> Log.d(TAG, "onReceive: " + e.getMessage()));
    }
}
