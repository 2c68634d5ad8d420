/*
 * A checked throwable that only carries the cause given to its constructor.
 */
package com.example.convo.app.domain;

public class UserNotVerifiedError extends Throwable {
    public UserNotVerifiedError(Throwable throwable) {
        super(throwable);
    }
}
