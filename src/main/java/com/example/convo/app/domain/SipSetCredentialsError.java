/*
 * Carries a message plus the cause of a failure to set SIP credentials; it extends Throwable
 * directly.
 */
package com.example.convo.app.domain;

public class SipSetCredentialsError extends Throwable {
    public SipSetCredentialsError(String message, Throwable throwable) {
        super(message, throwable);
    }
}
