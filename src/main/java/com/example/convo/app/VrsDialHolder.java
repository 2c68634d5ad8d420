/*
 * Gives callers the number the holder currently has as a String.
 */
package com.example.convo.app;

public interface VrsDialHolder {
    String getCurrentNumber();

}
