/*
 * Provides an ORMLite Dao for Community records keyed by UUID, while every other Dao factory here
 * uses Long keys. The database helper comes from its provider on each get call and goes to
 * MainModule, whose result must not be null.
 */
package com.example.convo.app;

import com.example.convo.app.domain.Community;
import com.example.convo.app.domain.ConvoApiV1DatabaseHelper;
import com.j256.ormlite.dao.Dao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.UUID;

import javax.inject.Provider;

public final class MainModule_ProvidesCommunityDaoFactory
    implements Factory<Dao<Community, UUID>> {
  private final MainModule module;

  private final Provider<ConvoApiV1DatabaseHelper> helperProvider;

  public MainModule_ProvidesCommunityDaoFactory(
      MainModule module, Provider<ConvoApiV1DatabaseHelper> helperProvider) {
    this.module = module;
    this.helperProvider = helperProvider;
  }

  @Override
  public Dao<Community, UUID> get() {
    return providesCommunityDao(module, helperProvider.get());
  }

  public static MainModule_ProvidesCommunityDaoFactory create(
      MainModule module, Provider<ConvoApiV1DatabaseHelper> helperProvider) {
    return new MainModule_ProvidesCommunityDaoFactory(module, helperProvider);
  }

  /**
   * The UUID key type here must match the Dao type that MainModule returns, or this call will not
   * compile. A null result throws NullPointerException.
   */
  public static Dao<Community, UUID> providesCommunityDao(
      MainModule instance, ConvoApiV1DatabaseHelper helper) {
    return Preconditions.checkNotNull(
        instance.providesCommunityDao(helper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
