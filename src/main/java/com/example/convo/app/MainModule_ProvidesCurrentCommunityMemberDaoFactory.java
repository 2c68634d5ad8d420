/*
 * Provides an ORMLite Dao for CurrentCommunityMember records with Long keys by passing the
 * database helper to MainModule. The helper is looked up on every get call and no Dao is kept
 * here, so each injection reaches the module.
 */
package com.example.convo.app;

import com.example.convo.app.domain.ConvoApiV1DatabaseHelper;
import com.example.convo.app.domain.CurrentCommunityMember;
import com.j256.ormlite.dao.Dao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvidesCurrentCommunityMemberDaoFactory
    implements Factory<Dao<CurrentCommunityMember, Long>> {
  private final MainModule module;

  /**
   * Held as a Provider, so the helper is not resolved until get runs.
   */
  private final Provider<ConvoApiV1DatabaseHelper> helperProvider;

  public MainModule_ProvidesCurrentCommunityMemberDaoFactory(
      MainModule module, Provider<ConvoApiV1DatabaseHelper> helperProvider) {
    this.module = module;
    this.helperProvider = helperProvider;
  }

  @Override
  public Dao<CurrentCommunityMember, Long> get() {
    return providesCurrentCommunityMemberDao(module, helperProvider.get());
  }

  public static MainModule_ProvidesCurrentCommunityMemberDaoFactory create(
      MainModule module, Provider<ConvoApiV1DatabaseHelper> helperProvider) {
    return new MainModule_ProvidesCurrentCommunityMemberDaoFactory(module, helperProvider);
  }

  /**
   * A null from the module becomes a NullPointerException with the message below instead of being
   * injected.
   */
  public static Dao<CurrentCommunityMember, Long> providesCurrentCommunityMemberDao(
      MainModule instance, ConvoApiV1DatabaseHelper helper) {
    return Preconditions.checkNotNull(
        instance.providesCurrentCommunityMemberDao(helper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
