/*
 * Community record that Jackson fills with uuid and name and ORMLite stores under that UUID as its
 * id. active is a stored column that only setActive changes, never the JSON. Equality and hashing
 * both use the UUID alone, so sets and maps keep one entry per UUID, whatever the names are.
 */
package com.example.convo.app.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Objects;
import java.util.UUID;

/**
 * A community, read from JSON as {"uuid":"...","name":"..."} and stored in the community table
 * keyed by its UUID. Two communities are equal when their UUIDs are.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "community")
public class Community {

    /**
     * Preference key: true once the user picked a community, after which location updates no
     * longer change it.
     */
    public static final String FIXED = "community_fixed";

    @JsonProperty("uuid")
    @DatabaseField(id = true)
    private UUID uuid;

    @JsonProperty("name")
    @DatabaseField
    private String name;

    @DatabaseField
    private boolean active;

    public Community() {
    }

    public UUID getUUID() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public boolean equals(Object obj) {
        // Objects.equals makes two communities with a null UUID equal to each other.
        return obj instanceof Community && Objects.equals(uuid, ((Community) obj).uuid);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(uuid);
    }
}
