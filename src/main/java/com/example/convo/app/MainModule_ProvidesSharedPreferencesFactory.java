/*
 * Supplies SharedPreferences for injection by calling MainModule.providesSharedPreferences and
 * refusing a null result. get() and the static helper take the same path, so code that has no
 * factory instance still goes through the null check.
 */
package com.example.convo.app;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_ProvidesSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final MainModule module;

  public MainModule_ProvidesSharedPreferencesFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return providesSharedPreferences(module);
  }

  public static MainModule_ProvidesSharedPreferencesFactory create(MainModule module) {
    return new MainModule_ProvidesSharedPreferencesFactory(module);
  }

  public static SharedPreferences providesSharedPreferences(MainModule instance) {
    // If the module returns null, this throws a NullPointerException with the message below, so
    // nothing null reaches the injection site.
    return Preconditions.checkNotNull(
        instance.providesSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
