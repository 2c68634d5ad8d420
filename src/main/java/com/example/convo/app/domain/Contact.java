/*
 * Contact record that Jackson parses and ORMLite persists, with unknown JSON keys ignored. The
 * static checks decide whether a contact is usable: it is empty when null, nameless or numberless.
 * getFullName joins the name parts for display in the lists. The class is Serializable so a
 * contact can be passed between screens in an intent.
 */
package com.example.convo.app.domain;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

/**
 * Personal contact read from JSON (snake_case V3 names, camelCase V1 names as aliases) and stored
 * in the contact table. Column names are the field names; the database helper's upgrade ALTERs
 * name language_preference, vrsAnnounce and vcoPreference.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "contact")
public class Contact implements Serializable {

    /**
     * The server's id, also the V3 path {contactId} and the V1 contactBookIndex.
     */
    @JsonProperty("id")
    @JsonAlias("contactBookIndex")
    @DatabaseField(id = true)
    private String id;

    /**
     * The JsonAlias lets both V1 and V3 replies fill the same field and column.
     */
    @JsonProperty("first_name")
    @JsonAlias("firstName")
    @DatabaseField
    private String firstName;

    @JsonProperty("last_name")
    @JsonAlias("lastName")
    @DatabaseField
    private String lastName;

    /**
     * Stored as received; lookups clean their input, so the server must send the cleaned form.
     */
    @JsonProperty("phone_number")
    @JsonAlias("phoneNumber")
    @DatabaseField
    private String phoneNumber;

    /**
     * Comma-separated, e.g. "work,family".
     */
    @JsonProperty("tags")
    @DatabaseField
    private String tag;

    /**
     * "EN" or "ES".
     */
    @JsonProperty("language_preference")
    @DatabaseField
    private String language_preference;

    @JsonProperty("vrs_announce")
    @DatabaseField
    private boolean vrsAnnounce;

    @JsonProperty("vco_preference")
    @DatabaseField
    private boolean vcoPreference;

    /**
     * ORMLite and Jackson both build instances through this no-arg constructor before setting
     * fields.
     */
    public Contact() {
    }

    /**
     * True for null, or when the contact has no name or no phone number.
     */
    public static boolean isEmpty(Contact contact) {
        // null is checked first, so the two helpers never receive null here; called directly with
        // null they throw a NullPointerException.
        return contact == null || isUsernameEmpty(contact) || isPhoneNumberEmpty(contact);
    }

    /**
     * True when both the first and the last name are blank.
     */
    public static boolean isUsernameEmpty(Contact contact) {
        // Either name alone is enough to count as named, and a name of only spaces counts as
        // blank.
        return StringUtils.isBlank(contact.getFirstName()) && StringUtils.isBlank(contact.getLastName());
    }

    public static boolean isPhoneNumberEmpty(Contact contact) {
        // A number of only whitespace counts as missing.
        return StringUtils.isBlank(contact.getPhoneNumber());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Missing parts are left out, so "Ann" with no last name gives "Ann".
     */
    public String getFullName() {
        // With both parts null the result is "", and with only a last name "Lee" the leading space
        // is trimmed, giving "Lee".
        return (StringUtils.defaultString(firstName) + " " + StringUtils.defaultString(lastName)).trim();
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLanguage_preference() {
        return language_preference;
    }

    public void setLanguage_preference(String language_preference) {
        this.language_preference = language_preference;
    }

    public boolean isVrsAnnounce() {
        return vrsAnnounce;
    }

    public void setVrsAnnounce(boolean vrsAnnounce) {
        this.vrsAnnounce = vrsAnnounce;
    }

    public boolean isVcoPreference() {
        return vcoPreference;
    }

    public void setVcoPreference(boolean vcoPreference) {
        this.vcoPreference = vcoPreference;
    }
}
