/*
 * Supplies the "what's new" URL string. Each get() takes the application from appProvider, passes
 * it to MainModule.providesWhatsNewUrl and rejects null. No value is cached, so every call reaches
 * the provider and the module again.
 */
package com.example.convo.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvidesWhatsNewUrlFactory implements Factory<String> {
  private final MainModule module;

  private final Provider<ConvoApplication> appProvider;

  public MainModule_ProvidesWhatsNewUrlFactory(MainModule module,
      Provider<ConvoApplication> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public String get() {
    // The application is fetched first; the provider's scope decides whether it is the same
    // instance each time.
    return providesWhatsNewUrl(module, appProvider.get());
  }

  public static MainModule_ProvidesWhatsNewUrlFactory create(MainModule module,
      Provider<ConvoApplication> appProvider) {
    return new MainModule_ProvidesWhatsNewUrlFactory(module, appProvider);
  }

  public static String providesWhatsNewUrl(MainModule instance, ConvoApplication application) {
    return Preconditions.checkNotNull(
        instance.providesWhatsNewUrl(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
