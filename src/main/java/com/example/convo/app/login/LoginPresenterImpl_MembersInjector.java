/*
 * Fills the twelve @Inject fields of LoginPresenterImpl from Dagger providers. One Provider is
 * held per field and passed in through the constructor or the static create factory. injectMembers
 * asks each provider for a value and assigns it through a matching static inject method. Because
 * the fields are package-private and this class shares their package, each inject method writes
 * the field directly. Those static methods can also set a single field on their own, without
 * building the injector.
 */
package com.example.convo.app.login;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.example.convo.app.ConvoApplication;
import com.example.convo.app.domain.BusinessRepository;
import com.example.convo.app.domain.CallRepository;
import com.example.convo.app.domain.ContactRepository;
import com.example.convo.app.domain.DeafBusinessRepository;
import com.example.convo.app.domain.PhoneNumberRepository;
import com.example.convo.app.domain.RecentPhonenumberRepository;
import com.example.convo.app.domain.RestApi;
import com.example.convo.app.domain.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class LoginPresenterImpl_MembersInjector implements MembersInjector<LoginPresenterImpl> {
  /**
   * Providers are kept rather than values, so each injectMembers call fetches fresh values;
   * whether they are shared instances depends on the provider.
   */
  private final Provider<RestApi> restApiProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<DeafBusinessRepository> deafBusinessRepositoryProvider;

  private final Provider<BusinessRepository> businessRepositoryProvider;

  private final Provider<ContactRepository> contactRepositoryProvider;

  private final Provider<CallRepository> callRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<RecentPhonenumberRepository> recentPhonenumberRepositoryProvider;

  private final Provider<PhoneNumberRepository> phoneNumberRepositoryProvider;

  private final Provider<ConnectivityManager> connectivityManagerProvider;

  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<ConvoApplication> convoApplicationProvider;

  /**
   * Only stores the providers; no provider's get() is called until injectMembers runs.
   */
  public LoginPresenterImpl_MembersInjector(Provider<RestApi> restApiProvider,
      Provider<EventBus> eventBusProvider,
      Provider<DeafBusinessRepository> deafBusinessRepositoryProvider,
      Provider<BusinessRepository> businessRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<CallRepository> callRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<RecentPhonenumberRepository> recentPhonenumberRepositoryProvider,
      Provider<PhoneNumberRepository> phoneNumberRepositoryProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<SharedPreferences> prefsProvider,
      Provider<ConvoApplication> convoApplicationProvider) {
    this.restApiProvider = restApiProvider;
    this.eventBusProvider = eventBusProvider;
    this.deafBusinessRepositoryProvider = deafBusinessRepositoryProvider;
    this.businessRepositoryProvider = businessRepositoryProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.callRepositoryProvider = callRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.recentPhonenumberRepositoryProvider = recentPhonenumberRepositoryProvider;
    this.phoneNumberRepositoryProvider = phoneNumberRepositoryProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.prefsProvider = prefsProvider;
    this.convoApplicationProvider = convoApplicationProvider;
  }

  /**
   * Static factory with the same parameter order as the constructor; it does nothing beyond
   * calling it.
   */
  public static MembersInjector<LoginPresenterImpl> create(Provider<RestApi> restApiProvider,
      Provider<EventBus> eventBusProvider,
      Provider<DeafBusinessRepository> deafBusinessRepositoryProvider,
      Provider<BusinessRepository> businessRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<CallRepository> callRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<RecentPhonenumberRepository> recentPhonenumberRepositoryProvider,
      Provider<PhoneNumberRepository> phoneNumberRepositoryProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<SharedPreferences> prefsProvider,
      Provider<ConvoApplication> convoApplicationProvider) {
    return new LoginPresenterImpl_MembersInjector(restApiProvider, eventBusProvider, deafBusinessRepositoryProvider, businessRepositoryProvider, contactRepositoryProvider, callRepositoryProvider, userRepositoryProvider, recentPhonenumberRepositoryProvider, phoneNumberRepositoryProvider, connectivityManagerProvider, prefsProvider, convoApplicationProvider);
  }

  /**
   * Assigns the fields in their declaration order. If a provider's get() throws, the fields after
   * it stay unassigned. The presenter's constructor reads eventBus right after its inject call, so
   * that field must be set by the time it returns.
   */
  @Override
  public void injectMembers(LoginPresenterImpl instance) {
    // Each line calls get() exactly once per injected instance.
    injectRestApi(instance, restApiProvider.get());
    injectEventBus(instance, eventBusProvider.get());
    injectDeafBusinessRepository(instance, deafBusinessRepositoryProvider.get());
    injectBusinessRepository(instance, businessRepositoryProvider.get());
    injectContactRepository(instance, contactRepositoryProvider.get());
    injectCallRepository(instance, callRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectRecentPhonenumberRepository(instance, recentPhonenumberRepositoryProvider.get());
    injectPhoneNumberRepository(instance, phoneNumberRepositoryProvider.get());
    injectConnectivityManager(instance, connectivityManagerProvider.get());
    injectPrefs(instance, prefsProvider.get());
    injectConvoApplication(instance, convoApplicationProvider.get());
  }

  /**
   * The fields are package-private, so this same-package method can assign them without
   * reflection.
   */
  public static void injectRestApi(LoginPresenterImpl instance, RestApi restApi) {
    instance.restApi = restApi;
  }

  /**
   * The presenter registers itself on this bus in its constructor and unregisters in onStop, so it
   * must not be null.
   */
  public static void injectEventBus(LoginPresenterImpl instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectDeafBusinessRepository(LoginPresenterImpl instance,
      DeafBusinessRepository deafBusinessRepository) {
    instance.deafBusinessRepository = deafBusinessRepository;
  }

  public static void injectBusinessRepository(LoginPresenterImpl instance,
      BusinessRepository businessRepository) {
    instance.businessRepository = businessRepository;
  }

  public static void injectContactRepository(LoginPresenterImpl instance,
      ContactRepository contactRepository) {
    instance.contactRepository = contactRepository;
  }

  public static void injectCallRepository(LoginPresenterImpl instance,
      CallRepository callRepository) {
    instance.callRepository = callRepository;
  }

  public static void injectUserRepository(LoginPresenterImpl instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectRecentPhonenumberRepository(LoginPresenterImpl instance,
      RecentPhonenumberRepository recentPhonenumberRepository) {
    instance.recentPhonenumberRepository = recentPhonenumberRepository;
  }

  public static void injectPhoneNumberRepository(LoginPresenterImpl instance,
      PhoneNumberRepository phoneNumberRepository) {
    instance.phoneNumberRepository = phoneNumberRepository;
  }

  public static void injectConnectivityManager(LoginPresenterImpl instance,
      ConnectivityManager connectivityManager) {
    instance.connectivityManager = connectivityManager;
  }

  /**
   * The preferences that fetchWhatsNew writes the notification id into.
   */
  public static void injectPrefs(LoginPresenterImpl instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }

  /**
   * Stored on the presenter; none of the presenter's methods read it.
   */
  public static void injectConvoApplication(LoginPresenterImpl instance,
      ConvoApplication convoApplication) {
    instance.convoApplication = convoApplication;
  }
}
