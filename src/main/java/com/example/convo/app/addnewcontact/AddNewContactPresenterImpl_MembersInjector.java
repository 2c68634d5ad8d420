/*
 * Sets the four @Inject fields of an AddNewContactPresenterImpl from Dagger providers.
 * injectMembers asks each provider for a value on every call, so whether instances are shared
 * depends on how each provider is scoped. The static setters write the presenter's package-private
 * fields directly, which requires this class to sit in the same package.
 */
package com.example.convo.app.addnewcontact;

import com.example.convo.app.domain.ContactRepository;
import com.example.convo.app.domain.RestApi;
import com.example.convo.app.domain.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class AddNewContactPresenterImpl_MembersInjector implements MembersInjector<AddNewContactPresenterImpl> {
  private final Provider<RestApi> restApiProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<ContactRepository> contactRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public AddNewContactPresenterImpl_MembersInjector(Provider<RestApi> restApiProvider,
      Provider<EventBus> eventBusProvider, Provider<ContactRepository> contactRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.restApiProvider = restApiProvider;
    this.eventBusProvider = eventBusProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<AddNewContactPresenterImpl> create(
      Provider<RestApi> restApiProvider, Provider<EventBus> eventBusProvider,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new AddNewContactPresenterImpl_MembersInjector(restApiProvider, eventBusProvider, contactRepositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(AddNewContactPresenterImpl instance) {
    // Fields are set one after another in this order; a provider that throws leaves the later
    // fields unset.
    injectRestApi(instance, restApiProvider.get());
    injectEventBus(instance, eventBusProvider.get());
    injectContactRepository(instance, contactRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  /**
   * Each static setter writes a single field, so a field can be set without building a whole
   * injector.
   */
  public static void injectRestApi(AddNewContactPresenterImpl instance, RestApi restApi) {
    instance.restApi = restApi;
  }

  public static void injectEventBus(AddNewContactPresenterImpl instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectContactRepository(AddNewContactPresenterImpl instance,
      ContactRepository contactRepository) {
    instance.contactRepository = contactRepository;
  }

  public static void injectUserRepository(AddNewContactPresenterImpl instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
