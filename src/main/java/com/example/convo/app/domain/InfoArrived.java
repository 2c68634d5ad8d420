/*
 * Holds one parsed JSON event message, made of an event name and a data section. fromJson turns a
 * string into this object and skips unknown fields, and the is* methods classify the message by
 * exact event name.
 */
package com.example.convo.app.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InfoArrived {

    @JsonProperty("event")
    private String event;

    @JsonProperty("data")
    private InfoData data;

    /**
     * Creates a new ObjectMapper on each call and throws IOException when the text is not valid
     * JSON for this shape.
     */
    public static InfoArrived fromJson(String jsonInString) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        return mapper.readValue(jsonInString, InfoArrived.class);
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public InfoData getData() {
        return data;
    }

    /**
     * Each check puts the literal first, so a missing event makes them all return false instead of
     * throwing; at most one can be true.
     */
    public boolean isHangup(){
        return "hangup".equals(event);
    }

    public boolean isRinging() {
        return "ringing".equals(event);
    }

    public boolean isAnswered() {
        return "answered".equals(event);
    }

    public boolean isVoice() {
        return "voice".equals(event);
    }

    public boolean isDTMF() {
        return "dtmf".equals(event);
    }

    public boolean isSessionAnswered() {
        return "session_answered".equals(event);
    }
}
