/*
 * Sets the userRepository field of a ContactFragmentPresenterImpl. injectMembers asks the Provider
 * for a value on every call and passes it to the static injectUserRepository, which writes the
 * package-visible field directly. That direct write is why the field cannot be private.
 */
package com.example.convo.app.fragment;

import com.example.convo.app.domain.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactFragmentPresenterImpl_MembersInjector implements MembersInjector<ContactFragmentPresenterImpl> {
  private final Provider<UserRepository> userRepositoryProvider;

  public ContactFragmentPresenterImpl_MembersInjector(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<ContactFragmentPresenterImpl> create(Provider<UserRepository> userRepositoryProvider) {
    return new ContactFragmentPresenterImpl_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(ContactFragmentPresenterImpl instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectUserRepository(ContactFragmentPresenterImpl instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
