// Stand-in for the Intercom Android SDK (io.intercom.android:intercom-sdk) user registration.
package io.intercom.android.sdk.identity;

public class Registration {

    private String email;

    public Registration withEmail(String email) {
        this.email = email;
        return this;
    }
}
