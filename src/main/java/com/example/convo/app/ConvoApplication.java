/*
 * Builds the component in onCreate and injects this object from it. It then registers a
 * connectivity receiver for the whole process and starts location updates if coarse location is
 * already granted. Screens reach the graph through getMainComponent. The Intercom stream is built
 * on first request, and four flags are stored for other classes.
 */
package com.example.convo.app;

import android.Manifest;
import android.app.Application;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import androidx.core.content.ContextCompat;

import com.example.convo.app.domain.RestApi;
import com.example.convo.app.receiver.NetworkChangeReceiver;

import io.intercom.android.sdk.Intercom;
import io.reactivex.Observable;

import javax.inject.Inject;

/**
 * Builds the object graph once per process and keeps the app-wide UI state flags.
 */
public class ConvoApplication extends Application {

    /**
     * Null until inject runs in onCreate; addLocationService reads it.
     */
    @Inject
    LocationServiceConfig locationServiceConfig;

    @Inject
    RestApi restApi;

    /**
     * Null until onCreate builds it, so getMainComponent returns null before then.
     */
    private MainComponent mainComponent;

    /**
     * Cached after the first request, so the keys are fetched and Intercom is set up only once.
     */
    private Observable<Intercom> intercomInstance;

    /**
     * Other classes write and read these through the accessors below; nothing in this class
     * changes them.
     */
    private boolean foreground;
    private boolean started;
    private boolean active;
    private boolean killed;

    @Override
    public void onCreate() {
        super.onCreate();
        mainComponent = DaggerMainComponent.builder().mainModule(new MainModule(this)).build();
        // Must come before addLocationService and before any getIntercomInstance call, since both
        // read the injected fields.
        mainComponent.inject(this);
        // For the whole process, so every screen that subscribes hears of network changes.
        registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        addLocationService();
    }

    /**
     * Starts the location updates, here and once the launcher has been granted the permission.
     */
    public void addLocationService() {
        // Location updates need the permission; without it requestLocationUpdates throws.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            locationServiceConfig.addLocationService();
        }
    }

    public MainComponent getMainComponent() {
        return mainComponent;
    }

    /**
     * Fetches the Intercom keys, initializes Intercom on the UI thread and emits its client.
     */
    public synchronized Observable<Intercom> getIntercomInstance() {
        // The synchronized method and this null check make concurrent first callers share one
        // stream rather than fetching the keys twice.
        if (intercomInstance == null) {
            // Nothing is fetched until the first subscription. cache() then replays that one
            // result, or that one error, to every later subscriber, so a failed key fetch is not
            // run again through this field.
            intercomInstance = restApi.getIntercomKeys()
                    .map(keys -> {
                        Intercom.initialize(this, keys.getApiKey(), keys.getAppId());
                        return Intercom.client();
                    })
                    .cache();
        }
        return intercomInstance;
    }

    public boolean isForeground() {
        return foreground;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isKilled() {
        return killed;
    }

    public void setKilled(boolean killed) {
        this.killed = killed;
    }
}
