/*
 * Holds the data section of an event message; Jackson fills the package-private fields by their
 * JSON names and ignores extra properties.
 */
package com.example.convo.app.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

//data section
@JsonIgnoreProperties(ignoreUnknown = true)
public class InfoData {

    @JsonProperty("line")
    String line;

    @JsonProperty("phone_number")
    String phoneNumber;

    /**
     * Defaults to false when absent from the JSON and is read through isVoiceEnabled.
     */
    @JsonProperty("enabled")
    boolean enabled;

    @JsonProperty("digit")
    String digit;

    @JsonProperty("hangup_cause")
    String hangUpCause;

    public String getLine() {
        return line;
    }

    public String getPhoneNumber() { return phoneNumber; }

    public String getDigit() {
        return digit;
    }

    public boolean isVoiceEnabled() {
        return enabled;
    }

}
