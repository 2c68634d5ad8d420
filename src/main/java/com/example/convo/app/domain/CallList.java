/*
 * Wraps the recentCalls array of a JSON response so that Jackson reads it as a list of Call
 * objects.
 */
package com.example.convo.app.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("response")
public class CallList {
    @JsonProperty("recentCalls")
    public List<Call> callList;
}
