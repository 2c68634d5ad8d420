/*
 * Injects SipServiceSchedulerReceiver's only field. create or the constructor stores the
 * UserRepository provider, and injectMembers asks it for an instance on each call and passes it to
 * injectUserRepository.
 */
package com.example.convo.app.receiver;

import com.example.convo.app.domain.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Field injector for SipServiceSchedulerReceiver. It assigns the field directly, so it must stay
 * non-private.
 */
public final class SipServiceSchedulerReceiver_MembersInjector implements MembersInjector<SipServiceSchedulerReceiver> {
  private final Provider<UserRepository> userRepositoryProvider;

  public SipServiceSchedulerReceiver_MembersInjector(
      Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<SipServiceSchedulerReceiver> create(
      Provider<UserRepository> userRepositoryProvider) {
    return new SipServiceSchedulerReceiver_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(SipServiceSchedulerReceiver instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  /**
   * A bare assignment with no null check, callable without an injector instance.
   */
  public static void injectUserRepository(SipServiceSchedulerReceiver instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
