package com.example.convo.app;

/**
 * General interface for catching Digit for call functionality
 *
 */

public interface DigitInputListener {
    void onDigitInput(String digit);
    /**
     * A separate callback for the P2P path; implementers must handle both.
     */
    void onDigitInputP2P(String digit);
}
