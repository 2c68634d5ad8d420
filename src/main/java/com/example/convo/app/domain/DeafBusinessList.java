/*
 * Maps a JSON response that holds lists of DeafBusiness entries. Unknown keys are ignored, and
 * Jackson uses the root name response when it unwraps the root value.
 */
package com.example.convo.app.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("response")
public class DeafBusinessList {
    @JsonProperty("deafBusinesses")
    public List<DeafBusiness> deafBusinessList;
    /**
     * Filled from the communityMembers key. When a response carries only deafBusinesses this list
     * stays null, and the reverse holds for the other field.
     */
    @JsonProperty("communityMembers")
    public List<DeafBusiness> communityMembersList;

    public List<DeafBusiness> getCommunityMembersList() {
        return communityMembersList;
    }

    public List<DeafBusiness> getDeafBusinessList() {
        return deafBusinessList;
    }

    public void setDeafBusinessList(List<DeafBusiness> deafBusinessList) {
        this.deafBusinessList = deafBusinessList;
    }
}
