/*
 * Gets the learn-more URL string by passing the application object, fetched from its provider on
 * each get call, to MainModule.
 */
package com.example.convo.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvidesLearnMoreUrlFactory implements Factory<String> {
  private final MainModule module;

  /**
   * The application is resolved only when get runs, never during construction.
   */
  private final Provider<ConvoApplication> appProvider;

  public MainModule_ProvidesLearnMoreUrlFactory(
      MainModule module, Provider<ConvoApplication> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public String get() {
    return providesLearnMoreUrl(module, appProvider.get());
  }

  public static MainModule_ProvidesLearnMoreUrlFactory create(
      MainModule module, Provider<ConvoApplication> appProvider) {
    return new MainModule_ProvidesLearnMoreUrlFactory(module, appProvider);
  }

  /**
   * Returns the module's string unchanged after checking that it is not null. A null throws
   * NullPointerException with the message below.
   */
  public static String providesLearnMoreUrl(MainModule instance, ConvoApplication app) {
    return Preconditions.checkNotNull(
        instance.providesLearnMoreUrl(app),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
