/*
 * Hands out an ORMLite Dao for RecentPhonenumber records keyed by Long, kept apart from the
 * PhoneNumber Dao because the entity type differs. The database helper is taken from its provider
 * each time get runs and passed to MainModule, whose result must be non-null.
 */
package com.example.convo.app;

import com.example.convo.app.domain.ConvoApiV1DatabaseHelper;
import com.example.convo.app.domain.RecentPhonenumber;
import com.j256.ormlite.dao.Dao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvidesRecentPhonenumberDaoFactory
    implements Factory<Dao<RecentPhonenumber, Long>> {
  private final MainModule module;

  private final Provider<ConvoApiV1DatabaseHelper> helperProvider;

  public MainModule_ProvidesRecentPhonenumberDaoFactory(
      MainModule module, Provider<ConvoApiV1DatabaseHelper> helperProvider) {
    this.module = module;
    this.helperProvider = helperProvider;
  }

  /**
   * No Dao is stored, so every call reaches the module again with a newly resolved helper.
   */
  @Override
  public Dao<RecentPhonenumber, Long> get() {
    return providesRecentPhonenumberDao(module, helperProvider.get());
  }

  public static MainModule_ProvidesRecentPhonenumberDaoFactory create(
      MainModule module, Provider<ConvoApiV1DatabaseHelper> helperProvider) {
    return new MainModule_ProvidesRecentPhonenumberDaoFactory(module, helperProvider);
  }

  /**
   * A null return throws NullPointerException carrying the message below.
   */
  public static Dao<RecentPhonenumber, Long> providesRecentPhonenumberDao(
      MainModule instance, ConvoApiV1DatabaseHelper helper) {
    return Preconditions.checkNotNull(
        instance.providesRecentPhonenumberDao(helper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
