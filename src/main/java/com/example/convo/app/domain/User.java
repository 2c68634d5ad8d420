/*
 * A user record that Jackson fills from a JSON response and ORMLite stores as a row of the "users"
 * table, keyed by the authPhoneNumber value held in username. JSON keys not declared here are
 * ignored. lastNumber and logged are stored only locally, and whatsNew exists only in JSON and is
 * not persisted. phoneNumbers is a foreign collection that is read together with each row. Static
 * helpers decide whether a user has usable credentials and copy identifying values to Crashlytics,
 * while equality and hashing use only username and password.
 */
package com.example.convo.app.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("response")
@DatabaseTable(tableName = "users")
public class User implements Serializable {

    /**
     * Key names that setCrashlytics reports the user's values under; each constant's string is the
     * exact key Crashlytics shows, so changing a string changes the reported key.
     */
    public interface UserKeys {
        String USERNAME = "USERNAME";
        String FULLNAME = "FULLNAME";
        String MCSGROUP = "MSGROUP";
        String ADVANCED_HUE = "ADVANCED_HUE";
    }

    /**
     * Has no JSON property and starts as the empty string rather than null, so a new User returns
     * "" from getLastNumber until a number is set.
     */
    @DatabaseField
    private String lastNumber = "";

    /**
     * StringUtils.isEmpty treats null and "" alike, so a user is empty when it is null or when
     * either credential is null or blank; new User("555", "") is empty, while new User("555", "x")
     * is not.
     */
    public static boolean isEmpty(User u) {
        if (u == null || StringUtils.isEmpty(u.getUsername()) || StringUtils.isEmpty(u.getPassword())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Does nothing for a null user. Otherwise it sets four custom keys and the user id on the
     * shared Crashlytics instance, so later crash reports carry these values; the full-name key is
     * never null, even when both names are unset.
     */
    public static void setCrashlytics(User u) {
        if (u != null) {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setCustomKey(UserKeys.USERNAME, u.getUsername());
            crashlytics.setCustomKey(UserKeys.FULLNAME, u.getFullName());
            crashlytics.setCustomKey(UserKeys.MCSGROUP, u.getMcsGroup());
            crashlytics.setCustomKey(UserKeys.ADVANCED_HUE, u.isAdvancedHue());
            crashlytics.setUserId(u.getUsername());
        }
    }

    public String getLastNumber() {
        return lastNumber;
    }

    public void setLastNumber(String lastNumber) {
        this.lastNumber = lastNumber;
    }

    public String getSipToken() {
        return sipToken;
    }

    @JsonProperty("firstName")
    @DatabaseField
    private String firstName;

    @JsonProperty("lastName")
    @DatabaseField
    private String lastName;

    @JsonProperty("password")
    @DatabaseField
    private String password;

    @JsonProperty("advancedHue")
    @DatabaseField
    private boolean advancedHue;

    @JsonProperty("mcsGroup")
    @DatabaseField
    private String mcsGroup;

    /**
     * The JSON authPhoneNumber value is this table's primary key, so two users with the same value
     * map to one row; UserRepository deletes by matching this column.
     */
    @JsonProperty("authPhoneNumber")
    @DatabaseField(id = true)
    private String username;

    /**
     * Has no JSON property, so every new or parsed user starts with false until setLogged changes
     * it.
     */
    @DatabaseField
    private boolean logged = false;

    @JsonProperty("convoCookie")
    @DatabaseField
    private String convoCookie;

    @JsonProperty("email")
    @DatabaseField
    private String email;

    @JsonProperty("intercom_token")
    @DatabaseField
    private String intercomToken;

    @JsonProperty("organizationName")
    @DatabaseField
    private String organizationName;

    @JsonProperty("sipToken")
    @DatabaseField
    private String sipToken;

    @JsonProperty("sipRegistrar")
    @DatabaseField
    private String sipRegistrar;

    @JsonProperty("verified")
    @DatabaseField
    private boolean verified;

    @JsonProperty("defaultLanguagePreference")
    @DatabaseField
    private String defaultLanguagePreference;

    @JsonProperty("languagePreference")
    @DatabaseField
    private String languagePreference;

    @JsonProperty("vcoPreference")
    @DatabaseField
    private boolean vcoPreference;

    @JsonProperty("vrsAnnounce")
    @DatabaseField
    private boolean vrsAnnounce;

    /**
     * Has no DatabaseField, so this list is not written to the table and is null on a user read
     * back from it.
     */
    @JsonProperty("whats_new")
    private List<WhatsNewNotification> whatsNew;

    @JsonProperty("number_type")
    @DatabaseField
    private String numberType;

    /**
     * eager = true makes ORMLite load the related PhoneNumber rows each time a user row is read,
     * so getPhoneNumbers is filled after a query with no separate fetch.
     */
    @JsonProperty("phoneNumbers")
    @ForeignCollectionField(eager = true)
    private Collection<PhoneNumber> phoneNumbers;

    /**
     * No-argument constructor that Jackson and ORMLite use to create an instance before they set
     * its fields.
     */
    public User() {
    }

    /**
     * Sets only the two fields that isEmpty, equals and hashCode read; every other field keeps its
     * default value.
     */
    public User(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    public String toString() {
        // Reports the number of phone numbers instead of listing them, and 0 when the collection
        // is null; password, SIP and language values are not included.
        return String.format("username: %s, first_name: %s, last_name: %s, logged: %b, convoCookie: %s, email: %s, intercomToken: %s, organizationName: %s , verified %s, phoneNumbers %d",
                getUsername(),
                getFirstName(),
                getLastName(),
                isLogged(),
                convoCookie, email, intercomToken, organizationName, verified, phoneNumbers != null ? phoneNumbers.size() : 0);
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isAdvancedHue() {
        return advancedHue;
    }

    public String getMcsGroup() {
        return mcsGroup;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isLogged() {
        return logged;
    }

    public void setLogged(boolean logged) {
        this.logged = logged;
    }

    /**
     * Joins the two names with a single space, and a null part prints as "null", so a user with
     * only firstName "Ann" gives "Ann null".
     */
    public String getFullName() {
        return String.format("%s %s", firstName, lastName);
    }

    @Override
    public boolean equals(Object obj) {
        // Two users are equal when both username and password match, with null matching null
        // through StringUtils.equals; names, tokens and flags are ignored, so a copy read back
        // with different profile data still equals the original.
        if (obj instanceof User) {
            User u = (User) obj;
            if (!StringUtils.equals(u.getUsername(), username)) {
                return false;
            }
            if (!StringUtils.equals(u.getPassword(), password)) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal users always produce equal
        // hash codes.
        return Objects.hash(username, password);
    }

    public String getIntercomToken() {
        return intercomToken;
    }

    public void setIntercomToken(String intercomToken) {
        this.intercomToken = intercomToken;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSipRegistrar() {
        return sipRegistrar;
    }

    public void setSipRegistrar(String sipRegistrar) {
        this.sipRegistrar = sipRegistrar;
    }

    public String getConvoCookie() {
        return convoCookie;
    }

    public void setConvoCookie(String convoCookie) {
        this.convoCookie = convoCookie;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public Collection<PhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(Collection<PhoneNumber> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public String getLanguagePreference() {
        return languagePreference;
    }

    public void setLanguagePreference(String languagePreference) {
        this.languagePreference = languagePreference;
    }

    public String getDefaultLanguagePreference() {
        return defaultLanguagePreference;
    }

    public void setDefaultLanguagePreference(String defaultLanguagePreference) {
        this.defaultLanguagePreference = defaultLanguagePreference;
    }

    public boolean isVrsAnnounce() {
        return vrsAnnounce;
    }

    public void setVrsAnnounce(boolean vrsAnnounce) {
        this.vrsAnnounce = vrsAnnounce;
    }

    public List<WhatsNewNotification> getWhatsNew() {
        return whatsNew;
    }

    public void setWhatsNew(List<WhatsNewNotification> whatsNew) {
        this.whatsNew = whatsNew;
    }

    public String getNumberType() {
        return numberType;
    }

    public void setNumberType(String numberType) {
        this.numberType = numberType;
    }

    public boolean isVcoPreference() {
        return vcoPreference;
    }

    public void setVcoPreference(boolean vcoPreference) {
        this.vcoPreference = vcoPreference;
    }
}
