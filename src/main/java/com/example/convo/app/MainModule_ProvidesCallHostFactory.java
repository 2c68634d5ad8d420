/*
 * Gets the call host string by calling MainModule with the application object. That object is
 * fetched from its provider on every get call rather than stored.
 */
package com.example.convo.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvidesCallHostFactory implements Factory<String> {
  private final MainModule module;

  private final Provider<ConvoApplication> applicationProvider;

  public MainModule_ProvidesCallHostFactory(
      MainModule module, Provider<ConvoApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public String get() {
    return providesCallHost(module, applicationProvider.get());
  }

  public static MainModule_ProvidesCallHostFactory create(
      MainModule module, Provider<ConvoApplication> applicationProvider) {
    return new MainModule_ProvidesCallHostFactory(module, applicationProvider);
  }

  /**
   * A null return from the module becomes a NullPointerException carrying the message below, so
   * injected host strings are never null.
   */
  public static String providesCallHost(MainModule instance, ConvoApplication application) {
    return Preconditions.checkNotNull(
        instance.providesCallHost(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
