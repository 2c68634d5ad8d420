/*
 * Fills AsideMenuFragment's injected fields, using one Provider for each field. create and the
 * constructor store the nine providers, and injectMembers calls get() on each one and hands the
 * result to a matching static inject method. Those static methods assign the fragment's
 * package-visible fields directly. The six URL strings share the type Provider<String>, so they
 * are told apart only by their position among the arguments.
 */
package com.example.convo.app.fragment;

import android.content.SharedPreferences;

import com.example.convo.app.ConvoApplication;
import com.example.convo.app.VrsPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AsideMenuFragment_MembersInjector implements MembersInjector<AsideMenuFragment> {
  /**
   * Each provider is read once for every injectMembers call, so the fragment receives whatever
   * value it supplies at that moment.
   */
  private final Provider<ConvoApplication> applicationProvider;

  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<String> contactUrlProvider;

  private final Provider<String> learnMoreUrlProvider;

  private final Provider<String> manageProfileUrlProvider;

  private final Provider<String> termsAndConditionsUrlProvider;

  private final Provider<String> whatsNewUrlProvider;

  private final Provider<String> supportCenterUrlProvider;

  private final Provider<VrsPreference> vrsPreferenceProvider;

  public AsideMenuFragment_MembersInjector(Provider<ConvoApplication> applicationProvider,
      Provider<SharedPreferences> prefsProvider, Provider<String> contactUrlProvider,
      Provider<String> learnMoreUrlProvider, Provider<String> manageProfileUrlProvider,
      Provider<String> termsAndConditionsUrlProvider, Provider<String> whatsNewUrlProvider,
      Provider<String> supportCenterUrlProvider, Provider<VrsPreference> vrsPreferenceProvider) {
    this.applicationProvider = applicationProvider;
    this.prefsProvider = prefsProvider;
    this.contactUrlProvider = contactUrlProvider;
    this.learnMoreUrlProvider = learnMoreUrlProvider;
    this.manageProfileUrlProvider = manageProfileUrlProvider;
    this.termsAndConditionsUrlProvider = termsAndConditionsUrlProvider;
    this.whatsNewUrlProvider = whatsNewUrlProvider;
    this.supportCenterUrlProvider = supportCenterUrlProvider;
    this.vrsPreferenceProvider = vrsPreferenceProvider;
  }

  /**
   * Returns a new injector that holds the same nine providers. The order of the six String
   * providers decides which URL field each one fills, so swapping two of them compiles but fills
   * the wrong fields.
   */
  public static MembersInjector<AsideMenuFragment> create(
      Provider<ConvoApplication> applicationProvider, Provider<SharedPreferences> prefsProvider,
      Provider<String> contactUrlProvider, Provider<String> learnMoreUrlProvider,
      Provider<String> manageProfileUrlProvider, 
      Provider<String> termsAndConditionsUrlProvider, Provider<String> whatsNewUrlProvider,
      Provider<String> supportCenterUrlProvider, Provider<VrsPreference> vrsPreferenceProvider) {
    return new AsideMenuFragment_MembersInjector(
        applicationProvider, 
        prefsProvider,
        contactUrlProvider, 
        learnMoreUrlProvider, 
        manageProfileUrlProvider, 
        termsAndConditionsUrlProvider, 
        whatsNewUrlProvider, 
        supportCenterUrlProvider,
        vrsPreferenceProvider);
  }

  @Override
  public void injectMembers(AsideMenuFragment instance) {
    // Assigns the application and prefs first, then the six URLs, then vrsPreference. The fragment
    // must be injected before setUpViews, because setUpViews reads prefs.
    injectApplication(instance, applicationProvider.get());
    injectPrefs(instance, prefsProvider.get());
    injectContactUrl(instance, contactUrlProvider.get());
    injectLearnMoreUrl(instance, learnMoreUrlProvider.get());
    injectManageProfileUrl(instance, manageProfileUrlProvider.get());
    injectTermsAndConditionsUrl(instance, termsAndConditionsUrlProvider.get());
    injectWhatsNewUrl(instance, whatsNewUrlProvider.get());
    injectSupportCenterUrl(instance, supportCenterUrlProvider.get());
    injectVrsPreference(instance, vrsPreferenceProvider.get());
  }

  /**
   * Each static inject method writes one field and can be called on its own to set that field
   * without the providers.
   */
  public static void injectApplication(AsideMenuFragment instance, ConvoApplication application) {
    instance.application = application;
  }

  public static void injectPrefs(AsideMenuFragment instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }

  public static void injectContactUrl(AsideMenuFragment instance, String contactUrl) {
    instance.contactUrl = contactUrl;
  }

  public static void injectLearnMoreUrl(AsideMenuFragment instance, String learnMoreUrl) {
    instance.learnMoreUrl = learnMoreUrl;
  }

  public static void injectManageProfileUrl(AsideMenuFragment instance, String manageProfileUrl) {
    instance.manageProfileUrl = manageProfileUrl;
  }

  public static void injectTermsAndConditionsUrl(AsideMenuFragment instance, String termsAndConditionsUrl) {
    instance.termsAndConditionsUrl = termsAndConditionsUrl;
  }

  public static void injectWhatsNewUrl(AsideMenuFragment instance, String whatsNewUrl) {
    instance.whatsNewUrl = whatsNewUrl;
  }

  public static void injectSupportCenterUrl(AsideMenuFragment instance, String supportCenterUrl) {
    instance.supportCenterUrl = supportCenterUrl;
  }

  public static void injectVrsPreference(AsideMenuFragment instance, VrsPreference vrsPreference) {
    instance.vrsPreference = vrsPreference;
  }
}
