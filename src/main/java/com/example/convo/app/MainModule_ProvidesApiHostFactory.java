/*
 * Supplies the API host string to the injection graph by asking MainModule for it, passing the
 * application object. Each get call fetches the application from its provider and calls the module
 * again, and nothing is cached here.
 */
package com.example.convo.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvidesApiHostFactory implements Factory<String> {
  private final MainModule module;

  private final Provider<ConvoApplication> applicationProvider;

  public MainModule_ProvidesApiHostFactory(
      MainModule module, Provider<ConvoApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public String get() {
    return providesApiHost(module, applicationProvider.get());
  }

  public static MainModule_ProvidesApiHostFactory create(
      MainModule module, Provider<ConvoApplication> applicationProvider) {
    return new MainModule_ProvidesApiHostFactory(module, applicationProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException with the message below, so the
   * injected host string is never null.
   */
  public static String providesApiHost(MainModule instance, ConvoApplication application) {
    return Preconditions.checkNotNull(
        instance.providesApiHost(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
