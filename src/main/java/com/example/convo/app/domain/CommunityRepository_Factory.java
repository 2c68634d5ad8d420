/*
 * Dagger factory for CommunityRepository. On each get() it passes the values of five providers to
 * the constructor in the same order, and newInstance takes values already resolved.
 */
package com.example.convo.app.domain;

import com.j256.ormlite.dao.Dao;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import java.util.UUID;

import javax.inject.Provider;

public final class CommunityRepository_Factory implements Factory<CommunityRepository> {
  private final Provider<ConvoAPIV1> apiProvider;

  private final Provider<Dao<Location, Long>> locationDaoProvider;

  private final Provider<Dao<Community, UUID>> communityDaoProvider;

  private final Provider<Scheduler> ioThreadProvider;

  private final Provider<Scheduler> uiThreadProvider;

  public CommunityRepository_Factory(
      Provider<ConvoAPIV1> apiProvider,
      Provider<Dao<Location, Long>> locationDaoProvider,
      Provider<Dao<Community, UUID>> communityDaoProvider,
      Provider<Scheduler> ioThreadProvider,
      Provider<Scheduler> uiThreadProvider) {
    this.apiProvider = apiProvider;
    this.locationDaoProvider = locationDaoProvider;
    this.communityDaoProvider = communityDaoProvider;
    this.ioThreadProvider = ioThreadProvider;
    this.uiThreadProvider = uiThreadProvider;
  }

  @Override
  public CommunityRepository get() {
    // A new repository is built on each call. ioThreadProvider and uiThreadProvider share the
    // Scheduler type, so swapping them here would still compile and would reverse the repository's
    // threads.
    return new CommunityRepository(
        apiProvider.get(),
        locationDaoProvider.get(),
        communityDaoProvider.get(),
        ioThreadProvider.get(),
        uiThreadProvider.get());
  }

  public static CommunityRepository_Factory create(Provider<ConvoAPIV1> apiProvider,
      Provider<Dao<Location, Long>> locationDaoProvider,
      Provider<Dao<Community, UUID>> communityDaoProvider, Provider<Scheduler> ioThreadProvider,
      Provider<Scheduler> uiThreadProvider) {
    // create only wraps the providers; nothing is resolved until get() is called.
    return new CommunityRepository_Factory(apiProvider, locationDaoProvider, communityDaoProvider,
        ioThreadProvider, uiThreadProvider);
  }

  /**
   * Direct construction with values already in hand, skipping the providers.
   */
  public static CommunityRepository newInstance(ConvoAPIV1 api, Dao<Location, Long> locationDao,
      Dao<Community, UUID> communityDao, Scheduler ioThread, Scheduler uiThread) {
    return new CommunityRepository(api, locationDao, communityDao, ioThread, uiThread);
  }
}
