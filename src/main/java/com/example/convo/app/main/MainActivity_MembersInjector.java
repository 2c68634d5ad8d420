/*
 * Supplies the main activity with its user, contact and call repositories, event bus, shared
 * preferences and VrsPreference object. Each dependency arrives as a provider held by the
 * injector. injectMembers asks every provider for a value and assigns it through a matching static
 * method, in a fixed order. The static methods write package-visible fields directly, so they can
 * also set a single dependency on its own.
 */
package com.example.convo.app.main;

import android.content.SharedPreferences;

import com.example.convo.app.VrsPreference;
import com.example.convo.app.domain.CallRepository;
import com.example.convo.app.domain.ContactRepository;
import com.example.convo.app.domain.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ContactRepository> contactRepositoryProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<VrsPreference> vrsPreferenceProvider;

  private final Provider<CallRepository> callRepositoryProvider;

  /**
   * Only providers are stored, so no dependency is obtained until injectMembers runs.
   */
  public MainActivity_MembersInjector(
      Provider<UserRepository> userRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<EventBus> eventBusProvider,
      Provider<SharedPreferences> prefsProvider,
      Provider<VrsPreference> vrsPreferenceProvider,
      Provider<CallRepository> callRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.eventBusProvider = eventBusProvider;
    this.prefsProvider = prefsProvider;
    this.vrsPreferenceProvider = vrsPreferenceProvider;
    this.callRepositoryProvider = callRepositoryProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<EventBus> eventBusProvider,
      Provider<SharedPreferences> prefsProvider,
      Provider<VrsPreference> vrsPreferenceProvider,
      Provider<CallRepository> callRepositoryProvider) {
    // The arguments follow the constructor's order, and because all six types differ, a mismatched
    // order would fail to compile.
    return new MainActivity_MembersInjector(userRepositoryProvider, contactRepositoryProvider, eventBusProvider, prefsProvider, vrsPreferenceProvider, callRepositoryProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Values are fetched one at a time in this order. If a provider throws, the later fields stay
    // unset while the earlier ones already hold their new values.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectContactRepository(instance, contactRepositoryProvider.get());
    injectEventBus(instance, eventBusProvider.get());
    injectPrefs(instance, prefsProvider.get());
    injectVrsPreference(instance, vrsPreferenceProvider.get());
    injectCallRepository(instance, callRepositoryProvider.get());
  }

  public static void injectUserRepository(
      MainActivity instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectContactRepository(
      MainActivity instance, ContactRepository contactRepository) {
    instance.contactRepository = contactRepository;
  }

  public static void injectEventBus(MainActivity instance, EventBus eventBus) {
    // The bus comes from the provider rather than EventBus.getDefault, so the activity uses
    // whichever instance the injection setup supplies.
    instance.eventBus = eventBus;
  }

  public static void injectPrefs(
      MainActivity instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }

  public static void injectVrsPreference(
      MainActivity instance, VrsPreference vrsPreference) {
    instance.vrsPreference = vrsPreference;
  }

  public static void injectCallRepository(
      MainActivity instance, CallRepository callRepository) {
    instance.callRepository = callRepository;
  }
}
