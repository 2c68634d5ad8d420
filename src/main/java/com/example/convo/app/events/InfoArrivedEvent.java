/*
 * Carries a raw text message and parses it into Message on demand. Each getMessage call parses the
 * text again.
 */
package com.example.convo.app.events;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;

import java.io.IOException;

public class InfoArrivedEvent {

    private final String  message;

    public InfoArrivedEvent(String message) {
        this.message = message;
    }

    public Message getMessage(){
        try {
            // Jackson is tried first, and by default it rejects unknown properties with an
            // IOException subtype, so such text falls through to Gson, which ignores extra fields.
            return new ObjectMapper().readValue(message, Message.class);
        }catch (IOException e){
            try {
                return new Gson().fromJson(message, Message.class);
            }catch (Exception e1){
                // If both parsers fail, the caller receives an empty Message whose null event
                // makes isSessionAnswered false.
                return new Message();
            }
        }
    }

    public String getMessageString(){
        return message;
    }

    public static class Message{
        private static final String SESSION_ANSWERED = "session_answered";
        public String event;

        public boolean isSessionAnswered(){
            // The null check is needed because compareTo throws on a null argument; an event of
            // "session_answered" returns true.
            return event!=null && SESSION_ANSWERED.compareTo(event)==0;
        }
    }
}
