package com.example.convo.app.updatecontact;

import com.example.convo.app.domain.ContactRepository;
import com.example.convo.app.domain.RestApi;
import com.example.convo.app.domain.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class UpdatePresenterImpl_MembersInjector implements MembersInjector<UpdatePresenterImpl> {
  private final Provider<RestApi> restApiProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<ContactRepository> contactRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public UpdatePresenterImpl_MembersInjector(Provider<RestApi> restApiProvider,
      Provider<EventBus> eventBusProvider, Provider<ContactRepository> contactRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.restApiProvider = restApiProvider;
    this.eventBusProvider = eventBusProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<UpdatePresenterImpl> create(Provider<RestApi> restApiProvider,
      Provider<EventBus> eventBusProvider, Provider<ContactRepository> contactRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new UpdatePresenterImpl_MembersInjector(restApiProvider, eventBusProvider, contactRepositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(UpdatePresenterImpl instance) {
    injectRestApi(instance, restApiProvider.get());
    injectEventBus(instance, eventBusProvider.get());
    injectContactRepository(instance, contactRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectRestApi(UpdatePresenterImpl instance, RestApi restApi) {
    instance.restApi = restApi;
  }

  public static void injectEventBus(UpdatePresenterImpl instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectContactRepository(UpdatePresenterImpl instance,
      ContactRepository contactRepository) {
    instance.contactRepository = contactRepository;
  }

  public static void injectUserRepository(UpdatePresenterImpl instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
