/*
 * Builds MembershipRepository instances for Dagger. It first constructs the repository from five
 * providers, then fills the field-injected member repository through the members injector. The two
 * steps must run in that order, because the field can only be set on an instance that already
 * exists.
 */
package com.example.convo.app.domain;

import com.j256.ormlite.dao.Dao;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import java.util.UUID;

import javax.inject.Provider;

public final class MembershipRepository_Factory implements Factory<MembershipRepository> {
  private final Provider<ConvoAPIV1> apiProvider;

  private final Provider<Dao<Membership, Long>> daoProvider;

  private final Provider<Dao<Community, UUID>> communityLongDaoProvider;

  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<Scheduler> backgroundThreadProvider;

  /**
   * Not passed to the constructor; its value is set on the instance after construction.
   */
  private final Provider<CurrentCommunityMemberRepository> currentCommunityMemberRepositoryProvider;

  public MembershipRepository_Factory(Provider<ConvoAPIV1> apiProvider,
      Provider<Dao<Membership, Long>> daoProvider,
      Provider<Dao<Community, UUID>> communityLongDaoProvider,
      Provider<Scheduler> uiThreadProvider, Provider<Scheduler> backgroundThreadProvider,
      Provider<CurrentCommunityMemberRepository> currentCommunityMemberRepositoryProvider) {
    this.apiProvider = apiProvider;
    this.daoProvider = daoProvider;
    this.communityLongDaoProvider = communityLongDaoProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.backgroundThreadProvider = backgroundThreadProvider;
    this.currentCommunityMemberRepositoryProvider = currentCommunityMemberRepositoryProvider;
  }

  /**
   * Pulls a fresh value from every provider on each call, so every call yields a new repository
   * with its injected field already set.
   */
  @Override
  public MembershipRepository get() {
    MembershipRepository instance = newInstance(apiProvider.get(), daoProvider.get(), communityLongDaoProvider.get(), uiThreadProvider.get(), backgroundThreadProvider.get());
    MembershipRepository_MembersInjector.injectCurrentCommunityMemberRepository(instance, currentCommunityMemberRepositoryProvider.get());
    return instance;
  }

  /**
   * Static entry point that wraps the six providers in a new factory.
   */
  public static MembershipRepository_Factory create(Provider<ConvoAPIV1> apiProvider,
      Provider<Dao<Membership, Long>> daoProvider,
      Provider<Dao<Community, UUID>> communityLongDaoProvider,
      Provider<Scheduler> uiThreadProvider, Provider<Scheduler> backgroundThreadProvider,
      Provider<CurrentCommunityMemberRepository> currentCommunityMemberRepositoryProvider) {
    return new MembershipRepository_Factory(apiProvider, daoProvider, communityLongDaoProvider, uiThreadProvider, backgroundThreadProvider, currentCommunityMemberRepositoryProvider);
  }

  /**
   * Runs only the constructor, so an instance built here alone keeps
   * currentCommunityMemberRepository null until something injects it.
   */
  public static MembershipRepository newInstance(ConvoAPIV1 api, Dao<Membership, Long> dao,
      Dao<Community, UUID> communityLongDao, Scheduler uiThread, Scheduler backgroundThread) {
    return new MembershipRepository(api, dao, communityLongDao, uiThread, backgroundThread);
  }
}
