/*
 * Builds the call URI string by feeding two String dependencies, a host and a port, into
 * MainModule. Both providers are queried on every get call, so the URI is produced anew each time
 * and never cached here.
 */
package com.example.convo.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvidesCallUriFactory implements Factory<String> {
  private final MainModule module;

  private final Provider<String> callHostProvider;

  private final Provider<String> callPortProvider;

  /**
   * Both providers have the same type, Provider<String>, so only their position tells them apart.
   * Swapping them would pass the port as the host with no compile error.
   */
  public MainModule_ProvidesCallUriFactory(
      MainModule module,
      Provider<String> callHostProvider,
      Provider<String> callPortProvider) {
    this.module = module;
    this.callHostProvider = callHostProvider;
    this.callPortProvider = callPortProvider;
  }

  @Override
  public String get() {
    return providesCallUri(module, callHostProvider.get(), callPortProvider.get());
  }

  public static MainModule_ProvidesCallUriFactory create(
      MainModule module,
      Provider<String> callHostProvider,
      Provider<String> callPortProvider) {
    return new MainModule_ProvidesCallUriFactory(module, callHostProvider, callPortProvider);
  }

  public static String providesCallUri(MainModule instance, String callHost, String callPort) {
    return Preconditions.checkNotNull(
        instance.providesCallUri(callHost, callPort),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
