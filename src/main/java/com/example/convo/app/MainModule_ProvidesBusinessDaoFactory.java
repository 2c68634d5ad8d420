/*
 * Hands out an ORMLite Dao for Business rows keyed by Long, which MainModule builds from the
 * database helper. Each get call pulls the helper from its provider, passes it to the module and
 * rejects a null Dao. The result is not kept between calls.
 */
package com.example.convo.app;

import com.example.convo.app.domain.Business;
import com.example.convo.app.domain.ConvoApiV1DatabaseHelper;
import com.j256.ormlite.dao.Dao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvidesBusinessDaoFactory
    implements Factory<Dao<Business, Long>> {
  private final MainModule module;

  private final Provider<ConvoApiV1DatabaseHelper> helperProvider;

  public MainModule_ProvidesBusinessDaoFactory(
      MainModule module, Provider<ConvoApiV1DatabaseHelper> helperProvider) {
    this.module = module;
    this.helperProvider = helperProvider;
  }

  @Override
  public Dao<Business, Long> get() {
    return providesBusinessDao(module, helperProvider.get());
  }

  public static MainModule_ProvidesBusinessDaoFactory create(
      MainModule module, Provider<ConvoApiV1DatabaseHelper> helperProvider) {
    return new MainModule_ProvidesBusinessDaoFactory(module, helperProvider);
  }

  /**
   * Static form that takes the module and helper directly, with no provider and no factory
   * instance. A null Dao throws NullPointerException with the message below.
   */
  public static Dao<Business, Long> providesBusinessDao(
      MainModule instance, ConvoApiV1DatabaseHelper helper) {
    return Preconditions.checkNotNull(
        instance.providesBusinessDao(helper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
