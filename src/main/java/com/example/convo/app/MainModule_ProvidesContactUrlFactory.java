/*
 * Returns the contact URL string from MainModule, using the application object taken from its
 * provider on each get call.
 */
package com.example.convo.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvidesContactUrlFactory implements Factory<String> {
  private final MainModule module;

  private final Provider<ConvoApplication> appProvider;

  public MainModule_ProvidesContactUrlFactory(
      MainModule module, Provider<ConvoApplication> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  /**
   * No value is remembered between calls, so each injection asks the module again.
   */
  @Override
  public String get() {
    return providesContactUrl(module, appProvider.get());
  }

  public static MainModule_ProvidesContactUrlFactory create(
      MainModule module, Provider<ConvoApplication> appProvider) {
    return new MainModule_ProvidesContactUrlFactory(module, appProvider);
  }

  /**
   * The module's string is returned as is once it passes the null check. That check throws
   * NullPointerException with the message shown.
   */
  public static String providesContactUrl(MainModule instance, ConvoApplication app) {
    return Preconditions.checkNotNull(
        instance.providesContactUrl(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
