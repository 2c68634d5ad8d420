/*
 * Adapts MainModule.provideConnectivityManager to a Provider: get() resolves the application,
 * calls the module and rejects a null. The factory holds no instance, so any single-instance
 * guarantee comes from outside it.
 */
package com.example.convo.app;

import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the system ConnectivityManager.
 */
public final class MainModule_ProvideConnectivityManagerFactory implements Factory<ConnectivityManager> {
  private final MainModule module;

  /**
   * Looked up on each get(); only the application is passed on to the module.
   */
  private final Provider<ConvoApplication> applicationProvider;

  public MainModule_ProvideConnectivityManagerFactory(MainModule module, Provider<ConvoApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ConnectivityManager get() {
    return provideConnectivityManager(module, applicationProvider.get());
  }

  /**
   * Static alias of the constructor; it adds no caching.
   */
  public static MainModule_ProvideConnectivityManagerFactory create(MainModule module, Provider<ConvoApplication> applicationProvider) {
    return new MainModule_ProvideConnectivityManagerFactory(module, applicationProvider);
  }

  /**
   * A null from the module throws NullPointerException here.
   */
  public static ConnectivityManager provideConnectivityManager(MainModule instance, ConvoApplication application) {
    return Preconditions.checkNotNull(
        instance.provideConnectivityManager(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
