package com.example.convo.app;

/**
 * General interface for catching DTMF Digit commands.
 *
 */

public interface DTMFListener {
    /**
     * Receives each digit as a String rather than a char.
     */
    void onDTMF(String digit);
}
