/*
 * Wraps the cause of a SIP credentials failure; it extends Throwable directly, so catch
 * (Exception) misses it.
 */
package com.example.convo.app.domain;

public class SipCredentialsError extends Throwable {
    public SipCredentialsError(Throwable t) {
        super(t);
    }
}
