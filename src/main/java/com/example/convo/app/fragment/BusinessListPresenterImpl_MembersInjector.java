/*
 * Dagger member injector for BusinessListPresenterImpl: it holds providers for the repository and
 * the event bus and copies their values into the presenter's package-visible @Inject fields.
 */
package com.example.convo.app.fragment;

import com.example.convo.app.domain.BusinessRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class BusinessListPresenterImpl_MembersInjector
    implements MembersInjector<BusinessListPresenterImpl> {
  private final Provider<BusinessRepository> businessRepositoryProvider;

  private final Provider<EventBus> eventBusProvider;

  public BusinessListPresenterImpl_MembersInjector(
      Provider<BusinessRepository> businessRepositoryProvider, Provider<EventBus> eventBusProvider) {
    this.businessRepositoryProvider = businessRepositoryProvider;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<BusinessListPresenterImpl> create(
      Provider<BusinessRepository> businessRepositoryProvider, Provider<EventBus> eventBusProvider) {
    return new BusinessListPresenterImpl_MembersInjector(businessRepositoryProvider,
        eventBusProvider);
  }

  @Override
  public void injectMembers(BusinessListPresenterImpl instance) {
    // Each call asks both providers again, so whether instances are shared depends on how the
    // providers are scoped.
    injectBusinessRepository(instance, businessRepositoryProvider.get());
    injectEventBus(instance, eventBusProvider.get());
  }

  /**
   * These static setters let a component assign one field without building an injector instance.
   */
  public static void injectBusinessRepository(BusinessListPresenterImpl instance,
      BusinessRepository businessRepository) {
    instance.businessRepository = businessRepository;
  }

  public static void injectEventBus(BusinessListPresenterImpl instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }
}
