/*
 * Sets the two injected fields of a ConvoApplication from providers: the constructor or create
 * keeps the providers, and injectMembers pulls one value from each and writes it through the
 * static setters.
 */
package com.example.convo.app;

import com.example.convo.app.domain.RestApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConvoApplication_MembersInjector implements MembersInjector<ConvoApplication> {
  private final Provider<LocationServiceConfig> locationServiceConfigProvider;

  private final Provider<RestApi> restApiProvider;

  public ConvoApplication_MembersInjector(
      Provider<LocationServiceConfig> locationServiceConfigProvider,
      Provider<RestApi> restApiProvider) {
    this.locationServiceConfigProvider = locationServiceConfigProvider;
    this.restApiProvider = restApiProvider;
  }

  public static MembersInjector<ConvoApplication> create(
      Provider<LocationServiceConfig> locationServiceConfigProvider,
      Provider<RestApi> restApiProvider) {
    return new ConvoApplication_MembersInjector(locationServiceConfigProvider, restApiProvider);
  }

  @Override
  public void injectMembers(ConvoApplication instance) {
    // Each call to injectMembers asks both providers again, so what it receives depends on how
    // those providers are scoped.
    injectLocationServiceConfig(instance, locationServiceConfigProvider.get());
    injectRestApi(instance, restApiProvider.get());
  }

  /**
   * Static setters let other code assign one field directly, without going through a provider.
   */
  public static void injectLocationServiceConfig(ConvoApplication instance,
      LocationServiceConfig locationServiceConfig) {
    instance.locationServiceConfig = locationServiceConfig;
  }

  public static void injectRestApi(ConvoApplication instance,
      RestApi restApi) {
    instance.restApi = restApi;
  }
}
