/*
 * Wraps the cause of a SIP initialization failure; it extends Throwable directly, so catch
 * (Exception) misses it.
 */
package com.example.convo.app.domain;

public class SipInitializationError extends Throwable {
    public SipInitializationError(Throwable t) {
        super(t);
    }
}
