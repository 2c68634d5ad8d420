/*
 * Copies three dependencies into a ContactListPresenterImpl. injectMembers asks each Provider for
 * a value on every call and assigns eventBus, repository and userRepository in that order through
 * the static inject methods. Those methods write the presenter's package-visible fields directly,
 * which is why the fields cannot be private. The presenter's constructor uses eventBus and
 * userRepository right after injection, so both must be set by the time it returns from inject.
 */
package com.example.convo.app.fragment;

import com.example.convo.app.domain.ContactRepository;
import com.example.convo.app.domain.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class ContactListPresenterImpl_MembersInjector implements MembersInjector<ContactListPresenterImpl> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<ContactRepository> repositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public ContactListPresenterImpl_MembersInjector(Provider<EventBus> eventBusProvider,
      Provider<ContactRepository> repositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.eventBusProvider = eventBusProvider;
    this.repositoryProvider = repositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<ContactListPresenterImpl> create(
      Provider<EventBus> eventBusProvider, Provider<ContactRepository> repositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new ContactListPresenterImpl_MembersInjector(eventBusProvider, repositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(ContactListPresenterImpl instance) {
    injectEventBus(instance, eventBusProvider.get());
    injectRepository(instance, repositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  /**
   * Static, so a field can be written with a given value without going through a Provider.
   */
  public static void injectEventBus(ContactListPresenterImpl instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectRepository(ContactListPresenterImpl instance,
      ContactRepository repository) {
    instance.repository = repository;
  }

  public static void injectUserRepository(ContactListPresenterImpl instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
