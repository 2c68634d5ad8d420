/*
 * Fills the incoming-call activity's application and shared-preferences fields from two providers.
 * injectMembers asks each provider for a value at call time and assigns it through a static
 * setter. The setters write package-visible fields directly, so they can also set one dependency
 * on its own.
 */
package com.example.convo.app.main;

import android.content.SharedPreferences;

import com.example.convo.app.ConvoApplication;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IncomingCallActivity_MembersInjector implements MembersInjector<IncomingCallActivity> {
  private final Provider<ConvoApplication> convoApplicationProvider;

  private final Provider<SharedPreferences> prefsProvider;

  public IncomingCallActivity_MembersInjector(
      Provider<ConvoApplication> convoApplicationProvider,
      Provider<SharedPreferences> prefsProvider) {
    this.convoApplicationProvider = convoApplicationProvider;
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<IncomingCallActivity> create(
      Provider<ConvoApplication> convoApplicationProvider,
      Provider<SharedPreferences> prefsProvider) {
    // Same as calling the constructor; the providers are stored and nothing is fetched yet.
    return new IncomingCallActivity_MembersInjector(convoApplicationProvider, prefsProvider);
  }

  @Override
  public void injectMembers(IncomingCallActivity instance) {
    // Providers are read here rather than in the constructor, so each injection receives whatever
    // the provider supplies at that moment.
    injectConvoApplication(instance, convoApplicationProvider.get());
    injectPrefs(instance, prefsProvider.get());
  }

  public static void injectConvoApplication(
      IncomingCallActivity instance, ConvoApplication convoApplication) {
    instance.convoApplication = convoApplication;
  }

  public static void injectPrefs(
      IncomingCallActivity instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }
}
