/*
 * Adapts MainModule.provideConvoAPIV1 to a Provider. get() resolves the host first, then the
 * socket factory. Resolving the factory is what stores the module's trust manager, so it must
 * happen before the module builds the client, and Java's left-to-right argument evaluation ensures
 * that.
 */
package com.example.convo.app;

import com.example.convo.app.domain.ConvoAPIV1;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;

/**
 * Supplies the V1 REST client, built from the API host and the socket factory.
 */
public final class MainModule_ProvideConvoAPIV1Factory implements Factory<ConvoAPIV1> {
  private final MainModule module;

  private final Provider<String> apiHostProvider;

  /**
   * Whether each get() builds a new socket factory depends on how the provider passed in is
   * scoped.
   */
  private final Provider<SSLSocketFactory> factoryProvider;

  public MainModule_ProvideConvoAPIV1Factory(MainModule module, Provider<String> apiHostProvider, Provider<SSLSocketFactory> factoryProvider) {
    this.module = module;
    this.apiHostProvider = apiHostProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public ConvoAPIV1 get() {
    return provideConvoAPIV1(module, apiHostProvider.get(), factoryProvider.get());
  }

  /**
   * Static alias of the constructor; it adds no caching.
   */
  public static MainModule_ProvideConvoAPIV1Factory create(MainModule module, Provider<String> apiHostProvider, Provider<SSLSocketFactory> factoryProvider) {
    return new MainModule_ProvideConvoAPIV1Factory(module, apiHostProvider, factoryProvider);
  }

  /**
   * A null from the module throws NullPointerException here.
   */
  public static ConvoAPIV1 provideConvoAPIV1(MainModule instance, String apiHost, SSLSocketFactory factory) {
    return Preconditions.checkNotNull(
        instance.provideConvoAPIV1(apiHost, factory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
