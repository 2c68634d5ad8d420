/*
 * Holds two independent sets of three preferences, global and current, for language, the VRS
 * announce flag and the VCO flag. No method copies one set into the other. Language defaults to
 * "EN" in both sets and every boolean starts false. @Singleton lets the injector share one
 * instance among all injection points, so a setter call is seen by every holder of that instance.
 */
package com.example.convo.app;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class VrsPreference {

    private String globalLanguagePreference;
    private boolean globalVrsAnnounce;
    private boolean globalVcoPreference;

    private String currentLanguagePreference;
    private boolean currentVrsAnnounce;
    private boolean currentVcoPreference;

    @Inject
    public VrsPreference() {

        // These are the only non-default starting values; both language fields begin equal.
        globalLanguagePreference = "EN";
        currentLanguagePreference = "EN";
    }

    public boolean isGlobalVrsAnnounce() {
        return globalVrsAnnounce;
    }

    public boolean isCurrentVrsAnnounce() {
        return currentVrsAnnounce;
    }

    public void setGlobalVrsAnnounce(boolean globalVrsAnnounce) {
        this.globalVrsAnnounce = globalVrsAnnounce;
    }

    public void setCurrentVrsAnnounce(boolean currentVrsAnnounce) {
        this.currentVrsAnnounce = currentVrsAnnounce;
    }

    public boolean isGlobalVcoPreference() {
        return globalVcoPreference;
    }

    public boolean isCurrentVcoPreference() {
        return currentVcoPreference;
    }

    public void setGlobalVcoPreference(boolean globalVcoPreference) {
        this.globalVcoPreference = globalVcoPreference;
    }

    public void setCurrentVcoPreference(boolean currentVcoPreference) {
        this.currentVcoPreference = currentVcoPreference;
    }

    public String getGlobalLanguagePreference() {
        return globalLanguagePreference;
    }

    public String getCurrentLanguagePreference() {
        return currentLanguagePreference;
    }

    public void setGlobalLanguagePreference(String globalLanguagePreference) {
        this.globalLanguagePreference = globalLanguagePreference;
    }

    public void setCurrentLanguagePreference(String currentLanguagePreference) {
        this.currentLanguagePreference = currentLanguagePreference;
    }
}
