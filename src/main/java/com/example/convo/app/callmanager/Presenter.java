/*
 * Lifecycle hooks a screen forwards to its presenter: resume, pause, stop, destroy.
 */
package com.example.convo.app.callmanager;

public interface Presenter {
    void resume();
    void pause();
    void stop();
    void destroy();
}
