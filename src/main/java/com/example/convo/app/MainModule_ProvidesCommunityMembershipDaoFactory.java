/*
 * Provides an ORMLite Dao for Membership records with Long keys, under the community-membership
 * name, by passing the database helper to MainModule.
 */
package com.example.convo.app;

import com.example.convo.app.domain.ConvoApiV1DatabaseHelper;
import com.example.convo.app.domain.Membership;
import com.j256.ormlite.dao.Dao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvidesCommunityMembershipDaoFactory
    implements Factory<Dao<Membership, Long>> {
  private final MainModule module;

  private final Provider<ConvoApiV1DatabaseHelper> helperProvider;

  public MainModule_ProvidesCommunityMembershipDaoFactory(
      MainModule module, Provider<ConvoApiV1DatabaseHelper> helperProvider) {
    this.module = module;
    this.helperProvider = helperProvider;
  }

  /**
   * Resolves the helper again through its provider and calls the module each time, because the
   * factory keeps no Dao between calls.
   */
  @Override
  public Dao<Membership, Long> get() {
    return providesCommunityMembershipDao(module, helperProvider.get());
  }

  public static MainModule_ProvidesCommunityMembershipDaoFactory create(
      MainModule module, Provider<ConvoApiV1DatabaseHelper> helperProvider) {
    return new MainModule_ProvidesCommunityMembershipDaoFactory(module, helperProvider);
  }

  /**
   * Rejects a null module result with a NullPointerException, so a missing Dao fails at injection
   * time rather than at first use.
   */
  public static Dao<Membership, Long> providesCommunityMembershipDao(
      MainModule instance, ConvoApiV1DatabaseHelper helper) {
    return Preconditions.checkNotNull(
        instance.providesCommunityMembershipDao(helper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
