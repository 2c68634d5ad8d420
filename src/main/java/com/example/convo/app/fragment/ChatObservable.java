package com.example.convo.app.fragment;

import com.example.convo.app.domain.ChatListener;

/**
 * Accepts ChatListener registrations.
 */
public interface ChatObservable {
    /**
     * add a chat listener to the list of listeners
     */
    void addChatListener(ChatListener cl);
}
