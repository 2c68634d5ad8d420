/*
 * Fills the four injected fields of a MissedCallListPresenterImpl as a Dagger MembersInjector: the
 * call repository, event bus, user repository and contact repository. The constructor, or create,
 * stores one Provider per field. injectMembers then asks each provider for a value and passes it
 * to the matching static setter, in the order repo, event bus, user repository, contact
 * repository. The setters assign the presenter's package-visible fields directly, so those fields
 * cannot become private.
 */
package com.example.convo.app.fragment;

import com.example.convo.app.domain.CallRepository;
import com.example.convo.app.domain.ContactRepository;
import com.example.convo.app.domain.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class MissedCallListPresenterImpl_MembersInjector implements MembersInjector<MissedCallListPresenterImpl> {
  private final Provider<CallRepository> repoProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ContactRepository> contactRepositoryProvider;

  public MissedCallListPresenterImpl_MembersInjector(Provider<CallRepository> repoProvider,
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
  public static MembersInjector<MissedCallListPresenterImpl> create(
      Provider<CallRepository> repoProvider, Provider<EventBus> eventBusProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ContactRepository> contactRepositoryProvider) {
    return new MissedCallListPresenterImpl_MembersInjector(repoProvider, eventBusProvider, userRepositoryProvider, contactRepositoryProvider);
  }

  @Override
  public void injectMembers(MissedCallListPresenterImpl instance) {
    // Every injectMembers call asks each provider again. Whether presenters share a repository or
    // a bus instance depends on how each provider is scoped.
    injectRepo(instance, repoProvider.get());
    injectEventBus(instance, eventBusProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectContactRepository(instance, contactRepositoryProvider.get());
  }

  /**
   * The static setters let a caller set one field with an explicit value, without going through
   * the providers.
   */
  public static void injectRepo(MissedCallListPresenterImpl instance, CallRepository repo) {
    instance.repo = repo;
  }

  public static void injectEventBus(MissedCallListPresenterImpl instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectUserRepository(MissedCallListPresenterImpl instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectContactRepository(MissedCallListPresenterImpl instance,
      ContactRepository contactRepository) {
    instance.contactRepository = contactRepository;
  }
}
