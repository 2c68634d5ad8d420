/*
 * Returns the manage-profile URL string from MainModule, given the application object from its
 * provider. Each get call asks the module again and nothing is cached.
 */
package com.example.convo.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvidesManageProfileUrlFactory implements Factory<String> {
  private final MainModule module;

  private final Provider<ConvoApplication> appProvider;

  public MainModule_ProvidesManageProfileUrlFactory(
      MainModule module, Provider<ConvoApplication> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public String get() {
    return providesManageProfileUrl(module, appProvider.get());
  }

  public static MainModule_ProvidesManageProfileUrlFactory create(
      MainModule module, Provider<ConvoApplication> appProvider) {
    return new MainModule_ProvidesManageProfileUrlFactory(module, appProvider);
  }

  /**
   * Throws NullPointerException with the message below when the module returns null, so injected
   * URL strings are never null.
   */
  public static String providesManageProfileUrl(MainModule instance, ConvoApplication app) {
    return Preconditions.checkNotNull(
        instance.providesManageProfileUrl(app),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
