/*
 * Dagger factory for RestApi that holds providers for both API interfaces and for the UI and
 * background schedulers. Each get reads all four providers and passes them to newInstance, which
 * calls the @Inject constructor. This factory keeps no instance, so RestApi's Singleton scope is
 * applied by the component around it, not here.
 */
package com.example.convo.app.domain;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RestApi_Factory implements Factory<RestApi> {
  private final Provider<ConvoAPIV1> convoAPIV1Provider;

  private final Provider<ConvoAPIV3> convoAPIV3Provider;

  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<Scheduler> backgroundThreadProvider;

  public RestApi_Factory(Provider<ConvoAPIV1> convoAPIV1Provider,
      Provider<ConvoAPIV3> convoAPIV3Provider, Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> backgroundThreadProvider) {
    this.convoAPIV1Provider = convoAPIV1Provider;
    this.convoAPIV3Provider = convoAPIV3Provider;
    this.uiThreadProvider = uiThreadProvider;
    this.backgroundThreadProvider = backgroundThreadProvider;
  }

  @Override
  public RestApi get() {
    // The two Scheduler providers share a type, so swapping them would compile but reverse which
    // thread runs requests and which receives results.
    return newInstance(convoAPIV1Provider.get(), convoAPIV3Provider.get(), uiThreadProvider.get(), backgroundThreadProvider.get());
  }

  public static RestApi_Factory create(Provider<ConvoAPIV1> convoAPIV1Provider,
      Provider<ConvoAPIV3> convoAPIV3Provider, Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> backgroundThreadProvider) {
    return new RestApi_Factory(convoAPIV1Provider, convoAPIV3Provider, uiThreadProvider, backgroundThreadProvider);
  }

  public static RestApi newInstance(ConvoAPIV1 convoAPIV1, ConvoAPIV3 convoAPIV3, Scheduler uiThread,
      Scheduler backgroundThread) {
    return new RestApi(convoAPIV1, convoAPIV3, uiThread, backgroundThread);
  }
}
