/*
 * Holds one text message unchanged and returns it without parsing.
 */
package com.example.convo.app.events;

public class MessageArrivedEvent {

    private final String message;

    public MessageArrivedEvent(String message) {
        this.message = message;
    }

    public String getMessage(){
        return message;
    }

}
