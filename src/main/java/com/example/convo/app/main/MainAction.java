package com.example.convo.app.main;

/**
 * Interface to set indicators and for logout.
 */
public interface MainAction {

    void setIndicators();

    void logout();
}
