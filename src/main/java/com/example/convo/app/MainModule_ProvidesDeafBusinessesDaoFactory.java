/*
 * Provides an ORMLite Dao for DeafBusiness records with Long keys, which MainModule builds from
 * the database helper. Its entity type is DeafBusiness, not Business, even though the Business Dao
 * comes from the same helper type.
 */
package com.example.convo.app;

import com.example.convo.app.domain.ConvoApiV1DatabaseHelper;
import com.example.convo.app.domain.DeafBusiness;
import com.j256.ormlite.dao.Dao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvidesDeafBusinessesDaoFactory
    implements Factory<Dao<DeafBusiness, Long>> {
  private final MainModule module;

  private final Provider<ConvoApiV1DatabaseHelper> helperProvider;

  public MainModule_ProvidesDeafBusinessesDaoFactory(
      MainModule module, Provider<ConvoApiV1DatabaseHelper> helperProvider) {
    this.module = module;
    this.helperProvider = helperProvider;
  }

  /**
   * The helper is resolved through its provider on every call.
   */
  @Override
  public Dao<DeafBusiness, Long> get() {
    return providesDeafBusinessesDao(module, helperProvider.get());
  }

  public static MainModule_ProvidesDeafBusinessesDaoFactory create(
      MainModule module, Provider<ConvoApiV1DatabaseHelper> helperProvider) {
    return new MainModule_ProvidesDeafBusinessesDaoFactory(module, helperProvider);
  }

  /**
   * A null result is rejected with a NullPointerException before the Dao reaches any injection
   * site.
   */
  public static Dao<DeafBusiness, Long> providesDeafBusinessesDao(
      MainModule instance, ConvoApiV1DatabaseHelper helper) {
    return Preconditions.checkNotNull(
        instance.providesDeafBusinessesDao(helper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
