/*
 * Lets a pager's owner switch to the dialpad, home or chat page.
 */
package com.example.convo.app;

public interface VrsPagerNavigator {
    void moveToDialpad();

    void moveToHome();

    void moveToChat();
}
