/*
 * Sets UserRepository's package-visible phoneNumberRepository field. injectMembers takes the value
 * from its stored provider, while the static injectPhoneNumberRepository takes a given value and
 * is what UserRepository_Factory calls after construction.
 */
package com.example.convo.app.domain;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserRepository_MembersInjector implements MembersInjector<UserRepository> {
  private final Provider<PhoneNumberRepository> phoneNumberRepositoryProvider;

  public UserRepository_MembersInjector(
      Provider<PhoneNumberRepository> phoneNumberRepositoryProvider) {
    this.phoneNumberRepositoryProvider = phoneNumberRepositoryProvider;
  }

  public static MembersInjector<UserRepository> create(
      Provider<PhoneNumberRepository> phoneNumberRepositoryProvider) {
    return new UserRepository_MembersInjector(phoneNumberRepositoryProvider);}

  @Override
  public void injectMembers(UserRepository instance) {
    injectPhoneNumberRepository(instance, phoneNumberRepositoryProvider.get());
  }

  /**
   * A direct field write, allowed because the field is package-private and this class is in the
   * same package; it overwrites any value already set.
   */
  public static void injectPhoneNumberRepository(UserRepository instance,
      PhoneNumberRepository phoneNumberRepository) {
    instance.phoneNumberRepository = phoneNumberRepository;
  }
}
