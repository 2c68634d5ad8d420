/*
 * Wraps the cause of a SIP registration failure; it extends Throwable directly, so catch
 * (Exception) misses it.
 */
package com.example.convo.app.domain;

public class SipRegisterError extends Throwable {
    public SipRegisterError(Throwable t) {
        super(t);
    }
}
