// Stand-in for the Fabric Crashlytics SDK (com.crashlytics.sdk.android:crashlytics): logs nothing.
package com.crashlytics.android;

public class Crashlytics {

    public static void logException(Throwable throwable) {
    }
}
