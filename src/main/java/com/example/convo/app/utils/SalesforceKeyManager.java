/*
 * Fetches the chat deployment and button IDs from the backend and keeps them in SharedPreferences,
 * where the getters read them back. The request starts in the constructor, runs on the IO
 * scheduler and delivers its body on the UI scheduler. Getters called right after construction may
 * therefore see earlier stored values, or null, until the response is written. Errors from the
 * request, and exceptions thrown while handling the body, reach logException.
 */
package com.example.convo.app.utils;

import android.content.SharedPreferences;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.example.convo.app.domain.ConvoAPIV1;

import io.intercom.com.google.gson.Gson;
import io.reactivex.Scheduler;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

public class SalesforceKeyManager {

    private static final String TAG = "SalesforceKeyManager";
    private static final String MAP_RESPONSE = "response";
    private static final String MAP_SALESFORCE_DEPLOYMENT_ID = "deploymentId";
    private static final String MAP_SALESFORCE_BUTTON_ID = "buttonId";
    private static final String KEY_SALESFORCE_DEPLOYMENT_ID = "key_salesforce_deployment_key";
    private static final String KEY_SALESFORCE_BUTTON_ID = "key_salesforce_button_id";

    ConvoAPIV1 api;
    SharedPreferences sharedPreferences;

    private final Scheduler ioThread;
    private final Scheduler uiThread;

    @Inject
    public SalesforceKeyManager(ConvoAPIV1 api, SharedPreferences sharedPreferences,
                                @Named("IOThread") Scheduler ioThread,
                                @Named("UIThread") Scheduler uiThread) {
        this.api = api;
        this.sharedPreferences = sharedPreferences;
        this.ioThread = ioThread;
        this.uiThread = uiThread;
        // Fetch the chat deployment and button IDs and cache them in preferences
        api.getSalesforceDeploymentId()
                .subscribeOn(ioThread)
                .observeOn(uiThread)
                .subscribe(
                        responseBody -> {
                            // string() reads the whole body as text before it is parsed and
                            // stored.
                            writeSalesforceDeploymentKey(responseBody.string());
                        }
                        , throwable -> {
                            logException(throwable);
                        }
                );
    }

    private void writeSalesforceDeploymentKey(String responseBodyString) {
        Log.d(TAG, responseBodyString);
        // Expects a JSON object whose "response" member holds "deploymentId" and "buttonId". For
        // example, {"response":{"deploymentId":"a","buttonId":"b"}} stores a and b. Without a
        // "response" object, mapFields is null and the next line throws. A numeric ID parses as a
        // Double and fails the String cast.
        Map map = new Gson().fromJson(responseBodyString, Map.class);
        Map mapFields = (Map) map.get(MAP_RESPONSE);
        String deploymentKey = (String) mapFields.get(MAP_SALESFORCE_DEPLOYMENT_ID);
        String buttonId = (String) mapFields.get(MAP_SALESFORCE_BUTTON_ID);

        // A missing ID arrives as null, and putString with null removes the key, so its getter
        // returns null again.
        setSalesforceDeploymentKey(deploymentKey);
        setSalesfocerButtonId(buttonId);
    }

    private void logException(Throwable throwable) {
        // String.valueOf turns a null message into the text "null" before logging.
        Log.e(TAG, String.valueOf(throwable.getMessage()));
        throwable.printStackTrace();
        Crashlytics.logException(throwable);
    }

    public String getSalesforceDeploymentKey() {
        // Returns null until the fetch has stored a deployment key.
        return sharedPreferences.getString(KEY_SALESFORCE_DEPLOYMENT_ID, null);
    }

    public void setSalesforceDeploymentKey(String deploymentKey) {
        sharedPreferences
                .edit()
                .putString(KEY_SALESFORCE_DEPLOYMENT_ID, deploymentKey)
                .apply();
    }

    public String getSalesfocerButtonId() {
        // Returns null until the fetch has stored a button ID.
        return sharedPreferences.getString(KEY_SALESFORCE_BUTTON_ID, null);
    }

    public void setSalesfocerButtonId(String buttonId) {
        sharedPreferences
                .edit()
                .putString(KEY_SALESFORCE_BUTTON_ID, buttonId)
                .apply();
    }
}
