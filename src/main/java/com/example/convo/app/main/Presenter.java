/*
 * Lifecycle hooks that a screen forwards to its presenter: resume, stop and destroy.
 */
package com.example.convo.app.main;

public interface Presenter {

    void resume();

    void stop();

    void destroy();
}
