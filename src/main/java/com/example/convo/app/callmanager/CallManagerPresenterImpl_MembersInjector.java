/*
 * Dagger MembersInjector for the call manager presenter. injectMembers takes one instance from
 * each Provider and writes it straight into the presenter's eventBus and userRepository fields,
 * which is why those fields are package-private. The static inject methods do the same assignment
 * with an instance already in hand. The providers are queried on every injectMembers call, so what
 * they return decides whether instances are shared.
 */
package com.example.convo.app.callmanager;

import com.example.convo.app.domain.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class CallManagerPresenterImpl_MembersInjector implements MembersInjector<CallManagerPresenterImpl> {
  private final Provider<EventBus> eventBusProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public CallManagerPresenterImpl_MembersInjector(Provider<EventBus> eventBusProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.eventBusProvider = eventBusProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<CallManagerPresenterImpl> create(
      Provider<EventBus> eventBusProvider, Provider<UserRepository> userRepositoryProvider) {
    return new CallManagerPresenterImpl_MembersInjector(eventBusProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(CallManagerPresenterImpl instance) {
    injectEventBus(instance, eventBusProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectEventBus(CallManagerPresenterImpl instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectUserRepository(CallManagerPresenterImpl instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
