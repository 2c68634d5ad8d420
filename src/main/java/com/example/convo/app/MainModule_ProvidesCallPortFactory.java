/*
 * Yields the call port, typed as a String rather than a number, by passing the application object
 * from its provider to MainModule on each get call.
 */
package com.example.convo.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvidesCallPortFactory implements Factory<String> {
  private final MainModule module;

  private final Provider<ConvoApplication> applicationProvider;

  public MainModule_ProvidesCallPortFactory(
      MainModule module, Provider<ConvoApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public String get() {
    return providesCallPort(module, applicationProvider.get());
  }

  public static MainModule_ProvidesCallPortFactory create(
      MainModule module, Provider<ConvoApplication> applicationProvider) {
    return new MainModule_ProvidesCallPortFactory(module, applicationProvider);
  }

  /**
   * The module's value is returned unchanged once it passes the null check. No parsing or range
   * check of the port happens here.
   */
  public static String providesCallPort(MainModule instance, ConvoApplication application) {
    return Preconditions.checkNotNull(
        instance.providesCallPort(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
