/*
 * Dagger factory for LocationServiceConfig: it keeps providers for the location manager and
 * preferences and builds the object from their current values.
 */
package com.example.convo.app;

import android.content.SharedPreferences;
import android.location.LocationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationServiceConfig_Factory implements Factory<LocationServiceConfig> {
  private final Provider<LocationManager> mLocationManagerProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  public LocationServiceConfig_Factory(Provider<LocationManager> mLocationManagerProvider,
      Provider<SharedPreferences> preferencesProvider) {
    this.mLocationManagerProvider = mLocationManagerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public LocationServiceConfig get() {
    // Each call constructs a fresh instance; sharing one instance is left to whatever wraps this
    // factory.
    return new LocationServiceConfig(mLocationManagerProvider.get(), preferencesProvider.get());
  }

  /**
   * Same as calling the constructor.
   */
  public static LocationServiceConfig_Factory create(
      Provider<LocationManager> mLocationManagerProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new LocationServiceConfig_Factory(mLocationManagerProvider, preferencesProvider);
  }

  /**
   * Builds an instance straight from the given values, bypassing the providers.
   */
  public static LocationServiceConfig newInstance(LocationManager locationManager,
      SharedPreferences preferences) {
    return new LocationServiceConfig(locationManager, preferences);
  }
}
