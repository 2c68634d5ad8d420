/*
 * Wraps the cause of a SIP start failure; it extends Throwable directly, so catch (Exception)
 * misses it.
 */
package com.example.convo.app.domain;

public class SipStartError extends Throwable {
    public SipStartError(Throwable t) {
        super(t);
    }
}
