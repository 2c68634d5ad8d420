/*
 * Supplies the terms-and-conditions URL string. On every get(), it fetches the application from
 * appProvider, passes it to MainModule.providesTermAndConditionsUrl and rejects a null result.
 * Nothing is cached here, so every call asks both the provider and the module again.
 */
package com.example.convo.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvidesTermAndConditionsUrlFactory implements Factory<String> {
  private final MainModule module;

  private final Provider<ConvoApplication> appProvider;

  public MainModule_ProvidesTermAndConditionsUrlFactory(MainModule module,
      Provider<ConvoApplication> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public String get() {
    // The application is resolved before the module runs, so the provider's own scoping decides
    // whether the same instance is reused.
    return providesTermAndConditionsUrl(module, appProvider.get());
  }

  public static MainModule_ProvidesTermAndConditionsUrlFactory create(MainModule module,
      Provider<ConvoApplication> appProvider) {
    return new MainModule_ProvidesTermAndConditionsUrlFactory(module, appProvider);
  }

  public static String providesTermAndConditionsUrl(MainModule instance,
      ConvoApplication application) {
    return Preconditions.checkNotNull(
        instance.providesTermAndConditionsUrl(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
