/*
 * Supplies the ORMLite Dao for User rows keyed by Long. It passes the ConvoApiV1DatabaseHelper
 * from helperProvider to MainModule.providesUserDao and checks the result for null. The helper is
 * fetched again on every get(), so sharing one helper depends on how helperProvider is scoped.
 */
package com.example.convo.app;

import com.example.convo.app.domain.ConvoApiV1DatabaseHelper;
import com.example.convo.app.domain.User;
import com.j256.ormlite.dao.Dao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvidesUserDaoFactory implements Factory<Dao<User, Long>> {
  private final MainModule module;

  private final Provider<ConvoApiV1DatabaseHelper> helperProvider;

  public MainModule_ProvidesUserDaoFactory(MainModule module,
      Provider<ConvoApiV1DatabaseHelper> helperProvider) {
    this.module = module;
    this.helperProvider = helperProvider;
  }

  @Override
  public Dao<User, Long> get() {
    // The helper is resolved first, so if its provider throws, the module method never runs.
    return providesUserDao(module, helperProvider.get());
  }

  public static MainModule_ProvidesUserDaoFactory create(MainModule module,
      Provider<ConvoApiV1DatabaseHelper> helperProvider) {
    return new MainModule_ProvidesUserDaoFactory(module, helperProvider);
  }

  /**
   * Static entry point that needs no factory instance but keeps the same null check as get().
   */
  public static Dao<User, Long> providesUserDao(MainModule instance, ConvoApiV1DatabaseHelper helper) {
    return Preconditions.checkNotNull(
        instance.providesUserDao(helper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
