/*
 * Dagger Factory for VideoMailSeenRepository. It holds providers for the VideoMailSeen DAO and for
 * the IO and UI Schedulers, and get() draws one value from each to build a new repository on every
 * call. create only wraps providers, while newInstance takes the three values directly.
 */
package com.example.convo.app.domain;

import com.j256.ormlite.dao.Dao;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class VideoMailSeenRepository_Factory implements Factory<VideoMailSeenRepository> {
  private final Provider<Dao<VideoMailSeen, Long>> daoProvider;

  private final Provider<Scheduler> ioThreadProvider;

  private final Provider<Scheduler> uiThreadProvider;

  public VideoMailSeenRepository_Factory(Provider<Dao<VideoMailSeen, Long>> daoProvider,
      Provider<Scheduler> ioThreadProvider, Provider<Scheduler> uiThreadProvider) {
    this.daoProvider = daoProvider;
    this.ioThreadProvider = ioThreadProvider;
    this.uiThreadProvider = uiThreadProvider;
  }

  @Override
  public VideoMailSeenRepository get() {
    // The order must match the constructor: DAO, then IO scheduler, then UI scheduler. Both
    // Scheduler providers have the same type, so a swap would compile unnoticed.
    return new VideoMailSeenRepository(daoProvider.get(), ioThreadProvider.get(), uiThreadProvider.get());
  }

  public static VideoMailSeenRepository_Factory create(
      Provider<Dao<VideoMailSeen, Long>> daoProvider, Provider<Scheduler> ioThreadProvider,
      Provider<Scheduler> uiThreadProvider) {
    return new VideoMailSeenRepository_Factory(daoProvider, ioThreadProvider, uiThreadProvider);
  }

  public static VideoMailSeenRepository newInstance(Dao<VideoMailSeen, Long> dao,
      Scheduler ioThread, Scheduler uiThread) {
    return new VideoMailSeenRepository(dao, ioThread, uiThread);
  }
}
