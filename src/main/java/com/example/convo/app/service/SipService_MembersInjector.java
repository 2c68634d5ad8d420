/*
 * Dagger members injector that fills the ten dependency fields of a SipService that has already
 * been constructed. The constructor, or create, captures the providers once. injectMembers then
 * calls get() on each provider and passes the value to the matching static inject method, which
 * assigns the field directly. The static setters let a caller set one field without running the
 * others. The SipService fields must be visible from this package, because they are written
 * directly rather than through setters.
 */
package com.example.convo.app.service;

import android.content.SharedPreferences;

import com.example.convo.app.ConvoApplication;
import com.example.convo.app.domain.CallRepository;
import com.example.convo.app.domain.ContactRepository;
import com.example.convo.app.domain.UserRepository;
import com.example.convo.app.events.CallStateChangeManager;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class SipService_MembersInjector implements MembersInjector<SipService> {
  /**
   * Stored as providers rather than values, so each injectMembers call asks for a fresh value.
   * Whether that value is a shared or a new instance depends on the binding, not on this class.
   */
  private final Provider<CallStateChangeManager> callStateChangeManagerProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<ContactRepository> contactRepositoryProvider;

  private final Provider<CallRepository> callRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ConvoApplication> convoApplicationProvider;

  /**
   * The three Scheduler providers share one type and are told apart only by their position in the
   * constructor. Swapping those arguments still compiles but hands SipService the wrong scheduler
   * for that role.
   */
  private final Provider<Scheduler> backgroundThreadProvider;

  private final Provider<Scheduler> ioThreadProvider;

  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<SharedPreferences> prefsProvider;

  /**
   * The argument order must match create and the field list. Every provider is stored without a
   * check, so a null provider fails only later, with a NullPointerException when injectMembers
   * calls get() on it.
   */
  public SipService_MembersInjector(
      Provider<CallStateChangeManager> callStateChangeManagerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<CallRepository> callRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ConvoApplication> convoApplicationProvider,
      Provider<Scheduler> backgroundThreadProvider,
      Provider<Scheduler> ioThreadProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<SharedPreferences> prefsProvider) {
    this.callStateChangeManagerProvider = callStateChangeManagerProvider;
    this.eventBusProvider = eventBusProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.callRepositoryProvider = callRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.convoApplicationProvider = convoApplicationProvider;
    this.backgroundThreadProvider = backgroundThreadProvider;
    this.ioThreadProvider = ioThreadProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.prefsProvider = prefsProvider;
  }

  /**
   * Static factory with the same argument order as the constructor. It adds no checks and no
   * caching.
   */
  public static MembersInjector<SipService> create(
      Provider<CallStateChangeManager> callStateChangeManagerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<CallRepository> callRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ConvoApplication> convoApplicationProvider,
      Provider<Scheduler> backgroundThreadProvider,
      Provider<Scheduler> ioThreadProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<SharedPreferences> prefsProvider) {
    return new SipService_MembersInjector(callStateChangeManagerProvider, eventBusProvider, contactRepositoryProvider, callRepositoryProvider, userRepositoryProvider, convoApplicationProvider, backgroundThreadProvider, ioThreadProvider, uiThreadProvider, prefsProvider);
  }

  /**
   * Fields are assigned in the fixed order below, with one provider call each. If any get()
   * throws, the fields set before it keep their new values and the rest keep their old ones.
   */
  @Override
  public void injectMembers(SipService instance) {
    injectCallStateChangeManager(instance, callStateChangeManagerProvider.get());
    injectEventBus(instance, eventBusProvider.get());
    injectContactRepository(instance, contactRepositoryProvider.get());
    injectCallRepository(instance, callRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectConvoApplication(instance, convoApplicationProvider.get());
    injectBackgroundThread(instance, backgroundThreadProvider.get());
    injectIoThread(instance, ioThreadProvider.get());
    injectUiThread(instance, uiThreadProvider.get());
    injectPrefs(instance, prefsProvider.get());
  }

  /**
   * Each static inject method is a bare field write with no null check. It can be used on its own
   * to set just that one dependency.
   */
  public static void injectCallStateChangeManager(SipService instance,
      CallStateChangeManager callStateChangeManager) {
    instance.callStateChangeManager = callStateChangeManager;
  }

  public static void injectEventBus(SipService instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectContactRepository(SipService instance,
      ContactRepository contactRepository) {
    instance.contactRepository = contactRepository;
  }

  public static void injectCallRepository(SipService instance, CallRepository callRepository) {
    instance.callRepository = callRepository;
  }

  public static void injectUserRepository(SipService instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectConvoApplication(SipService instance,
      ConvoApplication convoApplication) {
    instance.convoApplication = convoApplication;
  }

  public static void injectBackgroundThread(SipService instance, Scheduler backgroundThread) {
    instance.backgroundThread = backgroundThread;
  }

  public static void injectIoThread(SipService instance, Scheduler ioThread) {
    instance.ioThread = ioThread;
  }

  public static void injectUiThread(SipService instance, Scheduler uiThread) {
    instance.uiThread = uiThread;
  }

  public static void injectPrefs(SipService instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }
}
