/*
 * Jackson fills this wrapper from the "videomails" array of a response and ignores the other keys.
 */
package com.example.convo.app.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("response")
public class VideoMailList {
    @JsonProperty("videomails")
    public List<VideoMail> videoMailList;
}
