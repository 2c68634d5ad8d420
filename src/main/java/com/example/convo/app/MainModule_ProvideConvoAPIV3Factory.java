/*
 * Adapts MainModule.provideConvoAPIV3 to a Provider; it matches the V1 factory except for the
 * module method it calls.
 */
package com.example.convo.app;

import com.example.convo.app.domain.ConvoAPIV3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;

/**
 * Supplies the V3 REST client, built from the API host and the socket factory.
 */
public final class MainModule_ProvideConvoAPIV3Factory implements Factory<ConvoAPIV3> {
  private final MainModule module;

  private final Provider<String> apiHostProvider;

  /**
   * Asked on every get(); any sharing of the socket factory is decided by the provider passed in.
   */
  private final Provider<SSLSocketFactory> factoryProvider;

  public MainModule_ProvideConvoAPIV3Factory(MainModule module, Provider<String> apiHostProvider, Provider<SSLSocketFactory> factoryProvider) {
    this.module = module;
    this.apiHostProvider = apiHostProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public ConvoAPIV3 get() {
    // Both arguments are evaluated before the module call, so the socket factory, and with it the
    // module's stored trust manager, exist before retrofit() reads them.
    return provideConvoAPIV3(module, apiHostProvider.get(), factoryProvider.get());
  }

  /**
   * Static alias of the constructor; it adds no caching.
   */
  public static MainModule_ProvideConvoAPIV3Factory create(MainModule module, Provider<String> apiHostProvider, Provider<SSLSocketFactory> factoryProvider) {
    return new MainModule_ProvideConvoAPIV3Factory(module, apiHostProvider, factoryProvider);
  }

  /**
   * A null from the module throws NullPointerException here.
   */
  public static ConvoAPIV3 provideConvoAPIV3(MainModule instance, String apiHost, SSLSocketFactory factory) {
    return Preconditions.checkNotNull(
        instance.provideConvoAPIV3(apiHost, factory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
