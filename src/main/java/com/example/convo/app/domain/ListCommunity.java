/*
 * Maps a JSON object whose communities array becomes a list of Community; the root name "response"
 * applies when the mapper unwraps root values.
 */
package com.example.convo.app.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value = "response")
public class ListCommunity {

    @JsonProperty("communities")
    public List<Community> communities;

    public List<Community> getCommunities() {
        return communities;
    }
}
