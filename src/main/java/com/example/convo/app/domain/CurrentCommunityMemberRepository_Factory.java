/*
 * Dagger factory for CurrentCommunityMemberRepository. It holds one provider per constructor
 * argument and builds a new repository from their current values on every get call, without
 * caching the instance. create wraps the four providers, and newInstance takes already-resolved
 * values; both follow the constructor's argument order.
 */
package com.example.convo.app.domain;

import com.j256.ormlite.dao.Dao;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class CurrentCommunityMemberRepository_Factory implements Factory<CurrentCommunityMemberRepository> {
  private final Provider<Dao<CurrentCommunityMember, Long>> daoProvider;

  private final Provider<RestApi> restApiProvider;

  private final Provider<Scheduler> ioThreadProvider;

  private final Provider<Scheduler> uiThreadProvider;

  public CurrentCommunityMemberRepository_Factory(
      Provider<Dao<CurrentCommunityMember, Long>> daoProvider,
      Provider<RestApi> restApiProvider,
      Provider<Scheduler> ioThreadProvider,
      Provider<Scheduler> uiThreadProvider) {
    this.daoProvider = daoProvider;
    this.restApiProvider = restApiProvider;
    this.ioThreadProvider = ioThreadProvider;
    this.uiThreadProvider = uiThreadProvider;
  }

  /**
   * Each call asks every provider again, so the repository gets whatever DAO, RestApi and
   * schedulers those providers return at that moment.
   */
  @Override
  public CurrentCommunityMemberRepository get() {
    return new CurrentCommunityMemberRepository(daoProvider.get(), restApiProvider.get(), ioThreadProvider.get(), uiThreadProvider.get());
  }

  public static CurrentCommunityMemberRepository_Factory create(
      Provider<Dao<CurrentCommunityMember, Long>> daoProvider,
      Provider<RestApi> restApiProvider,
      Provider<Scheduler> ioThreadProvider,
      Provider<Scheduler> uiThreadProvider) {
    return new CurrentCommunityMemberRepository_Factory(daoProvider, restApiProvider, ioThreadProvider, uiThreadProvider);
  }

  public static CurrentCommunityMemberRepository newInstance(
      Dao<CurrentCommunityMember, Long> dao, RestApi restApi, Scheduler ioThread,
      Scheduler uiThread) {
    return new CurrentCommunityMemberRepository(dao, restApi, ioThread, uiThread);
  }
}
