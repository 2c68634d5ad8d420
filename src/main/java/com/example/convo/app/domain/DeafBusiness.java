/*
 * Directory entry that Jackson parses and ORMLite stores. Display helpers build on it:
 * addressDisplayText joins the address parts, and getInfoMap builds ordered label-value rows that
 * list code reads by position. Sorting orders entries by category, then name, so each category's
 * entries sit together, and root marks the entry whose row carries the category header.
 */
package com.example.convo.app.domain;

import com.example.convo.app.R;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Deaf-owned business or community member, read from JSON and stored in the deaf_business table
 * (and, through CurrentCommunityMember, in current_community_member). Column names are the field
 * names; DeafBusinessRepository queries tags, type, name, description and phoneNumber.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value = "response")
@DatabaseTable(tableName = "deaf_business")
public class DeafBusiness implements Comparable<DeafBusiness> {

    /**
     * Assigned by ORMLite when the row is created; it stays null on objects that came from JSON or
     * from the copy constructor.
     */
    @DatabaseField(generatedId = true)
    private Long id;
    @JsonProperty("name")
    @DatabaseField
    private String name;
    @JsonProperty("type")
    @DatabaseField
    private String type;
    @JsonProperty("category")
    @DatabaseField
    private String category;
    @JsonProperty("description")
    @DatabaseField
    private String description;
    /**
     * Pipe-delimited with a leading and trailing pipe, e.g. "|bar|cafe|".
     */
    @JsonProperty("tags")
    @DatabaseField
    private String tags;
    /**
     * Stored as received; lookups clean their input, so the server must send the cleaned form.
     */
    @JsonProperty("phoneNumber")
    @DatabaseField
    private String phoneNumber;
    @JsonProperty("url")
    @DatabaseField
    private String url;
    @JsonProperty("address")
    @DatabaseField
    private String address;
    @JsonProperty("city")
    @DatabaseField
    private String city;
    @JsonProperty("state")
    @DatabaseField
    private String state;
    @JsonProperty("zip")
    @DatabaseField
    private String zip;

    /**
     * In memory only: marks the first member of a category, whose row shows the category header.
     */
    private boolean root;

    /**
     * ORMLite and Jackson both build instances through this no-arg constructor.
     */
    public DeafBusiness() {
    }

    /**
     * Copies every stored field except the generated id, so the copy gets a new row id.
     */
    public DeafBusiness(DeafBusiness other) {
        // root is not copied either, so the copy starts with root false.
        this.name = other.name;
        this.type = other.type;
        this.category = other.category;
        this.description = other.description;
        this.tags = other.tags;
        this.phoneNumber = other.phoneNumber;
        this.url = other.url;
        this.address = other.address;
        this.city = other.city;
        this.state = other.state;
        this.zip = other.zip;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public String getTags() {
        return tags;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isRoot() {
        return root;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }

    public boolean hasAnAddress() {
        return !StringUtils.isBlank(address);
    }

    /**
     * Street, city and "state zip", blank parts left out, e.g. "12 Main St, Austin, TX 78701".
     */
    public String addressDisplayText() {
        List<String> parts = new ArrayList<>();
        // The third part joins state and zip, and normalizeSpace trims and collapses the gap:
        // state "TX" with zip null gives "TX", and both null give "", which is skipped.
        for (String part : new String[]{address, city, StringUtils.normalizeSpace(StringUtils.defaultString(state) + " " + StringUtils.defaultString(zip))}) {
            if (!StringUtils.isBlank(part)) {
                parts.add(part.trim());
            }
        }
        // With no parts at all the result is "".
        return StringUtils.join(parts, ", ");
    }

    /**
     * The query text for a maps search.
     */
    public String addressText() {
        return addressDisplayText();
    }

    /**
     * Labelled rows in a fixed order: phone (always, the list hides a blank one), url when set,
     * and city when any part of the address is set. Keys are string resource ids.
     */
    public LinkedHashMap<Integer, String> getInfoMap() {
        LinkedHashMap<Integer, String> info = new LinkedHashMap<>();
        // Always put, even when the phone number is null, so the phone row is always position 0.
        info.put(R.string.phone, phoneNumber);
        if (!StringUtils.isBlank(url)) {
            info.put(R.string.url, url);
        }
        // The value is the whole joined address, though the label resource is R.string.city.
        if (!StringUtils.isBlank(addressDisplayText())) {
            info.put(R.string.city, addressDisplayText());
        }
        return info;
    }

    /**
     * The values of getInfoMap, index-aligned with it.
     */
    public List<String> getInfo() {
        // Builds a new map and list on every call.
        return new ArrayList<>(getInfoMap().values());
    }

    public Integer getInfoMapKey(int position) {
        // Rebuilds the map on every call; position must be below its size, 1 to 3. With no url and
        // an address set, 0 is the phone and 1 is the address.
        return (Integer) getInfoMap().keySet().toArray()[position];
    }

    public String getInfoMapValue(int position) {
        return (String) getInfoMap().values().toArray()[position];
    }

    /**
     * Category first, then name; nulls sort first.
     */
    @Override
    public int compareTo(DeafBusiness other) {
        // Example: ("Food","Cafe") against ("Food","Bar") has equal categories, so the names
        // decide and "Bar" comes first.
        int byCategory = StringUtils.compare(category, other.category);
        return byCategory != 0 ? byCategory : StringUtils.compare(name, other.name);
    }
}
