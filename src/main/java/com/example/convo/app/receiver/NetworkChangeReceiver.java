/*
 * Forwards connectivity changes to EventBus subscribers as a bare signal.
 */
package com.example.convo.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered at runtime by ConvoApplication for CONNECTIVITY_ACTION. Each change is posted, plainly and
 * on the main thread, as a NetworkChangedEvent; subscribers read the connectivity state themselves.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Has no fields, so a subscriber learns only that a change happened, not what it was.
     */
    public static class NetworkChangedEvent {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The sticky broadcast replayed on registration is not a change.
        if (isInitialStickyBroadcast()) {
            return;
        }
        EventBus.getDefault().post(new NetworkChangedEvent());
    }
}
