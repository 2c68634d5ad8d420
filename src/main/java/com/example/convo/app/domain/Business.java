/*
 * Holds one organization contact that Jackson reads from a JSON response, and whose annotated
 * fields are also stored as ORMLite columns. getInfoMap picks the usable phone numbers and labels
 * each with a string resource id, and the position-based getters read that map by index for list
 * display.
 */
package com.example.convo.app.domain;

import com.example.convo.app.R;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.j256.ormlite.field.DatabaseField;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value = "response")
public class Business {
    /**
     * The names in Fields equal the Java field names, so JSON keys and ORMLite's default column
     * names are the same strings; BusinessRepository queries columns through these constants.
     */
    @JsonProperty(Fields.ID)
    @DatabaseField
    private String organizationContactId;
    @JsonProperty(Fields.FIRST_NAME)
    @DatabaseField
    private String firstName;
    @JsonProperty(Fields.LAST_NAME)
    @DatabaseField
    private String lastName;
    /**
     * Stays 0 when the response omits it.
     */
    @JsonProperty(Fields.PRIORITY)
    @DatabaseField
    private int priority;
    @JsonProperty(Fields.TITLE)
    @DatabaseField
    private String title;
    @JsonProperty(Fields.WORK_PHONENUMBER)
    @DatabaseField
    private String workPhoneNumber;
    @JsonProperty(Fields.HOME_PHONENUMBER)
    @DatabaseField
    private String homePhoneNumber;
    @JsonProperty(Fields.MOBILE_PHONENUMBER)
    @DatabaseField
    private String mobilePhoneNumber;

    public String getOrganizationContactId() {
        return organizationContactId;
    }

    public void setOrganizationContactId(String organizationContactId) {
        this.organizationContactId = organizationContactId;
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

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWorkPhoneNumber() {
        return workPhoneNumber;
    }

    public void setWorkPhoneNumber(String workPhoneNumber) {
        this.workPhoneNumber = workPhoneNumber;
    }

    public String getHomePhoneNumber() {
        return homePhoneNumber;
    }

    public void setHomePhoneNumber(String homePhoneNumber) {
        this.homePhoneNumber = homePhoneNumber;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public interface Fields {
        String ID = "organizationContactId";
        String FIRST_NAME = "firstName";
        String LAST_NAME = "lastName";
        String TITLE = "title";
        String WORK_PHONENUMBER = "workPhoneNumber";
        String HOME_PHONENUMBER = "homePhoneNumber";
        String MOBILE_PHONENUMBER = "mobilePhoneNumber";
        String PRIORITY = "priority";
    }

    private boolean isSpanishEnabled = false;

    public boolean isSpanishEnabled() {
        return isSpanishEnabled;
    }

    public void setSpanishEnabled(boolean isSpanishEnabled) {
        this.isSpanishEnabled = isSpanishEnabled;
    }

    /**
     * Builds a new map on every call, in the order home, mobile, work, and drops numbers that are
     * null, blank or exactly "0". Example: home "0", mobile "5551234" and work null give one
     * entry, R.string.mobile to "5551234".
     */
    public LinkedHashMap<Integer, String> getInfoMap() {
        LinkedHashMap<Integer, String> info = new LinkedHashMap<>();

        if (!StringUtils.isBlank(homePhoneNumber) && !homePhoneNumber.equals("0")) {
            info.put(R.string.home, homePhoneNumber);
        }

        if (!StringUtils.isBlank(mobilePhoneNumber) && !mobilePhoneNumber.equals("0")) {
            info.put(R.string.mobile, mobilePhoneNumber);
        }

        if (!StringUtils.isBlank(workPhoneNumber) && !workPhoneNumber.equals("0")) {
            info.put(R.string.work, workPhoneNumber);
        }

        return info;
    }

    /**
     * Unlike getInfoMap, keeps all three numbers in the same order, including null, blank and "0"
     * ones, so an index here need not match one there.
     */
    public List<String> getInfo(){
        return Arrays.asList(homePhoneNumber,mobilePhoneNumber,workPhoneNumber);
    }
    /**
     * Rebuilds the map and takes the key at position, which must be below the map's size or the
     * array index throws. With the example above, position 0 gives R.string.mobile.
     */
    public int getInfoMapKey(int position){
        return (int)getInfoMap().keySet().toArray()[position];
    }
    /**
     * Same index rule as getInfoMapKey; position 0 in that example gives "5551234".
     */
    public String getInfoMapValue(int position){
        return (String)getInfoMap().values().toArray()[position];
    }
}
