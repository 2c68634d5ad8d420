/*
 * Adapts MainModule.provideSupportCenterUrl to a Provider that rebuilds the string on each call.
 */
package com.example.convo.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the support center page URL.
 */
public final class MainModule_ProvideSupportCenterUrlFactory implements Factory<String> {
  private final MainModule module;

  /**
   * Resolved per get() and passed straight through to the module.
   */
  private final Provider<ConvoApplication> appProvider;

  public MainModule_ProvideSupportCenterUrlFactory(MainModule module, Provider<ConvoApplication> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public String get() {
    return provideSupportCenterUrl(module, appProvider.get());
  }

  public static MainModule_ProvideSupportCenterUrlFactory create(MainModule module, Provider<ConvoApplication> appProvider) {
    return new MainModule_ProvideSupportCenterUrlFactory(module, appProvider);
  }

  /**
   * A null from the module throws NullPointerException here.
   */
  public static String provideSupportCenterUrl(MainModule instance, ConvoApplication app) {
    return Preconditions.checkNotNull(
        instance.provideSupportCenterUrl(app),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
