/*
 * One of the user's numbers. Jackson fills id, number and type from the login reply. The caller
 * has to call setUser before the row is stored, so the foreign column ties it to its User. The
 * class is Serializable so the numbers can travel with the user between screens.
 */
package com.example.convo.app.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One of the user's own numbers, read from the login reply's "phoneNumbers" and stored with a
 * foreign key (column user_id, holding the username) back to its User.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "phone_number")
public class PhoneNumber implements Serializable {

    @JsonProperty("id")
    @DatabaseField(id = true)
    private String id;

    @JsonProperty("phone_number")
    @DatabaseField(columnName = "phone_number")
    private String number;

    /**
     * "ES" marks the Spanish VRS number, "EN" the English one.
     */
    @JsonProperty("type")
    @DatabaseField
    private String type;

    /**
     * Not part of the JSON; set before the row is stored. User's eager phoneNumbers collection
     * needs this foreign field.
     */
    @JsonIgnore
    @DatabaseField(foreign = true)
    private User user;

    /**
     * ORMLite and Jackson both build instances through this no-arg constructor.
     */
    public PhoneNumber() {
    }

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getType() {
        return type;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
