/*
 * Wraps the organizationContacts array of a JSON response, so Jackson yields a list of Business
 * entries and ignores unknown keys.
 */
package com.example.convo.app.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value = "response")
public class BusinessList {
    @JsonProperty("organizationContacts")
    public List<Business> businessList;
}
