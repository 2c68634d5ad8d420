/*
 * Operations the side menu presenter calls on its screen: filling the header and settings, showing
 * progress and errors, and navigating. The presenter's delayed logout fallback can call onLogout
 * off the main thread.
 */
package com.example.convo.app.fragment;

public interface AsideMenuView {

    void navigateToSupportCenter();

    void navigateToWhatsNew();

    void onLogout();

    void showErrorMessage();

    void setUsername( String name );

    void manageProfile();

    void contactHelp();

    void logout();

    void showMessage( int message );

    void showHeaderEnglishNumber( String number );

    void showHeaderSpanishNumber( String esPhoneNumber );

    void showSelectedInterpreterLang( String defaultLanguagePreference );

    void callUs();

    void termsAndConditions();

    void learnMore();

    void showVrsAnnouncePreference( boolean vrsAnnounce );

    void showProgress();

    void hideProgress();

    void vrsPreferenceUpdated();

    void goToRegisterSpanishPhoneNumber( String phoneNumber );

    void showVcoPreference( boolean isVcoPreference );

    /**
     * An overload of showMessage that takes the text directly instead of an int.
     */
    void showMessage( String s );

    void showAlert( int title, int message );
}
