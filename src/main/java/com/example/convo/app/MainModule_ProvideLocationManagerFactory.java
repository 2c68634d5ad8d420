/*
 * Adapts MainModule.provideLocationManager to a Provider: get() resolves the application, asks the
 * module for the location system service and rejects a null. It keeps no instance of its own.
 */
package com.example.convo.app;

import android.location.LocationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the system LocationManager.
 */
public final class MainModule_ProvideLocationManagerFactory implements Factory<LocationManager> {
  private final MainModule module;

  /**
   * Looked up again on each get().
   */
  private final Provider<ConvoApplication> applicationProvider;

  public MainModule_ProvideLocationManagerFactory(MainModule module, Provider<ConvoApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public LocationManager get() {
    // Each call asks the module again; any single-instance behaviour comes from outside this
    // class.
    return provideLocationManager(module, applicationProvider.get());
  }

  /**
   * Static alias of the constructor; it adds no caching.
   */
  public static MainModule_ProvideLocationManagerFactory create(MainModule module, Provider<ConvoApplication> applicationProvider) {
    return new MainModule_ProvideLocationManagerFactory(module, applicationProvider);
  }

  /**
   * A null from the module throws NullPointerException here.
   */
  public static LocationManager provideLocationManager(MainModule instance, ConvoApplication application) {
    return Preconditions.checkNotNull(
        instance.provideLocationManager(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
