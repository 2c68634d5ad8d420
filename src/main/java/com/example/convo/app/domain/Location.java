/*
 * Plain city-and-state record that Jackson parses and ORMLite stores under a generated id; only
 * the city is read back through a getter.
 */
package com.example.convo.app.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Where the server placed the user, read from a membership reply's "location"
 * ({"city":"...","state":"..."}).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "location")
public class Location {

    /**
     * Assigned by ORMLite on insert; null before that.
     */
    @DatabaseField(generatedId = true)
    private Long id;

    @JsonProperty("city")
    @DatabaseField
    private String city;

    @JsonProperty("state")
    @DatabaseField
    private String state;

    public String getCity() {
        return city;
    }
}
