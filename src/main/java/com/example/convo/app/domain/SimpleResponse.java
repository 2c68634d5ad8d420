/*
 * Base shape for V1 replies: only the success flag is read, and any other keys are ignored.
 */
package com.example.convo.app.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Plain V1 reply, {"response":{"success":true}}. Subclasses add their own fields under the same
 * root.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("response")
public class SimpleResponse {

    @JsonProperty("success")
    private boolean success;

    public SimpleResponse() {
    }

    public boolean isSuccess() {
        return success;
    }
}
