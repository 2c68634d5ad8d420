/*
 * Models one recent call, read from a JSON response and stored in the local calls table under the
 * server's recentCallIndex. The newInstance family creates new call records. The base version
 * fills in a call that is not missed, starts now and uses language EN. Each overload then copies
 * the announce, VCO and language settings from a user, a global preference, a contact or an
 * earlier call. getCallResource maps the call type string to an icon resource.
 */
package com.example.convo.app.domain;

import com.example.convo.app.R;
import com.example.convo.app.VrsPreference;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value = "response")
@DatabaseTable(tableName = "calls")
public class Call implements Serializable {
    /**
     * Default language set by the base newInstance; each overload replaces it with its source's
     * value, even a null one.
     */
    private static final String LANG = "EN";

    @DatabaseField
    private boolean fixed;
    /**
     * Primary key of the calls table, so a call with the same index refers to the same row.
     */
    @JsonProperty("recentCallIndex")
    @DatabaseField(id = true)
    private String id;
    /**
     * Starts as the empty string, so a new Call has no null number unless one is set.
     */
    @DatabaseField
    @JsonProperty("phoneNumber")
    private String phoneNumber = "";
    @DatabaseField
    @JsonProperty("callerId")
    private String callerId;
    /**
     * The JSON key is CallType but the column is type, matching Fields.TYPE; getCallResource
     * recognises the values in Values.CALL_TYPE.
     */
    @DatabaseField
    @JsonProperty("CallType")
    private String type;
    @JsonProperty("duration")
    @DatabaseField
    private int duration;

    /**
     * Read and written as yyyy-MM-dd HH:mm in UTC, so seconds are lost when a date passes through
     * JSON.
     */
    @DatabaseField
    @JsonProperty("startedAt")
    @JsonFormat(shape = JsonFormat.Shape.STRING,
            pattern = "yyyy-MM-dd HH:mm",
            timezone = "UTC",
            locale = "US")
    private Date startedAt;

    @JsonProperty("endedAt")
    @DatabaseField
    @JsonFormat(shape = JsonFormat.Shape.STRING,
            pattern = "yyyy-MM-dd HH:mm",
            timezone = "UTC",
            locale = "US")
    private Date endedAt;

    @JsonProperty("isMissed")
    @DatabaseField
    private boolean missed;

    @DatabaseField
    @JsonProperty("languagePreference")
    private String language;

    @DatabaseField
    @JsonProperty("vrsAnnounce")
    private boolean vrsAnnounce;

    @DatabaseField
    @JsonProperty("vcoPreference")
    private boolean vcoPreference;

    /**
     * Leaves id, type, callerId and endedAt null, duration 0 and the flags false; startedAt is the
     * device's current time.
     */
    public static Call newInstance(String phoneNumber) {
        Call call = new Call();
        call.setMissed(false);
        call.setLanguage(LANG);
        call.setPhoneNumber(phoneNumber);
        call.setStartedAt(Calendar.getInstance().getTime());
        return call;
    }

    public static Call newInstance(String phoneNumber, User user) {
        Call call = newInstance(phoneNumber);
        call.setVrsAnnounce(user.isVrsAnnounce());
        call.setVcoPreference(user.isVcoPreference());
        call.setLanguage(user.getDefaultLanguagePreference());
        return call;
    }

    /**
     * Takes the global preference values rather than per-contact ones.
     */
    public static Call newInstance(String phoneNumber, VrsPreference vrsPreference) {
        Call call = newInstance(phoneNumber);
        call.setVrsAnnounce(vrsPreference.isGlobalVrsAnnounce());
        call.setVcoPreference(vrsPreference.isGlobalVcoPreference());
        call.setLanguage(vrsPreference.getGlobalLanguagePreference());
        return call;
    }

    public static Call newInstance(String phoneNumber, Contact contact) {
        Call call = newInstance(phoneNumber);
        call.setVrsAnnounce(contact.isVrsAnnounce());
        call.setVcoPreference(contact.isVcoPreference());
        call.setLanguage(contact.getLanguage_preference());
        return call;
    }

    /**
     * A new call, e.g. a call back, with the announce, VCO and language settings of an earlier one.
     */
    public static Call newInstance(String phoneNumber, Call call) {
        Call fresh = newInstance(phoneNumber);
        fresh.setVrsAnnounce(call.isVrsAnnounce());
        fresh.setVcoPreference(call.isVcoPreference());
        fresh.setLanguage(call.getLanguage());
        return fresh;
    }

    /**
     * Falls back to the platform call icon when call is null, its type is empty, or the type
     * matches none of the four constants. The switch is case-sensitive: "VRS_OUTGOING" gives
     * ic_icon_vrs_outgoing, while "vrs_outgoing" keeps the fallback.
     */
    public static int getCallResource(Call call) {
        int res = android.R.drawable.ic_menu_call;

        if (call != null && !StringUtils.isEmpty(call.getType())) {
            switch (call.getType()) {
                case Values.CALL_TYPE.P2P_INCOMING:
                    res = R.mipmap.ic_icon_p2p_incoming;
                    break;
                case Values.CALL_TYPE.P2P_OUTGOING:
                    res = R.mipmap.ic_icon_p2p_outgoing;
                    break;
                case Values.CALL_TYPE.VRS_INCOMING:
                    res = R.mipmap.ic_icon_vrs_incoming;
                    break;
                case Values.CALL_TYPE.VRS_OUTGOING:
                    res = R.mipmap.ic_icon_vrs_outgoing;
                    break;
            }
        }

        return res;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getType() {
        return type;
    }


    public void setType(String type) {
        this.type = type;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public Date getStartedAt() {
        return startedAt;
    }

    public void setStartedAt(Date startedAt) {
        this.startedAt = startedAt;
    }

    public Date getEndedAt() {
        return endedAt;
    }

    public void setEndedAt(Date endedAt) {
        this.endedAt = endedAt;
    }

    public boolean isMissed() {
        return missed;
    }

    public void setMissed(boolean missed) {
        this.missed = missed;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getCallerId() {
        return callerId;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    /**
     * Column names for queries. They equal the Java field names, not the JSON keys CallType and
     * isMissed.
     */
    public interface Fields {
        String TYPE = "type";
        String STARTED_AT = "startedAt";
        String MISSED = "missed";
    }

    public interface Values {
        interface CALL_TYPE {
            String P2P_INCOMING = "P2P_INCOMING";
            String P2P_OUTGOING = "P2P_OUTGOING";
            String VRS_INCOMING = "VRS_INCOMING";
            String VRS_OUTGOING = "VRS_OUTGOING";
        }
    }
}
