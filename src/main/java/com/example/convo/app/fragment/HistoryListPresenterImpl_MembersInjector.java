/*
 * Fills the four injected fields of a HistoryListPresenterImpl as a Dagger MembersInjector: the
 * call repository, event bus, user repository and contact repository. The constructor, or create,
 * stores one Provider per field. injectMembers then asks each provider for a value and passes it
 * to the matching static setter, in the order repo, event bus, user repository, contact
 * repository. The static setters write the presenter's fields directly, so those fields must stay
 * non-private and visible from this package.
 */
package com.example.convo.app.fragment;

import com.example.convo.app.domain.CallRepository;
import com.example.convo.app.domain.ContactRepository;
import com.example.convo.app.domain.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class HistoryListPresenterImpl_MembersInjector implements MembersInjector<HistoryListPresenterImpl> {
  private final Provider<CallRepository> repoProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ContactRepository> contactRepositoryProvider;

  public HistoryListPresenterImpl_MembersInjector(Provider<CallRepository> repoProvider,
      Provider<EventBus> eventBusProvider, Provider<UserRepository> userRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider) {
    this.repoProvider = repoProvider;
    this.eventBusProvider = eventBusProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
  }

  /**
   * A static factory that does nothing beyond calling the constructor, so each call returns a new
   * injector over the same providers.
   */
  public static MembersInjector<HistoryListPresenterImpl> create(
      Provider<CallRepository> repoProvider, Provider<EventBus> eventBusProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider) {
    return new HistoryListPresenterImpl_MembersInjector(repoProvider, eventBusProvider, userRepositoryProvider, contactRepositoryProvider);
  }

  @Override
  public void injectMembers(HistoryListPresenterImpl instance) {
    // get() is called on every injectMembers call. Whether two presenters share one repository or
    // one bus depends on how each provider is scoped, not on this class.
    injectRepo(instance, repoProvider.get());
    injectEventBus(instance, eventBusProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectContactRepository(instance, contactRepositoryProvider.get());
  }

  /**
   * The static setters let a caller inject a single field with an explicit value, bypassing the
   * providers.
   */
  public static void injectRepo(HistoryListPresenterImpl instance, CallRepository repo) {
    instance.repo = repo;
  }

  public static void injectEventBus(HistoryListPresenterImpl instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectUserRepository(HistoryListPresenterImpl instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectContactRepository(HistoryListPresenterImpl instance,
      ContactRepository contactRepository) {
    instance.contactRepository = contactRepository;
  }
}
