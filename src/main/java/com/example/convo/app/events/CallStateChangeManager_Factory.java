/*
 * Builds CallStateChangeManager instances for Dagger from nine Providers, one for each constructor
 * argument. create only stores the providers, so no dependency is resolved until get() runs. Each
 * get() call asks every provider for a value in constructor order and passes the results to
 * newInstance, which calls the constructor directly. Two providers both yield Scheduler, so only
 * their field and parameter position keeps the UI scheduler apart from the background one. Nothing
 * is cached here, so whether repeated get() calls share one manager depends on how the caller
 * scopes this factory.
 */
package com.example.convo.app.events;

import com.example.convo.app.ConvoApplication;
import com.example.convo.app.VrsPreference;
import com.example.convo.app.domain.CallRepository;
import com.example.convo.app.domain.ContactRepository;
import com.example.convo.app.domain.UserRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class CallStateChangeManager_Factory implements Factory<CallStateChangeManager> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<CallRepository> callRepoProvider;

  private final Provider<ContactRepository> contactRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * The call URI comes as a plain String, so its type alone does not identify which binding
   * supplies it.
   */
  private final Provider<String> callUriProvider;

  private final Provider<ConvoApplication> convoApplicationProvider;

  /**
   * The UI and background schedulers have the same type, and the compiler cannot catch an
   * accidental swap between them.
   */
  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<Scheduler> backgroundThreadProvider;

  private final Provider<VrsPreference> vrsPreferenceProvider;

  public CallStateChangeManager_Factory(Provider<EventBus> eventBusProvider,
      Provider<CallRepository> callRepoProvider,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<String> callUriProvider,
      Provider<ConvoApplication> convoApplicationProvider, Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> backgroundThreadProvider,
      Provider<VrsPreference> vrsPreferenceProvider) {
    this.eventBusProvider = eventBusProvider;
    this.callRepoProvider = callRepoProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.callUriProvider = callUriProvider;
    this.convoApplicationProvider = convoApplicationProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.backgroundThreadProvider = backgroundThreadProvider;
    this.vrsPreferenceProvider = vrsPreferenceProvider;
  }

  @Override
  public CallStateChangeManager get() {
    // Providers are queried in exactly the constructor's parameter order, so swapping the two
    // Scheduler arguments would still compile but give the manager the wrong scheduler for each
    // role.
    return newInstance(eventBusProvider.get(), callRepoProvider.get(), contactRepositoryProvider.get(), userRepositoryProvider.get(), callUriProvider.get(), convoApplicationProvider.get(), uiThreadProvider.get(), backgroundThreadProvider.get(), vrsPreferenceProvider.get());
  }

  /**
   * Static entry point that wires the providers into a new factory without calling any of them.
   */
  public static CallStateChangeManager_Factory create(Provider<EventBus> eventBusProvider,
      Provider<CallRepository> callRepoProvider,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<String> callUriProvider,
      Provider<ConvoApplication> convoApplicationProvider, Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> backgroundThreadProvider,
      Provider<VrsPreference> vrsPreferenceProvider) {
    return new CallStateChangeManager_Factory(eventBusProvider, callRepoProvider, contactRepositoryProvider, userRepositoryProvider, callUriProvider, convoApplicationProvider, uiThreadProvider, backgroundThreadProvider, vrsPreferenceProvider);
  }

  /**
   * Lets callers that already hold concrete values build the manager with the same argument order
   * that get() uses.
   */
  public static CallStateChangeManager newInstance(EventBus eventBus, CallRepository callRepo,
      ContactRepository contactRepository, UserRepository userRepository, String callUri,
      ConvoApplication convoApplication, Scheduler uiThread, Scheduler backgroundThread,
      VrsPreference vrsPreference) {
    return new CallStateChangeManager(eventBus, callRepo, contactRepository, userRepository, callUri, convoApplication, uiThread, backgroundThread, vrsPreference);
  }
}
