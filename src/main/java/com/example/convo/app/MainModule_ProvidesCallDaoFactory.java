/*
 * Provides an ORMLite Dao for Call records with Long keys by handing the database helper from its
 * provider to MainModule. The null check turns a null return into a NullPointerException when the
 * Dao is injected, not later at its first use.
 */
package com.example.convo.app;

import com.example.convo.app.domain.Call;
import com.example.convo.app.domain.ConvoApiV1DatabaseHelper;
import com.j256.ormlite.dao.Dao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvidesCallDaoFactory implements Factory<Dao<Call, Long>> {
  private final MainModule module;

  private final Provider<ConvoApiV1DatabaseHelper> helperProvider;

  public MainModule_ProvidesCallDaoFactory(
      MainModule module, Provider<ConvoApiV1DatabaseHelper> helperProvider) {
    this.module = module;
    this.helperProvider = helperProvider;
  }

  /**
   * Each call resolves the helper again and calls the module again, because no instance is held
   * between calls.
   */
  @Override
  public Dao<Call, Long> get() {
    return providesCallDao(module, helperProvider.get());
  }

  public static MainModule_ProvidesCallDaoFactory create(
      MainModule module, Provider<ConvoApiV1DatabaseHelper> helperProvider) {
    return new MainModule_ProvidesCallDaoFactory(module, helperProvider);
  }

  public static Dao<Call, Long> providesCallDao(
      MainModule instance, ConvoApiV1DatabaseHelper helper) {
    return Preconditions.checkNotNull(
        instance.providesCallDao(helper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
