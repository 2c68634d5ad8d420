/*
 * Serves as both a JSON response type and an ORMLite table row linking a community and a location.
 * Only id and community are database fields, so location lives only in memory after parsing.
 */
package com.example.convo.app.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value = "response")
@DatabaseTable
public class Membership {

    /**
     * Primary key of the table; it has no JSON mapping.
     */
    @DatabaseField(id = true)
    Integer id;

    /**
     * Stored as a foreign reference; ORMLite creates the community row if it is missing on insert
     * and reloads it on read.
     */
    @JsonProperty("community")
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    public Community community;

    @JsonProperty("location")
    protected Location location;

    public static boolean isEmpty(Membership membership) {
        return membership == null || membership.getCommunity() == null;
    }

    public static boolean isEmpty(Community community) {
        return community == null || community.getUUID() == null || community.getName() == null;
    }

    public Community getCommunity() {
        return community;
    }

    public void setCommunity(Community community) {
        this.community = community;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    @Override
    public String toString() {
        // A missing community or location prints as an empty string instead of failing.
        return new StringBuilder()
                .append(" ==== Membership === \n")
                .append("Community Name: " + (community != null ? community.getName() : "") + "\n")
                .append("Location Name: " + (location != null ? location.getCity() : "") + "\n")
                .toString();
    }
}
