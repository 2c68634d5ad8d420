// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics): a no-op singleton
// that needs no FirebaseApp and sends nothing.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /**
     * Drops it; Firebase Crashlytics would record a non-fatal event.
     */
    public void recordException(Throwable throwable) {
    }

    public void setCustomKey(String key, String value) {
    }

    public void setCustomKey(String key, boolean value) {
    }

    public void setUserId(String identifier) {
    }
}
